/*
 * Binds the upload-card screen's annotated view fields and click handling to its layout, as
 * generated ButterKnife code. bind finds each required view by resource id in source, casts it to
 * the field's type and stores it on target. The upload button and card image also get a listener
 * that forwards to target.onClick. unbind clears the same fields afterwards.
 */
package com.jalvavan.dutchlady.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class UploadSmallCardActivity$$ViewBinder<T extends UploadSmallCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baby_name, "field 'mBabyName'");
    target.mBabyName = finder.castView(view, R.id.baby_name, "field 'mBabyName'");
    view = finder.findRequiredView(source, R.id.small_card, "field 'mSmallCard'");
    target.mSmallCard = finder.castView(view, R.id.small_card, "field 'mSmallCard'");
    view = finder.findRequiredView(source, R.id.birth_card, "field 'mBirthCard'");
    target.mBirthCard = finder.castView(view, R.id.birth_card, "field 'mBirthCard'");
    view = finder.findRequiredView(source, R.id.family_card, "field 'mFamilyCard'");
    target.mFamilyCard = finder.castView(view, R.id.family_card, "field 'mFamilyCard'");
    view = finder.findRequiredView(source, R.id.card_type, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.card_type, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.baby_birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.baby_birthday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.reason, "field 'mReason'");
    target.mReason = finder.castView(view, R.id.reason, "field 'mReason'");
    view = finder.findRequiredView(source, R.id.card_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.card_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.card_text, "field 'mCardText'");
    target.mCardText = finder.castView(view, R.id.card_text, "field 'mCardText'");
    view = finder.findRequiredView(source, R.id.id_number, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.id_number, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.ll_birthday, "field 'mLLBirthday'");
    target.mLLBirthday = finder.castView(view, R.id.ll_birthday, "field 'mLLBirthday'");
    view = finder.findRequiredView(source, R.id.card_birthday, "field 'card_birthday'");
    target.card_birthday = finder.castView(view, R.id.card_birthday, "field 'card_birthday'");
    view = finder.findRequiredView(source, R.id.card_id, "field 'card_id'");
    target.card_id = finder.castView(view, R.id.card_id, "field 'card_id'");
    // This view is stored in mUpload and also gets a listener, so its description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.upload_btn, "field 'mUpload' and method 'onClick'");
    target.mUpload = finder.castView(view, R.id.upload_btn, "field 'mUpload'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap on upload reaches
    // onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // card_image gets only the click method and no field; the activity reaches the same view
    // through findViewById in init.
    view = finder.findRequiredView(source, R.id.card_image, "method 'onClick'");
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
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBabyName = null;
    target.mSmallCard = null;
    target.mBirthCard = null;
    target.mFamilyCard = null;
    target.mRadioGroup = null;
    target.mBirthday = null;
    target.mReason = null;
    target.mStatus = null;
    target.mCardText = null;
    target.mCardNumber = null;
    target.mLLBirthday = null;
    target.card_birthday = null;
    target.card_id = null;
    target.mUpload = null;
  }
}
