/*
 * Renders the new-member gift order form, fills its cascading province, city and area pickers, and
 * submits the order. onCreate shows a progress dialog and calls init, which binds the views,
 * registers mHandler with LocalManager, creates mRedemptionInfo and logs the page entry. When
 * mHandler receives message 0x00, initAdapter builds the three address spinners and the
 * saved-address spinner, and then the dialog is dismissed. From then on, every spinner listener
 * and setAddressInfo write the chosen codes into the shared mRedemptionInfo. saveRedemption copies
 * the text fields into that object, validates them and sends it once through SoapNetworkManager.
 */
package com.jalvavan.dutchlady.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.model.entity.AddressInfo.Entity;
import com.jalvavan.dutchlady.model.entity.ReceiptAddressInfo;
import com.jalvavan.dutchlady.model.entity.RedemptionInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新会员 --- 入会赠礼订单填写页面
 *
 */

public class NewMemberGiftACtivity extends BaseActivity implements View.OnClickListener {

    private ActionBar mActionBar;
    private EditText mHarvestPersonEdt;
    private EditText mAddressEdt;
    private EditText mMobileEdt;
    private EditText mCodeEdt;
    private Button mSubmitBtn;
    private Button mBackBtn;
    private Spinner mProvince;
    private Spinner mCity;
    private Spinner mArea;
    private Spinner mAddressHistory;

    /**
     * Start empty but are later re-pointed to the lists returned by AddressInfo; the listeners
     * always index these fields, so they must hold the entries currently shown in each spinner.
     */
    private List<Entity> mProvines = new ArrayList<>();
    private List<Entity> mCities = new ArrayList<Entity>();
    private List<Entity> mAreas = new ArrayList<Entity>();

    private ArrayAdapter<Entity> mProvinesAdapter;
    private ArrayAdapter<Entity> mCitiesAdapter;
    private ArrayAdapter<Entity> mAreasAdapter;

    /**
     * The order being built; each spinner listener keeps its province_code, city_code and
     * region_code in step with the screen.
     */
    private RedemptionInfo mRedemptionInfo;
    private AddressInfo mAddressInfo;
    private ProgressDialog dialog;
    /**
     * Set only after a successful submit, so onBackClick reports RESULT_OK only for a completed
     * order.
     */
    private boolean mDoSave = false;
    /**
     * Guards against a second submit while a request is in flight; only the failure callback sets
     * it back to true.
     */
    private boolean mCanClick = true;
    /**
     * Constructed with no Looper, so it binds to the thread creating the activity, the main
     * thread, which lets initAdapter touch views; on 0x00 the pickers are built before the loading
     * dialog closes, and with no such message the dialog stays up.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0x00:
                    initAdapter();
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member_gift);
        // Shown before init so the form stays covered until the address data arrives through
        // mHandler.
        dialog=new ProgressDialog(this);
        dialog.setTitle("正在加载中");
        dialog.show();
        init();
    }


    /**
     * Applies a saved address to the form and depends on initAdapter having installed the spinner
     * listeners. Each listener is called directly rather than waiting for the spinner's own
     * callback, so mCities and mAreas are refilled before the next loop searches them. For
     * example, matching a province at index 3 reloads that province's cities, so the city loop
     * then looks in the right list. The listeners ignore parent and view, so null is passed. A
     * code with no match leaves that spinner and its code unchanged.
     */
    private void setAddressInfo(ReceiptAddressInfo info) {
        mHarvestPersonEdt.setText(info.getConsignee());
        mAddressEdt.setText(info.getAddress());
        mMobileEdt.setText(info.getPhone());
        mCodeEdt.setText(info.getZip_code());

        int count1 = mProvines.size();

        for (int i = 0 ; i < count1 ; i++){
            if (mProvines.get(i).key.equals(info.getProvince_code())){
                mProvince.setSelection(i);
                mProvince.getOnItemSelectedListener().onItemSelected(null,null,i,0);
                mRedemptionInfo.province_code = info.getProvince_code();
                break;
            }
        }

        int count2 = mCities.size();

        for (int i = 0 ; i < count2 ; i++){

            if (mCities.get(i).key.equals(info.getCity_code())){
                mCity.setSelection(i);
                mCity.getOnItemSelectedListener().onItemSelected(null,null,i,0);
                mRedemptionInfo.city_code = info.getCity_code();
                break;
            }

        }

        int count3 = mAreas.size();

        for (int i = 0 ; i < count3 ; i++){
            if (mAreas.get(i).key.equals(info.getRegion_code())){
                mArea.setSelection(i);
                mArea.getOnItemSelectedListener().onItemSelected(null,null,i,0);
                mRedemptionInfo.region_code = info.getRegion_code();
                break;
            }
        }

    }


