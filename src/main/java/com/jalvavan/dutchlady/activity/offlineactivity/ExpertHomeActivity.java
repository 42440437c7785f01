/*
 * Shows the first expert home-visit campaign for the user's city and lets the user sign up for it.
 * onCreate starts a one-shot Baidu location request; its listener posts the city name and the city
 * code to two handlers. The first fills the city label, and the second stores mCityCode and calls
 * requestSoap. Picking a city in AddressChooseActivity does the same through onActivityResult, and
 * also switches city_type from 2 to 1. requestSoap keeps the first campaign of the returned list
 * in mInfo and updates the image, description, places and button; campaignRegistration then
 * registers for mInfo, with the back key locked until each call answers.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.AddressChooseActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.utils.HttpsUtils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.MyPhotoView;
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
 * 专家入户界面
 */
public class ExpertHomeActivity extends BaseActivity {

    @Bind(R.id.get_city)
    protected TextView mCityTxt;
    @Bind(R.id.campain_title)
    protected TextView mTitle;
    @Bind(R.id.campain_img)
    protected MyPhotoView mImg;
    @Bind(R.id.description)
    protected TextView mDescription;
    @Bind(R.id.campain_places)
    protected TextView mCount;
    @Bind(R.id.sign_up)
    protected TextView mSignUpBtn;
    /**
     * Set either by the location handler or by the city chosen in the picker, and sent with every
     * campaign query.
     */
    private String mCityCode;

    private ActionBar mActionBar;
    /**
     * Replaced by the Gson result on each successful query; only its first entry is used.
     */
    private List<ActivityInfo> mCampaignList = new ArrayList<>();
    /**
     * The first campaign of the latest list, or null when the list was empty; campaignRegistration
     * reads its id.
     */
    private ActivityInfo mInfo;
    /** The sign-up button's own background, put back when a campaign has places again. */
    private Drawable mSignUpBtnBackground;

    /**
     * Request code that onActivityResult matches to recognise the city picker's answer.
     */
    private static final int GET_CITY_CODE = 1000;

