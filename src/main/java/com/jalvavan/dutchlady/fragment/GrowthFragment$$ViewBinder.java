/*
 * Binds GrowthFragment's views from the given source into its fields by resource id, then wires
 * three of them to forward clicks to the fragment's onClick. bind resolves each id through the
 * finder, casts it to the field's type and assigns it. unbind clears every field that bind set, so
 * the fragment holds no views after its layout is gone. bind has to run before the fragment
 * touches any of these fields.
 */
package com.jalvavan.dutchlady.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

/**
 * T is bound to GrowthFragment so this class can write the fragment's non-private fields directly.
 */
public class GrowthFragment$$ViewBinder<T extends com.jalvavan.dutchlady.fragment.GrowthFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type makes the finder throw here, naming the field from
   * the description string, instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.month_age, "field 'mMonthAge'");
    target.mMonthAge = finder.castView(view, R.id.month_age, "field 'mMonthAge'");
    view = finder.findRequiredView(source, R.id.baby_height, "field 'mHeight'");
    target.mHeight = finder.castView(view, R.id.baby_height, "field 'mHeight'");
    view = finder.findRequiredView(source, R.id.baby_weight, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.baby_weight, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.ll_height, "field 'mLLHeight'");
    target.mLLHeight = finder.castView(view, R.id.ll_height, "field 'mLLHeight'");
    view = finder.findRequiredView(source, R.id.ll_weight, "field 'mLLWeight'");
    target.mLLWeight = finder.castView(view, R.id.ll_weight, "field 'mLLWeight'");
    view = finder.findRequiredView(source, R.id.third_line, "field 'mLine'");
    // mLine is declared as a plain View, so the found view is assigned without a cast.
    target.mLine = view;
    // The description names both the field and the method because a missing view would break the
    // field and the click handler alike.
    view = finder.findRequiredView(source, R.id.save_weight_height, "field 'mSave' and method 'onClick'");
    target.mSave = finder.castView(view, R.id.save_weight_height, "field 'mSave'");
    // The debouncing listener ignores a click that comes right after an accepted one, so a fast
    // double tap reaches target.onClick once. Each of the three listeners passes the clicked view
    // on, and onClick tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
    target.mTabView = finder.castView(view, R.id.tab_view, "field 'mTabView'");
    view = finder.findRequiredView(source, R.id.ce_liang_method, "field 'mCeLiang' and method 'onClick'");
    target.mCeLiang = finder.castView(view, R.id.ce_liang_method, "field 'mCeLiang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.line_read, "field 'mLineRead' and method 'onClick'");
    target.mLineRead = finder.castView(view, R.id.line_read, "field 'mLineRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.height_report, "field 'mHeightReport'");
    target.mHeightReport = finder.castView(view, R.id.height_report, "field 'mHeightReport'");
    view = finder.findRequiredView(source, R.id.weight_report, "field 'mWeightReport'");
    target.mWeightReport = finder.castView(view, R.id.weight_report, "field 'mWeightReport'");
    view = finder.findRequiredView(source, R.id.height_weight_report, "field 'mHeightweightReport'");
    target.mHeightweightReport = finder.castView(view, R.id.height_weight_report, "field 'mHeightweightReport'");
  }

  /**
   * Sets each of the 13 fields bind assigned back to null, in the same order, so the views can be
   * freed once the fragment's layout is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.mMonthAge = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mLLHeight = null;
    target.mLLWeight = null;
    target.mLine = null;
    target.mSave = null;
    target.mTabView = null;
    target.mCeLiang = null;
    target.mLineRead = null;
    target.mHeightReport = null;
    target.mWeightReport = null;
    target.mHeightweightReport = null;
  }
}
