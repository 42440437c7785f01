/*
 * Sets BabyRecordFragment's mRecyclerView (id recycleView) and mAddCommentBar (id add_comment_bar)
 * from the source view, failing with a message that names the field if either view is missing.
 * unbind clears both fields so the fragment drops its references to the old views.
 */
package com.jalvavan.dutchlady.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.AddCommentBar;

public class BabyRecordFragment$$ViewBinder<T extends BabyRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycleView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_comment_bar, "field 'mAddCommentBar'");
    target.mAddCommentBar = finder.castView(view, R.id.add_comment_bar, "field 'mAddCommentBar'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mAddCommentBar = null;
  }
}
