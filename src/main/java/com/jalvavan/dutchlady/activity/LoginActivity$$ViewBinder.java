/*
 * Wires a LoginActivity's view fields and click handlers to its layout through ButterKnife's
 * Finder. bind looks up the two EditTexts and the WelcomeView by id. It then attaches a
 * DebouncingOnClickListener to each of register, user_forget and user_login, and all three forward
 * to the single target.onClick, which tells them apart by view id. unbind clears only the three
 * fields and leaves the listeners on their views.
 */
package com.jalvavan.dutchlady.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.WelcomeView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so a
    // renamed id shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserNameEdt'");
    target.mUserNameEdt = finder.castView(view, R.id.user_name, "field 'mUserNameEdt'");
    view = finder.findRequiredView(source, R.id.user_psd, "field 'mUserPsdEdt'");
    target.mUserPsdEdt = finder.castView(view, R.id.user_psd, "field 'mUserPsdEdt'");
    view = finder.findRequiredView(source, R.id.view_welcome, "field 'mWelcomeView'");
    target.mWelcomeView = finder.castView(view, R.id.view_welcome, "field 'mWelcomeView'");
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_forget, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUserNameEdt = null;
    target.mUserPsdEdt = null;
    target.mWelcomeView = null;
  }
}
