/*
 * Shows a pull-to-refresh list of BabyInfo entries fetched over SOAP, in one of two modes chosen
 * by the "type" intent extra. When that extra equals "need_baby_id", the list comes from
 * queryBabyInfo, and tapping a row saves that baby's fields to per-member shared preferences and
 * closes the screen. Otherwise the list comes from queryBabyFromFriend, and tapping a row opens
 * BabyPicActivity with that BabyInfo. requestSoap runs in init, again on each onResume, and on a
 * swipe refresh through a worker thread and MyHandler. MyListAdapter reads the mBabyList field on
 * each call, so replacing that field and calling notifyDataSetChanged is what updates the rows.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.FollowBabyFootView;
import com.jalvavan.dutchlady.widget.FollowBabyItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FollowBabyActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ActionBar mActionBar;
    private ListView mBabyListView;

    private MyListAdapter myListAdapter;
    /**
     * Starts empty, so the adapter reports zero rows until the first reply arrives. Success
     * callbacks replace this reference with Gson's parsed list rather than filling the existing
     * one.
     */
    private List<BabyInfo> mBabyList = new ArrayList<>();
    private SwipeRefreshLayout refresh_layout;
    /**
     * Created as a field while the activity is built on the main thread, so the no-argument
     * Handler constructor ties it to that thread's looper. This lets the worker thread in
     * onRefresh hand work back to the UI thread.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_baby);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        // A missing extra selects the follow mode, the same as any value other than
        // "need_baby_id". The same check is repeated in init, requestSoap and onItemClick, so the
        // launching intent fixes the mode for the screen's lifetime.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("need_baby_id")) {
            mActionBar.setTitle("我的宝宝");
        } else {
            mActionBar.setTitle("我的关注");
        }
        mActionBar.setFunctionVisible(false);
        mActionBar.setBackVisible(true);
        mActionBar.setOnBackListener(this);

        // The adapter is created before requestSoap so that a reply can call notifyDataSetChanged
        // on it. The ListView receives it a few lines later.
        myListAdapter = new MyListAdapter();
        requestSoap();
        mBabyListView = (ListView) findViewById(R.id.list_view);
        mBabyListView.setOnItemClickListener(this);
        // The footer gets code type "1" in the own-baby mode and "2" otherwise. It is added before
        // setAdapter, the order that older ListView releases require for footer views.
        FollowBabyFootView foot = (FollowBabyFootView) LayoutInflater.from(this).inflate(R.layout.view_follow_baby_foot, null);
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("need_baby_id")) {
            foot.setCode_type("1");
        } else {
            foot.setCode_type("2");
        }
        mBabyListView.addFooterView(foot);
        mBabyListView.setAdapter(myListAdapter);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);

    }

    /**
     * Handles the action bar's function button by opening CreateBabyInfoActivity. init sets that
     * button invisible on this screen.
     */
    @Override
    public void onOtherClick(View v) {
        Intent intent = new Intent(this, CreateBabyInfoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to this screen. On first launch this runs right after the
        // request sent from init, so two requests go out.
        requestSoap();
        // Page tracking pairs this start with the end call in onPause under the same name,
        // whichever mode is active.
        MobclickAgent.onPageStart("我的关注");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的关注");
    }

    private void requestSoap() {
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("need_baby_id")) {
            // Own-baby mode uses queryBabyInfo. Its callbacks are identical to the follow-mode
            // branch below.
            SoapNetworkManager.getInstance().queryBabyInfo(this, new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {

                    Gson gson = new Gson();
                    // Clearing empties the old list object. The next line then points the field at
                    // the list Gson builds from the JSON array in response.msg.
                    mBabyList.clear();
                    mBabyList = gson.fromJson(response.msg, new TypeToken<List<BabyInfo>>() {
                    }.getType());
                    myListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    // On failure the current rows stay, and the server's message is shown as a
                    // toast.
                    Toast.makeText(FollowBabyActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            SoapNetworkManager.getInstance().queryBabyFromFriend(this, new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {

                    Gson gson = new Gson();
                    mBabyList.clear();
                    mBabyList = gson.fromJson(response.msg, new TypeToken<List<BabyInfo>>() {
                    }.getType());
                    myListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    Toast.makeText(FollowBabyActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // In selection mode the BabyInfo is read from the tapped view's tag, not from mBabyList.
        // Its five fields are written to a preferences file named "baby" plus the logged-in member
        // id, so each member keeps a separate choice.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("need_baby_id")) {
            SharedPreferences.Editor sharedata = getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), MODE_PRIVATE).edit();
            sharedata.putString("baby_id", ((BabyInfo) view.getTag()).getBaby_id());
            sharedata.putString("baby_name", ((BabyInfo) view.getTag()).getBaby_name());
            sharedata.putInt("gender", ((BabyInfo) view.getTag()).getGender());
            sharedata.putString("birthday", ((BabyInfo) view.getTag()).getBirthday());
            sharedata.putString("head_url", ((BabyInfo) view.getTag()).getHead_url());
            // commit writes synchronously, so the values are stored before finish closes the
            // screen.
            sharedata.commit();
            finish();
        } else {
            Intent intent = new Intent(this, BabyPicActivity.class);
            // Passes the whole BabyInfo for the tapped position to BabyPicActivity as the "info"
            // extra.
            intent.putExtra("info", mBabyList.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // The worker thread waits one second, then posts message 0 so MyHandler starts the request
        // and stops the spinner on the main thread. The spinner stops once the request starts,
        // not when its reply arrives.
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
     * Runs on the main thread. Message 0, sent by onRefresh, is the only code acted on.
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

    /**
     * Each row shows one mBabyList entry. getCount reads the field's size on every call, so it
     * follows whichever list was assigned most recently.
     */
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when ListView offers one, so only new rows are inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_follow_baby, null);
            }

            BabyInfo info = mBabyList.get(position);
            FollowBabyItemView item = (FollowBabyItemView) convertView.findViewById(R.id.follow_baby_item_view);
            item.setBabyInfo(info);
            return convertView;
        }

    }
}
