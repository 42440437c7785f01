/*
 * Lists past campaigns under a header placeholder that is shown only when the list is empty, and
 * opens a tapped campaign's page in WebViewActivity. While the history query runs, a Baidu
 * LocationClient is started. The first non-null fix stops the client and posts the city name and
 * the city code to two main-thread handlers. One puts the name, without a trailing 市 or 省, in the
 * action bar; the other keeps the code in mCityCode. Pull-to-refresh waits one second on a worker
 * thread, then repeats the query through MyHandler.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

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

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.WebViewActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.utils.HttpsUtils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.NoMessageView;
import com.jalvavan.dutchlady.widget.ReviewItemView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期回顾
 */
public class ToReviewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private ActionBar mActionBar;
	private LocationClient mLocationClient;
	/**
	 * Set only from a non-empty city code; an empty result keeps the previous value.
	 */
	private String mCityCode;
	/**
	 * Replaced by a new list on each successful query; the adapter reads this field, so it follows
	 * the swap.
	 */
	private List<ActivityInfo> mReviewList = new ArrayList<ActivityInfo>();
	private MyListAdapter myListAdapter;
	private ListView mReviewListView;
	private NoMessageView head;
	private SwipeRefreshLayout refresh_layout;
	private MyHandler handler = new MyHandler();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("往期回顾");

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("往期回顾");

	}

	@Override
	protected void onDestroy() {
		// The client exists only if setLocation found a network connection.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_review);
		init();
	}

	private void init() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setTitle("往期回顾");
		mActionBar.setFunctionVisible(true);
		// This placeholder stays as the title until a non-empty city name arrives.
		mActionBar.setFunctionTitle("定位失败");
		mActionBar.setBackVisible(true);
		mActionBar.setOnBackListener(this);
		myListAdapter = new MyListAdapter();
		setLocation();
		requestSoap();
		mReviewListView = (ListView) findViewById(R.id.list_view);
		mReviewListView.setOnItemClickListener(this);
		head = (NoMessageView) LayoutInflater.from(this).inflate(
				R.layout.view_image, null);
		// The header goes in before setAdapter, which ListView requires on older platforms; it
		// takes list position 0.
		mReviewListView.addHeaderView(head);
		mReviewListView.setAdapter(myListAdapter);
		refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refresh_layout.setOnRefreshListener(this);
		// On this second call the client already exists, so only start is called again.
		setLocation();
	}

	private void requestSoap() {
		SoapNetworkManager.getInstance().queryCampaignHistory(this, null,
				new NetworkCallback() {

					@Override
					public void onSuccess(String resultCode,
							BaseResponse response) {
						Gson gson = new Gson();
						mReviewList.clear();
						mReviewList = gson.fromJson(
								response.msg,
								new TypeToken<List<ActivityInfo>>() {
								}.getType());
						// An empty result shows the header at full size; a non-empty one hides a
						// visible header and collapses it with a negative top padding equal to its
						// height, for example -200 for a 200-pixel header.
						if (mReviewList.size() == 0) {
							head.setVisibility(View.VISIBLE);
							head.setPadding(0, 0, 0, 0);
						} else {
							if (head.getVisibility() == View.VISIBLE) {
								head.setVisibility(View.GONE);
								head.setPadding(0, -head.getHeight(), 0, 0);
							}
						}
						myListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(String resultCode,
							BaseResponse response) {
						Toast.makeText(ToReviewActivity.this, response.msg,
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are resolved by the ActivityInfo in their tag, not by position, so the header's
		// shift of one position does not matter; a view without a tag does nothing.
		if (view.getTag() != null) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "往期回顾");
			intent.putExtra("url", ((ActivityInfo) view.getTag()).getWebview());
			startActivity(intent);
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
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void setLocation() {
		// With no network the client is never built or started, so the title keeps its
		// placeholder.
		if (HttpsUtils.getNetType(this) == HttpsUtils.NONET_INT) {
			Toast.makeText(ToReviewActivity.this, "网络连接失败！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Built and configured once; later calls reuse the same client.
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(getApplicationContext());
				mLocationClient
						.registerLocationListener(new MyLocationListenner());
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				option.setCoorType("gcj02");
				option.setScanSpan(0);
				option.setIsNeedAddress(true);
				option.setOpenGps(true);
				option.setLocationNotify(true);
				option.setIsNeedLocationDescribe(true);
				option.setIsNeedLocationPoiList(true);
				option.setIgnoreKillProcess(false);
				option.SetIgnoreCacheException(false);
				option.setEnableSimulateGps(false);
				mLocationClient.setLocOption(option);
			}
			mLocationClient.start();
		}

	}

	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only shows a toast and leaves the client running for another attempt.
			if (location == null) {
				Toast.makeText(ToReviewActivity.this, "定位失败!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Stopping here means only the first fix updates the title and code.
				mLocationClient.stop();
				Message msg = new Message();
				msg.what = UPDATE_LOCATION;
				msg.obj = location.getCity();
				mCityNameHandler.sendMessage(msg);

				// A second Message is needed because a Message object can be queued only once.
				Message msg2 = new Message();
				msg2.what = UPDATE_LOCATION;
				msg2.obj = location.getCityCode();
				mCityCodeHandler.sendMessage(msg2);
			}
		}
	}

	/**
	 * The only what value that either location handler acts on.
	 */
	private static final int UPDATE_LOCATION = 10;
	/**
	 * Created during activity construction on the main thread, so it updates the action bar on the
	 * UI thread whatever thread delivered the location.
	 */
	private Handler mCityNameHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LOCATION:
				String city = (String) msg.obj;
				if (city == null || city.isEmpty()) {
					Toast.makeText(ToReviewActivity.this, "获取当前城市失败！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only one trailing character is cut, so "杭州市" becomes "杭州".
					if (city.endsWith("市") || city.endsWith("省")) {
						city = city.substring(0, city.length() - 1);
					}
					mActionBar.setFunctionTitle(city);
				}
				break;
			}
		};
	};

	private Handler mCityCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LOCATION:
				String city_code = (String) msg.obj;
				if (city_code == null || city_code.isEmpty()) {

				} else {
					mCityCode = city_code;
				}
				break;
			}
		};
	};

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// The spinner stops right after the query is issued, not when its response arrives.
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

	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mReviewList.size();
		}

		@Override
		public Object getItem(int position) {
			return mReviewList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row keeps its layout; only its ReviewItemView gets the new ActivityInfo.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.view_item_review, null);
			}
			ActivityInfo info = mReviewList.get(position);
			ReviewItemView reviewitemView = (ReviewItemView) view
					.findViewById(R.id.review_item_view);
			reviewitemView.setReviewInfo(info);
			return view;
		}
	}
}
