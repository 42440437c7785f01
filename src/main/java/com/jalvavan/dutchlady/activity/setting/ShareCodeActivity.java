/*
 * Shows two invitation-code pages in a pager linked to a two-tab header, lets the user fetch a
 * code for each page from the server, and shares that code by WeChat, QQ or SMS. onCreate binds
 * the views, builds both pages and registers the WeChat API. A tab listener and a page listener
 * keep the tab highlight and the pager item in step with each other. Each page's fetch button
 * calls saveBabyInvitationCode with a type string, and its callback fills info1 or info2 and
 * reveals that page's code row. The shared click handler reads the clicked view's id to pick the
 * channel and its tag to pick the page, then passes that page's ShareCodeInfo to the matching
 * share method.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.ViewPagerAdapter;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ShareCodeInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.TabView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShareCodeActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tab_view)
    protected TabView mTabView;

    @Bind(R.id.view_pager)
    protected ViewPager mViewPager;

    /**
     * These are the type values sent to the server, and the success callback compares against them
     * to decide which page's widgets and info field to update.
     */
    public static final String FRIEND_CODE = "1";
    public static final String FAMILY_CODE = "2";

    private LayoutInflater mInflater;

    /**
     * Both pages inflate the same layout, so each pair holds views with the same id: suffix 1 is
     * pager page 0 and suffix 2 is page 1.
     */
    private ImageView mWeiXin1, mQQ1, mSms1, mWeiXin2, mQQ2, mSms2;
    private TextView mCodeText1, mCodeText2;

    private ActionBar mActionBar;

    /**
     * Parsed server reply for each page, which stays null until that page's code has been fetched
     * successfully.
     */
    ShareCodeInfo info1, info2;

    private Button mBtn1, mBtn2;

    LinearLayout mLL1, mLL2;

    /**
     * The QQ SDK handle is used for sharing and also receives this activity's results in
     * onActivityResult.
     */
    public Tencent mTencent;

    private static final String APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;
    private Bundle bundle;

    /**
     * Creates and registers the WeChat handle that share2weixin depends on, so it must run before
     * any WeChat share click.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_code);
        ButterKnife.bind(this);

        // This must be set before initViewPager, because both page builders inflate through it.
        mInflater = LayoutInflater.from(this);
        mActionBar = (ActionBar)findViewById(R.id.action_bar);
        mActionBar.setTitle("分享邀请码");
        mActionBar.setOnBackListener(this);

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        initTabView();
        initViewPager();
        regToWx();
    }

    private void initTabView() {
        mTabView.setMiddleTabInvisible();
        mTabView.setLeftTabTitle("好友邀请");
        mTabView.setRightTabTitle("家人邀请");
        mTabView.setOnTabClickListener(new TabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Any index other than LEFT_TAB maps to page 1.
                if (index == TabView.LEFT_TAB) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        // Highlights the left tab to match the pager, which starts on item 0.
        mTabView.setTabStyle(TabView.LEFT_TAB);
    }

    private void initViewPager() {
        // Insertion order sets the pager position: the first view is position 0 and pairs with the
        // left tab, the second is position 1.
        ArrayList<View> views = new ArrayList<View>();
        views.add(initView1());
        views.add(initView2());
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back into the header so the tab highlight follows the visible
                // page.
                if (position == 0) {
                    mTabView.setTabStyle(TabView.LEFT_TAB);
                } else {
                    mTabView.setTabStyle(TabView.RIGHT_TAB);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private View initView1(){
        LinearLayout mView = (LinearLayout)mInflater.inflate(R.layout.view_share_code, null);

        mCodeText1 = (TextView)mView.findViewById(R.id.invitation_code);

        mWeiXin1 = (ImageView)mView.findViewById(R.id.weixin);
        mQQ1 = (ImageView)mView.findViewById(R.id.qq);
        mSms1 = (ImageView)mView.findViewById(R.id.sms);
        mLL1 = (LinearLayout)mView.findViewById(R.id.share_code);
        mBtn1 = (Button)mView.findViewById(R.id.btn_get_code);

        mBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBabyInvitationCode(FAMILY_CODE);
            }
        });

        mWeiXin1.setOnClickListener(this);
        // The tag marks these icons as page 0's, so onClick can choose info1, since the shared ids
        // alone cannot tell the pages apart.
        mWeiXin1.setTag("1");
        mQQ1.setOnClickListener(this);
        mQQ1.setTag("1");
        mSms1.setOnClickListener(this);
        mSms1.setTag("1");

        TextView tips = (TextView)mView.findViewById(R.id.tips_info);

        tips.setText("好友邀请：邀请好友加入子母连心俱乐部，和好友共同分享宝宝的成长历程，找到和你一样的妈妈。");

        return mView;
    }

    private View initView2(){
        LinearLayout mView2 = (LinearLayout)mInflater.inflate(R.layout.view_share_code, null);

        mCodeText2 = (TextView)mView2.findViewById(R.id.invitation_code);

        mWeiXin2 = (ImageView)mView2.findViewById(R.id.weixin);
        mQQ2 = (ImageView)mView2.findViewById(R.id.qq);
        mSms2 = (ImageView)mView2.findViewById(R.id.sms);

        mBtn2 = (Button)mView2.findViewById(R.id.btn_get_code);
        mLL2 = (LinearLayout)mView2.findViewById(R.id.share_code);

        mBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBabyInvitationCode(FRIEND_CODE);
            }
        });

        mWeiXin2.setOnClickListener(this);
        // Tag "2" makes onClick use info2 for these icons.
        mWeiXin2.setTag("2");
        mQQ2.setOnClickListener(this);
        mQQ2.setTag("2");
        mSms2.setOnClickListener(this);
        mSms2.setTag("2");


        TextView tips = (TextView)mView2.findViewById(R.id.tips_info);

        tips.setText("家人邀请：邀请家人加入子母连心俱乐部，家人可以查看宝宝日记，上传宝宝照片，记录成长曲线。让家人和你一起记录宝宝的精彩瞬间，见证宝宝的成长。");

        return mView2;
    }

    /*
    获取邀请码
     */
    private void saveBabyInvitationCode(final String type) {
        // The final type parameter is how the callback finds out which page made the request.
        SoapNetworkManager.getInstance().saveBabyInvitationCode(this, type, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                if (type.equals(FRIEND_CODE)) {
                    mLL2.setVisibility(View.VISIBLE);
                    mBtn2.setVisibility(View.GONE);
                    // response.msg holds a JSON body that is parsed into ShareCodeInfo; the code
                    // row is shown and the fetch button hidden so it cannot be pressed again on
                    // this page.
                    info2 = new Gson().fromJson(response.msg, ShareCodeInfo.class);
                    mCodeText2.setText(info2.getInvitation_code());
                } else if (type.equals(FAMILY_CODE)) {
                    mLL1.setVisibility(View.VISIBLE);
                    mBtn1.setVisibility(View.GONE);
                    info1 = new Gson().fromJson(response.msg, ShareCodeInfo.class);
                    mCodeText1.setText(info1.getInvitation_code());
                }
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // On failure the server message is shown as a toast and the page is left
                // unchanged, so its fetch button stays available for another try.
                ToastUtil.show(ShareCodeActivity.this, response.msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairing page start here with page end in onPause makes the analytics page time cover
        // only the time the screen is in the foreground.
        MobclickAgent.onPageStart("分享邀请码");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分享邀请码");
    }

    @Override
    public void onClick(View v) {
        // The id picks the channel and the tag "1" or "2" picks which page's info is shared; a
        // click from any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.weixin:
                if (v.getTag().equals("1")) {
                    share2weixin(info1, SendMessageToWX.Req.WXSceneSession);
                } else {
                    share2weixin(info2, SendMessageToWX.Req.WXSceneSession);
                }
                break;
            case R.id.qq:
                if (v.getTag().equals("1")) {
                    onClickQQShare(info1);
                } else {
                    onClickQQShare(info2);
                }
                break;
            case R.id.sms:
                if (v.getTag().equals("1")) {
                    sendSmsWithBody(info1.getSms_message());
                } else {
                    sendSmsWithBody(info2.getSms_message());
                }
                break;
        }
    }

    private void sendSmsWithBody(String body) {
        // ACTION_SENDTO with an empty smsto: URI opens an SMS app with no recipient filled in, and
        // the text is carried in the sms_body extra.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", body);
        startActivity(sendIntent);
    }

    private void onClickQQShare(ShareCodeInfo info) {
        final Bundle params = new Bundle();
        // The title, summary and target URL come from the fetched info; the other values are
        // passed to the QQ SDK exactly as written.
        params.putInt("req_type", 1);
        params.putString("title", info.getTitle());
        params.putString("summary",  info.getContent());
        params.putString("targetUrl", info.getUrl());
        params.putString("imageUrl", "http://assets.example/file/icon.png");
        params.putString("appName", "子母连心");
        params.putInt("cflag", 2);
        // The outcome reaches BaseUiListener only after onActivityResult forwards the result to
        // mTencent.
        mTencent.shareToQQ(ShareCodeActivity.this, params, new BaseUiListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to the Tencent instance is what lets the QQ SDK report the share
        // outcome to the listener given in shareToQQ.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reports each QQ share outcome as a toast: the SDK's result object, the error, or the word
     * cancel.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            ToastUtil.show(getApplicationContext(), o.toString());
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.show(getApplicationContext(), e.toString());
        }

        @Override
        public void onCancel() {
            ToastUtil.show(getApplicationContext(), "cancel");
        }
    }

    private void share2weixin(ShareCodeInfo info, int scene) {
        // Stops with a toast before any message is built when the WeChat client is not installed.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(this, "您还未安装微信客户端");
            return;
        }
        // 初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.getUrl();
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.getTitle();
        msg.description = info.getContent();
        // The thumbnail is the app icon decoded from local resources, not an image taken from the
        // server reply.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        msg.setThumbImage(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // onClick always passes WXSceneSession here, so shares go to a WeChat chat session.
        req.scene = scene;

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to the type so each request gets a distinct id; for
     * example "webpage" at 1500000000000 ms gives "webpage1500000000000", and a null type gives
     * the bare time string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
