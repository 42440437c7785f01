/*
 * Turns its children into a single-choice tab bar. When inflation finishes, every child is cast to
 * NavigationBarItem and gets this bar as its click listener. A click is mapped back to a child
 * index by view id. setChecked then marks that index, records its id and reports the position to
 * the listener.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NavigationBar extends LinearLayout implements View.OnClickListener {

    private OnCheckedChangeListener mOnCheckedChangeListener;

    private int mCheckedId;

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initData();
    }

    private void initData() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every direct child must be a NavigationBarItem, or the cast fails during inflation.
            NavigationBarItem subView = (NavigationBarItem) this.getChildAt(i);
            subView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Matching is by id, so children that share an id, including several children with no
            // id, each trigger setChecked, and the last match wins.
            if (getChildAt(i).getId() == v.getId()) {
                setChecked(i);
            }
        }
    }

    /**
     * Checks only the item at position and unchecks all others. The listener is always notified,
     * even for a repeat or out-of-range position.
     */
    public void setChecked(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            NavigationBarItem subView = (NavigationBarItem) this.getChildAt(i);
            if (i == position) {
                subView.setChecked(true);
                // mCheckedId keeps the id of the last checked child. An out-of-range position
                // unchecks all children and leaves mCheckedId at its old value.
                mCheckedId = subView.getId();
            } else {
                subView.setChecked(false);
            }
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, position);
        }
    }

    public void setMessageCornerText(int count) {
        // The message badge is the fourth child, so the bar needs at least four items.
        NavigationBarItem item = (NavigationBarItem) getChildAt(3);
        item.setCornerText(count);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(NavigationBar navigationBar, int position);
    }
}
