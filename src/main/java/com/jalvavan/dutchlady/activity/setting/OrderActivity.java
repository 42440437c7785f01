/*
 * Lists the user's orders in a pull-to-refresh ListView and opens OrderDetailActivity for a tapped
 * order. onCreate binds mListView through ButterKnife, and then init wires the action bar, an
 * empty-state header, the adapter and the refresh listener and sends the first query. Each
 * successful reply replaces mOrderList with orders parsed from the JSON in response.msg, shows or
 * collapses the header, and redraws. Pull-to-refresh reruns the query via MyHandler after a
 * one-second wait.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.OrderDetailActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.OrderInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.NoMessageView;
import com.jalvavan.dutchlady.widget.OrderItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的交易
 */
public class OrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Filled through OrderActivity$$ViewBinder during ButterKnife.bind, so it must not be private
     * and stays null until bind runs.
     */
    @Bind(R.id.list_view)
    protected ListView mListView;
    private ActionBar mActionBar;
    private List<OrderInfo> mOrderList = new ArrayList<>();
    private MyListAdapter mOrderAdapter = new MyListAdapter();
    private SwipeRefreshLayout refresh_layout;
    /**
     * Created on the main thread during construction, so its messages are handled on the main
     * looper.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Empty-state header. It is shown with zero padding while the order list is empty and
     * collapsed otherwise.
     */
    private NoMessageView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Binding must come before init, because init calls methods on mListView straight away.
        ButterKnife.bind(OrderActivity.this);
        init();
    }

    private void init(){
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("我的交易");
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);

        mListView.setDividerHeight(0);
        head = (NoMessageView) LayoutInflater.from(this).inflate(R.layout.view_image, null);
        // The header is added before setAdapter, which older ListView versions require, and it
        // therefore sits above every order row.
        mListView.addHeaderView(head);
        mListView.setAdapter(mOrderAdapter);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        // Orders are fetched only here and on pull-to-refresh, not in onResume. Returning from the
        // detail screen therefore shows the list as last loaded.
        requestSoap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("我的交易");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的交易");
    }

    private void requestSoap(){
        SoapNetworkManager.getInstance().queryOrder(this, new NetworkCallback() {
            @Override
            public void onSuccess(String code, BaseResponse response) {
                Log.e("qqqqq",response.msg);
                Gson gson = new Gson();
                mOrderList.clear();
                // The field is pointed at the new list Gson builds. The adapter reads the field on
                // every call, so it sees the replacement.
                mOrderList = gson.fromJson(response.msg,new TypeToken<List<OrderInfo>>(){}.getType());
                // With 0 orders the header is shown at zero padding. With, say, 3 orders and the
                // header visible, it is hidden. With 3 orders and the header already hidden,
                // nothing changes.
                if(mOrderList.size()==0){
                    head.setVisibility(View.VISIBLE);
                    head.setPadding(0,0,0,0);
                }else if(head.getVisibility() == View.VISIBLE){
                    head.setVisibility(View.GONE);
                    // Besides GONE, the top padding is set to minus the header's measured height.
                    // A header 120 px tall, for example, gets a top padding of -120.
                    head.setPadding(0, -head.getHeight(),0,0);
                }
                mOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String code, BaseResponse response) {
                Toast.makeText(OrderActivity.this,response.msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_order, null);
            }
            final OrderInfo info = mOrderList.get(position);
            OrderItemView view = (OrderItemView) convertView.findViewById(R.id.order_item_view);
            view.setOrderInfo(info);
            // A new listener is set on every getView call, so a recycled row opens the order now
            // at its position. info is final so the listener can capture it, and it is sent as the
            // info extra.
            view.setOnOrderItemClickListener(new OrderItemView.OnOrderItemClickListener() {
                @Override
                public void onOrderItemClick() {
                    Intent intent = new Intent(getApplicationContext(),OrderDetailActivity.class);
                    intent.putExtra("info",info);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second, then posts message 0, which sends the query on the main thread and
        // clears the spinner right after the query is sent.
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
            // what == 0 reruns the query, then stops the spinner straight after the request is
            // sent.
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
}
