/*
 * Lists afternoon-tea campaigns for a city, taken either from a one-shot location fix or from a
 * picker screen. On create, init starts the location client. Its listener posts the city name to
 * one handler, which puts a trimmed name in the action bar, and the city code to another, which
 * stores it in mCityCode and calls requestSoap. requestSoap asks SoapNetworkManager for the list
 * using mCityCode and city_type, parses the JSON reply into mCampaignList, and updates the adapter
 * and the empty-list image. onOtherClick opens AddressChooseActivity, whose result sets the code,
 * switches city_type to 1 and queries again, and a swipe refresh reruns the query from a worker
 * thread.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.AddressChooseActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.utils.HttpsUtils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.ActivityItemView;
import com.jalvavan.dutchlady.widget.MyListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AfternoonTeaAttendActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ActionBar mActionBar;
    private MyListView mAttendListView;
    private MyListAdapter myListAdapter;
    private SwipeRefreshLayout refresh_layout;
    /**
     * This is the backing list for MyListAdapter. requestSoap swaps in a new list object on each
     * success, and the adapter methods read this field on every call, so they see the new list.
     */
    private List<ActivityInfo> mCampaignList = new ArrayList();
    private ScrollView mScrollView;
    private ImageView mNoMessageImg;
    private LocationClient mLocationClient;

    /**
     * UPDATE_LOCATION is the what value used by both city handlers, and GET_CITY_CODE is the
     * request code for the city picker, which onActivityResult checks.
     */
    private static final int UPDATE_LOCATION = 10;
    private static final int GET_CITY_CODE = 1000;

    private boolean looper = false;
    private String mCityCode;
    /**
     * Sent as the fourth argument of queryCampaignList. It is 2 until a city is picked in
     * AddressChooseActivity and 1 after that, and a later location fix does not reset it.
     */
    private int city_type = 2;

    private Handler mCityNameHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LOCATION:
                    String location = (String) msg.obj;
                    // A null or empty city name only shows a toast, and the title keeps the
                    // placeholder set in init.
                    if (location == null || location.isEmpty()) {
                        Toast.makeText(AfternoonTeaAttendActivity.this, "获取当前城市失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Strips a single trailing 市 or 省 so the title shows the bare name; for
                        // example, a four-character name ending in 市 becomes its first three
                        // characters.
                        if(location.endsWith("市") || location.endsWith("省")){
                            location = location.substring(0,location.length()-1);
                        }
                        mActionBar.setFunctionTitle(location);
                    }
                    break;
            }
        }
    };

    /**
     * Gets the same UPDATE_LOCATION what as mCityNameHandler, but carries the city code instead of
     * the city name. Keeping separate handlers keeps the two messages apart.
     */
    private Handler mCityCodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LOCATION:
                    String code = (String) msg.obj;
                    // Without a code no query is sent here. A refresh made before any code is
                    // known calls requestSoap with mCityCode still null.
                    if(code != null && !code.isEmpty()){
                        mCityCode = code;
                        requestSoap();
                    }

                    break;
            }
        }
    };
    /**
     * Created along with the activity on the main thread, so messages sent from the refresh worker
     * are handled on the UI thread, where the spinner can be changed.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afternoontea_attend);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("妈妈下午茶");
        mActionBar.setFunctionVisible(true);
        mActionBar.setBackVisible(true);
        // Placeholder title that stays until a fix delivers a non-empty city name or a city is
        // picked.
        mActionBar.setFunctionTitle("定位失败,请选择");
        mActionBar.setOnBackListener(this);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);

        myListAdapter = new MyListAdapter();
        // setLocation runs before the list is set up. The fix comes back through handler messages,
        // which are processed on the main thread only after init has returned, so the views below
        // exist by then.
        setLocation();
        mAttendListView = (MyListView) findViewById(R.id.list_view);
        mAttendListView.setOnItemClickListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_afternoontea_attend_header, null);
        // The header must be added before setAdapter. The ListView counts it as position 0, so
        // positions passed to onItemClick are shifted by one.
        mAttendListView.addHeaderView(view);
        mAttendListView.setAdapter(myListAdapter);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Swipe-to-refresh is enabled only while the scroll view is at the top, so pulling down
        // further down the list scrolls it instead of refreshing.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(refresh_layout !=null){
                    refresh_layout.setEnabled(mScrollView.getScrollY() == 0);
                }
            }
        });
        mNoMessageImg = (ImageView)findViewById(R.id.no_message);

    }

    @Override
    public void onOtherClick(View v) {
        Intent intent = new Intent(this, AddressChooseActivity.class);
        // The picker's answer comes back in onActivityResult under GET_CITY_CODE.
        intent.putExtra("input_type","2");
        startActivityForResult(intent, GET_CITY_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("妈妈下午茶-参加");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("妈妈下午茶-参加");
    }

    @Override
    protected void onDestroy() {
        // mLocationClient stays null when setLocation found no network, which is why it is checked
        // before stopping.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Looper.prepare runs only on a thread that has no looper yet, the refresh worker, and never on
     * the main thread, which already has one and would throw. The looper flag, shared by both
     * threads, does not decide it.
     */
    private void requestSoap() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        looper = false;
        SoapNetworkManager.getInstance().queryCampaignList(this,mCityCode,"2", city_type, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                // Gson builds a fresh list from response.msg, read as a JSON array of
                // ActivityInfo, and that list replaces the cleared one.
                mCampaignList.clear();
                mCampaignList = gson.fromJson(response.msg, new TypeToken<List<ActivityInfo>>() {
                }.getType());
                // An empty result shows the no-message image, and any entries hide it again.
                if(mCampaignList.size() ==0){
                    mNoMessageImg.setVisibility(View.VISIBLE);
                }else{
                    mNoMessageImg.setVisibility(View.GONE);
                }
                // Makes MyListAdapter reread mCampaignList through the field, so it picks up the
                // new list.
                myListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(AfternoonTeaAttendActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onRefresh() {
        // The worker waits one second, issues the query, and then asks MyHandler to stop the
        // spinner. The stop message goes out right after the query is issued, not when its reply
        // arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                looper = true;
                requestSoap();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void setLocation() {
        //4表示无网络连接
        if (HttpsUtils.getNetType(this) == HttpsUtils.NONET_INT) {
            Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
        } else {
            // The client and its options are built once and then reused, so later calls only start
            // it again.
            if (mLocationClient == null) {
                //声明LocationClient类
                mLocationClient = new LocationClient(getApplicationContext());
                mLocationClient.registerLocationListener(new MyLocationListenner());

                LocationClientOption option = new LocationClientOption();

                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                option.setCoorType("gcj02");//设置返回的定位结果坐标系

                option.setScanSpan(0);//0即仅定位一次
                option.setIsNeedAddress(true);//设置需要地址信息
                option.setOpenGps(true);//设置使用gps
                option.setLocationNotify(true);//设置当gps有效时按照1S/1次频率输出GPS结果
                option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
                option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
                option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
                option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
                option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果

                mLocationClient.setLocOption(option);
            }
            // Starting the client requests the fix, which is delivered to MyLocationListenner.
            mLocationClient.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case GET_CITY_CODE:
                // A null data intent leaves the city code, the title and the list unchanged.
                if(data != null){
                    Bundle bundle = data.getExtras();
                    mCityCode = bundle.getString("city_code");
                    mActionBar.setFunctionTitle(bundle.getString("city_name"));
                    // city_type is switched before the request, so this query and every later one
                    // send 1.
                    city_type = 1;
                    requestSoap();
                }
                break;
        }
    }

    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null location only shows a toast, and stop is not called on this path.
            if (location == null)

                Toast.makeText(AfternoonTeaAttendActivity.this, "定位失败!", Toast.LENGTH_SHORT).show();

            else {
                // Stopped after the first fix, as the scan span is 0. The city name goes to
                // mCityNameHandler for the title and the city code to mCityCodeHandler for the
                // query.
                mLocationClient.stop();
                Message msg = new Message();
                msg.what = UPDATE_LOCATION;
                msg.obj = location.getCity();
                mCityNameHandler.sendMessage(msg);
                Message msg1 = new Message();
                msg1.what = UPDATE_LOCATION;
                msg1.obj = location.getCityCode();
                mCityCodeHandler.sendMessage(msg1);
            }
        }
    }

    /**
     * The what value 0 is sent only by the onRefresh worker, and handling it on the main thread
     * ends the refresh spinner.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refresh_layout.setRefreshing(false);
                    break;
            }
        }
    }

    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCampaignList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCampaignList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just the positions, because ActivityInfo supplies no id here.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, and a view is inflated only when there is none to reuse. Either
            // way, its ActivityItemView is filled with the entry at this position.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_activity, null);
            }
            ActivityInfo campaignInfo = mCampaignList.get(position);
            ActivityItemView activityItemView = (ActivityItemView) view.findViewById(R.id.activity_item_view);
            activityItemView.setActivityInfo(campaignInfo);
            return view;
        }
    }
}