    /**
     * Hides the action bar's back arrow, so the back button and onBackClick are the only exits.
     * The request type is fixed here before any input, and the entry log ("1") is sent once per
     * creation.
     */
    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("入会赠礼");
        mActionBar.setBackVisible(false);

        mHarvestPersonEdt = (EditText) findViewById(R.id.et_contact);
        mMobileEdt = (EditText) findViewById(R.id.et_phone);
        mAddressEdt = (EditText) findViewById(R.id.harvest_address);
        mCodeEdt = (EditText) findViewById(R.id.harvest_code);


        mSubmitBtn = (Button) findViewById(R.id.harvest_submit);
        mSubmitBtn.setOnClickListener(this);
        mBackBtn = (Button) findViewById(R.id.harvest_back);

        mBackBtn.setOnClickListener(this);

        mProvince = (Spinner) findViewById(R.id.province);
        mCity = (Spinner) findViewById(R.id.city);
        mArea = (Spinner) findViewById(R.id.area);


        // Gives LocalManager this activity and mHandler before any picker exists; initAdapter
        // later reads the address data from the same singleton.
        LocalManager.getInstance().setContext(this,mHandler);

        mRedemptionInfo = new RedemptionInfo();

        mRedemptionInfo.type = "4";
        saveWelcomegiftToInterfacelog("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("入会赠礼"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("入会赠礼"); //统计页面
    }
    //入会赠礼页面日志保存
    //1=页面入口，3=返回
    private void saveWelcomegiftToInterfacelog(String type) {
        // Both callbacks are empty, so a failed log neither blocks the page nor shows a message.
        SoapNetworkManager.getInstance().saveWelcomegiftToInterfacelog(this,
                type, new NetworkCallback() {
                    @Override
                    public void onSuccess(String resultCode, BaseResponse response) {

                    }

                    @Override
                    public void onFailed(String resultCode, BaseResponse response) {

                    }

                });

    }
    /**
     * The checks run in order, and the first failing one shows its toast and returns without
     * sending. A zip code is rejected when Utils.isZipCode rejects it. The ASCII apostrophe and
     * both curly single quotes are refused in the contact name and the address, but not in the
     * phone or zip code.
     */
    private void saveRedemption() {
        mRedemptionInfo.consignee = mHarvestPersonEdt.getText().toString();
        mRedemptionInfo.zip_code = mCodeEdt.getText().toString();
        mRedemptionInfo.mobile = mMobileEdt.getText().toString();
        mRedemptionInfo.address = mAddressEdt.getText().toString();


        if(mRedemptionInfo.consignee == null || mRedemptionInfo.consignee.isEmpty()){
            ToastUtil.show(this, "联系人不能为空");
            return;
        }

        if(mRedemptionInfo.mobile == null || mRedemptionInfo.mobile.isEmpty()){
            ToastUtil.show(this, "电话号码不能为空");
            return;
        }

        if(mRedemptionInfo.address == null || mRedemptionInfo.address.isEmpty()){
            ToastUtil.show(this, "收货地址不能为空");
            return;
        }

        if (!Utils.isZipCode(mRedemptionInfo.zip_code)) {
            ToastUtil.show(this, "请输入正确的邮编");
            return;
        }

        if(mRedemptionInfo.consignee.indexOf("'")!=-1 || mRedemptionInfo.consignee.indexOf("‘")!=-1
                || mRedemptionInfo.consignee.indexOf("’")!=-1)
        {
            ToastUtil.show(this, "请不要输入单引号");
            return;
        }

        if(mRedemptionInfo.address.indexOf("'")!=-1 || mRedemptionInfo.address.indexOf("‘")!=-1
                || mRedemptionInfo.address.indexOf("’")!=-1)
        {
            ToastUtil.show(this, "请不要输入单引号");
            return;
        }
        // The back key stays locked while the request runs; both callbacks unlock it. After a
        // success, mCanClick stays false because the activity finishes.
        if (mCanClick) {
            mCanClick = false;
            lockBackKey();
            SoapNetworkManager.getInstance().createRedemption(this, mRedemptionInfo, new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {

                    ToastUtil.show(NewMemberGiftACtivity.this, "订单提交成功！");
                    // Clears both gift lists held by LocalManager once the order has been
                    // accepted, then stores the response message as the redemption code before
                    // leaving for the home page.
                    LocalManager.getInstance().clearGiftList();
                    LocalManager.getInstance().clearActionGiftList();
                    mDoSave = true;

                    Intent intent = new Intent(NewMemberGiftACtivity.this, HomePageActivity.class);
                    mRedemptionInfo.redemption_code = response.msg;
                    unlockBackKey();
                    startActivity(intent);
                    NewMemberGiftACtivity.this.finish();
                }

                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    Toast.makeText(NewMemberGiftACtivity.this, response.msg,
                            Toast.LENGTH_SHORT).show();
                    unlockBackKey();
                    mDoSave = false;
                    mCanClick = true;
                }
            });
        }
    }

    /**
     * Does nothing when LocalManager has no address info. Otherwise it requires a non-empty
     * province list, a non-empty city list for the first province and a non-empty area list for
     * the first city, because get(0) is called on each to set the default codes.
     */
    private void initAdapter() {
        mAddressInfo = LocalManager.getInstance().getAddressInfo();
        if (mAddressInfo != null) {
            mProvines.clear();
            mProvines = mAddressInfo.getProvinces();
            mRedemptionInfo.province_code = mProvines.get(0).key;
            mProvinesAdapter = new ArrayAdapter<Entity>(this, R.layout.spinner_item, mProvines);

            mProvinesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mProvince.setAdapter(mProvinesAdapter);
            // This listener dereferences mCitiesAdapter and mAreasAdapter, which are only assigned
            // further down this method, so it must not fire before initAdapter returns. It
            // reselects the previous city and area when their codes exist in the new lists. For
            // example, with city_code "B" and city keys [A, B, C], cityCursor becomes 1; with no
            // match it stays 0. The loop has no break, so the last match wins. An empty list sets
            // the dependent code to null.
            mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Entity et = mProvines.get(position);

                    mRedemptionInfo.province_code = et.key;
                    mCities.clear();

                    mCities = mAddressInfo.getCities(et.key);

                    // The adapter keeps the list it was built with as its backing store, so its
                    // contents are replaced with clear and addAll instead of building a new
                    // adapter.
                    mCitiesAdapter.clear();
                    mCitiesAdapter.addAll(mCities);
                    mCitiesAdapter.notifyDataSetChanged();

                    if(mCities.size() > 0){
                        int cityCursor = 0;
                        if (mRedemptionInfo.city_code != null) {
                            for (int i = 0; i < mCities.size(); i++) {
                                if (mRedemptionInfo.city_code.equals(mCities.get(i).key)) {
                                    cityCursor = i;
                                }
                            }
                        }

                        mCity.setSelection(cityCursor);


                        Entity ett = mCities.get(cityCursor);
                        mRedemptionInfo.city_code = ett.key;
                        mAreas = mAddressInfo.getAreas(ett.key);


                        mAreasAdapter.clear();
                        mAreasAdapter.addAll(mAreas);
                        mAreasAdapter.notifyDataSetChanged();
                        if(mAreas.size() > 0){
                            int areaCursor = 0;

                            if (mRedemptionInfo.region_code != null) {
                                for (int i = 0; i < mAreas.size(); i++) {
                                    if (mRedemptionInfo.region_code.equals(mAreas.get(i).key)) {
                                        areaCursor = i;
                                    }
                                }
                            }

                            mArea.setSelection(areaCursor);
                            mRedemptionInfo.region_code = mAreas.get(areaCursor).key;
                        }
                        else{
                            mRedemptionInfo.region_code = null;
                        }
                    }
                    else{
                        mRedemptionInfo.city_code = null;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mCities.clear();
            mCities = mAddressInfo.getCities(mProvines.get(0).key);
            mRedemptionInfo.city_code = mCities.get(0).key;
            mCitiesAdapter = new ArrayAdapter<Entity>(this, R.layout.spinner_item, mCities);
            mCitiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCity.setAdapter(mCitiesAdapter);

            // Reloads only the areas; the cursor search keeps region_code when the new area list
            // still contains it, and otherwise takes the first area.
            mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Entity et = mCities.get(position);
                    mRedemptionInfo.city_code = et.key;

                    ////setAreaAdapter
                    mAreas = mAddressInfo.getAreas(et.key);

                    mAreasAdapter.clear();
                    mAreasAdapter.addAll(mAreas);

                    mAreasAdapter.notifyDataSetChanged();
                    if(mAreas.size() > 0){
                        ////set select & id
                        int areaCursor = 0;

                        if (mRedemptionInfo.region_code != null) {
                            for (int i = 0; i < mAreas.size(); i++) {
                                if (mRedemptionInfo.region_code.equals(mAreas.get(i).key)) {
                                    areaCursor = i;
                                }
                            }
                        }

                        mArea.setSelection(areaCursor);
                        mRedemptionInfo.region_code = mAreas.get(areaCursor).key;



                    }
                    else{
                        ////set id null

                        mRedemptionInfo.region_code = null;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mAreas.clear();
            mAreas = mAddressInfo.getAreas(mCities.get(0).key);
            mRedemptionInfo.region_code = mAreas.get(0).key;
            mAreasAdapter = new ArrayAdapter<Entity>(this, R.layout.spinner_item, mAreas);
            mAreasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mArea.setAdapter(mAreasAdapter);

            // The innermost level, so it only records the chosen code.
            mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Entity et = mAreas.get(position);
                    mRedemptionInfo.region_code = et.key;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Saved receipt addresses after the prompt entry, as DoExchangeACtivity lists them;
            // choosing one fills the form.
            mAddressHistory = (Spinner) findViewById(R.id.address_history);
            // Requires a logged-in user. Each label lines up with the same index in history, so a
            // selection maps straight to history.get(position). Entries whose province code is
            // "00" show just the address; the others show the address, two spaces and the
            // consignee.
            final List<ReceiptAddressInfo> history = UserManager.getInstance().getLoginUser().getAddressList();
            List<String> names = new ArrayList<>();
            for (ReceiptAddressInfo a : history) {
                names.add("00".equals(a.getProvince_code()) ? a.getAddress() : a.getAddress() + "  " + a.getConsignee());
            }
            mAddressHistory.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, names));
            mAddressHistory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setAddressInfo(history.get(position));
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


        }
    }

    /**
     * The back button logs type "3" before opening the home page and closing this form; it does
     * not submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.harvest_submit:
                saveRedemption();
                break;
            case R.id.harvest_back:
            {
                saveWelcomegiftToInterfacelog("3");
                Intent i = new Intent(this, HomePageActivity.class);
                startActivity(i);

                this.finish();
            }
                break;
        }
    }
    /**
     * Reports RESULT_OK only after a successful order, then closes the page through BaseActivity's
     * destory().
     */
    public void onBackClick(){
        if(mDoSave){
            setResult(RESULT_OK);
        }

        destory();
    }
}
