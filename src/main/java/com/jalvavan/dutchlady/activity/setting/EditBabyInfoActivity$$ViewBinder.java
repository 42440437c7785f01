/*
 * Binds the views of the baby-info editing screen to the activity's fields and wires its one click
 * handler. bind looks up each required view by id in source, casts it to the field's declared type
 * and assigns it to target. The photo row gets a debouncing listener that forwards to
 * target.onClick. unbind clears the same fields so the activity no longer holds the views after
 * teardown.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.DateTextView;

public class EditBabyInfoActivity$$ViewBinder<T extends EditBabyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a layout that drops any of these ids breaks binding at startup.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.male, "field 'mMale'");
    target.mMale = finder.castView(view, R.id.male, "field 'mMale'");
    view = finder.findRequiredView(source, R.id.female, "field 'mFemale'");
    target.mFemale = finder.castView(view, R.id.female, "field 'mFemale'");
    view = finder.findRequiredView(source, R.id.unnown, "field 'mUnnown'");
    target.mUnnown = finder.castView(view, R.id.unnown, "field 'mUnnown'");
    view = finder.findRequiredView(source, R.id.birth, "field 'mBirth'");
    target.mBirth = finder.castView(view, R.id.birth, "field 'mBirth'");
    view = finder.findRequiredView(source, R.id.date_select, "field 'mDateSelect'");
    target.mDateSelect = finder.castView(view, R.id.date_select, "field 'mDateSelect'");
    view = finder.findRequiredView(source, R.id.relationship, "field 'mRelationShip'");
    target.mRelationShip = finder.castView(view, R.id.relationship, "field 'mRelationShip'");
    view = finder.findRequiredView(source, R.id.relationship_group, "field 'mRelationGroup'");
    target.mRelationGroup = finder.castView(view, R.id.relationship_group, "field 'mRelationGroup'");
    view = finder.findRequiredView(source, R.id.mother, "field 'mMother'");
    target.mMother = finder.castView(view, R.id.mother, "field 'mMother'");
    view = finder.findRequiredView(source, R.id.father, "field 'mFather'");
    target.mFather = finder.castView(view, R.id.father, "field 'mFather'");
    view = finder.findRequiredView(source, R.id.family, "field 'mFamily'");
    target.mFamily = finder.castView(view, R.id.family, "field 'mFamily'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    // The description names both the field and the method because this one view is stored in
    // mHeadImg and also receives the click listener below.
    view = finder.findRequiredView(source, R.id.personal_information, "field 'mHeadImg' and method 'onClick'");
    target.mHeadImg = finder.castView(view, R.id.personal_information, "field 'mHeadImg'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first has been
    // handled, so a double tap opens a single photo dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each of the 13 fields that bind assigns; a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mMale = null;
    target.mFemale = null;
    target.mUnnown = null;
    target.mBirth = null;
    target.mDateSelect = null;
    target.mRelationShip = null;
    target.mRelationGroup = null;
    target.mMother = null;
    target.mFather = null;
    target.mFamily = null;
    target.mDescription = null;
    target.mHeadImg = null;
  }
}
