/*
 * Binds a BabyTaskItemView's three TextViews and its head_line view by id, casting the TextViews
 * and storing head_line as a plain View. unbind sets all four fields back to null.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class BabyTaskItemView$$ViewBinder<T extends BabyTaskItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.review_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.activity_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.activity_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.activity_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.activity_content, "field 'mContent'");
    // head_line is stored without a cast, so any view type in the layout is accepted for it.
    view = finder.findRequiredView(source, R.id.head_line, "field 'mHeadLine'");
    target.mHeadLine = view;
  }

  @Override public void unbind(T target) {
    target.mDate = null;
    target.mName = null;
    target.mContent = null;
    target.mHeadLine = null;
  }
}
