/*
 * Connects a BabyRocordHeadLayout to its child views. bind looks up each id in source, casts the
 * view to the field's declared type and stores it in the target's field. It also gives the
 * choose_baby view a debouncing click listener that forwards to the target's onClick. unbind sets
 * the twelve view fields back to null, so the fields hold views only between a bind and the
 * matching unbind.
 */
package com.jalvavan.dutchlady.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvavan.dutchlady.R;

public class BabyRocordHeadLayout$$ViewBinder<T extends BabyRocordHeadLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is not found in
   * source, so a layout lacking any of these ids stops binding there. castView casts to the
   * field's declared type, so head_icon must be a MyPhotoView and the others ImageViews or
   * TextViews.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.head_icon, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.seeds, "field 'mSeeds'");
    target.mSeeds = finder.castView(view, R.id.seeds, "field 'mSeeds'");
    view = finder.findRequiredView(source, R.id.sprout, "field 'mSprout'");
    target.mSprout = finder.castView(view, R.id.sprout, "field 'mSprout'");
    view = finder.findRequiredView(source, R.id.leaf, "field 'mLeaf'");
    target.mLeaf = finder.castView(view, R.id.leaf, "field 'mLeaf'");
    view = finder.findRequiredView(source, R.id.tree, "field 'mTree'");
    target.mTree = finder.castView(view, R.id.tree, "field 'mTree'");
    view = finder.findRequiredView(source, R.id.line1_no, "field 'mLine1'");
    target.mLine1 = finder.castView(view, R.id.line1_no, "field 'mLine1'");
    view = finder.findRequiredView(source, R.id.line2_no, "field 'mLine2'");
    target.mLine2 = finder.castView(view, R.id.line2_no, "field 'mLine2'");
    view = finder.findRequiredView(source, R.id.line3_no, "field 'mLine3'");
    target.mLine3 = finder.castView(view, R.id.line3_no, "field 'mLine3'");
    view = finder.findRequiredView(source, R.id.line1_yes, "field 'mLine1y'");
    target.mLine1y = finder.castView(view, R.id.line1_yes, "field 'mLine1y'");
    view = finder.findRequiredView(source, R.id.line2_yes, "field 'mLine2y'");
    target.mLine2y = finder.castView(view, R.id.line2_yes, "field 'mLine2y'");
    view = finder.findRequiredView(source, R.id.line3_yes, "field 'mLine3y'");
    target.mLine3y = finder.castView(view, R.id.line3_yes, "field 'mLine3y'");
    // choose_baby gets no field, only a click handler. DebouncingOnClickListener ignores further
    // clicks until the current one has been handled, so rapid repeated taps reach onClick once.
    view = finder.findRequiredView(source, R.id.choose_baby, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the target drop its references to the views. Nothing on the views
   * themselves is changed here.
   */
  @Override public void unbind(T target) {
    target.mHead = null;
    target.mName = null;
    target.mSeeds = null;
    target.mSprout = null;
    target.mLeaf = null;
    target.mTree = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mLine1y = null;
    target.mLine2y = null;
    target.mLine3y = null;
  }
}
