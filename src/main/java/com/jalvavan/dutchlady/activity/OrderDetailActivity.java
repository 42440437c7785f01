/*
 * Shows the details of one transaction passed in as a serialized OrderInfo. onCreate binds the
 * four header TextViews through Butter Knife, and then init reads the "info" extra. init takes the
 * order's item list as the data for LvAdapter and fills each header field that is non-null.
 * LvAdapter draws one row per OrderDetailInfo, caching the row's views in a ViewHolder stored as
 * the view tag.
 */
package com.jalvavan.dutchlady.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.model.entity.OrderInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 交易详细页面
 *
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Backing data for LvAdapter; init replaces it with the order's own item list before the
     * adapter is created.
     */
    private List<OrderInfo.OrderDetailInfo> list = new ArrayList<OrderInfo.OrderDetailInfo>();
    @Bind(R.id.order_num)
    protected  TextView mOrderNum;
    @Bind(R.id.total_qty)
    protected  TextView mTotalQty;
    @Bind(R.id.store_name)
    protected  TextView mStoreName;
    @Bind(R.id.order_date)
    protected  TextView mOrderDate;
    private OrderInfo info = new OrderInfo();

    private ActionBar mActionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must run before init, which writes to the bound fields; without it those four fields
        // would be null.
        ButterKnife.bind(this);
        init();
    }
    private void init() {
        list = new ArrayList<OrderInfo.OrderDetailInfo>();
        // Precondition: the starting intent carries an OrderInfo under "info";
        // getSerializableExtra returns null otherwise, and info.getItem() then fails.
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        list = info.getItem();

        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("交易明细");

        mActionBar.setOnBackListener(this);
        mActionBar.setFunctionVisible(true);
        initToolbar(true);
        ListView mLvDetail = (ListView) findViewById(R.id.lv_order_detail);
        LvAdapter adapter = new LvAdapter();
        mLvDetail.setAdapter(adapter);
        // Each header field is set only when its value is non-null, so missing values keep the
        // layout's default text.
        if(info.getOrder_num()!=null){
            mOrderNum.setText(info.getOrder_num());
        }
        if(info.getTotal_qty()!=null){
            mTotalQty.setText(info.getTotal_qty());
        }
        if(info.getStore_name()!=null){
            mStoreName.setText(info.getStore_name());
        }
        if(info.getOrder_date()!=null){
            // Only the date before the first space is shown, padded or not.
            mOrderDate.setText(info.getOrder_date().split(" ")[0]);


        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("交易明细"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("交易明细"); //统计页面
    }

    /**
     * Holds one row's three TextViews so findViewById runs once per inflated row instead of on
     * every getView call.
     */
    static class  ViewHolder{
        TextView mProductName;
        TextView mTankCode;
        TextView mQty;
    }
    /**
     * Reads the list field on every call, so it always shows the list assigned in init.
     */
    private class LvAdapter extends BaseAdapter{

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
            // A recycled convertView is reused and only a new row is inflated; its holder is
            // created once and then recovered from the tag, and every call rewrites all three
            // texts for the current position.
            if (convertView == null) {
                convertView = View.inflate(OrderDetailActivity.this.getApplicationContext(), R.layout.order_detail_item, null);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if(holder == null){
                holder = new ViewHolder();
                holder.mProductName = (TextView) convertView.findViewById(R.id.product_name);
                holder.mTankCode = (TextView) convertView.findViewById(R.id.tank_code);
                holder.mQty = (TextView) convertView.findViewById(R.id.qty);
                convertView.setTag(holder);
            }
            OrderInfo.OrderDetailInfo  info = list.get(position);
            holder.mProductName.setText(info.getProduct_name());
            holder.mTankCode.setText(info.getTank_code());
            holder.mQty.setText(info.getQty());


            return convertView;
        }
    }
}
