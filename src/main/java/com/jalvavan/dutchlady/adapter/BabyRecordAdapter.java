/*
 * Feeds a RecyclerView with one header row followed by one row per baby record, so record rows sit
 * at positions 1 to n and read mInfos at position minus one. Each position is reported as its own
 * view type. onCreateViewHolder maps that type back to header or record and gives each record
 * holder its record when it is created. onBindViewHolder fills in the date and content later.
 */
package com.jalvavan.dutchlady.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.fragment.CommentBarListener;
import com.jalvavan.dutchlady.model.BabyRecordInfo;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.widget.BabyRocordHeadLayout;

import java.util.ArrayList;

public class BabyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private ArrayList<BabyRecordInfo> mInfos = new ArrayList<BabyRecordInfo>();
  private BabyRocordHeadLayout head;
  private BabyInfo info;
  private CommentBarListener mListener;

  private static final int TYPE_HEAD = 1;
  private static final int TYPE_RECORD = 2;

  public BabyRecordAdapter(CommentBarListener listener) {
    this.mListener = listener;
  }

  /**
   * Replaces the records with the given list's elements and keeps babyInfo for the header; no
   * change notification is sent here.
   */
  public void addInfos(ArrayList<BabyRecordInfo> infos, BabyInfo babyInfo) {
    mInfos.clear();
    this.mInfos.addAll(infos);
    info = babyInfo;
  }

  /**
   * viewType equals the adapter position, so viewType 0 builds the header and viewType 3, for
   * example, builds a record holder initialised with mInfos.get(2).
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int realViewType = getRealItemViewType(viewType);
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeline_item, parent, false);
    BabyRocordHeadLayout head =
        (BabyRocordHeadLayout) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fragment_baby_time_line_listhead, parent, false);
    return realViewType == TYPE_HEAD ? new BabyRecordHeadViewHolder(head)
        : new BabyRecordContentViewHolder(view, mInfos.get(viewType - 1), mListener);
  }

  /**
   * Position 0 is the header and position p reads mInfos.get(p - 1); the header is left as
   * inflated while no baby info has been given.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof BabyRecordContentViewHolder) {
      ((BabyRecordContentViewHolder) holder).setInfo(mInfos.get(position - 1));
    } else {
      if (holder instanceof BabyRecordHeadViewHolder) {
        if (info != null)
          ((BabyRecordHeadViewHolder) holder).setBabyInfo(info);
      }
    }
  }

  public int getRealItemViewType(int position) {
    return position == 0 ? TYPE_HEAD : TYPE_RECORD;
  }

  // Each position is its own view type, so every record row gets a holder built for its record.
  @Override public int getItemViewType(int position) {
    return position;
  }

  @Override public int getItemCount() {
    // One extra row for the header, so an empty record list still shows one row.
    return mInfos.size() + 1;
  }
}
