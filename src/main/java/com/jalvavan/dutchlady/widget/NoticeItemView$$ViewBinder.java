/*
 * Assigns NoticeItemView's date, name and content text views from a view hierarchy, and clears
 * them again on unbind. Each id is required, so a layout missing one makes bind fail with that
 * field's description.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class NoticeItemView$$ViewBinder<T extends NoticeItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.review_date, "field 'mDate'");
        // castView turns a found view of the wrong type into an error that names the field.
        target.mDate = finder.castView(view, R.id.review_date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.activity_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.activity_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.activity_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.activity_content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        target.mDate = null;
        target.mName = null;
        target.mContent = null;
    }
}
