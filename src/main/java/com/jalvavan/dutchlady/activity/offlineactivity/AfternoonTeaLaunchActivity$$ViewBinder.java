/*
 * Connects the launch screen's layout views to the fields and click handler of
 * AfternoonTeaLaunchActivity. bind looks up each view in source by its id, casts it to the field's
 * type and stores it on the target. It then attaches debounced click listeners to the picture and
 * confirm views, and both forward to target.onClick. unbind reverses only the field assignments.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.DateTextView;

public class AfternoonTeaLaunchActivity$$ViewBinder<T extends com.jalvavan.dutchlady.activity.offlineactivity.AfternoonTeaLaunchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when the id is missing
   * from source, and castView does the same when the view is of another class. A layout change to
   * any of these ids or widget types must therefore be matched in the activity's fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.theme, "field 'mTheme'");
    target.mTheme = (EditText) finder.castView(view, R.id.theme, "field 'mTheme'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (DateTextView) finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.province, "field 'mProvince'");
    target.mProvince = (Spinner) finder.castView(view, R.id.province, "field 'mProvince'");
    view = finder.findRequiredView(source, R.id.city, "field 'mCity'");
    target.mCity = (Spinner) finder.castView(view, R.id.city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.area, "field 'mArea'");
    target.mArea = (Spinner) finder.castView(view, R.id.area, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.harvest_address, "field 'mAddress'");
    target.mAddress = (EditText) finder.castView(view, R.id.harvest_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.harvest_code, "field 'mZipcode'");
    target.mZipcode = (EditText) finder.castView(view, R.id.harvest_code, "field 'mZipcode'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = (EditText) finder.castView(view, R.id.count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mSponsor'");
    target.mSponsor = (RadioGroup) finder.castView(view, R.id.radio_group, "field 'mSponsor'");
    view = finder.findRequiredView(source, R.id.yes, "field 'mYes'");
    target.mYes = (RadioButton) finder.castView(view, R.id.yes, "field 'mYes'");
    view = finder.findRequiredView(source, R.id.no, "field 'mNo'");
    target.mNo = (RadioButton) finder.castView(view, R.id.no, "field 'mNo'");
    view = finder.findRequiredView(source, R.id.back_img, "field 'mBackImg'");
    target.mBackImg = (TextView) finder.castView(view, R.id.back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'mStartTimes'");
    target.mStartTimes = (Spinner) finder.castView(view, R.id.start_time, "field 'mStartTimes'");
    view = finder.findRequiredView(source, R.id.activity_picture, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable, so two very quick taps reach onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Shares the same target.onClick as the picture view; the activity tells the two apart by the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets only the view fields back to null. The click listeners attached in bind stay on their
   * views, and fields not bound here, such as the action bar, are left untouched.
   */
  @Override public void unbind(T target) {
    target.mTheme = null;
    target.mDate = null;
    target.mProvince = null;
    target.mCity = null;
    target.mArea = null;
    target.mAddress = null;
    target.mZipcode = null;
    target.mCount = null;
    target.mSponsor = null;
    target.mYes = null;
    target.mNo = null;
    target.mBackImg = null;
    target.mStartTimes = null;
  }
}
