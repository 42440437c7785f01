/*
 * Shows the friend list and lets the user chat with a friend or add one by scanning a code.
 * requestSoap asks SoapNetworkManager for the friends, parses the JSON text in response.msg into
 * FriendInfo objects, hands them to FriendManager and redraws the inner adapter, which reads
 * mFriendList directly. The query runs from init and again on every onResume. A pull-to-refresh
 * waits one second on a worker thread and then reruns the query through MyHandler on the main
 * thread. Tapping a row opens ChatActivity for that friend, and a scanner result with
 * IntentIntegrator's request code sends an invite for the scanned text.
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
import com.jalvavan.dutchlady.activity.message.ChatActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.FriendManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.FriendInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.MyFriendFootView;
import com.jalvavan.dutchlady.widget.MyFriendItemView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{
    private ActionBar mActionBar;
    private ListView mFriendListView;
    /**
     * Each successful query replaces this field with a new list rather than refilling it. The
     * adapter reads the field on every call, so it always shows the list most recently assigned.
     */
    private ArrayList<FriendInfo> mFriendList = new ArrayList<>();
    private MyListAdapter myListAdapter;
    private SwipeRefreshLayout refresh_layout;
    /**
     * Built during field initialisation on the main thread, so the Handler binds to the main
     * looper and handleMessage runs where views may be touched.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("我的好友");
        mActionBar.setFunctionVisible(false);
        mActionBar.setBackVisible(true);
        mActionBar.setOnBackListener(this);

        // The adapter must exist before requestSoap, because the success callback calls
        // notifyDataSetChanged on it. The list view is attached to it a few lines below.
        myListAdapter = new MyListAdapter();
        requestSoap();

        mFriendListView = (ListView) findViewById(R.id.list_view);
        mFriendListView.setOnItemClickListener(this);
        MyFriendFootView footView = (MyFriendFootView) LayoutInflater.from(this).inflate(R.layout.view_my_friend_foot,null);
        // The footer is added before setAdapter, which older ListView versions require. It sits
        // below the last friend row.
        mFriendListView.addFooterView(footView);
        mFriendListView.setAdapter(myListAdapter);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
    }


    @Override
    public void onOtherClick(View view){
        // Hook from BaseActivity that opens the screen for creating baby information.
        Intent intent = new Intent(this, CreateBabyInfoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init already queried, so on first launch two requests go out and whichever reply arrives
        // last decides the shown list.
        requestSoap();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page view
        // opens and closes with the screen's visibility.
        MobclickAgent.onPageStart("我的好友");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的好友");
    }

    private void requestSoap(){
        SoapNetworkManager.getInstance().queryFriends(MyFriendActivity.this, new NetworkCallback() {
            @Override
            public void onSuccess(String code, BaseResponse response) {
                Gson gson = new Gson();
                // The old list object is emptied, then the field is pointed at the list Gson
                // builds from the JSON array. FriendManager receives that same new list before the
                // redraw.
                mFriendList.clear();
                mFriendList= gson.fromJson(response.msg,new TypeToken<List<FriendInfo>>(){}.getType());
                FriendManager.getInstance().setFriends(mFriendList);
                myListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String code, BaseResponse response) {
                Toast.makeText(MyFriendActivity.this,response.msg,Toast.LENGTH_SHORT).show();
            }
        });
    }


    private class MyListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mFriendList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFriendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_my_friend, null);
            }
            FriendInfo info = mFriendList.get(position);
            // ListView recycles rows, so the item view inside convertView is refilled with the
            // current position's friend on every call, not only when it is first inflated.
            MyFriendItemView view = (MyFriendItemView) convertView.findViewById(R.id.my_friend_item_view);
            view.setFriendInfo(info);
            return convertView;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The friend is read from the clicked row view's tag, not from mFriendList by position.
        // Its id and name travel to the chat screen as the user_name and nick_name extras.
        FriendInfo info = (FriendInfo) view.getTag();

        Intent intent = new Intent(MyFriendActivity.this, ChatActivity.class);
        intent.putExtra("user_name",info.getFriend_id());
        intent.putExtra("nick_name",info.getFriend_name());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Waits one second off the main thread, then posts message 0, which sends the query and
        // clears the spinner on the main thread. The spinner stops once the query is sent, not
        // when the reply arrives.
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

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 does anything, and onRefresh is the only sender shown.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Only results carrying the scanner's request code are handled. A RESULT_OK with a
            // non-null parsed result sends the scanned text as the invite target, and all other
            // results are ignored.
            case IntentIntegrator.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                    if (result != null) {
                        SoapNetworkManager.getInstance().inviteFriend(MyFriendActivity.this, result.getContents(), null, new NetworkCallback() {
                            @Override
                            public void onSuccess(String code, BaseResponse response) {
                                ToastUtil.show(MyFriendActivity.this, "添加成功，请等待对方确认");
                                // After a successful invite the screen closes instead of
                                // refreshing the list.
                                finish();
                            }

                            @Override
                            public void onFailed(String code, BaseResponse response) {
                                ToastUtil.show(MyFriendActivity.this, response.msg);
                            }
                        });
                    }
                }
                break;
        }
    }
}
