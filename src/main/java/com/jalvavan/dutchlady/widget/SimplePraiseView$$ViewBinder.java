/*
 * Binds SimplePraiseView's time label, label text and label image fields to the views with
 * matching ids, and nulls them on unbind.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class SimplePraiseView$$ViewBinder<T extends SimplePraiseView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required; if an id is missing from the layout, findRequiredView fails and names
   * the field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_sign, "field 'mTimeSignView'");
    target.mTimeSignView = finder.castView(view, R.id.time_sign, "field 'mTimeSignView'");
    view = finder.findRequiredView(source, R.id.label_text, "field 'mLabelText'");
    target.mLabelText = finder.castView(view, R.id.label_text, "field 'mLabelText'");
    view = finder.findRequiredView(source, R.id.label_img, "field 'mLabelImg'");
    target.mLabelImg = finder.castView(view, R.id.label_img, "field 'mLabelImg'");
  }

  /**
   * Clearing the fields drops the references to the layout views.
   */
  @Override public void unbind(T target) {
    target.mTimeSignView = null;
    target.mLabelText = null;
    target.mLabelImg = null;
  }
}
