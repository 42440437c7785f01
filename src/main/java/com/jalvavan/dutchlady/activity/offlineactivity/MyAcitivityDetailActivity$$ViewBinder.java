/*
 * Connects MyAcitivityDetailActivity's fields to its layout. bind finds each view by id, casts it
 * into the matching field and attaches click handling where needed; unbind nulls the same thirteen
 * fields. ButterKnife's findRequiredView throws when a view is missing, so the layout must contain
 * every id used here.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.MyPhotoView;

public class MyAcitivityDetailActivity$$ViewBinder<T extends MyAcitivityDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // The ll_signup view both fills mRlSignup and gets a click listener, so the same view
    // reference is reused for the listener just below.
    view = finder.findRequiredView(source, R.id.ll_signup, "field 'mRlSignup' and method 'onClick'");
    target.mRlSignup = finder.castView(view, R.id.ll_signup, "field 'mRlSignup'");
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession. It then
    // forwards the clicked view to target.onClick, which tells the targets apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.activity_img, "field 'mImg'");
    // personal_information has no field. It is looked up only to attach the same onClick handler
    // as ll_signup.
    view = finder.findRequiredView(source, R.id.personal_information, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are released here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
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
    target.mRlSignup = null;
    target.mImg = null;
  }
}
