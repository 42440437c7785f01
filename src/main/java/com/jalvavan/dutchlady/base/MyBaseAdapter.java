package com.jalvavan.dutchlady.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's list, read on every call, so changes to that list show after
 * notifyDataSetChanged. Subclasses write getView.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected List mData;
    protected Context mContext;

    public MyBaseAdapter(List mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
