/*
 * Looks up each view of BabyPicDetailActivity by resource id and stores it in the matching field.
 * unbind clears those fields again.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.widget.AddCommentBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class BabyPicDetailActivity$$ViewBinder<T extends BabyPicDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is missing from the layout, using the field description in
   * its message. castView then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_photo, "field 'mPhoto'");
    target.mPhoto = finder.castView(view, R.id.vp_photo, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.goods_count, "field 'mGood'");
    target.mGood = finder.castView(view, R.id.goods_count, "field 'mGood'");
    view = finder.findRequiredView(source, R.id.comments, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comments, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.lv_comments, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_comments, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.give_good, "field 'mGiveGood'");
    target.mGiveGood = finder.castView(view, R.id.give_good, "field 'mGiveGood'");
    view = finder.findRequiredView(source, R.id.add_comment_bar, "field 'mAddCommentBar'");
    target.mAddCommentBar = finder.castView(view, R.id.add_comment_bar, "field 'mAddCommentBar'");
  }

  /**
   * Setting the fields to null drops the activity's references to its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mPhoto = null;
    target.mGood = null;
    target.mComment = null;
    target.mListView = null;
    target.mGiveGood = null;
    target.mAddCommentBar = null;
  }
}
