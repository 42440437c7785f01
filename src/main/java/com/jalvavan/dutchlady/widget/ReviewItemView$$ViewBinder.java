/*
 * Wires ReviewItemView's four view fields to the views with matching ids in the inflated layout,
 * and clears them again on unbind; ReviewItemView starts the binding from onFinishInflate.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class ReviewItemView$$ViewBinder<T extends ReviewItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id under source and casts it to the field's declared type; a missing id makes
   * findRequiredView fail, with the quoted field name in its message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.review_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.activity_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.activity_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.activity_background, "field 'mBgImg'");
    target.mBgImg = finder.castView(view, R.id.activity_background, "field 'mBgImg'");
    view = finder.findRequiredView(source, R.id.activity_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.activity_content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mDate = null;
    target.mName = null;
    target.mBgImg = null;
    target.mContent = null;
  }
}
