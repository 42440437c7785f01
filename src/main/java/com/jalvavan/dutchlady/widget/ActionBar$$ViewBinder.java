/*
 * Wires an ActionBar's child views to its fields by resource id and hooks the back and function
 * views to its onClick, while unbind clears the same four fields. bind must run after the layout
 * holding those ids exists, because every lookup here is required.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class ActionBar$$ViewBinder<T extends com.jalvavan.dutchlady.widget.ActionBar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout without
    // back_img stops binding at this point.
    view = finder.findRequiredView(source, R.id.back_img, "field 'mBackTV' and method 'onClick'");
    target.mBackTV = finder.castView(view, R.id.back_img, "field 'mBackTV'");
    // The debouncing wrapper collapses taps that arrive in quick succession before forwarding to
    // target.onClick, which then dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flipper_dot, "field 'mFlipperImg'");
    target.mFlipperImg = finder.castView(view, R.id.flipper_dot, "field 'mFlipperImg'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.function, "field 'mFunctionTxt' and method 'onClick'");
    target.mFunctionTxt = finder.castView(view, R.id.function, "field 'mFunctionTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBackTV = null;
    target.mFlipperImg = null;
    target.mTitleTxt = null;
    target.mFunctionTxt = null;
  }
}
