/*
 * Shows one gift redemption as a list of its gifts, with a footer of order details below it,
 * filled from one of two Intent shapes chosen by the "title" extra. When the title is the
 * order-detail title, a serialized GiftOrderInfo is shown as it came, including its express
 * number. Otherwise a RedemptionInfo and a "giftList" extra are copied into a new GiftOrderInfo,
 * and its total points are summed from the gifts. The footer's buttons open express tracking, or a
 * follow-up web page whose address is built from the gifts' follow URL and the order's redemption
 * code.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.EmsDetailActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.GiftInfo;
import com.jalvavan.dutchlady.model.entity.GiftOrderInfo;
import com.jalvavan.dutchlady.model.entity.RedemptionInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mStatus, mAccount, mEmsNum, mType, mLocation, mUserName,
            mTotalPoints,mFollowUrl,mEmsDetail;
    private ActionBar mActionBar;
    /**
     * Gifts shown by LvAdapter; filled once in init from whichever intent shape arrived, then
     * scanned for a follow-up URL.
     */
    private List<GiftInfo> list;
    /**
     * Single source for every footer text and both click handlers; in the redemption path it is
     * built here rather than received.
     */
    private GiftOrderInfo info;
    private RedemptionInfo mRedemptionInfo;
    private LinearLayout mLlEms;
    /**
     * Follow URL of the last gift that has a non-empty one; stays null when no gift has one, and
     * then the follow button is not made visible.
     */
    private String url;
    private TextView mUserPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        init();
    }

    private void init() {

        // Inflated without a parent so the ListView can own it as a footer later; all order detail
        // views are looked up from this footer, not from the activity layout.
        View footer = LayoutInflater.from(this).inflate(R.layout.view_giftorder_detail, null);

        //详情页EMS查看按钮
        mLlEms = (LinearLayout) footer.findViewById(R.id.ll_ems);

        mEmsDetail = (TextView) footer.findViewById(R.id.ems_detail);
        mEmsDetail.setOnClickListener(this);


        mFollowUrl = (TextView) footer.findViewById(R.id.follow_url);
        mFollowUrl.setOnClickListener(this);

        Intent intent = getIntent();
        list = new ArrayList<>();
        String title = intent.getStringExtra("title");
        // 来自礼品订单明细页面
        if (title.equals("兑换订单明细")) {
            info = (GiftOrderInfo) intent.getSerializableExtra("info");
            if (info.item != null && !info.item.isEmpty()) {
                list.addAll(info.item);
            }
            // The EMS row and its button are made visible only when the order carries a non-empty
            // express number, so tracking is offered only for shipped orders.
            if (info.express_no != null && ! info.express_no.equals("")){
                mLlEms.setVisibility(View.VISIBLE);
                mEmsDetail.setVisibility(View.VISIBLE);
            }

            mEmsNum = (TextView) footer.findViewById(R.id.ems_num);
            mEmsNum.setText(info.express_no);
        }
        // 来自兑换页面
        else {
            mRedemptionInfo = (RedemptionInfo) intent.getSerializableExtra("mRedemptionInfo");
            info = new GiftOrderInfo();
            info.consignee = mRedemptionInfo.consignee;
            info.address = mRedemptionInfo.address;
            info.mobile = mRedemptionInfo.mobile;
            // A type of "1" gives the service-points label, "2" gives the gift-points label and
            // any other number gives the fallback label; Integer.valueOf throws on a non-numeric
            // type.
            info.type = Integer.valueOf(mRedemptionInfo.type)==1? "服务积分兑换"
                    :Integer.valueOf(mRedemptionInfo.type)==2?"礼品积分兑换":"其他";
            info.redemption_id = mRedemptionInfo.redemption_id;
            info.redemption_code = mRedemptionInfo.redemption_code;
            info.status = "0";
            list.addAll((List<GiftInfo>) getIntent().getSerializableExtra("giftList"));
            //累加各礼品积分得到兑换总积分

            Double total = (double) 0;
            for (int i = 0; i < list.size(); i++) {
                total = total + Float.parseFloat(list.get(i).subpoints);
                // Set inside the loop, so an empty gift list leaves total_points untouched by this
                // code.
                info.total_points = total + "";
            }


        }
        //跟进URL
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).follow_url)) {
                url = list.get(i).follow_url;
                mFollowUrl.setVisibility(View.VISIBLE);
            }
        }


        mActionBar = (ActionBar) findViewById(R.id.action_bar);

        //在lv上添加footer
        ListView mLvDetail = (ListView) findViewById(R.id.lv_gift_detail);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        mLvDetail.addFooterView(footer);

        mActionBar.setTitle(title);
        mActionBar.setOnBackListener(this);
        mActionBar.setFunctionVisible(true);
        initToolbar(true);

        LvAdapter adapter = new LvAdapter();
        mLvDetail.setAdapter(adapter);

        mStatus = (TextView) footer.findViewById(R.id.gift_status);
        mAccount = (TextView) footer.findViewById(R.id.gift_account);
        mEmsNum = (TextView) footer.findViewById(R.id.ems_num);
        mLocation = (TextView) footer.findViewById(R.id.user_location);
        mLocation.setText(info.address);
        mUserName = (TextView) footer.findViewById(R.id.user_name);
        mUserName.setText(info.consignee);
        mUserPhoneNumber = (TextView) findViewById(R.id.user_phone_number);
        mUserPhoneNumber.setText(info.mobile);
        mTotalPoints = (TextView) footer.findViewById(R.id.total_point);
        mType = (TextView) footer.findViewById(R.id.gift_type);
        mType.setText(info.type);

        mTotalPoints.setText(info.total_points);
        // Status codes "1" to "6" each map to a fixed label; any other code, including the "0" set
        // for a new redemption, shows an empty string.
        mStatus.setText(
                (info.status.equals("1") ? "待审核" :
                        (info.status.equals("2") ? "审核通过" :
                                (info.status.equals("3") ? "取消" :
                                        (info.status.equals("4") ? "拒绝" :
                                                (info.status.equals("5") ? "拒收取消" :
                                                        (info.status.equals("6") ? "已发货" :
                                                                "")))))));
        mAccount.setText(info.redemption_code);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page is timed for each visible period.
        MobclickAgent.onPageStart("礼品订单明细");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("礼品订单明细");
    }

    //查看ems详情或跟进页面
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ems_detail:
                intent = new Intent(GiftDetailActivity.this, EmsDetailActivity.class);
                // Tracking screen receives only the express number, which the footer made
                // clickable only when it is non-empty.
                intent.putExtra("express_no", info.express_no);
                startActivity(intent);
                break;
            case R.id.follow_url:
                intent = new Intent(GiftDetailActivity.this,WebViewActivity.class);
                // The query is appended directly to url, for example url "u" with session "S" and
                // code "C" becomes "u?sessionid=S&redemption_code=C"; it reads the logged-in
                // user's session at click time.
                intent.putExtra("url",url+"?sessionid="
                        +UserManager.getInstance().getLoginUser().getSessionid()
                        +"&redemption_code="+info.redemption_code);
                startActivity(intent);
                break;
        }

    }

    /**
     * Adapts the gift list only; the details footer is added by the ListView and is not counted in
     * getCount.
     */
    private class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the ListView hands back a convertView, so only the first use of
            // a row inflates the layout.
            if (convertView == null)
                convertView = View.inflate(getApplicationContext(), R.layout.gift_detail_item, null);
            // The holder is cached as the row's tag so the three findViewById lookups run once per
            // inflated row.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mGiftName = (TextView) convertView.findViewById(R.id.gift_name);
                holder.mGiftCount = (TextView) convertView.findViewById(R.id.gift_count);
                holder.mGiftPoint = (TextView) convertView.findViewById(R.id.gift_point);
                convertView.setTag(holder);
            }
            // This local info shadows the activity's order field and is the gift for the current
            // row.
            GiftInfo info = list.get(position);
            holder.mGiftName.setText(info.gift_name);
            holder.mGiftCount.setText(info.qty);
            holder.mGiftPoint.setText(info.subpoints);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView mGiftName, mGiftCount, mGiftPoint;
    }
}
