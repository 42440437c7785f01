/*
 * Looks up EditAddressActivity's contact, phone, street address and zip code EditTexts and its
 * default CheckBox by view id, and assigns them to the matching fields. unbind clears the same
 * five fields again.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required in source and cast to its field's type. The quoted field
   * name goes into the failure message, so a layout without one of these ids fails here rather
   * than later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mName'");
    target.mName = finder.castView(view, R.id.et_contact, "field 'mName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.harvest_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.harvest_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.harvest_code, "field 'mZipCode'");
    target.mZipCode = finder.castView(view, R.id.harvest_code, "field 'mZipCode'");
    view = finder.findRequiredView(source, R.id.is_default, "field 'mIsDefault'");
    target.mIsDefault = finder.castView(view, R.id.is_default, "field 'mIsDefault'");
  }

  /**
   * Nulls the same five fields bind set, so the target stops referring to those views.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mZipCode = null;
    target.mIsDefault = null;
  }
}
