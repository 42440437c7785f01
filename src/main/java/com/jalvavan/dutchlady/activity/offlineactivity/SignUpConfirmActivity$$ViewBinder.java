/*
 * Binds the activity's list view by finding R.id.list_view in the source and casting it into the
 * target's mListView field; unbind nulls that field again.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class SignUpConfirmActivity$$ViewBinder<T extends com.jalvavan.dutchlady.activity.offlineactivity.SignUpConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout has no list_view, so
    // binding must run after the content view is set.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
