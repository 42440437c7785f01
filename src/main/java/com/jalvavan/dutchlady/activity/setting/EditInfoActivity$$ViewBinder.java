/*
 * Connects EditInfoActivity's annotated view fields to its layout and releases them again. bind
 * looks up each view by id in source, casts it to the field's type and stores it on target. The
 * personal_information row is both stored in mHeadImg and given a click listener that forwards to
 * target.onClick. unbind clears the same eight fields.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.DateTextView;

public class EditInfoActivity$$ViewBinder<T extends com.jalvavan.dutchlady.activity.setting.EditInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent, so every id here must
   * exist in the layout passed as source; castView then checks the view against the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.male, "field 'mMale'");
    target.mMale = finder.castView(view, R.id.male, "field 'mMale'");
    view = finder.findRequiredView(source, R.id.female, "field 'mFemale'");
    target.mFemale = finder.castView(view, R.id.female, "field 'mFemale'");
    view = finder.findRequiredView(source, R.id.birth, "field 'mBirth'");
    target.mBirth = finder.castView(view, R.id.birth, "field 'mBirth'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'mLLAddress'");
    target.mLLAddress = finder.castView(view, R.id.ll_address, "field 'mLLAddress'");
    view = finder.findRequiredView(source, R.id.personal_information, "field 'mHeadImg' and method 'onClick'");
    target.mHeadImg = finder.castView(view, R.id.personal_information, "field 'mHeadImg'");
    // DebouncingOnClickListener collapses rapid repeat taps into one doClick, so a double tap
    // opens the photo dialog only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Must mirror bind: a field added there needs a matching null here, or the activity keeps a
   * reference to its old view.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mMale = null;
    target.mFemale = null;
    target.mBirth = null;
    target.mAddress = null;
    target.mDescription = null;
    target.mLLAddress = null;
    target.mHeadImg = null;
  }
}
