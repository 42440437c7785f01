/*
 * Shows one baby record in the timeline: the date as yyyy-MM-dd, a fixed status label and the
 * record body in a RecordContentLayout. The body layout is set up once in the constructor for the
 * record given there. setInfo refreshes all three parts each time the row is bound.
 */
package com.jalvavan.dutchlady.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.fragment.CommentBarListener;
import com.jalvavan.dutchlady.model.BabyRecordInfo;
import com.jalvavan.dutchlady.utils.DateUtils;
import com.jalvavan.dutchlady.widget.RecordContentLayout;

public class BabyRecordContentViewHolder extends RecyclerView.ViewHolder {
  @Bind(R.id.dateLayout) protected View mDateLayout;

  @Bind(R.id.date) protected TextView mDateTextView;

  @Bind(R.id.week_or_range) protected TextView mWeekOrRangeTextView;

  @Bind(R.id.view_baby_info_content) protected RecordContentLayout mRecordContentLayout;

  public BabyRecordContentViewHolder(View rootView, BabyRecordInfo info, CommentBarListener listener) {
    super(rootView);
    // Binding must come first, because it fills mRecordContentLayout, which the next line uses.
    ButterKnife.bind(this, rootView);
    mRecordContentLayout.initLayout(info, listener);
  }

  public void setInfo(BabyRecordInfo info) {
    mDateTextView.setText(getDateText(info));
    mWeekOrRangeTextView.setText(getWeekOrRangeText(info));
    // INVISIBLE keeps the label's space in the row, while setWeekOrRangeTextViewGone removes it.
    mWeekOrRangeTextView.setVisibility(info.mLeftDateShow ? View.VISIBLE : View.INVISIBLE);
    mRecordContentLayout.setInfo(info);
  }

  public void setWeekOrRangeTextViewGone() {
    mWeekOrRangeTextView.setVisibility(View.GONE);
  }

  private String getDateText(BabyRecordInfo info) {
    // A null date gives an empty label instead of a formatted one.
    return info.date != null ? DateUtils.Format(DateUtils.getDate(info.date), "yyyy-MM-dd") : "";
  }

  private String getWeekOrRangeText(BabyRecordInfo info) {
    // The record is not read; every row gets the same label.
    return "任务完成";
  }

  private void createContentView() {
  }
}
