/*
 * Holds the timeline header and passes the baby's info to it to show the birthday.
 */
package com.jalvavan.dutchlady.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.widget.BabyRocordHeadLayout;

public class BabyRecordHeadViewHolder extends RecyclerView.ViewHolder {

  @Bind(R.id.head_view) protected BabyRocordHeadLayout mBabyRocordHeadLayout;

  public BabyRecordHeadViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // Overwrites the bound field with the root view itself, so the row's root must be a
    // BabyRocordHeadLayout, as the adapter inflates it.
    mBabyRocordHeadLayout = (BabyRocordHeadLayout) itemView;
  }

  public void setBabyInfo(BabyInfo info) {
    mBabyRocordHeadLayout.setBabyBirthday(info);
  }
}
