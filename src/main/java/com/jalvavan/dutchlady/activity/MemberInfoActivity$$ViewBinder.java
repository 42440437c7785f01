/*
 * Connects MemberInfoActivity's five display fields (the head photo view and the name, gender,
 * birthday and description TextViews) to layout views by id through ButterKnife's Finder. No click
 * handlers are attached. unbind sets the same five fields back to null.
 */
package com.jalvavan.dutchlady.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.MyPhotoView;

public class MemberInfoActivity$$ViewBinder<T extends MemberInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type, so the view under head_icon
    // has to be a MyPhotoView.
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mPhotoImg'");
    target.mPhotoImg = finder.castView(view, R.id.head_icon, "field 'mPhotoImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGender'");
    target.mGender = finder.castView(view, R.id.gender, "field 'mGender'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.birthday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
  }

  @Override public void unbind(T target) {
    target.mPhotoImg = null;
    target.mName = null;
    target.mGender = null;
    target.mBirthday = null;
    target.mDescription = null;
  }
}
