/*
 * Lets the user fill in and submit a form that launches an afternoon-tea event: theme, date, start
 * time, a province/city/area address chain, street address, postcode, seat count, a sponsor choice
 * and an optional picture. onCreate shows a loading dialog and hands mHandler to LocalManager.
 * When the handler gets message 0, initAdapter fills the three address spinners from
 * LocalManager's AddressInfo and closes the dialog. Spinner and radio callbacks write their
 * choices into the shared ActivityInfo object info as they happen, and the picture flow stores a
 * cropped bitmap. Confirm validates the text fields, copies them into info and sends it through
 * SoapNetworkManager.createCampaign.
 */
package com.jalvavan.dutchlady.activity.offlineactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.utils.SpinnerTimeUtils;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.DateTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AfternoonTeaLaunchActivity extends BaseActivity {

    @Bind(R.id.theme)
    protected EditText mTheme;

    @Bind(R.id.date)
    protected DateTextView mDate;

    @Bind(R.id.province)
    protected Spinner mProvince;

    @Bind(R.id.city)
    protected Spinner mCity;

    @Bind(R.id.area)
    protected Spinner mArea;

    @Bind(R.id.harvest_address)
    protected EditText mAddress;

    @Bind(R.id.harvest_code)
    protected EditText mZipcode;

    @Bind(R.id.count)
    protected EditText mCount;

    @Bind(R.id.radio_group)
    protected RadioGroup mSponsor;

    @Bind(R.id.yes)
    protected RadioButton mYes;

    @Bind(R.id.no)
    protected RadioButton mNo;
    @Bind(R.id.back_img)
    protected TextView mBackImg;

    /**
     * Loading dialog shown in onCreate; only the handler's message 0 dismisses it, so it stays up
     * until the address data is ready.
     */
    private ProgressDialog dialog;

    /**
     * Actionbar
     **/
    private ActionBar mActionBar;

    @Bind(R.id.start_time)
    public Spinner mStartTimes;

    /**
     * Photo-source chooser built by createPickPhotoDialog; onActivityResult dismisses it whenever
     * any result comes back.
     */
    protected AlertDialog mAlertDialog;

    /**
     * Cropped picture set in onActivityResult; it stays null until a crop completes and is
     * converted with Utils.bitmap2StrByBase64 on submit.
     */
    protected Bitmap mPictureBmp;

    private AddressInfo mAddressInfo;
    /**
     * Current province, city and area entries. The item listeners index into these with the
     * selected position, so each list must stay in step with what its spinner shows.
     */
    private List<AddressInfo.Entity> mProvines = new ArrayList<AddressInfo.Entity>();
    private List<AddressInfo.Entity> mCities = new ArrayList<AddressInfo.Entity>();
    private List<AddressInfo.Entity> mAreas = new ArrayList<AddressInfo.Entity>();
    private ArrayAdapter<AddressInfo.Entity> mProvinesAdapter;
    private ArrayAdapter<AddressInfo.Entity> mCitiesAdapter;
    private ArrayAdapter<AddressInfo.Entity> mAreasAdapter;

    /**
     * Form state built up while the user interacts: the spinner listeners set the region codes,
     * the radio group sets sponsor, and comfirmAfternoonTea fills in the rest before sending it.
     */
    private ActivityInfo info = new ActivityInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_afternoontea);
        ButterKnife.bind(this);
        // The dialog is shown before init so it covers the screen until the address data is ready
        // and the spinners have adapters.
        dialog = new ProgressDialog(this);
        dialog.setTitle("正在加载中");
        dialog.show();
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("发起下午茶");
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);

        // Hands mHandler to LocalManager; the address spinners are populated only when that
        // handler receives message 0.
        LocalManager.getInstance().setContext(this, mHandler);
        // Maps the two radio buttons to sponsor codes, no to 0 and yes to 1. Until one is checked,
        // the sponsor in info keeps whatever value ActivityInfo starts with.
        mSponsor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.no:
                        info.setSponsor("0");
                        break;

                    case R.id.yes:
                        info.setSponsor("1");
                        break;
                }
            }
        });

        // The same SpinnerTimeUtils.mTimes list backs this spinner and is read by index on submit,
        // so a spinner position maps straight to a list entry.
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, SpinnerTimeUtils.mTimes);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStartTimes.setAdapter(timeAdapter);
    }


    /**
     * Created with the activity on the main thread, so initAdapter may touch the views here; any
     * what value other than 0 is ignored.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initAdapter();
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser is dismissed first, whatever the result, because the user has already left
        // it for the camera, gallery or crop screen.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        // Cancelled or failed results are ignored, so mPictureBmp keeps its previous bitmap.
        if (resultCode == Activity.RESULT_OK) {
            // A camera result goes to the rectangular crop with Utils.imageUri, and a gallery
            // result goes to the crop with its own uri. The finished crop comes back as
            // CROP_PHOTO_WITH_DATA.
            switch (requestCode) {
                case Utils.PHOTO_PICKED_WITH_DATA:
                    Utils.jumpToCropPhotoRectangle(this, Utils.imageUri);
                    break;

                case Utils.CROP_PHOTO_WITH_DATA:
                    // Loads the cropped image from Utils.imageSaveUri before
                    // Utils.deleteExcessImage runs.
                    mPictureBmp = Utils.getBitmap(Utils.imageSaveUri, this);
                    Utils.deleteExcessImage();
                    break;

                case Utils.CROP_PHOTO_FROM_ALBUM:
                    // data is read only in this branch, where the gallery returns the chosen
                    // image's uri in the intent.
                    Uri originalUri = data.getData();
                    Utils.jumpToCropPhotoRectangle(this, originalUri);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the three cascading address spinners; each spinner's listener updates info and
     * refills the level below it. Does nothing when LocalManager has no AddressInfo yet.
     */
    private void initAdapter() {
        mAddressInfo = LocalManager.getInstance().getAddressInfo();
        if(mAddressInfo != null) {
            mProvines.clear();
        mProvines = mAddressInfo.getProvinces();
        mProvinesAdapter = new ArrayAdapter<AddressInfo.Entity>(this, R.layout.spinner_item, mProvines);
        mProvinesAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mProvince.setAdapter(mProvinesAdapter);
        // This listener reads mCitiesAdapter and mAreasAdapter, which are assigned later in this
        // method, so it relies on the first selection callback arriving after initAdapter returns.
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                AddressInfo.Entity province = mProvines.get(position);
                info.setProvince_code(province.key);
                mCities.clear();
                mCities = mAddressInfo.getCities(province.key);

                mCitiesAdapter.clear();
                mCitiesAdapter.addAll(mCities);
                mCitiesAdapter.notifyDataSetChanged();

                // Keeps a previously chosen city when the new province contains it, else falls
                // back to index 0. Example: with city keys [A, B, C], a stored city code B gives i
                // = 1 and keeps B, while a code Z gives i = 0 and the code becomes A.
                if (mCities.size() > 0) {
                    int i = 0;
                    if (info.getCity_code() != null) {
                        for (int j = 0; j < mCities.size(); j++) {
                            if (info.getCity_code().equals(
                                    mCities.get(j).key)) {
                                i = j;
                            }
                        }
                    }
                    // If this changes mCity's selection, the city listener also runs later and
                    // repeats the area step for the same city.
                    mCity.setSelection(i);
                    AddressInfo.Entity city = mCities.get(i);
                    info.setCity_code(city.key);
                    mAreas = mAddressInfo.getAreas(city.key);
                    mAreasAdapter.clear();
                    mAreasAdapter.addAll(mAreas);
                    mAreasAdapter.notifyDataSetChanged();
                    // Same rule one level down: the stored region code is kept if it exists in the
                    // new area list, otherwise the first area is chosen, and an empty list clears
                    // it to null.
                    if (mAreas.size() > 0) {
                        int k = 0;
                        if (info.getRegion_code() != null) {
                            for (int j = 0; j < mAreas.size(); j++) {
                                if (info.getRegion_code().equals(
                                        mAreas.get(j).key)) {
                                    k = j;
                                }
                            }
                        }
                        mArea.setSelection(k);
                        info.setRegion_code(mAreas.get(k).key);
                    } else {
                        info.setRegion_code(null);
                    }
                } else {
                    // A province with no cities clears the city code while the region code is left
                    // as it was.
                    info.setCity_code(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mCities.clear();
        // Assumes there is at least one province. The area lookup further down likewise assumes the
        // first province has at least one city.
        mCities = mAddressInfo.getCities(mProvines.get(0).key);
        mCitiesAdapter = new ArrayAdapter<AddressInfo.Entity>(this, R.layout.spinner_item, mCities);
        mCitiesAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCity.setAdapter(mCitiesAdapter);
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Fires on a user pick or after the province listener's setSelection. It refreshes
                // the areas for the chosen city and keeps the region code while that code is still
                // in the list.
                AddressInfo.Entity city = mCities.get(position);
                info.setCity_code(city.key);
                mAreas = mAddressInfo.getAreas(city.key);

                mAreasAdapter.clear();
                mAreasAdapter.addAll(mAreas);
                mAreasAdapter.notifyDataSetChanged();
                if (mAreas.size() > 0) {
                    int i = 0;
                    if (info.getRegion_code() != null) {
                        for (int j = 0; j < mAreas.size(); j++) {
                            if (info.getRegion_code().equals(
                                    mAreas.get(j).key)) {
                                i = j;
                            }
                        }
                    }
                    mArea.setSelection(i);
                    info.setRegion_code(mAreas.get(i).key);
                } else {
                    info.setRegion_code(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAreas.clear();
        // Initial area list for the first city, matching the city spinner's starting position 0.
        mAreas = mAddressInfo.getAreas(mCities.get(0).key);
        mAreasAdapter = new ArrayAdapter<AddressInfo.Entity>(this, R.layout.spinner_item, mAreas);
        mAreasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mArea.setAdapter(mAreasAdapter);
        mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Leaf level, so it only records the region code.
                AddressInfo.Entity area = mAreas.get(position);
                info.setRegion_code(area.key);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        }
    }

    /**
     * Before KitKat this opens a generic content picker limited to images; from KitKat on it picks
     * straight from external image storage. Either way the result arrives as CROP_PHOTO_FROM_ALBUM
     * and goes on to cropping.
     */
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, Utils.CROP_PHOTO_FROM_ALBUM);
    }

    private void createPickPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item index in R.array.select_picture, so that array must list the
                // camera first and the gallery second.
                switch (which) {
                    case 0:
                        Utils.jumpToTakePhoto(AfternoonTeaLaunchActivity.this);
                        break;

                    case 1:
                        selectPicFromLocal();
                        break;

                    default:
                        break;
                }
            }
        };

        mAlertDialog =
                builder.setTitle(R.string.take_picture_dialog_title)
                        .setItems(R.array.select_picture, listener).create();
        mAlertDialog.show();
    }

    @OnClick({R.id.activity_picture, R.id.confirm})
    public void onClick(View v) {
        // Shared handler for the picture view and the confirm button, told apart by view id.
        switch (v.getId()) {
            case R.id.activity_picture:
                createPickPhotoDialog();
                break;

            case R.id.confirm:
                comfirmAfternoonTea();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast; only when
     * every check passes are the values copied into info.
     */
    private void comfirmAfternoonTea() {
        if (mTheme.getText().toString().trim() == null || mTheme.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, "请输入主题");
        } else if (mDate.getText().toString().trim() == null
                || mDate.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, "请选择日期");
        } else if (Utils.compareDateByToday(mDate.getText().toString().trim())) {
            ToastUtil.show(this, "请选择大于5天后的日期");
        } else if (mAddress.getText().toString().trim() == null
                || mAddress.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, "请输入详细地址");
        } else if (mZipcode.getText().toString().trim() == null
                || mZipcode.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, "请输入邮编");
        } else if (mZipcode.getText().toString().trim().length() > 6) {
            ToastUtil.show(this, "邮编不能超过6位");
        } else if (mCount.getText().toString().trim() == null
                || mCount.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, "请输入座席");
        } else if (info.getSponsor().trim() == null
                || info.getSponsor().trim().isEmpty()) {
            ToastUtil.show(this, "请选择是否赞助");
        } else {
            info.setTitle(mTheme.getText().toString().trim());
            info.setCampaign_date(mDate.getText().toString().trim());
            info.setAddress(mAddress.getText().toString().trim());
            info.setCount(Integer.parseInt(mCount.getText().toString().trim()));
            info.setZip_code(mZipcode.getText().toString().trim());
            // mPictureBmp is passed even when no picture was chosen, in which case it is null.
            info.setCampaign_img(Utils.bitmap2StrByBase64(mPictureBmp));
            // Position 0 of the time list counts as no time chosen. The fields above are already
            // written to info, so choosing a time and confirming again simply overwrites them.
            int startId=mStartTimes.getSelectedItemPosition();
            if(startId == 0){
                ToastUtil.show(this, "请选择时间");
            }else {
                info.setCampaign_time(SpinnerTimeUtils.mTimes.get(startId));
                info.setType("2");
                requestSoap();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics library pairs the start and
        // end of this page.
        MobclickAgent.onPageStart("妈妈下午茶-发起");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("妈妈下午茶-发起");
    }

    /**
     * Locks the back key for the length of the request; each callback below unlocks it, so any new
     * response path must also call unlockBackKey.
     */
    private void requestSoap() {
        lockBackKey();
        SoapNetworkManager.getInstance().createCampaign(this, info, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, final BaseResponse response) {
                // On success it opens the confirmation screen with a message extra and closes this
                // form, so back does not return to it.
                Intent intent = new Intent(AfternoonTeaLaunchActivity.this, AfternoonTeaAttendSuccessActivity.class);
                intent.putExtra("message", "您的发起申请已经提交");
                startActivity(intent);
                finish();
                unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // Shows the server's message and leaves the form filled in, so the user can
                // correct it and confirm again.
                Toast.makeText(AfternoonTeaLaunchActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }
}
