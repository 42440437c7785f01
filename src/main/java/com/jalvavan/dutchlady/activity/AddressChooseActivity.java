/*
 * Lets the user pick a province and then a city from two linked lists. For callers that pass
 * input_type "1" or "2", it returns the chosen city's code and name as the activity result. On
 * creation a progress dialog is shown and LocalManager is given this activity and mHandler. When
 * the handler receives message 0, the address data is read from LocalManager, both adapters are
 * built and the dialog is dismissed. Clicking a province refills the city list and picks a default
 * city, and clicking a city records it and may finish the activity. The fields province_code,
 * city_code and city_name carry the current choice between these listeners.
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
import android.widget.ListView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.offlineactivity.AfternoonTeaAttendActivity;
import com.jalvavan.dutchlady.activity.offlineactivity.ExpertHomeActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddressChooseActivity extends BaseActivity {

    private ListView mProvince;
    private ListView mCity;
    private ActionBar mActionBar;

    private AddressInfo mAddressInfo;
    private List<AddressInfo.Entity> mProvines = new ArrayList<>();
    private ArrayAdapter<AddressInfo.Entity> mProvinesAdapter;

    private List<AddressInfo.Entity> mCities = new ArrayList<>();
    private ArrayAdapter<AddressInfo.Entity> mCitiesAdapter;
    private ProgressDialog dialog;
    private String province_code;
    private String city_code;
    private String city_name;
    /**
     * Passed to setResult instead of RESULT_OK, so the calling activity must compare the result
     * code against 1000 to accept the chosen city.
     */
    private static final int GET_CITY_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choose);
        init();
    }

    private void init() {
        mActionBar = (ActionBar)findViewById(R.id.action_bar);
        mActionBar.setTitle("城市选择");
        mActionBar.setOnBackListener(this);

        dialog = new ProgressDialog(this);
        dialog.setTitle("正在加载中");
        dialog.show();
        mProvince = (ListView) findViewById(R.id.provines);
        mCity = (ListView) findViewById(R.id.citys);
        // Loading is handed off here, and nothing is bound to the lists until mHandler receives
        // message 0.
        LocalManager.getInstance().setContext(this,mHandler);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("城市选择");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("城市选择");
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Only message 0 is handled, and any other code leaves the dialog showing. The
                // dialog is dismissed even when initAdapter finds no address data.
                case 0:
                    initAdapter();
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void initAdapter() {
        mAddressInfo = LocalManager.getInstance().getAddressInfo();
        // With no address data both lists stay empty and no click listeners are set.
        if(mAddressInfo!=null){
            mProvines.clear();
            mProvines = mAddressInfo.getProvinces();
            // Assumes at least one province, and the first one becomes the initial choice.
            province_code=mProvines.get(0).key;
            mProvinesAdapter = new ArrayAdapter<AddressInfo.Entity>(this, R.layout.view_item_city,mProvines);
            mProvince.setAdapter(mProvinesAdapter);
            mProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddressInfo.Entity et = mProvines.get(position);
                    province_code = et.key;

                    mCities.clear();
                    mCitiesAdapter.clear();
                    mCities = mAddressInfo.getCities(et.key);
                    mCitiesAdapter.addAll(mCities);
                    mCitiesAdapter.notifyDataSetChanged();
                    // If the clicked province has no cities, the previous city_code and city_name
                    // are kept.
                    if(mCities.size()>0){
                        int i =0;
                        // Keeps the index of the last city whose key equals the previous
                        // city_code, otherwise 0. For example, keys [a, b, c] with city_code "b"
                        // give i = 1. Both branches then select index i.
                        if(city_code!=null){
                            for(int j = 0;j<mCities.size();j++){
                                if(city_code.equals(mCities.get(j).key)){
                                    i=j;
                                }
                            }
                            mCity.setSelection(i);
                        }else {
                            mCity.setSelection(i);
                        }
                        // The default city becomes the current choice even though the user has not
                        // clicked it.
                        AddressInfo.Entity ett = mCities.get(i);
                        city_code = ett.key;
                        city_name = ett.value;
                    }
                }
            });
            mCities.clear();
            mCities = mAddressInfo.getCities(mProvines.get(0).key);
            // Assumes the first province has at least one city. That city is the initial choice,
            // while city_name stays null until a province or city is clicked.
            city_code = mCities.get(0).key;
            mCitiesAdapter = new ArrayAdapter<AddressInfo.Entity>(this,R.layout.view_item_city,mCities);
            mCity.setAdapter(mCitiesAdapter);
            mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddressInfo.Entity et = mCities.get(position);
                    city_code = et.key;
                    city_name = et.value;
                    String input_type = getIntent().getStringExtra("input_type");

                    // Only input_type "1" or "2" returns a result and closes the screen. For any
                    // other value, or none, the choice is stored and the screen stays open.
                    if(input_type!=null&&input_type.equals("1")){
                        Intent intent = new Intent(AddressChooseActivity.this, ExpertHomeActivity.class);
                        intent.putExtra("city_code",city_code);
                        intent.putExtra("city_name",city_name);
                        // The caller receives this Intent's city_code and city_name extras under
                        // result code 1000.
                        setResult(GET_CITY_CODE,intent);
                        finish();
                    }else if (input_type!=null&&input_type.equals("2")){
                        Intent intent = new Intent(AddressChooseActivity.this, AfternoonTeaAttendActivity.class);
                        intent.putExtra("city_code",city_code);
                        intent.putExtra("city_name",city_name);
                        setResult(GET_CITY_CODE,intent);
                        finish();
                    }
                }
            });
        }
    }
}
