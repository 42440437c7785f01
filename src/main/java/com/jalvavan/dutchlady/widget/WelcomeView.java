/*
 * Shows the welcome pages in a pager with page dots and hides itself once the user moves one page
 * past the last. The constructor inflates the layout and finds the pager and dots; setViewList
 * must follow with the pages and a listener. The seen flag is saved before the listener is told.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.ViewPagerAdapter;
import com.jalvavan.dutchlady.utils.SharePreferenceUtils;

import java.util.ArrayList;

/**
 * First-run welcome pages with page dots. An empty page follows the last one: swiping onto it
 * hides this view, marks the welcome as seen and tells the listener.
 */
public class WelcomeView extends FrameLayout {
    private ViewPager mViewPager;
    private PagePointView mPagePoint;
    private WelcomeViewGoneListenr mListener;

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_welcome, this, true);
        mViewPager = (ViewPager) findViewById(R.id.welcome_pager);
        mPagePoint = (PagePointView) findViewById(R.id.page_point);
    }

    public void setViewList(ArrayList<View> views, WelcomeViewGoneListenr listener) {
        mListener = listener;
        final int count = views.size();
        // Copies the caller's list so adding the trailing empty page leaves it unchanged.
        ArrayList<View> pages = new ArrayList<View>(views);
        pages.add(new View(getContext()));
        // Dots count only the real pages: with 3 views there are 3 dots but 4 pager pages.
        mPagePoint.setSize(count);
        mPagePoint.updateIndicators(0);
        mViewPager.setAdapter(new ViewPagerAdapter(pages));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagePoint.updateIndicators(position);
                // With 3 views the empty page is position 3; the listener must not be null by the
                // time it is reached.
                if (position == count) {
                    setVisibility(GONE);
                    SharePreferenceUtils.setWelcomeShow(getContext());
                    mListener.welcomeViewGone();
                }
            }
        });
    }

    public interface WelcomeViewGoneListenr {
        void welcomeViewGone();
    }
}
