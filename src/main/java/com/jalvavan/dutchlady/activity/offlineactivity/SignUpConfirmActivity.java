/*
 * Shows the members signed up for one campaign in a list; the campaign id comes from the
 * "campaign_id" intent extra. init sets up the action bar, adapter and pull-to-refresh, then sends
 * the first query. On success the callback swaps mSignUpList for the JSON array parsed from
 * response.msg and notifies the adapter, which reads that field on every call. A pull-to-refresh
 * waits one second on a worker thread, then posts to MyHandler, which repeats the query on the
 * main thread.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.SignUpInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.SignUpItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SignUpConfirmActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	
	@Bind(R.id.list_view)
    protected ListView mListView;
	
	private ActionBar mActionBar;
	private String campaign_id;
	/**
	 * Replaced by a new list on each successful query rather than refilled.
	 */
	private List<SignUpInfo> mSignUpList = new ArrayList<SignUpInfo>();
	/**
	 * Built along with the activity; it reads mSignUpList through the outer field, so it sees each
	 * replacement list.
	 */
	private MyListAdapter mAdapter = new MyListAdapter();

	private SwipeRefreshLayout refresh_layout;
	/**
	 * The no-argument Handler constructor runs while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_confirm);
		// Must follow setContentView so list_view exists, and must precede init, which uses
		// mListView.
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setTitle("报名确认");
		mActionBar.setBackVisible(true);
		mActionBar.setFunctionVisible(false);
		mActionBar.setOnBackListener(this);
		campaign_id = getIntent().getStringExtra("campaign_id");
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);

		refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refresh_layout.setOnRefreshListener(this);
		requestSoap();
	}

	private void requestSoap() {
		SoapNetworkManager.getInstance().queryCampaignMember(this,
				campaign_id, new NetworkCallback() {

					@Override
					public void onSuccess(String resultCode,
							BaseResponse response) {
						Gson gson = new Gson();
						mSignUpList.clear();
						// The parsed list becomes the new field value; the clear above only
						// empties the previous list object.
						mSignUpList = gson.fromJson(
								response.msg,
								new TypeToken<List<SignUpInfo>>() {
								}.getType());
						mAdapter.notifyDataSetChanged();

					}

					@Override
					public void onFailed(String resultCode,
							BaseResponse response) {
						Toast.makeText(SignUpConfirmActivity.this,
								response.msg, Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("报名确认");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报名确认");
	}

	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSignUpList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSignUpList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused as is; only its item view gets the new SignUpInfo.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.view_item_sign_up, null);
			}
			SignUpInfo info = mSignUpList.get(position);
			SignUpItemView itemView = (SignUpItemView) view
					.findViewById(R.id.sign_up_item_view);
			itemView.setSignUpInfo(info);
			return view;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The stop message issues the request on the main thread and stops the spinner
				// right after, regardless of when or whether the response arrives.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 0 is the only message onRefresh sends.
			case 0:
				requestSoap();
				// 设置刷新图标的状态为停止刷新
				refresh_layout.setRefreshing(false);
				break;
			default:
				break;
			}
		}
	}

}
