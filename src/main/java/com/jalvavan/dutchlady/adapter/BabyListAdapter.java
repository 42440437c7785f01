/*
 * Binds a list of BabySimpleInfo to RecyclerView rows. Holder looks up each row's three text views
 * once, and onBindViewHolder fills them for the entry at that position.
 */
package com.jalvavan.dutchlady.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.BabySimpleInfo;

import java.util.ArrayList;

/**
 * Rows of babies: sex badge, name and a line of text. mSex 1 is a boy, anything else a girl.
 */
public class BabyListAdapter extends RecyclerView.Adapter<BabyListAdapter.Holder> {
    private ArrayList<BabySimpleInfo> mInfos = new ArrayList<BabySimpleInfo>();

    /**
     * Appends the entries; the caller notifies the list.
     */
    public void addInfos(ArrayList<BabySimpleInfo> infos) {
        // Entries go after the existing ones; nothing is replaced or removed.
        mInfos.addAll(infos);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_baby_simple, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BabySimpleInfo info = mInfos.get(position);
        boolean boy = info.mSex == 1;
        holder.mSex.setText(boy ? "男" : "女");
        // Opaque ARGB colours: a blue badge for a boy, a pink one for a girl.
        holder.mSex.setBackgroundColor(boy ? 0xFF4A90E2 : 0xFFE8457C);
        holder.mName.setText(info.mName);
        holder.mInfo.setText(info.mInfo);
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView mSex, mName, mInfo;

        Holder(View view) {
            super(view);
            mSex = (TextView) view.findViewById(R.id.baby_sex);
            mName = (TextView) view.findViewById(R.id.baby_name);
            mInfo = (TextView) view.findViewById(R.id.introduction);
        }
    }
}