    private LocationClient mLocationClient;
    /**
     * Starts at 2 and is set to 1 once a city is picked from the list; it is sent with every query
     * and is never set back to 2.
     */
    private int city_type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_home);
        ButterKnife.bind(this);
        // The location answer reaches the handlers only after onCreate returns, so init has
        // already saved the button background that requestSoap falls back on.
        setLocation();
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.export_home));
        mActionBar.setFunctionVisible(false);
        mActionBar.setBackVisible(true);
        mActionBar.setOnBackListener(this);
        // The original background is captured before any change, so the open state can restore it
        // after a full campaign greyed the button.
        mSignUpBtnBackground = mSignUpBtn.getBackground();
    }

    private void setLocation() {
        //没网络
        int netType = HttpsUtils.getNetType(this);
        // Without a network only a toast appears and location never starts, so no campaign is
        // queried until the user picks a city.
        if (netType == HttpsUtils.NONET_INT) {
            Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
        } else {
            // The client and its options are built once; a later call would only restart the
            // existing client.
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(getApplicationContext());
                mLocationClient.registerLocationListener(new MyLocationListenner());    //注册监听函数
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                //设置定位模式：高精度
                option.setCoorType("gcj02");    //设置返回的定位结果坐标系
                option.setScanSpan(0);    //0即仅定位一次
                option.setIsNeedAddress(true);    //设置是否需要地址信息
                option.setOpenGps(true);    //设置是否使用gps
                option.setLocationNotify(true);    //设置是否当gps有效时按照1S/1次频率输出GPS结果
                option.setIsNeedLocationDescribe(true);    //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
                option.setIsNeedLocationPoiList(true);    //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
                option.setIgnoreKillProcess(false);    //设置是否在stop的时候杀死定位进程
                option.SetIgnoreCacheException(false);    //设置是否收集CRASH信息
                option.setEnableSimulateGps(false);    //设置是否需要过滤gps仿真结果
                mLocationClient.setLocOption(option);
            }
            mLocationClient.start();
        }
    }

    /**
     * 根据城市代码请求活动列表。
     */
    private void requestSoap() {
        lockBackKey();
        SoapNetworkManager.getInstance().queryCampaignList(this, mCityCode, "1",
                city_type, new NetworkCallback() {
                    @Override
                    public void onSuccess(String resultCode, BaseResponse response) {
                        Gson gson = new Gson();
                        // mInfo is reset together with the list, so an empty result leaves no
                        // stale campaign for registration.
                        mCampaignList.clear();
                        mInfo = null;
                        mCampaignList = gson.fromJson(response.msg, new TypeToken<List<ActivityInfo>>() {
                        }.getType());
                        // Only the first campaign is shown; with three returned, the other two are
                        // ignored.
                        if (mCampaignList.size() != 0) {
                            mInfo = mCampaignList.get(0);
                        }

                        // An empty or missing title leaves the previous title on screen.
                        if (mInfo != null && mInfo.getTitle() != null && !mInfo.getTitle().equals("")) {
                            mTitle.setText(mInfo.getTitle());
                        }
                        // With no campaign the button is hidden; the image keeps whatever visibility
                        // it had before.
                        if (mInfo == null) {
                            mSignUpBtn.setVisibility(View.GONE);
                            unlockBackKey();
                            return;
                        }
                        mImg.setVisibility(View.VISIBLE);
                        mSignUpBtn.setVisibility(View.VISIBLE);

                        mImg.setImageURI(Uri.parse(mInfo.getCampaign_img()));
                        mDescription.setText(mInfo.getDescription());
                        // A count of 0 hides both the places text and the button, although the
                        // block below still sets the button's label and enabled state; with 3
                        // places of 10 the text reads "3/10".
                        if (mInfo.getCount() == 0) {
                            mCount.setVisibility(View.GONE);
                            mSignUpBtn.setVisibility(View.GONE);
                        } else {
                            mCount.setVisibility(View.VISIBLE);
                            mCount.setText(mInfo.getPlaces() + "/" + mInfo.getCount());
                        }

                        // Places at or above count closes sign-up with a greyed, disabled button;
                        // otherwise the button is open, also after a full campaign of another city.
                        if (mInfo.getPlaces() >= mInfo.getCount()) {
                            // For example, 10 places of 10 closes sign-up here, and the next
                            // city's campaign with 4 of 10 reopens it in the else branch.
                            mSignUpBtn.setText("报名人数已满");
                            mSignUpBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
                            mSignUpBtn.setEnabled(false);
                        } else {
                            mSignUpBtn.setText("报名");
                            mSignUpBtn.setBackgroundDrawable(mSignUpBtnBackground);
                            mSignUpBtn.setEnabled(true);
                        }
                        unlockBackKey();
                    }

                    @Override
                    public void onFailed(String resultCode, BaseResponse response) {
                        // A failed query leaves the previously shown campaign on screen unchanged.
                        Toast.makeText(ExpertHomeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        unlockBackKey();
                    }
                }
        );
    }


    /**
     * 报名
     */
    private void campaignRegistration() {
        lockBackKey();
        // Registers for the campaign kept in mInfo by the last list query.
        SoapNetworkManager.getInstance().campaignRegistration(this, mInfo.getCampaign_id(), new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Intent intent = new Intent(ExpertHomeActivity.this, ExpertHomeSignUpActivity.class);
                // The server's message travels on to the success screen as the "number" extra.
                intent.putExtra("number", response.msg);
                startActivity(intent);
                finish();
                unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(ExpertHomeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }

    @OnClick({
            R.id.get_city,//切换城市
            R.id.sign_up,//报名
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_city:
                Intent intent = new Intent(this, AddressChooseActivity.class);
                // The picker receives input_type "1", and its answer comes back to
                // onActivityResult under GET_CITY_CODE.
                intent.putExtra("input_type", "1");
                startActivityForResult(intent, GET_CITY_CODE);
                break;
            case R.id.sign_up:
                campaignRegistration();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("专家入户");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("专家入户");
    }

    @Override
    protected void onDestroy() {
        // The client is null when there was no network at start; stopping it here keeps the
        // listener from firing after the screen is gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_CITY_CODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // A picked city replaces both the code and the label, and the query is rerun
                    // with city_type set to 1.
                    mCityCode = bundle.getString("city_code");
                    mCityTxt.setText(bundle.getString("city_name"));
                    city_type = 1;
                    requestSoap();
                }
                break;
            default:
                break;
        }
    }

    //---------------------百度定位-------------------
    private static final int UPDATE_LOCATION = 10;

    /**
     * Both handlers are created with the activity on the main thread, so the listener's messages
     * update the views on that thread.
     */
    private Handler mCityNameHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LOCATION:
                    String position = (String) msg.obj;
                    if (position == null || position.isEmpty()) {
                        Toast.makeText(ExpertHomeActivity.this, "获取当前城市失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        // A single trailing city or province suffix is cut off, so a
                        // five-character name ending in 市 shows as four characters.
                        if (position.endsWith("市") || position.endsWith("省")) {
                            position = position.substring(0, position.length() - 1);
                        }
                        if (mCityTxt != null) {
                            mCityTxt.setText(position);
                        }
                    }
                    break;
            }
        }
    };
    private Handler mCityCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LOCATION:
                    String code = (String) msg.obj;
                    // An empty or missing code leaves mCityCode unchanged and starts no query, so
                    // the screen waits for a manual choice.
                    if (code != null && !code.isEmpty()) {
                        mCityCode = code;
                        requestSoap();
                    }
                    break;
            }
        }
    };

    /**
     * 定位监听，获取到位置后将城市名和城市代码分别发给两个处理器
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result shows a toast and leaves the client running, because it is stopped
            // only after a location arrives.
            if (location == null) {
                Toast.makeText(ExpertHomeActivity.this, "定位失败!", Toast.LENGTH_SHORT).show();
            } else {
                // The client stops after the first fix; the name and the code go out as separate
                // messages because each handler does one job.
                mLocationClient.stop();
                Message msg = new Message();
                msg.what = UPDATE_LOCATION;
                msg.obj = location.getCity();
                mCityNameHandler.sendMessage(msg);

                Message msg2 = new Message();
                msg2.what = UPDATE_LOCATION;
                msg2.obj = location.getCityCode();
                mCityCodeHandler.sendMessage(msg2);
            }
        }

    }
}
