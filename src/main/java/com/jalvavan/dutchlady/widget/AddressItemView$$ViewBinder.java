/*
 * Fills the seven view fields of an AddressItemView by id and routes clicks on the default row,
 * the edit view and the delete view to its single onClick, which tells them apart by id. unbind
 * nulls the same seven fields and leaves the listeners on the views.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class AddressItemView$$ViewBinder<T extends AddressItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    // ll_default is both a field and a click target, so a tap lands on the whole row instead of on
    // the check_box image, which has no listener of its own.
    view = finder.findRequiredView(source, R.id.ll_default, "field 'mLLDefault' and method 'onClick'");
    target.mLLDefault = finder.castView(view, R.id.ll_default, "field 'mLLDefault'");
    // Each click target gets its own debouncing wrapper, which collapses taps arriving in quick
    // succession before it calls target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_box, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.check_box, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.edit_address, "field 'mEditAddress' and method 'onClick'");
    target.mEditAddress = finder.castView(view, R.id.edit_address, "field 'mEditAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // delete_address is bound last, so a missing id here still fails the whole bind after the
    // earlier fields are already set.
    view = finder.findRequiredView(source, R.id.delete_address, "field 'mDeleteAddress' and method 'onClick'");
    target.mDeleteAddress = finder.castView(view, R.id.delete_address, "field 'mDeleteAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
    target.mMobile = null;
    target.mAddress = null;
    target.mLLDefault = null;
    target.mCheckBox = null;
    target.mEditAddress = null;
    target.mDeleteAddress = null;
  }
}
