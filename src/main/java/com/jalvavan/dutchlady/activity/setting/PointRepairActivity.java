/*
 * Lets the user register points by scanning a tank code and a point code and submitting the pair
 * to the server. Scans come back through onActivityResult and fill the tank field while it is
 * empty, then the point field. The add button checks both fields, builds a PointRepairInfo and
 * calls requestSoap. Each successful reply stores the awarded points on that PointRepairInfo,
 * appends it to the list shown by MyAdapter and adds the points to the logged-in user's current
 * total. Clear only empties the two fields, so past submissions stay in the list.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.PointRepairInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.PointRepairView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PointRepairActivity extends BaseActivity implements ActionBar.OnBackListener,View.OnClickListener{
    private ActionBar mActionBar;
    private TextView mTankNum,mPointNum;
    private Button mBtnAdd,mBtnClear;
    private ListView mListView;
    private MyAdapter adapter;
    private LinearLayout ll_list;
    /**
     * Successful submissions in the order their replies arrived. This list is the data behind
     * MyAdapter.
     */
    private List<PointRepairInfo> list = new ArrayList<>();
    /**
     * The last trimmed texts read from the two fields. onActivityResult also refreshes tankNum to
     * decide which field a scan fills.
     */
    private String tankNum,pointNum;
    /**
     * The pair being submitted. It is built when add is pressed, and each reply callback fills in
     * and stores the object its own request sent.
     */
    PointRepairInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_repair);
        init();

    }

    private void init(){
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.point_repair));
        mActionBar.setOnBackListener(this);
        mActionBar.setFunctionVisible(true);
        // Container of the results list. It is made visible on each successful reply.
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ImageView mScan = (ImageView) findViewById(R.id.iv_scan);
        mTankNum = (TextView) findViewById(R.id.et_tank_num);
        mPointNum = (TextView) findViewById(R.id.et_point_num);
        mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnClear = (Button) findViewById(R.id.btn_clear);
        mBtnAdd.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mScan.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list_view);
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        PointRepairView foot = (PointRepairView) LayoutInflater.from(this).inflate(R.layout.view_foot_point_repair, null);
        mListView.addFooterView(foot);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("积分补登");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分补登");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add:
                tankNum = mTankNum.getText().toString().trim();
                pointNum = mPointNum.getText().toString().trim();
                // Either empty field aborts the add with a prompt to scan. The tank code is
                // checked first, so when both fields are empty only the tank prompt appears.
                if(tankNum == null || tankNum.equals("")){
                    ToastUtil.show(this,"请点击扫一扫按钮扫描罐码");
                    break;
                }
                if(pointNum == null || pointNum.equals("")){
                    ToastUtil.show(this,"请点击扫一扫按钮扫描积分码");
                    break;
                }
                // A fresh object is built per add, so submissions already stored in list or held
                // by pending callbacks are left unchanged.
                info = new PointRepairInfo();
                info.qrcode1 = tankNum;
                info.qrcode2 = pointNum;
                requestSoap();
                break;

            case R.id.btn_clear:
                // With the tank field empty again, the next scan fills the tank code rather than
                // the point code.
                mTankNum.setText("");
                mPointNum.setText("");
                break;

            case R.id.iv_scan:
                // Starts the scanner. Its result returns through onActivityResult under
                // IntentIntegrator.REQUEST_CODE.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.initiateScan();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case IntentIntegrator.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    IntentResult scanResult  = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                    if (scanResult != null) {
                        String contents = scanResult.getContents();
                        // The target field depends on whether the tank field is empty. The first
                        // scan after a clear fills the tank field, and later scans overwrite the
                        // point field.
                        tankNum = mTankNum.getText().toString().trim();
                        if(tankNum == null || tankNum.equals("")){
                            // Keeps the text after the first '='. For example, "abc=12345" gives
                            // indexOf 3 and substring(4), which is "12345". Text without '=' gives
                            // indexOf -1 and substring(0), so it is kept whole.
                            contents = contents.substring(contents.indexOf("=")+1);
                            mTankNum.setText(contents.trim());
                        }else{
                            // The point code is stored exactly as scanned, without '=' stripping
                            // or trimming.
                            mPointNum.setText(contents);
                        }
                        break;
                    }
                }
                break;
        }
    }

    private void requestSoap(){
        // The final local lets the callback capture the object this request sent, independent of
        // later changes to the field.
        final PointRepairInfo info = this.info;
        SoapNetworkManager.getInstance().pointFill(this, info, new NetworkCallback() {
            @Override
            public void onSuccess(String code, BaseResponse response) {
                ll_list.setVisibility(View.VISIBLE);
                // The reply text is the awarded points. It is shown in the row's third column and
                // parsed as a double below.
                info.point = response.msg;
                list.add(info);
                adapter.notifyDataSetChanged();
                Toast.makeText(PointRepairActivity.this,"补登成功",Toast.LENGTH_SHORT).show();

                // Adds the points to the logged-in user's running total. For example, a total of
                // 100.0 and a reply of "20" give 120.0.
                UserManager.getInstance().getLoginUser().setCurrent_points(UserManager.getInstance().getLoginUser().getCurrent_points()+Double.parseDouble(response.msg));
            }

            @Override
            public void onFailed(String code, BaseResponse response) {
                Toast.makeText(PointRepairActivity.this,response.msg+",请联系子母服务中心",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class MyAdapter extends BaseAdapter{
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
            if(convertView == null){
                convertView = View.inflate(PointRepairActivity.this,R.layout.view_gift_item, null);
            }
            // The holder is cached in the row's tag, so the three findViewById lookups run once
            // per inflated row and recycled rows reuse them.
            ViewHolder mHolder = (ViewHolder) convertView.getTag();
            if(mHolder == null){
                mHolder = new ViewHolder();
                mHolder.mTankNum = (TextView) convertView.findViewById(R.id.tv_data);
                mHolder.mPointNum = (TextView) convertView.findViewById(R.id.tv_score);
                mHolder.mPoint = (TextView) convertView.findViewById(R.id.tv_des);
                convertView.setTag(mHolder);
            }

            PointRepairInfo info = list.get(position);

            // The tank code goes into tv_data, the point code into tv_score and the awarded points
            // into tv_des of the reused gift item layout.
            mHolder.mTankNum.setText(info.qrcode1);
            mHolder.mPointNum.setText(info.qrcode2);
            mHolder.mPoint.setText(info.point);
            return convertView;
        }
    }

    /**
     * A static nested class, so a holder keeps no reference to the activity.
     */
    static class ViewHolder{
        TextView mTankNum;
        TextView mPointNum;
        TextView mPoint;
    }
}
