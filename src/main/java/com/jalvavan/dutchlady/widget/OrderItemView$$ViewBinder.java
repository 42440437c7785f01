/*
 * Looks up each of the five views of an OrderItemView by resource id, casts it to its field's type
 * and stores it in that field. The field name is passed along so a layout missing one of these ids
 * fails during bind and names the field. unbind undoes this by clearing every field.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;

public class OrderItemView$$ViewBinder<T extends com.jalvavan.dutchlady.widget.OrderItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found first and then cast, so a view of the wrong class is reported against its
    // id and field name.
    view = finder.findRequiredView(source, R.id.order_date, "field 'mOrderDate'");
    target.mOrderDate = finder.castView(view, R.id.order_date, "field 'mOrderDate'");
    view = finder.findRequiredView(source, R.id.total_qty, "field 'mTotalQty'");
    target.mTotalQty = finder.castView(view, R.id.total_qty, "field 'mTotalQty'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'mStoreName'");
    target.mStoreName = finder.castView(view, R.id.store_name, "field 'mStoreName'");
    view = finder.findRequiredView(source, R.id.order_num, "field 'mOrderNum'");
    target.mOrderNum = finder.castView(view, R.id.order_num, "field 'mOrderNum'");
    view = finder.findRequiredView(source, R.id.go_detail, "field 'mGoDetail'");
    target.mGoDetail = finder.castView(view, R.id.go_detail, "field 'mGoDetail'");
  }

  /**
   * Nulls the fields in the same order they were bound, dropping this binder's references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mOrderDate = null;
    target.mTotalQty = null;
    target.mStoreName = null;
    target.mOrderNum = null;
    target.mGoDetail = null;
  }
}
