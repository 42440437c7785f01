/*
 * Profile and points page: it shows the login user's name, avatar, service points and four
 * showcase products. It also links to points history, the rule page, exchange, a QR code, the
 * phone dialer and settings. Products are first drawn from a SharedPreferences cache, then
 * replaced by the server reply, which is cached again. Pull to refresh waits a second on a
 * background thread, then, through the handler on the fragment's thread, refetches member info
 * with flash. The redraw goes through onResume.
 */
package com.jalvavan.dutchlady.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.QRCodeActivity;
import com.jalvavan.dutchlady.activity.WebViewActivity;
import com.jalvavan.dutchlady.activity.setting.GiftActivity;
import com.jalvavan.dutchlady.activity.setting.ManagementActivity;
import com.jalvavan.dutchlady.activity.setting.MoreSettingActivity;
import com.jalvavan.dutchlady.base.BaseFragment;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.GoodsItemView;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ActionBar.OnBackListener {
    private ActionBar mActionBar;
    private TextView mCurrentPoints, mContactUs, mPointRule, mHistory, mExchange;//mContactUs:联系我们 mPointRule:积分规则 mHistory:积分历史 mExchange:积分兑换
    private LinearLayout mLLGoods;
    private MyPhotoView mPhotoImg;//用户头像
    /**
     * Product entries parsed from JSON. They are shown only when the list has exactly four, one
     * per product view.
     */
    private List<HashMap> mGoodsList = new ArrayList<>();
    private GoodsItemView product1, product2, product3, product4;
    private SwipeRefreshLayout refresh_layout;
    private RelativeLayout mQRCode;//生成二维码

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        mActionBar = (ActionBar) view.findViewById(R.id.action_bar);
        // Sets the title, the settings button and a hidden back arrow.
        initActionBar();
        mHistory = (TextView) view.findViewById(R.id.credit_history);
        mPointRule = (TextView) view.findViewById(R.id.credit_rule);
        mExchange = (TextView) view.findViewById(R.id.credit_exchange);
        mPhotoImg = (MyPhotoView) view.findViewById(R.id.head_icon);
        // The avatar is set only when the login user has a URL; otherwise the view keeps its
        // layout image.
        if (UserManager.getInstance().getLoginUser().getHead_url() != null) {
            mPhotoImg.setImageURI(Utils.uri(UserManager.getInstance().getLoginUser().getHead_url()));
        }
        mCurrentPoints = (TextView) view.findViewById(R.id.current_core);
        mContactUs = (TextView) view.findViewById(R.id.content_us);
        mLLGoods = (LinearLayout) view.findViewById(R.id.ll_goods);
        product1 = (GoodsItemView) view.findViewById(R.id.product1);
        product2 = (GoodsItemView) view.findViewById(R.id.product2);
        product3 = (GoodsItemView) view.findViewById(R.id.product3);
        product4 = (GoodsItemView) view.findViewById(R.id.product4);
        if (UserManager.getInstance().getLoginUser().getCurrent_points() == null) {
            mCurrentPoints.setText("");
        } else {
            String buyPoint = "服务积分: " + UserManager.getInstance().getLoginUser().getCurrent_points();
            // Cuts the text at the first "." to drop the fraction. For example, points "120.00"
            // give "服务积分: 120".
            mCurrentPoints.setText(buyPoint.substring(0, buyPoint.indexOf(".")));
        }
        mQRCode = (RelativeLayout) view.findViewById(R.id.rl_user_info);
        mHistory.setOnClickListener(this);
        mPointRule.setOnClickListener(this);
        mExchange.setOnClickListener(this);
        mQRCode.setOnClickListener(this);
        mContactUs.setOnClickListener(this);
        // The cached products show at once, and the server reply replaces them later.
        requestGoodsInfo();
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        return view;

    }

    /**
     * The title falls back to a greeting when the name is null or empty. The function button
     * labelled 设置 leads to onOtherClick.
     */
    private void initActionBar() {
        mActionBar.setOnBackListener(this);
        String name = UserManager.getInstance().getLoginUser().getName();
        if (name == null || name.isEmpty()) {
            mActionBar.setTitle("您好");
        } else {
            mActionBar.setTitle(name);
        }
        mActionBar.setFunctionVisible(true);
        mActionBar.setBackVisible(false);
        mActionBar.setFunctionTitle("设置");
    }

    @Override
    public int getTabId() {
        return 0;
    }

    @Override
    public void fragementChoosed() {
        super.fragementChoosed();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    //请求商品信息的接口 成功请求之后把数据存储到本地 下一次就先取本地的
    private void requestGoodsInfo() {
        // The private prefs file "product" keeps the raw JSON of the last reply under the key
        // "product".
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("product", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString("product", null);
        if (result != null && !result.isEmpty()) {
            mGoodsList = new Gson().fromJson(result, new TypeToken<List<HashMap>>() {
            }.getType());
            // The cached list fills the four product views only when it holds exactly four
            // entries.
            if (mGoodsList.size() == 4) {
                product1.setGoodsInfo(mGoodsList.get(0));
                product2.setGoodsInfo(mGoodsList.get(1));
                product3.setGoodsInfo(mGoodsList.get(2));
                product4.setGoodsInfo(mGoodsList.get(3));
            }
        }
        SoapNetworkManager.getInstance().queryProductShowlist(getActivity(), new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // The reply is cached only while the fragment is attached, and commit writes
                // synchronously.
                if (getActivity() != null) {
                    SharedPreferences.Editor sharedata = getActivity().getSharedPreferences("product", Context.MODE_PRIVATE).edit();
                    sharedata.putString("product", response.msg);
                    sharedata.commit();
                }

                // The reply is parsed and shown even when it could not be cached. A failed request
                // leaves the cached products on screen.
                mGoodsList = new Gson().fromJson(response.msg, new TypeToken<List<HashMap>>() {
                }.getType());
                if (mGoodsList.size() == 4) {
                    product1.setGoodsInfo(mGoodsList.get(0));
                    product2.setGoodsInfo(mGoodsList.get(1));
                    product3.setGoodsInfo(mGoodsList.get(2));
                    product4.setGoodsInfo(mGoodsList.get(3));
                }
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Also serves as the redraw routine. The refresh handler and flash call it to redraw
        // points and avatar from the stored login user.
        super.onResume();
        MobclickAgent.onPageStart("更多fragment");
        if (UserManager.getInstance().getLoginUser().getCurrent_points() == null) {
            mCurrentPoints.setText("");
        } else {
            String buyPoint = "服务积分: " + UserManager.getInstance().getLoginUser().getCurrent_points();
            mCurrentPoints.setText(buyPoint.substring(0, buyPoint.indexOf(".")));
        }
        if (UserManager.getInstance().getLoginUser().getHead_url() != null) {
            mPhotoImg.setImageURI(Utils.uri(UserManager.getInstance().getLoginUser().getHead_url()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("更多fragment");
    }

    /**
     * Shared by the history and exchange cases; the other cases use local intents.
     */
    Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credit_history:
                intent = new Intent(getContext(), ManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.credit_rule:
                Intent intentRule = new Intent(getActivity(), WebViewActivity.class);
                // WebViewActivity reads the page title and address from these extras.
                intentRule.putExtra("title", "积分规则");
                intentRule.putExtra("url", "http://crm.example/file/pointrule/pointrule.html");
                startActivity(intentRule);
                break;
            case R.id.credit_exchange:
                intent = new Intent(getContext(), GiftActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_info:
                Intent qrIntent = new Intent(getContext(), QRCodeActivity.class);
                startActivity(qrIntent);
                break;
            case R.id.content_us:
                // ACTION_DIAL opens the dialer with the service number filled in. No call is
                // placed until the user confirms.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "4001234567"));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
        }
    }

    //重写下拉刷新的方法 刷新个人资料界面
    private MyHandler handler = new MyHandler();

    @Override
    public void onRefresh() {
        // The background thread waits one second, then posts message 0. An interrupt is only
        // printed, and the message is still sent.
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
     * Handles only message 0, which finishes a pull to refresh; any other code is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // flash answers asynchronously and redraws on its answer. onResume redraws
                    // points and avatar from the stored login user now, and the spinner is stopped.
                    flash();
                    onResume();
                    refresh_layout.setRefreshing(false);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Back is hidden in initActionBar, so this listener has nothing to do.
     */
    @Override
    public void onBackClick(View v) {

    }

    @Override
    public void onOtherClick(View v) {
        startActivity(new Intent(getActivity(), MoreSettingActivity.class));
    }

    //请求更新用户基本信息
    private void flash() {
        // On success the member reply is parsed and merged into the stored login user, and the
        // page is redrawn through onResume. On failure a toast shows only while a context is
        // attached.
        SoapNetworkManager.getInstance().queryMember(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Log.e("queryMember", response.msg);
                Gson gson = new Gson();
                UserInfo info = UserManager.getInstance().getLoginUser();
                JsonLoginBack back = gson.fromJson(response.msg, JsonLoginBack.class);
                // parseFlash updates the same UserInfo instance that UserManager returns, so later
                // reads see the new values.
                info.parseFlash(back);
                UserManager.getInstance().getLoginUser().setHead_url(UserManager.getInstance().getLoginUser().getHead_url());
                onResume();
                // unlockBackKey runs on both success and failure.
                unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                if(getContext() != null) {
                    Toast.makeText(getContext(), response.msg, Toast.LENGTH_SHORT).show();
                }
                unlockBackKey();
            }
        });
    }
}
