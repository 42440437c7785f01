/*
 * Binds AddCommentBar's comment field, send view and add_comment_bar container by id, failing with
 * the quoted field description when any of them is missing, and nulls all three on unbind. No
 * click listener is set here, because AddCommentBar attaches its own to the send view.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class AddCommentBar$$ViewBinder<T extends AddCommentBar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.comment, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.add_comment_bar, "field 'mAddCommentBar'");
    target.mAddCommentBar = finder.castView(view, R.id.add_comment_bar, "field 'mAddCommentBar'");
  }

  @Override
  public void unbind(T target) {
    target.mCommentEdit = null;
    target.mSend = null;
    target.mAddCommentBar = null;
  }
}
