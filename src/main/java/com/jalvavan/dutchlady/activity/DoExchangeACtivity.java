/*
 * Collects a delivery address and submits a gift-redemption order. onCreate shows a loading
 * dialog, binds the views and hands mHandler to LocalManager. When the handler receives message 0,
 * initAdapter builds the cascaded province, city and area spinners from the address data, and
 * initData then fills a spinner of the user's saved addresses. Submit opens a confirmation dialog
 * that lists the gifts and their point total; confirming runs saveRedemption, which validates the
 * form and sends mRedemptionInfo through SoapNetworkManager. On success it reduces the local
 * points balance and opens a result or follow-up page, with the intent extra "FLAG" choosing the
 * gift list and balance at each step.
 */
package com.jalvavan.dutchlady.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.model.entity.GiftInfo;
import com.jalvavan.dutchlady.model.entity.ReceiptAddressInfo;
import com.jalvavan.dutchlady.model.entity.RedemptionInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.ForbidEmojiEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the action bar back listener, the back button and the submit
 * button all go through one onClick.
 */
public class DoExchangeACtivity extends BaseActivity implements View.OnClickListener {

    private ActionBar mActionBar;
    private EditText mHarvestPersonEdt;
    private EditText mMobileEdt;
    private EditText mAddressEdt;
    private EditText mCodeEdt;
    private Button mSubmitBtn;
    private Button mBackBtn;
    private Spinner mHistory;
    private Spinner mProvince;
    /**
     * Province, city and area data for the three cascaded spinners; the city and area list fields
     * are reassigned to fresh lists from mAddressInfo whenever a selection changes, and their
     * adapters are refreshed with clear and addAll.
     */
    private ArrayAdapter<AddressInfo.Entity> mProvinesAdapter;
    private List<AddressInfo.Entity> mProvines = new ArrayList<AddressInfo.Entity>();
    private Spinner mCity;
    private ArrayAdapter<AddressInfo.Entity> mCitiesAdapter;
    private List<AddressInfo.Entity> mCities = new ArrayList<AddressInfo.Entity>();
    private Spinner mArea;
    private ArrayAdapter<AddressInfo.Entity> mAreasAdapter;
    private List<AddressInfo.Entity> mAreas = new ArrayList<AddressInfo.Entity>();
    /**
     * The order being built: the spinner listeners write the region codes into it, saveRedemption
     * fills the text fields, and after success it also carries the server's redemption code to the
     * next screen.
     */
    private RedemptionInfo mRedemptionInfo;
    /**
     * Region tree from LocalManager; null until mHandler handles message 0, and the name lookups
     * below depend on it.
     */
    private AddressInfo mAddressInfo;
    private ProgressDialog dialog;
    private ForbidEmojiEditText mAddressContact;
    /**
     * Set only after a successful submission so onBackClick reports RESULT_OK to the caller.
     */
    private boolean mDoSave = false;
    /**
     * Guards against sending the order twice: cleared before the request and restored only in
     * onFailed, since success finishes the activity.
     */
    private boolean mCanClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_order);
        // The loading dialog stays up until mHandler handles message 0 and the spinners can be
        // filled.
        dialog = new ProgressDialog(this);
        dialog.setTitle("正在加载中");
        dialog.show();
        // init must run before the FLAG check because it creates mRedemptionInfo.
        init();

        // FLAG "0" and "1" choose which of LocalManager's two gift lists the order uses, recorded
        // as type "1" or "2". The same extra later picks the item list, the intent list key and
        // which points balance is reduced.
        if (getIntent().getStringExtra("FLAG").equals("0")) {
            mRedemptionInfo.type = "1";
            Log.e("兑礼选中的jason", LocalManager.getInstance().getGiftList().toString());
        } else if (getIntent().getStringExtra("FLAG").equals("1")) {
            mRedemptionInfo.type = "2";

            Log.e("兑礼选中的jason1", LocalManager.getInstance().getActionGiftList().toString());
        }
    }

    /**
     * Must run after initAdapter, because the saved-address labels resolve codes through mProvines
     * and mAddressInfo.
     */
    private void initData() {
        setAddressSpinner(UserManager.getInstance().getLoginUser().getAddressList());


    }

    /**
     * Builds one label per saved address. An entry whose province code is "00" shows only its raw
     * address text. Other entries join the province, city and area names, the address, two spaces
     * and the consignee; names A, B, C with address X and consignee Y give "ABCX  Y". An empty
     * list leaves the history spinner without an adapter.
     */
    private void setAddressSpinner(List<ReceiptAddressInfo> list) {

        final List<ReceiptAddressInfo> history = list;
        int count = history.size();

        if (count > 0) {
            List<String> addressList = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                if ("00".equals(list.get(i).getProvince_code())) {
                    addressList.add(list.get(i).getAddress());
                } else {
                    // Codes that are not found in the lookups contribute empty strings, so the
                    // label still builds.
                    addressList.add(getProvinceName(list.get(i).getProvince_code()) + getCityName(list.get(i).getProvince_code(), list.get(i).getCity_code()) + getAreaName(list.get(i).getCity_code(), list.get(i).getRegion_code()) + list.get(i).getAddress() + "  " + list.get(i).getConsignee());
                }
            }

            ArrayAdapter<String> addressAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, addressList);
            addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mHistory.setAdapter(addressAdapter);

            // Picking a history row copies that saved address into the text fields and the region
            // spinners through setAddressInfo.
            mHistory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; the same page name must be used in onPageEnd so the start and end
        // are paired.
        MobclickAgent.onPageStart("确认兑换");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("确认兑换");
    }

    /**
     * Linear search of the loaded provinces by key; returns "" when there is no match or nothing
     * is loaded yet.
     */
    private String getProvinceName(String province_code) {
        for (int i = 0; i < mProvines.size(); i++) {
            if (mProvines.get(i).key.equals(province_code)) {
                return mProvines.get(i).value;
            }
        }

        return "";
    }

    /**
     * City lookup is scoped to the given province, so the same city code under another province is
     * not matched; returns "" when nothing matches.
     */
    private String getCityName(String province_code, String city_code) {
        for (int i = 0; i < mAddressInfo.getCities(province_code).size(); i++) {
            if (mAddressInfo.getCities(province_code).get(i).key.equals(city_code)) {
                return mAddressInfo.getCities(province_code).get(i).value;
            }
        }

        return "";
    }

    /**
     * Area lookup is scoped to the city only; returns "" when nothing matches.
     */
    private String getAreaName(String city_code, String area_code) {
        for (int i = 0; i < mAddressInfo.getAreas(city_code).size(); i++) {
            if (mAddressInfo.getAreas(city_code).get(i).key.equals(area_code)) {
                return mAddressInfo.getAreas(city_code).get(i).value;
            }
        }

        return "";
    }

    /**
     * Fills the text fields, then selects province, city and area in that order. The listeners are
     * invoked directly, not left to the Spinner callback, so the province listener refills mCities
     * before the city loop searches it, and the city listener refills mAreas before the area loop.
     * Reordering these blocks would search stale lists.
     */
    private void setAddressInfo(ReceiptAddressInfo info) {
        mHarvestPersonEdt.setText(info.getConsignee());
        mAddressEdt.setText(info.getAddress());
        // A saved address whose text is this placeholder prompt is shown as an empty field, so the
        // user types a real address.
        if (!TextUtils.isEmpty(info.getAddress()) && info.getAddress().equals("请选择或填写新地址")) {
            mAddressEdt.setText("");
        }
        mMobileEdt.setText(info.getPhone());
        mCodeEdt.setText(info.getZip_code());
        int count1 = mProvines.size();
        for (int i = 0; i < count1; i++) {
            if (mProvines.get(i).key.equals(info.getProvince_code())) {
                mProvince.setSelection(i);
                // Passing null for the parent and view works because the listeners read only the
                // position.
                mProvince.getOnItemSelectedListener().onItemSelected(null, null, i, 0);
                mRedemptionInfo.province_code = info.getProvince_code();
                break;
            }
        }

        int count2 = mCities.size();
        for (int i = 0; i < count2; i++) {
            if (mCities.get(i).key.equals(info.getCity_code())) {
                mCity.setSelection(i);
                mCity.getOnItemSelectedListener().onItemSelected(null, null, i, 0);
                mRedemptionInfo.city_code = info.getCity_code();
                break;
            }
        }

        int count3 = mAreas.size();
        for (int i = 0; i < count3; i++) {
            if (mAreas.get(i).key.equals(info.getRegion_code())) {
                mArea.setSelection(i);
                mArea.getOnItemSelectedListener().onItemSelected(null, null, i, 0);
                mRedemptionInfo.region_code = info.getRegion_code();
                break;
            }
        }
    }

    /**
     * Binds the views and creates a fresh RedemptionInfo. The spinners get no adapters here;
     * initAdapter sets them once the address data arrives.
     */
    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("确认兑换");
        mActionBar.setOnBackListener(this);
        mHistory = (Spinner) findViewById(R.id.address_history);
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

        // Registers this activity and mHandler with LocalManager; the handler's case comment says
        // message 0 comes when the address data is loaded.
        LocalManager.getInstance().setContext(this, mHandler);
        mRedemptionInfo = new RedemptionInfo();
    }

    /**
     * Copies the form into mRedemptionInfo and validates it in a fixed order, showing only the
     * first failure as a toast. The zip code and region are not checked. On success it attaches
     * the gift items and sends the order at most once per attempt.
     */
    private void saveRedemption() {
        mRedemptionInfo.consignee = mHarvestPersonEdt.getText().toString();
        mRedemptionInfo.zip_code = mCodeEdt.getText().toString();
        mRedemptionInfo.mobile = mMobileEdt.getText().toString();
        mRedemptionInfo.address = mAddressEdt.getText().toString();
        mRedemptionInfo.address = mAddressEdt.getText().toString();

        if (mRedemptionInfo.consignee == null || mRedemptionInfo.consignee.isEmpty()) {
            ToastUtil.show(this, "联系人不能为空");
        } else if (mRedemptionInfo.mobile == null || mRedemptionInfo.mobile.isEmpty()) {
            ToastUtil.show(this, "电话号码不能为空");
        } else if (mRedemptionInfo.province_code.equals("00")) {
            ToastUtil.show(this, "请选择省");
        } else if (mRedemptionInfo.city_code.equals("0000")) {
            ToastUtil.show(this, "请选择市");
        } else if (mRedemptionInfo.address == null || mRedemptionInfo.address.isEmpty()) {
            ToastUtil.show(this, "收货地址不能为空");
        } else if ((mRedemptionInfo.consignee.indexOf("'") != -1) || (mRedemptionInfo.consignee.indexOf("\u2018") != -1) || (mRedemptionInfo.consignee.indexOf("\u2019") != -1)) {
            ToastUtil.show(this, "请不要输入单引号");
        } else if ((mRedemptionInfo.address.indexOf("'") != -1) || (mRedemptionInfo.address.indexOf("\u2018") != -1) || (mRedemptionInfo.address.indexOf("\u2019") != -1)) {
            ToastUtil.show(this, "请不要输入单引号");
        } else {
            // Check item list
            if (getIntent().getStringExtra("FLAG").equals("0")) {
                mRedemptionInfo.item = LocalManager.getInstance().getGiftList();
            } else if (getIntent().getStringExtra("FLAG").equals("1")) {
                mRedemptionInfo.item = LocalManager.getInstance().getActionGiftList();
            }

            // A missing or zero-length item list stops the submission before any network call.
            if (mRedemptionInfo.item == null || mRedemptionInfo.item.length() <= 0) {
                ToastUtil.show(this, "请选择礼品！");
            } else {
                if (mCanClick) {
                    mCanClick = false;
                    // Paired with unlockBackKey in both callbacks, so the lock is released
                    // whatever the outcome.
                    lockBackKey();
                    SoapNetworkManager.getInstance().createRedemption(this, mRedemptionInfo, new NetworkCallback() {


                        @Override
                        public void onSuccess(String resultCode, BaseResponse response) {
                            ToastUtil.show(DoExchangeACtivity.this, "订单提交成功！");
                            // Clears both gift lists on success, whichever FLAG was used.
                            LocalManager.getInstance().clearGiftList();
                            LocalManager.getInstance().clearActionGiftList();
                            mDoSave = true;

                            Intent intent = new Intent(DoExchangeACtivity.this, GiftDetailActivity.class);
                            // Sums the subpoints of the submitted gifts; subpoints "100" and
                            // "50.5" give 150.5. This is subtracted from the current points for
                            // FLAG "0" or the action points for FLAG "1", updating only the local
                            // user object.
                            Double allpoints = 0.0;
                            intent.putExtra("title", "兑换成功");
                            String url = "";
                            if (getIntent().getStringExtra("FLAG").equals("0")) {
                                // FLAG "1" reads extra "giftList2" but forwards it under
                                // "giftList", so the detail screen reads a single key.
                                intent.putExtra("giftList", getIntent().getSerializableExtra("giftList"));
                                List<GiftInfo> giftList = (List<GiftInfo>) getIntent().getSerializableExtra("giftList");
                                for (int i = 0; i < giftList.size(); i++) {
                                    allpoints += Double.parseDouble(giftList.get(i).subpoints);
                                    // When several gifts have a follow_url, the last one in the
                                    // list wins.
                                    if(!TextUtils.isEmpty(giftList.get(i).follow_url)) {
                                        url = giftList.get(i).follow_url;
                                    }
                                }
                                UserManager.getInstance().getLoginUser().setCurrent_points(UserManager.getInstance().getLoginUser().getCurrent_points() - allpoints);
                            } else if (getIntent().getStringExtra("FLAG").equals("1")) {
                                intent.putExtra("giftList", getIntent().getSerializableExtra("giftList2"));
                                List<GiftInfo> giftList = (List<GiftInfo>) getIntent().getSerializableExtra("giftList2");
                                for (int i = 0; i < giftList.size(); i++) {
                                    allpoints += Double.parseDouble(giftList.get(i).subpoints);
                                    if(!TextUtils.isEmpty(giftList.get(i).follow_url)) {
                                        url = giftList.get(i).follow_url;
                                    }
                                }
                                UserManager.getInstance().getLoginUser().setAction_points(UserManager.getInstance().getLoginUser().getAction_points() - allpoints);
                            }

                            // The server's msg field is taken as the redemption code shown on the
                            // next screen.
                            mRedemptionInfo.redemption_code = response.msg;
                            intent.putExtra("mRedemptionInfo", mRedemptionInfo);
                            unlockBackKey();

                            // 礼品跟进
                            if (!TextUtils.isEmpty(url)) {
                                // A follow-up URL replaces the detail intent with a web page. The
                                // session id and redemption code are appended as query parameters,
                                // e.g. "u?sessionid=S&redemption_code=R".
                                intent = new Intent(DoExchangeACtivity.this, WebViewActivity.class);
                                intent.putExtra("url", url + "?sessionid=" + UserManager.getInstance().getLoginUser().getSessionid() + "&redemption_code=" + mRedemptionInfo.redemption_code);
                            }
                            
                            startActivity(intent);
                            LocalManager.getInstance().clearGiftList();
                            LocalManager.getInstance().clearActionGiftList();
                            finish();
                        }

                        @Override
                        public void onFailed(String resultCode, BaseResponse response) {
                            // Shows the server message and re-enables submission so the user can
                            // retry.
                            Toast.makeText(DoExchangeACtivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            unlockBackKey();
                            mDoSave = false;
                            mCanClick = true;
                        }
                    });
                }
            }
        }

    }


    /**
     * Builds the cascaded spinners and seeds mRedemptionInfo with the first province, its first
     * city and that city's first area, so valid codes exist before any choice. This requires at
     * least one province, city and area at index 0. The province listener uses mCitiesAdapter and
     * mAreasAdapter, which this method creates further down.
     */
    private void initAdapter() {
        mAddressInfo = LocalManager.getInstance().getAddressInfo();
        if (mAddressInfo != null) {
            mProvines.clear();
            mProvines = mAddressInfo.getProvinces();
            mRedemptionInfo.province_code = mProvines.get(0).key;
            mProvinesAdapter = new ArrayAdapter<AddressInfo.Entity>(this, R.layout.spinner_item, mProvines);
            mProvinesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mProvince.setAdapter(mProvinesAdapter);
            mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A province change reloads its cities and keeps the previously chosen city if
                    // it belongs to the new province, otherwise index 0. It then does the same for
                    // areas. Codes become null when a level has no entries.
                    AddressInfo.Entity et = mProvines.get(position);
                    mRedemptionInfo.province_code = et.key;
                    mCities.clear();
                    mCities = mAddressInfo.getCities(et.key);

                    mCitiesAdapter.clear();
                    mCitiesAdapter.addAll(mCities);
                    mCitiesAdapter.notifyDataSetChanged();

                    if (mCities.size() > 0) {

                        int i = 0;
                        // If the kept city code is found at index 2 of the new list, index 2 is
                        // selected; if it is absent, i stays 0. When keys repeat, the last match
                        // wins.
                        if (mRedemptionInfo.city_code != null) {
                            for (int j = 0; j < mCities.size(); j++) {
                                if (mRedemptionInfo.city_code.equals(mCities.get(j).key)) {
                                    i = j;
                                }
                            }
                        }
                        mCity.setSelection(i);

                        // The areas are updated here directly rather than waiting for the city
                        // spinner's own callback, so the codes are consistent as soon as this
                        // returns.
                        AddressInfo.Entity ett = mCities.get(i);
                        mRedemptionInfo.city_code = ett.key;
                        mAreas = mAddressInfo.getAreas(ett.key);
                        mAreasAdapter.clear();
                        mAreasAdapter.addAll(mAreas);
                        mAreasAdapter.notifyDataSetChanged();

                        if (mAreas.size() > 0) {
                            int m = 0;
                            if (mRedemptionInfo.region_code != null) {
                                for (int j = 0; j < mAreas.size(); j++) {
                                    if (mRedemptionInfo.region_code.equals(mAreas.get(j).key)) {
                                        m = j;
                                    }
                                }
                            }
                            mArea.setSelection(m);
                            mRedemptionInfo.region_code = mAreas.get(m).key;
                        } else {
                            mRedemptionInfo.region_code = null;
                        }
                    } else {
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
            mCitiesAdapter = new ArrayAdapter<AddressInfo.Entity>(this, R.layout.spinner_item, mCities);
            mCitiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCity.setAdapter(mCitiesAdapter);
            mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same pattern one level down: reload the city's areas, keep the previous area
                    // if present, otherwise select the first, and use null when the city has no
                    // areas.
                    AddressInfo.Entity et = mCities.get(position);
                    mRedemptionInfo.city_code = et.key;
                    mAreas = mAddressInfo.getAreas(et.key);
                    mAreasAdapter.clear();
                    mAreasAdapter.addAll(mAreas);
                    mAreasAdapter.notifyDataSetChanged();

                    if (mAreas.size() > 0) {
                        int i = 0;
                        if (mRedemptionInfo.region_code != null) {
                            for (int j = 0; j < mAreas.size(); j++) {
                                if (mRedemptionInfo.region_code.equals(mAreas.get(j).key)) {
                                    i = j;
                                }
                            }
                        }
                        mArea.setSelection(i);
                        mRedemptionInfo.region_code = mAreas.get(i).key;
                    } else {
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
            mAreasAdapter = new ArrayAdapter<AddressInfo.Entity>(this, R.layout.spinner_item, mAreas);
            mAreasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mArea.setAdapter(mAreasAdapter);
            mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The area is the leaf level, so only its code is recorded.
                    AddressInfo.Entity et = mAreas.get(position);
                    mRedemptionInfo.region_code = et.key;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
        }
    }

    /**
     * Created on the main thread, so its messages run there and can touch views. Case 0 runs
     * initAdapter before initData because the saved-address labels need the region names; other
     * messages are ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // address data loaded by LocalManager
                case 0:

                    initAdapter();
                    dialog.dismiss();
                    initData();
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onClick(View v) {
        // The back button also clears both gift lists. Submit only opens the confirmation dialog;
        // the order is sent from that dialog.
        switch (v.getId()) {
            case R.id.harvest_back:
                onBackClick();
                LocalManager.getInstance().clearActionGiftList();
                LocalManager.getInstance().clearGiftList();
                break;
            case R.id.harvest_submit:
                showDialog();
                break;
        }
    }

    /**
     * Reports RESULT_OK only if an order was saved during this visit.
     */
    public void onBackClick() {
        if (mDoSave) {
            setResult(Activity.RESULT_OK);
        }
        destory();
    }


    /**
     * Builds the confirmation text: each gift with a 1-based index, name, quantity and subpoints,
     * followed by the total. Two gifts of 100 and 50 print a total of "150.0" because total is a
     * double. The local dialog shadows the loading-dialog field.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_redemption);
        TextView title = (TextView) dialog.findViewById(R.id.title);

        String titleString = "请确认您兑换的项目为：";
        double total = 0;

        if (getIntent().getStringExtra("FLAG").equals("0")) {

            List<GiftInfo> giftList = (List<GiftInfo>) getIntent().getSerializableExtra("giftList");
            for (int i = 0; i < giftList.size(); i++) {
                titleString += (i + 1) + ":" + giftList.get(i).gift_name + ",数量：" + giftList.get(i).qty + ",积分小计为：" + giftList.get(i).subpoints + "，";
                total += Double.valueOf(giftList.get(i).subpoints);
            }
            titleString += "总计积分为：" + total + ",请确认是否兑换";

            title.setText(titleString);
        } else if (getIntent().getStringExtra("FLAG").equals("1")) {

            List<GiftInfo> giftList2 = (List<GiftInfo>) getIntent().getSerializableExtra("giftList2");
            for (int i = 0; i < giftList2.size(); i++) {
                titleString += (i + 1) + ":" + giftList2.get(i).gift_name + ",数量：" + giftList2.get(i).qty + ",积分小计为：" + giftList2.get(i).subpoints + "，";
                total += Double.valueOf(giftList2.get(i).subpoints);
            }
            titleString += "总计积分为：" + total + ",请确认是否兑换";

            title.setText(titleString);
        }


        Button retry = (Button) dialog.findViewById(R.id.retry);
        // The confirm button reuses the layout's retry button with the ensure label.
        retry.setText(R.string.ensure);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even if validation fails; the toast explains why, and the user
                // must press submit again.
                saveRedemption();
                dialog.dismiss();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
