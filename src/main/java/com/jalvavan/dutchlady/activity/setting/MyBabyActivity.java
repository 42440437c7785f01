/*
 * Lists the current user's babies in a pull-to-refresh ListView and lets the user add or edit
 * them. requestSoap fetches the list with queryBabyInfo on each onResume. It parses the JSON in
 * response.msg with Gson into a new list for mBabyList and tells MyListAdapter to redraw. Tapping
 * a row opens EditBabyInfoActivity with that BabyInfo, and the action bar's function button opens
 * CreateBabyInfoActivity. A swipe refresh goes through a worker thread and MyHandler, which runs
 * requestSoap again on the main thread.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.CreateBabyInfoActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.FollowBabyFootView;
import com.jalvavan.dutchlady.widget.MyBabyItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBabyActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ActionBar mActionBar;
    private ListView mBabyListView;

    private MyListAdapter myListAdapter;
    /**
     * Empty until the first reply, so at first only the footer shows. Each successful reply
     * replaces this reference.
     */
    private List<BabyInfo> mBabyList = new ArrayList<>();
    private SwipeRefreshLayout refresh_layout;
    /**
     * Tied to the main thread's looper, because the field is initialised while the activity is
     * built on that thread.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baby);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("我的宝宝");
        // The function button is visible here, labelled with the add title, and its clicks arrive
        // in onOtherClick.
        mActionBar.setFunctionVisible(true);
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionTitle("添加");
        mActionBar.setOnBackListener(this);

        myListAdapter = new MyListAdapter();
        mBabyListView = (ListView) findViewById(R.id.list_view);
        mBabyListView.setOnItemClickListener(this);
        FollowBabyFootView foot = (FollowBabyFootView) LayoutInflater.from(this).inflate(R.layout.view_follow_baby_foot, null);
        // Footer code type "1", the same value FollowBabyActivity uses in its own-baby mode.
        foot.setCode_type("1");
        mBabyListView.addFooterView(foot);
        mBabyListView.setAdapter(myListAdapter);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);

    }

    @Override
    public void onOtherClick(View v) {
        Intent intent = new Intent(this, CreateBabyInfoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is first requested here rather than in init. One request runs at launch, and
        // each return from the create or edit screens refetches the list.
        requestSoap();
        MobclickAgent.onPageStart("我的宝宝");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的宝宝");
    }

    private void requestSoap() {
        SoapNetworkManager.getInstance().queryBabyInfo(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {

                Gson gson = new Gson();
                // Clearing empties the old list. The assignment then points the field at Gson's
                // new list, which getCount reads on the next layout.
                mBabyList.clear();
                mBabyList = gson.fromJson(response.msg, new TypeToken<List<BabyInfo>>() {
                }.getType());
                myListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // On failure the current rows stay, and the server's message is shown as a toast.
                Toast.makeText(MyBabyActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, EditBabyInfoActivity.class);
        // The "info" extra carries the tapped entry to EditBabyInfoActivity.
        intent.putExtra("info", mBabyList.get(position));
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // The worker thread waits one second, then posts message 0, which starts the request and
        // stops the spinner on the main thread. The spinner does not wait for the reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Message 0 from onRefresh is the only one acted on; other codes are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    requestSoap();
                    refresh_layout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    }

    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBabyList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBabyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when ListView has none to recycle.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_my_baby, null);
            }

            BabyInfo info = mBabyList.get(position);
            // MyBabyItemView draws the row content from the BabyInfo.
            MyBabyItemView item = (MyBabyItemView) convertView.findViewById(R.id.my_baby_item_view);
            item.setBabyInfo(info);
            return convertView;
        }

    }
}
