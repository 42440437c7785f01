/*
 * Connects ExpertHomeActivity's six views to its fields, casting each found view to the field's
 * type. The city label and sign-up button also get debounced listeners that forward taps to
 * target.onClick. unbind nulls all six fields again.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class ExpertHomeActivity$$ViewBinder<T extends ExpertHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The city label is both shown and clickable, so a single lookup fills the field and takes the
    // listener.
    view = finder.findRequiredView(source, R.id.get_city, "field 'mCityTxt' and method 'onClick'");
    target.mCityTxt = finder.castView(view, R.id.get_city, "field 'mCityTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.campain_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.campain_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.campain_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.campain_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    // The campain_places view is stored in the mCount field, which the activity fills with the
    // places/count text.
    view = finder.findRequiredView(source, R.id.campain_places, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.campain_places, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.sign_up, "field 'mSignUpBtn' and method 'onClick'");
    target.mSignUpBtn = finder.castView(view, R.id.sign_up, "field 'mSignUpBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCityTxt = null;
    target.mTitle = null;
    target.mImg = null;
    target.mDescription = null;
    target.mCount = null;
    target.mSignUpBtn = null;
  }
}
