/*
 * Sets BabyListFragment's mRecyclerView from the view with id recycleView in the source, failing
 * with a message that names the field if the view is absent. unbind clears the field.
 */
package com.jalvavan.dutchlady.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class BabyListFragment$$ViewBinder<T extends BabyListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycleView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
