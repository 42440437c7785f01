/*
 * Wires ExpertHomeSignUpActivity's single view field. bind looks up the appointment_number view in
 * source and stores it in mNumber, and unbind clears that field so the activity no longer holds
 * the view.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class ExpertHomeSignUpActivity$$ViewBinder<T extends ExpertHomeSignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appointment_number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.appointment_number, "field 'mNumber'");
  }

  @Override public void unbind(T target) {
    target.mNumber = null;
  }
}
