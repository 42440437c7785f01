/*
 * Looks up the tab view and view pager in the fragment's layout and stores them in its fields, and
 * unbind sets both fields back to null.
 */
package com.jalvavan.dutchlady.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.TabView;

public class BabyTaskFragment$$ViewBinder<T extends BabyTaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout, and the quoted field name is
        // used in that error.
        view = finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
        target.mTabView = finder.castView(view, R.id.tab_view, "field 'mTabView'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mTabView = null;
        target.mViewPager = null;
    }
}
