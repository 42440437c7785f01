/*
 * Shows the tracking steps for the express number passed as "express_no". init creates the
 * adapter, requests the data at once and sets up pull-to-refresh. requestSoap replaces mEmsList
 * with the parsed reply and notifies the adapter, which reads the list on each call. A refresh
 * waits one second on a background thread, clears lock and posts message 0 to MyHandler, which
 * requests again. lock only decides whether the back key is locked during a request, so the first
 * load locks it and later refreshes do not.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.EmsInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.EmsDetailItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EmsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private List<EmsInfo> mEmsList = new ArrayList<>();
    private String express_no;
    private MyListAdapter myListAdapter;
    private ActionBar mActionBar;
    private ListView mEmsListView;
    /**
     * True only until the first refresh, which sets it false; nothing sets it back.
     */
    private boolean lock = true;
    private SwipeRefreshLayout refresh_layout;
    /**
     * Created when the activity is constructed, so its messages are handled on that thread's
     * looper.
     */
    private MyHandler handler = new MyHandler();
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ems_detail);
        ButterKnife.bind(this);
        init();
    }
    private void init(){
        mActionBar = (ActionBar)findViewById(R.id.action_bar);
        mActionBar.setTitle("物流查询");
        mActionBar.setFunctionVisible(false);
        mActionBar.setBackVisible(true);
        mActionBar.setOnBackListener(this);
        // Created before requestSoap so the success callback has an adapter to notify.
        myListAdapter = new MyListAdapter();
        express_no = getIntent().getStringExtra("express_no");
        requestSoap();
        mEmsListView = (ListView)findViewById(R.id.list_view);
        mEmsListView.setAdapter(myListAdapter);
        refresh_layout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
    }
    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("物流查询");
    }
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("物流查询");
    }
    private void requestSoap(){
        // Captures lock at call time so the callback unlocks only if this call locked, even if a
        // refresh changes lock in between.
        final boolean locked = lock;
        if (lock) {
            lockBackKey();
        }
        SoapNetworkManager.getInstance().queryEMSForRedemption(this, express_no, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                mEmsList.clear();
                // The list reference is replaced, not filled; this works because the adapter reads
                // mEmsList anew on every call.
                mEmsList = gson.fromJson(response.msg, new TypeToken<List<EmsInfo>>(){}.getType());
                myListAdapter.notifyDataSetChanged();
                if (locked) {
                    unlockBackKey();
                }
            }
            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(EmsDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                if (locked) {
                    unlockBackKey();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fixed one-second delay before requesting again.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Later requests leave the back key unlocked.
                lock = false;
                // The handler then issues the request on its own thread and hides the spinner
                // right after it, not when its callback arrives.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled; other codes are ignored.
            switch (msg.what) {
                case 0:
                    requestSoap();
                    refresh_layout.setRefreshing(false);
                    break;
            }
        }
    }
    /**
     * Reads the mEmsList field on each call, so it follows the reassignment in requestSoap.
     */
    private class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mEmsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mEmsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no own ids; the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_ems_detail, null);
            }
            EmsInfo info = mEmsList.get(position);
            // Each row contains an EmsDetailItemView that renders one EmsInfo.
            EmsDetailItemView item = (EmsDetailItemView)convertView.findViewById(R.id.ems_detail_item_view);
            item.setEmsInfo(info);
            return convertView;
        }
    }
}
