/*
 * Binds a RecordContentLayout's content container, praise view and head line by id into its public
 * fields, and unbind clears all three.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class RecordContentLayout$$ViewBinder<T extends com.jalvavan.dutchlady.widget.RecordContentLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.record_content, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.record_content, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.simplepraiseview, "field 'mSimplePraiseView'");
    target.mSimplePraiseView = finder.castView(view, R.id.simplepraiseview, "field 'mSimplePraiseView'");
    view = finder.findRequiredView(source, R.id.head_line, "field 'mHeadLine'");
    // The head line field is declared as a plain View, so no cast is needed.
    target.mHeadLine = view;
  }

  @Override public void unbind(T target) {
    target.mContentLayout = null;
    target.mSimplePraiseView = null;
    target.mHeadLine = null;
  }
}
