/*
 * Butter Knife view binder for OrderDetailActivity. bind looks up each of four required views by
 * id in source and casts it into the matching protected field of the target. unbind sets those
 * same four fields back to null.
 */
package com.jalvavan.dutchlady.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class OrderDetailActivity$$ViewBinder<T extends com.jalvavan.dutchlady.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source; the field description string is used
   * in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_num, "field 'mOrderNum'");
    target.mOrderNum = finder.castView(view, R.id.order_num, "field 'mOrderNum'");
    view = finder.findRequiredView(source, R.id.total_qty, "field 'mTotalQty'");
    target.mTotalQty = finder.castView(view, R.id.total_qty, "field 'mTotalQty'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'mStoreName'");
    target.mStoreName = finder.castView(view, R.id.store_name, "field 'mStoreName'");
    view = finder.findRequiredView(source, R.id.order_date, "field 'mOrderDate'");
    target.mOrderDate = finder.castView(view, R.id.order_date, "field 'mOrderDate'");
  }

  /**
   * Drops the view references so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mOrderNum = null;
    target.mTotalQty = null;
    target.mStoreName = null;
    target.mOrderDate = null;
  }
}
