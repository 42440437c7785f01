/*
 * Shows a vertical RecyclerView list of baby entries. onCreateView inflates view_recycle, binds
 * mRecyclerView through ButterKnife and fills a new BabyListAdapter with five entries built
 * locally by initInfos. No request is made. getTabId and getLayoutId both return 0.
 */
package com.jalvavan.dutchlady.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.BabyListAdapter;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.model.BabySimpleInfo;

import java.util.ArrayList;

public class BabyListFragment extends BaseFragment {

    public BabyListAdapter mAdapter;

    @Bind(R.id.recycleView)
    public RecyclerView mRecyclerView;

    @Override
    public int getTabId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycle, container, false);
        // Must run before mRecyclerView is touched, because it fills the @Bind field.
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // A new adapter is made on each onCreateView, so every recreated view starts from the same
        // five entries.
        mAdapter = new BabyListAdapter();
        mAdapter.addInfos(initInfos());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return view;
    }

    public ArrayList<BabySimpleInfo> initInfos(){
        ArrayList<BabySimpleInfo> infos = new ArrayList<BabySimpleInfo>();
        // Builds five identical entries with sex 1; only mId differs, taking the loop index 0 to
        // 4.
        for (int i = 0; i < 5; i++) {
            BabySimpleInfo info = new BabySimpleInfo();
            info.mName = "大宝";
            info.mInfo = "大宝天天见，天天看得见";
            info.mSex = 1;
            info.mId = i;
            infos.add(info);
        }

        return infos;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void fragementChoosed() {
        super.fragementChoosed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
