/*
 * Edits one receipt address and saves it through SoapNetworkManager; the address comes from the
 * "info" extra, or is a blank new one. onCreate shows a progress dialog and hands mHandler to
 * LocalManager. When mHandler gets message 0, it builds three cascading spinners (province, city,
 * area) from LocalManager's AddressInfo, closes the dialog and, for an existing address, fills the
 * form. The spinner listeners and the checkbox write each choice straight into info.
 * saveReceiptAddress copies the text fields in after checking them, then sends info.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.model.entity.ReceiptAddressInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//编辑收货地址
public class EditAddressActivity extends BaseActivity implements
		ActionBar.OnBackListener, CompoundButton.OnCheckedChangeListener {

	private ActionBar mActionBar;
	private Spinner mProvince, mCity, mArea;

	/**
	 * Region tree taken from LocalManager in initAdapter; it stays null until message 0 has been
	 * handled.
	 */
	private AddressInfo mAddressInfo;
	/**
	 * Each adapter shows one level. The province and city listeners clear and refill the adapters
	 * of the levels below them when their own choice changes.
	 */
	private ArrayAdapter<AddressInfo.Entity> mProvinesAdapter;
	private ArrayAdapter<AddressInfo.Entity> mCitiesAdapter;
	private ArrayAdapter<AddressInfo.Entity> mAreasAdapter;

	/**
	 * Current entries per level, indexed by spinner position in the listeners. They are reassigned
	 * from mAddressInfo whenever the level above changes.
	 */
	private List<AddressInfo.Entity> mProvines = new ArrayList<AddressInfo.Entity>();
	private List<AddressInfo.Entity> mCities = new ArrayList<AddressInfo.Entity>();
	private List<AddressInfo.Entity> mAreas = new ArrayList<AddressInfo.Entity>();

	@Bind(R.id.et_contact)
	protected EditText mName;//收货人
	@Bind(R.id.et_phone)
	protected EditText mPhone;//手机
	@Bind(R.id.harvest_address)
	protected EditText mAddress;//街道地址
	@Bind(R.id.harvest_code)
	protected EditText mZipCode;//邮编
	@Bind(R.id.is_default)
	protected CheckBox mIsDefault;//默认

	private ProgressDialog dialog;

    /**
     * The record being edited: every listener and saveReceiptAddress write into it, and it is the
     * object sent on save.
     */
    private ReceiptAddressInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);

		ButterKnife.bind(this);
        // Without the extra a blank record is used, so the screen adds a new address.
        info = (ReceiptAddressInfo) getIntent().getSerializableExtra("info");
        if(info == null){
            info = new ReceiptAddressInfo();
        }
        // Dismissed only in mHandler's case 0, after the spinners have their adapters.
        dialog = new ProgressDialog(this);
        dialog.setTitle("正在加载中");
        dialog.show();
		init();
	}

	private void init() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
        // A null or empty address_id means a new address. The same test picks the save type in
        // saveReceiptAddress.
        if(info.getAddress_id() == null || info.getAddress_id().isEmpty()){
            mActionBar.setTitle("新增地址");
        }else{
            mActionBar.setTitle("修改地址");
        }
		mActionBar.setBackVisible(true);
		mActionBar.setFunctionVisible(true);
		mActionBar.setFunctionTitle("保存");
		mActionBar.setOnBackListener(this);

		mProvince = (Spinner) findViewById(R.id.province);
		mCity = (Spinner) findViewById(R.id.city);
		mArea = (Spinner) findViewById(R.id.area);

		mIsDefault.setOnCheckedChangeListener(this);
		// Passes mHandler to LocalManager; the spinners get no adapters until that handler
		// receives message 0.
		LocalManager.getInstance().setContext(EditAddressActivity.this, mHandler);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Adapters are built before initData, because initData looks up positions in
			// mProvines, mCities and mAreas, which initAdapter fills.
			switch (msg.what) {
			case 0:
				initAdapter();
                dialog.dismiss();
                if(!(info.getAddress_id() == null || info.getAddress_id().isEmpty())){
                   initData();
                }
				break;
			default:
				break;
			}
		}

	};

    private void initData(){
        mName.setText(info.getConsignee());
        mPhone.setText(info.getPhone());
        mAddress.setText(info.getAddress());
        mZipCode.setText(info.getZip_code());
        if(info.getIsdefault().equals("1")){
            mIsDefault.setChecked(true);
        }
        // Province comes first. Calling its listener directly, with null parent and view, replaces
        // mCities at once, so the city loop below searches the new province's cities. The city
        // call does the same for mAreas before the area loop.
        int count = mProvines.size();
        for(int i = 0; i < count;i++){
            if(mProvines.get(i).key.equals(info.getProvince_code())){
                mProvince.setSelection(i);
                mProvince.getOnItemSelectedListener().onItemSelected(null,null,i,0);
                info.setProvince_code(info.getProvince_code());
                break;
            }
        }

        count = mCities.size();
        for(int i = 0; i < count;i++){
            if(mCities.get(i).key.equals(info.getCity_code())){
                mCity.setSelection(i);
                mCity.getOnItemSelectedListener().onItemSelected(null,null,i,0);
                info.setCity_code(info.getCity_code());
                break;
            }
        }

        // If a stored code is not in its list, the loop selects nothing, and the choice the
        // listener above already made, index 0 when no key matched, stays.
        count = mAreas.size();
        for(int i = 0; i < count;i++){
            if(mAreas.get(i).key.equals(info.getRegion_code())){
                mArea.setSelection(i);
                mArea.getOnItemSelectedListener().onItemSelected(null,null,i,0);
                info.setRegion_code(info.getRegion_code());
                break;
            }
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Start and end are paired by the same page name in onResume and onPause.
		MobclickAgent.onPageStart("修改地址");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改地址");
	}


	@Override
	public void onOtherClick(View v) {
		saveReceiptAddress();
	}

    //验证数据，保存收货地址
	private void saveReceiptAddress() {

		String name = mName.getText().toString().trim();
		// Straight and curly single quotes are refused in both name and address.
		if(name.indexOf("\'") != -1 || name.indexOf("‘") != -1 || name.indexOf("’") != -1){
			ToastUtil.show(this, "姓名请不要输入单引号");
			return;
		}
		// info is filled field by field, so when a later check fails, the fields set before it
		// stay changed on info.
		info.setConsignee(name);

		// Phone is only trimmed; it is not validated here.
		info.setPhone(mPhone.getText().toString().trim());

		String address = mAddress.getText().toString().trim();
		if(address.indexOf("\'") != -1 || address.indexOf("‘") != -1 || address.indexOf("’") != -1){
			ToastUtil.show(this, "地址请不要输入单引号");
			return;
		}
		info.setAddress(address);
		if(!Utils.isZipCode(mZipCode.getText().toString().trim())){
			ToastUtil.show(this,"请输入正确的邮编");
			return;
		}
		info.setZip_code(mZipCode.getText().toString().trim());

        String type;
        // Same null-or-empty test as in init: "1" adds a new address, "2" updates the one with
        // this address_id.
        if(info.getAddress_id() == null || info.getAddress_id().isEmpty()){
            type = "1";
        }else{
            type = "2";
        }
        // Back is locked while the request runs and unlocked in both callbacks. Only success
        // closes the screen; failure shows response.msg and keeps the input.
        lockBackKey();
        SoapNetworkManager.getInstance().saveReceiptAddress(this, type, info, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                ToastUtil.show(EditAddressActivity.this,"保存成功");

                unlockBackKey();
                finish();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ToastUtil.show(EditAddressActivity.this,response.msg);
                unlockBackKey();
            }
        });
	}

	//加载省市县地址信息的Adapter
	private void initAdapter() {

		mAddressInfo = LocalManager.getInstance().getAddressInfo();

		if (mAddressInfo != null) {
			mProvines.clear();
			mProvines = mAddressInfo.getProvinces();
			mProvinesAdapter = new ArrayAdapter<AddressInfo.Entity>(this,R.layout.spinner_item, mProvines);
			mProvinesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mProvince.setAdapter(mProvinesAdapter);
			// Refills the cities for the chosen province and keeps the stored city if it is among
			// them, else takes index 0; if several keys match, the last one wins. Example: a
			// stored city key equal to the third entry gives index 2, so setSelection(2) runs and
			// city_code is set to that key. Areas are then refilled the same way from that city. A
			// level with no entries sets its code to null.
			mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

					AddressInfo.Entity et = mProvines.get(position);
                    info.setProvince_code(et.key);
					mCities.clear();
					mCities = mAddressInfo.getCities(et.key);
					// mCitiesAdapter and mAreasAdapter are created further down in initAdapter, so
					// they must exist before the first selection event reaches this listener.
					mCitiesAdapter.clear();
					mCitiesAdapter.addAll(mCities);
					mCitiesAdapter.notifyDataSetChanged();
					if (mCities.size() > 0) {

                        int index = 0;
                        if(info.getCity_code() != null){
                            for (int i = 0; i < mCities.size(); i++) {
                                if (info.getCity_code().equals(mCities.get(i).key)) {
                                    index = i;
                                }
                            }
                        }
                        mCity.setSelection(index);

						AddressInfo.Entity cityEntity = mCities.get(index);
                        info.setCity_code(cityEntity.key);

						mAreas = mAddressInfo.getAreas(cityEntity.key);
						mAreasAdapter.clear();
						mAreasAdapter.addAll(mAreas);
						mAreasAdapter.notifyDataSetChanged();
						if (mAreas.size() > 0) {

                            int index1 = 0;
                            if(info.getRegion_code() != null){
                                for (int i = 0; i < mAreas.size(); i++) {
                                    if (info.getRegion_code().equals(mAreas.get(i).key)) {
                                        index1 = i;
                                    }
                                }
                            }
                            mArea.setSelection(index1);
                            info.setRegion_code(mAreas.get(index1).key);
						}else{
                            info.setRegion_code(null);
                        }
                    }else{
                        info.setCity_code(null);
                    }

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

			mCities.clear();
			// Requires at least one province, and below at least one city in the first province,
			// or get(0) throws.
			mCities = mAddressInfo.getCities(mProvines.get(0).key);
			mCitiesAdapter = new ArrayAdapter<AddressInfo.Entity>(this,R.layout.spinner_item, mCities);
			mCitiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCity.setAdapter(mCitiesAdapter);
			// Works like the area half of the province listener: it refills the areas for the
			// chosen city and keeps the stored region if present, else index 0. If the city has no
			// areas, region_code becomes null.
			mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					AddressInfo.Entity et = mCities.get(position);
                    info.setCity_code(et.key);
					mAreas = mAddressInfo.getAreas(et.key);
					mAreasAdapter.clear();
					mAreasAdapter.addAll(mAreas);
					mAreasAdapter.notifyDataSetChanged();
					if (mAreas.size() > 0) {

                        int index1 = 0;
                        if(info.getRegion_code() != null){
                            for (int i = 0; i < mAreas.size(); i++) {
                                if (info.getRegion_code().equals(mAreas.get(i).key)) {
                                    index1 = i;
                                }
                            }
                        }
                        mArea.setSelection(index1);
                        info.setRegion_code(mAreas.get(index1).key);
					}else{
                        info.setRegion_code(null);
                    }
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			mAreas.clear();
			// The first city's areas are shown until a selection event replaces them.
			mAreas = mAddressInfo.getAreas(mCities.get(0).key);
			mAreasAdapter = new ArrayAdapter<AddressInfo.Entity>(this,R.layout.spinner_item, mAreas);
			mAreasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mArea.setAdapter(mAreasAdapter);
			mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                    // The bottom level, so only region_code changes and no list is refilled.
                    info.setRegion_code(mAreas.get(position).key);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stored as the string "1" or "0"; initData compares against "1" when it fills the form.
		if (isChecked){
            info.setIsdefault("1");
        } else{
            info.setIsdefault("0");
        }
	}

}
