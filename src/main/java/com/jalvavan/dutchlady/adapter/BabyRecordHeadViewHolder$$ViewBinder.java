/*
 * Generated binding that finds the header's head_view by id, casts it to BabyRocordHeadLayout and
 * stores it in the holder; unbind clears that reference, and a missing id fails with an error
 * naming the field.
 */
package com.jalvavan.dutchlady.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.BabyRocordHeadLayout;

public class BabyRecordHeadViewHolder$$ViewBinder<T extends BabyRecordHeadViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'mBabyRocordHeadLayout'");
    target.mBabyRocordHeadLayout =
        finder.castView(view, R.id.head_view, "field 'mBabyRocordHeadLayout'");
  }

  @Override public void unbind(T target) {
    target.mBabyRocordHeadLayout = null;
  }
}
