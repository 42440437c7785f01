/*
 * ButterKnife.bind on an InfoItemView reaches this binder. It finds each of the five views by id
 * in the source and assigns the field, and every lookup is required. unbind nulls the same fields.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class InfoItemView$$ViewBinder<T extends InfoItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    // castView casts to the field's declared type, which for mContentView is DateTextView.
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.text, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.text, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.edit, "field 'mContentEditView'");
    target.mContentEditView = finder.castView(view, R.id.edit, "field 'mContentEditView'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDevideView'");
    // The divider and arrow fields are plain View, so no cast is needed.
    target.mDevideView = view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mArrowView'");
    target.mArrowView = view;
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mContentView = null;
    target.mContentEditView = null;
    target.mDevideView = null;
    target.mArrowView = null;
  }
}
