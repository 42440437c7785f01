/*
 * Wires the detail screen's views to its fields and click handler. bind looks up each required
 * view by id in source, casts it to the field's type and stores it on target. It also attaches
 * debounced listeners that forward taps on the sign-up button and the personal-information view to
 * target.onClick. unbind clears the fields again. bind must run after the layout is set, because
 * every lookup expects its id to exist and fails otherwise.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class AttendAcitivityDetailActivity$$ViewBinder<T extends AttendAcitivityDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view under the id and then casts it to the declared field type; if the
    // layout lacks the id, the quoted text names the field in the error that ButterKnife raises.
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.head_icon, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.launch_name, "field 'mLaunchName'");
    target.mLaunchName = finder.castView(view, R.id.launch_name, "field 'mLaunchName'");
    view = finder.findRequiredView(source, R.id.activity_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.activity_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.activity_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.activity_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.head_address, "field 'mHeadAddress'");
    target.mHeadAddress = finder.castView(view, R.id.head_address, "field 'mHeadAddress'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.sign_count, "field 'mSignCount'");
    target.mSignCount = finder.castView(view, R.id.sign_count, "field 'mSignCount'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.yes, "field 'mYes'");
    target.mYes = finder.castView(view, R.id.yes, "field 'mYes'");
    view = finder.findRequiredView(source, R.id.no, "field 'mNo'");
    target.mNo = finder.castView(view, R.id.no, "field 'mNo'");
    view = finder.findRequiredView(source, R.id.activity_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.activity_img, "field 'mImg'");
    // The sign-up button is both a field and a click source, so one lookup serves both and the
    // description names both uses.
    view = finder.findRequiredView(source, R.id.sign_up, "field 'mSignUpBtn' and method 'onClick'");
    target.mSignUpBtn = finder.castView(view, R.id.sign_up, "field 'mSignUpBtn'");
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a quick
    // double tap reaches onClick once rather than starting two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // personal_information is bound only for clicks and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.personal_information, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field set in bind; the listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mHeadImg = null;
    target.mLaunchName = null;
    target.mTitle = null;
    target.mDate = null;
    target.mHeadAddress = null;
    target.mAddress = null;
    target.mCount = null;
    target.mSignCount = null;
    target.mRadioGroup = null;
    target.mYes = null;
    target.mNo = null;
    target.mImg = null;
    target.mSignUpBtn = null;
  }
}
