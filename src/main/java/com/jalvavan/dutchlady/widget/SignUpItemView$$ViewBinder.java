/*
 * Connects SignUpItemView's four view fields to their layout views, and routes clicks on the name,
 * confirm and refuse views to the target's single onClick, which tells them apart by view id.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class SignUpItemView$$ViewBinder<T extends SignUpItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The name view is both stored in mName and made clickable.
    view = finder.findRequiredView(source, R.id.sign_up_name, "field 'mName' and method 'onClick'");
    target.mName = finder.castView(view, R.id.sign_up_name, "field 'mName'");
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession before passing
    // the view on to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'mLLBtn'");
    target.mLLBtn = finder.castView(view, R.id.ll_btn, "field 'mLLBtn'");
    view = finder.findRequiredView(source, R.id.ll_text, "field 'mLLtext'");
    target.mLLtext = finder.castView(view, R.id.ll_text, "field 'mLLtext'");
    view = finder.findRequiredView(source, R.id.text_area, "field 'mText'");
    target.mText = finder.castView(view, R.id.text_area, "field 'mText'");
    // The confirm and refuse views only get click listeners and are not kept in fields.
    view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.refuse, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the stored fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mLLBtn = null;
    target.mLLtext = null;
    target.mText = null;
  }
}
