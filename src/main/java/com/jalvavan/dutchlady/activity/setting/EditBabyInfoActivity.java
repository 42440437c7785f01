/*
 * Edits one baby's profile, passed in as a serialized BabyInfo under the extra "info". init fills
 * the views from it, choosing for birthday and relationship between fixed text and editable
 * pickers, while radio listeners keep gender and relationship in step with the selection. Tapping
 * the photo row opens a camera or album choice, and onActivityResult takes the image through
 * cropping into mPictureBmp. onOtherClick builds a fresh BabyInfo from the views and these fields,
 * sends it with the back key locked, and on success refreshes the per-member preferences cache
 * when this baby is the cached one, then finishes.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.HomePageActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.DateTextView;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class EditBabyInfoActivity extends BaseActivity implements ActionBar.OnBackListener {
    /**
     * Original values from the intent; onOtherClick reads its baby_id, birthday and relationship
     * but never writes to it.
     */
    private BabyInfo info;
    @Bind(R.id.name)
    protected EditText mName;
    /**
     * Not bound by ButterKnife; init looks it up by R.id.radio_group.
     */
    protected RadioGroup mSex;
    @Bind(R.id.male)
    protected RadioButton mMale;
    @Bind(R.id.female)
    protected RadioButton mFemale;
    @Bind(R.id.unnown)
    protected RadioButton mUnnown;
    @Bind(R.id.birth)
    protected TextView mBirth;
    @Bind(R.id.date_select)
    protected DateTextView mDateSelect;
    @Bind(R.id.relationship)
    protected TextView mRelationShip;
    @Bind(R.id.relationship_group)
    protected RadioGroup mRelationGroup;
    @Bind(R.id.mother)
    protected RadioButton mMother;
    @Bind(R.id.father)
    protected RadioButton mFather;
    @Bind(R.id.family)
    protected RadioButton mFamily;
    @Bind(R.id.description)
    protected EditText mDescription;
    /**
     * Gender code kept by the sex radio listener: 1 male, 2 female, 0 unknown; it stays at its
     * default 0 if no button is ever checked.
     */
    private int gender;
    /**
     * Set only when a relationship radio button is checked, so it stays null until the user picks
     * one.
     */
    private String relationship;
    private ActionBar mActionBar;
    @Bind(R.id.personal_information)
    protected RelativeLayout mHeadImg;
    private MyPhotoView mPhotoImg;
    /**
     * Null until a crop result arrives; onOtherClick encodes it to Base64 for the upload.
     */
    protected Bitmap mPictureBmp;
    /**
     * Kept so onActivityResult can dismiss the photo-source dialog when the picker or camera
     * returns.
     */
    protected AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_baby_info);
        // Binding must come before init, which uses the bound fields such as mName and
        // mRelationGroup.
        ButterKnife.bind(this);
        init();
    }
    private void init(){
        // The caller must supply the "info" extra; without it info is null and the next line
        // throws.
        info = (BabyInfo) getIntent().getSerializableExtra("info");
        mActionBar = (ActionBar)findViewById(R.id.action_bar);
        // A null or empty name falls back to a fixed title; otherwise the title is the baby's
        // name.
        if (info.getBaby_name() == null || info.getBaby_name().isEmpty())
            mActionBar.setTitle("修改宝宝信息");
        else {
            mActionBar.setTitle(info.getBaby_name());
        }
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(true);
        mActionBar.setFunctionTitle("保存");
        mActionBar.setOnBackListener(this);
        mPhotoImg = (MyPhotoView)findViewById(R.id.head_icon);
        if (info.getHead_url() != null) {
            mPhotoImg.setImageURI(Utils.uri(info.getHead_url()));
        }
        mSex = (RadioGroup)findViewById(R.id.radio_group);
        // Registered before the setChecked calls below, so checking the saved gender also sets the
        // gender field through this listener.
        mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.female:
                        gender = 2;
                        break;
                    case R.id.male:
                        gender = 1;
                        break;
                    case R.id.unnown:
                        gender = 0;
                        break;
                }
            }
        });
        // init never checks any of these buttons, so this listener only fires on a user's choice.
        mRelationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.mother:
                        relationship = "妈妈";
                        break;
                    case R.id.father:
                        relationship = "爸爸";
                        break;
                    case R.id.family:
                        relationship = "家人";
                        break;
                }
            }
        });
        if (info.getBaby_name() != null) {
            mName.setText(info.getBaby_name());
        }
        // A stored gender outside 0, 1 and 2 leaves no button checked and gender at 0.
        if (info.getGender() == 1) {
            mMale.setChecked(true);
        } else if (info.getGender() == 2) {
            mFemale.setChecked(true);
        } else if (info.getGender() == 0) {
            mUnnown.setChecked(true);
        }
        // A birthday already on record is shown as fixed text and reused on save; only a missing
        // one gets the date picker.
        if (info.getBirthday() != null){
            mDateSelect.setVisibility(View.GONE);
            mBirth.setText(info.getBirthday());
        } else {
            mBirth.setVisibility(View.GONE);
            mDateSelect.setVisibility(View.VISIBLE);
        }
        // Same split as birthday: a non-empty relationship is read-only text, while a null or
        // empty one shows the radio group.
        if (info.getRelationship() != null && !info.getRelationship().isEmpty()) {
            mRelationShip.setVisibility(View.VISIBLE);
            mRelationGroup.setVisibility(View.GONE);
            mRelationShip.setText(info.getRelationship());
        } else {
            mRelationShip.setVisibility(View.GONE);
            mRelationGroup.setVisibility(View.VISIBLE);
        }
        if (info.getDescription() != null) {
            mDescription.setText(info.getDescription());
        }
    }
    @Override
    public void onOtherClick(View v){
        // A new object is sent, so fields not copied here go to the server unset.
        BabyInfo baby = new BabyInfo();
        baby.setBaby_id(info.getBaby_id());
        baby.setBaby_name(mName.getText().toString().trim());
        // Trimmed length above 15 shows a toast and sends nothing; for example a 16-character name
        // is rejected and exactly 15 passes.
        if (mName.getText().toString().trim().length() > 15) {
            ToastUtil.show(this, "名字不能超过15位");
        } else {
            // Mirrors init: the recorded birthday wins, otherwise the picker's text is used, which
            // may be empty if no date was chosen.
            if (info.getBirthday()!=null) {
                baby.setBirthday(info.getBirthday());
            } else {
                baby.setBirthday(mDateSelect.getText().toString().trim());
            }
            baby.setRelationship(info.getRelationship());
            baby.setGender(gender);
            baby.setDescription(mDescription.getText().toString().trim());
            baby.setHead_url(Utils.bitmap2StrByBase64(mPictureBmp));
            // Replaces the copied relationship with the radio choice only in the case where init
            // showed the radio group; if nothing was picked this is null.
            if (info.getRelationship() == null || info.getRelationship().equals("")) {
                baby.setRelationship(relationship);
            }
            // Locked before the request and unlocked in both callbacks, so the screen cannot be
            // left while the save is pending.
            lockBackKey();
            SoapNetworkManager.getInstance().saveBabyInfo(this, baby, Utils.bitmap2StrByBase64(mPictureBmp), new NetworkCallback() {
                @Override
                public void onSuccess(String resultCode, BaseResponse response) {
                    ToastUtil.show(EditBabyInfoActivity.this, "保存成功");
                    // Preferences file is "baby" plus the member id, e.g. member 42 uses "baby42";
                    // it holds the currently cached baby's id and summary fields.
                    SharedPreferences sharedata_before = getSharedPreferences("baby"+ UserManager.getInstance().getLoginUser().getMember_id(), MODE_PRIVATE);
                    String baby_id = sharedata_before.getString("baby_id", null);
                    // Only when the cached baby is the one just saved is the cache rewritten, and
                    // it is taken from the server's reply in response.msg, not from the local
                    // values; this local info shadows the field.
                    if (baby_id != null && baby_id.equals(info.getBaby_id())) {
                        BabyInfo info = new Gson().fromJson(response.msg, BabyInfo.class);
                        SharedPreferences.Editor sharedata = getSharedPreferences("baby"+UserManager.getInstance().getLoginUser().getMember_id(), MODE_PRIVATE).edit();
                        sharedata.putString("baby_name", info.getBaby_name());
                        sharedata.putInt("gender", info.getGender());
                        sharedata.putString("birthday", info.getBirthday());
                        sharedata.putString("head_url",info.getHead_url());
                        sharedata.commit();
                    }
                    // When opened with "register" set to "register", the home page is started
                    // before this screen closes.
                    if (getIntent().getStringExtra("register") != null && getIntent().getStringExtra("register").equals("register")) {
                        Intent intent = new Intent(EditBabyInfoActivity.this, HomePageActivity.class);
                        startActivity(intent);
                    }
                    unlockBackKey();
                    finish();
                }
                @Override
                public void onFailed(String resultCode, BaseResponse response) {
                    // On failure the screen stays open with the server message so the user can
                    // retry.
                    Toast.makeText(EditBabyInfoActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    unlockBackKey();
                }
            });
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("修改宝宝信息");
    }
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("修改宝宝信息");
    }
    /**
     * Builds and shows a list dialog from R.array.select_picture; item 0 starts the camera and
     * item 1 opens the local picker.
     */
    private void createPickPhotoDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Utils.jumpToTakePhoto(EditBabyInfoActivity.this);
                        break;
                    case 1:
                        selectPicFromLocal();
                        break;
                }
            }
        };
        mAlertDialog = builder.setTitle(R.string.take_picture_dialog_title).setItems(R.array.select_picture, listener).create();
        mAlertDialog.show();
    }
    /**
     * Reached through the ViewBinder's debouncing listener; only the photo row is handled.
     */
    @OnClick(R.id.personal_information)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.personal_information:
                createPickPhotoDialog();
                break;
        }
    }
    public void selectPicFromLocal(){
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, Utils.CROP_PHOTO_FROM_ALBUM);
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // The dialog is dismissed on every return, including cancelled ones.
        if (mAlertDialog != null) mAlertDialog.dismiss();
        // Non-OK results do nothing further, so a cancelled pick keeps the previous photo.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case Utils.PHOTO_PICKED_WITH_DATA:
                    // A camera result is sent to cropping from Utils.imageUri.
                    Utils.jumpToCropPhoto(EditBabyInfoActivity.this, Utils.imageUri);
                    break;
                case Utils.CROP_PHOTO_WITH_DATA:
                    // A crop result is loaded from Utils.imageSaveUri, kept for upload, shown in
                    // the head icon, and then leftover image files are removed.
                    mPictureBmp = Utils.getBitmap(Utils.imageSaveUri, EditBabyInfoActivity.this);
                    Utils.setPhotoViewBitmap(mPhotoImg, mPictureBmp);
                    Utils.deleteExcessImage();
                    break;
                case Utils.CROP_PHOTO_FROM_ALBUM:
                    // An album result is sent to cropping using the URI the picker returned.
                    Utils.jumpToCropPhoto(EditBabyInfoActivity.this, data.getData());
                    break;
            }
        }
    }
}
