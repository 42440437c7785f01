/*
 * Binds StageTipsView's title, content and image fields to the views with matching ids, and clears
 * them on unbind.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class StageTipsView$$ViewBinder<T extends StageTipsView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so a layout lacking title, context or activity_img makes
   * findRequiredView fail, with the field named in its message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.context, "field 'mContextView'");
    target.mContextView = finder.castView(view, R.id.context, "field 'mContextView'");
    view = finder.findRequiredView(source, R.id.activity_img, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.activity_img, "field 'mImage'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mContextView = null;
    target.mImage = null;
  }
}
