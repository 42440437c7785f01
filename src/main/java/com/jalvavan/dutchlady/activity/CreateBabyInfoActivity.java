/*
 * Collects a baby's nickname, birthday, description, gender, relationship and optional photo on
 * one screen, and saves them through SoapNetworkManager.saveBabyInfo when the action bar's
 * function button is tapped. Gender and relationship clicks recolour the chosen option and write a
 * value into the shared mBaby, which onOtherClick completes from the text fields before sending.
 * Tapping the head-image area opens a dialog that starts the camera or the gallery.
 * onActivityResult routes each result into a crop and keeps the cropped image in mPictureBmp for
 * upload. After a save in the registration flow, the returned baby is cached in per-member
 * SharedPreferences if none is cached yet, and the info-editing screen is opened.
 */
package com.jalvavan.dutchlady.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.EditInfoActivity;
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

/*
 * 完善宝宝信息
 * */
@SuppressWarnings("deprecation")
public class CreateBabyInfoActivity extends BaseActivity implements ActionBar.OnBackListener, View.OnClickListener {
    private ActionBar mActionBar;
    private EditText mSmallName;// 小名
    private EditText mDescription;// 说明
    private DateTextView mDate;// 出生日期
    private TextView mBoy_tv;
    private TextView mGirl_tv;
    private TextView mUnknow;
    /**
     * Filled in two stages: onClick sets gender and relationship as options are tapped, and
     * onOtherClick adds name, birthday and description; options never tapped keep whatever
     * BabyInfo starts with.
     */
    private BabyInfo mBaby = new BabyInfo();// 宝宝相关信息
    private RelativeLayout mHeadImg;// 小头像
    private TextView mFather;// 爸爸控件
    private TextView mMother;// 妈妈控件
    private TextView mOther;// 家人控件
    private TextView birthday_txt;// 宝宝出生日期文本控件
    /**
     * Kept as a field so onActivityResult can dismiss the picker dialog once the camera or gallery
     * returns.
     */
    protected AlertDialog mAlertDialog;
    /**
     * Stays null until a crop finishes; it is Base64-encoded by Utils and sent with the baby info
     * on save.
     */
    protected Bitmap mPictureBmp;
    private MyPhotoView mPhotoImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_create);
        init();


    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.str_baby_info));
        mActionBar.setOnBackListener(this);
        mActionBar.setFunctionVisible(true);
        mActionBar.setFunctionTitle(getString(R.string.next));
        mSmallName = (EditText) findViewById(R.id.small_name);
        mDescription = (EditText) findViewById(R.id.description);
        mDate = (DateTextView) findViewById(R.id.date);
        mBoy_tv = (TextView) findViewById(R.id.boy_tv);
        mGirl_tv = (TextView) findViewById(R.id.girl_tv);
        mUnknow = (TextView) findViewById(R.id.unknow);
        mBoy_tv.setOnClickListener(this);
        mGirl_tv.setOnClickListener(this);
        mUnknow.setOnClickListener(this);
        // When the "type" extra is "1", the unknow option (gender 0) is preselected by simulating
        // a click; this only works because its listener is registered on the line above.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("1")) {
            mUnknow.performClick();
        }
        mFather = (TextView) findViewById(R.id.father);
        mMother = (TextView) findViewById(R.id.mother);
        mOther = (TextView) findViewById(R.id.other);
        mFather.setOnClickListener(this);
        mMother.setOnClickListener(this);
        mOther.setOnClickListener(this);
        mPhotoImg = (MyPhotoView) findViewById(R.id.head_icon);
        mHeadImg = (RelativeLayout) findViewById(R.id.personal_information);
        mHeadImg.setOnClickListener(this);
        birthday_txt = (TextView) findViewById(R.id.birthday_text);
        // The same "type" == "1" extra also swaps the birthday label for an alternative string.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("1")) {
            birthday_txt.setText(R.string.str_babyinfo_birth_2);
        }
    }

    private void setGray(TextView base, int gray) {
        // setCompoundDrawables draws nothing useful unless the drawable already has bounds, so
        // they are set to its minimum size before it is placed above the text.
        Drawable d = getResources().getDrawable(gray);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        base.setCompoundDrawables(null, d, null, null);
    }

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause so the analytics start and end events pair up.
        MobclickAgent.onPageStart("新增宝宝");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新增宝宝");
    }

    /**
     * Runs when the action bar function button (titled "next") is tapped: validates in order
     * nickname, birthday and length, fills mBaby, then saves; each failed check shows a toast and
     * returns before any network call.
     */
    @Override
    public void onOtherClick(View v) {
        if (mSmallName.getText().toString().trim() == null || mSmallName.getText().toString().trim().equals("")) {
            ToastUtil.show(this, "请输入宝宝小名");
            return;
        }
        if (mDate.getText().toString().trim() == null || mDate.getText().toString().trim().equals("")) {
            ToastUtil.show(this, "请输入宝宝生日");
            return;
        }
        mBaby.setBaby_name(mSmallName.getText().toString().trim());
        // The limit counts characters of the trimmed text, so "  小明  " counts as 2, while a
        // 16-character name is rejected here after it was already copied into mBaby.
        if (mSmallName.getText().toString().trim().length() > 15) {
            ToastUtil.show(this, "名字不能超过15位");
            return;
        }
        mBaby.setBirthday(mDate.getText().toString().trim());
        if (mSmallName.getText().toString().trim() != null) {
            mBaby.setDescription(mDescription.getText().toString().trim());
        }
        // Back navigation is locked while the request is in flight; both callbacks unlock it.
        lockBackKey();
        SoapNetworkManager.getInstance().saveBabyInfo(this, mBaby, Utils.bitmap2StrByBase64(mPictureBmp),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(String resultCode, BaseResponse response) {
                        Log.e("saveBabyInfo", response.msg);
                        Toast.makeText(CreateBabyInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        // Only when this screen was opened with the "register" extra set to
                        // "register" does it chain to EditInfoActivity and possibly cache the new
                        // baby.
                        if (getIntent().getStringExtra("register") != null
                                && getIntent().getStringExtra("register").equals("register")) {
                            Intent intent = new Intent(CreateBabyInfoActivity.this, EditInfoActivity.class);
                            intent.putExtra("register", "register");
                            startActivity(intent);
                            // The preferences file is per member: for member id 42 the name is
                            // "baby42", so each logged-in user has their own cached baby.
                            String baby_id = getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(),
                                    Context.MODE_PRIVATE).getString("baby_id", null);
                            if (baby_id == null || baby_id.equals("")) {
                                // The server's msg field is treated as a JSON BabyInfo, and its
                                // id, name, gender, birthday and head URL become the cached
                                // current baby.
                                BabyInfo babyInfo = new Gson().fromJson(response.msg, BabyInfo.class);
                                if (babyInfo != null) {
                                    SharedPreferences babyPreferences = getSharedPreferences(
                                            "baby" + UserManager.getInstance().getLoginUser().getMember_id(), Context.MODE_PRIVATE);
                                    SharedPreferences.Editor sharedataEditor = babyPreferences.edit();
                                    sharedataEditor.putString("baby_id", babyInfo.getBaby_id());
                                    sharedataEditor.putString("baby_name", babyInfo.getBaby_name());
                                    sharedataEditor.putInt("gender", babyInfo.getGender());
                                    sharedataEditor.putString("birthday", babyInfo.getBirthday());
                                    sharedataEditor.putString("head_url", babyInfo.getHead_url());
                                    // commit writes synchronously, so the cache is in place before
                                    // the next screen reads it.
                                    sharedataEditor.commit();
                                }
                            }
                            finish();
                        }
                        // Reached on every success path, so the screen always closes after a save;
                        // the back key is unlocked afterwards.
                        finish();
                        unlockBackKey();
                    }

                    @Override
                    public void onFailed(String resultCode, BaseResponse response) {
                        Toast.makeText(CreateBabyInfoActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        unlockBackKey();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each option group behaves like a radio group: the tapped view gets the highlight colour
        // and its siblings are reset to black. Gender is 1 for boy_tv, 2 for girl_tv and 0 for
        // unknow, and relationship is stored as the displayed label text.
        switch (v.getId()) {
            case R.id.boy_tv:
                mBoy_tv.setTextColor(Color.parseColor("#02b7eb"));
                mGirl_tv.setTextColor(Color.parseColor("#000000"));
                mUnknow.setTextColor(Color.parseColor("#000000"));
                mBaby.setGender(1);
                break;
            case R.id.girl_tv:
                mBoy_tv.setTextColor(Color.parseColor("#000000"));
                mGirl_tv.setTextColor(Color.parseColor("#02b7eb"));
                mUnknow.setTextColor(Color.parseColor("#000000"));
                mBaby.setGender(2);
                break;
            case R.id.unknow:
                mBoy_tv.setTextColor(Color.parseColor("#000000"));
                mGirl_tv.setTextColor(Color.parseColor("#000000"));
                mUnknow.setTextColor(Color.parseColor("#02b7eb"));
                mBaby.setGender(0);
                break;
            case R.id.father:
                mFather.setTextColor(Color.parseColor("#02b7eb"));
                mMother.setTextColor(Color.parseColor("#000000"));
                mOther.setTextColor(Color.parseColor("#000000"));
                mBaby.setRelationship("爸爸");
                break;
            case R.id.mother:
                mFather.setTextColor(Color.parseColor("#000000"));
                mMother.setTextColor(Color.parseColor("#02b7eb"));
                mOther.setTextColor(Color.parseColor("#000000"));
                mBaby.setRelationship("妈妈");
                break;
            case R.id.other:
                mFather.setTextColor(Color.parseColor("#000000"));
                mMother.setTextColor(Color.parseColor("#000000"));
                mOther.setTextColor(Color.parseColor("#02b7eb"));
                mBaby.setRelationship("家人");
                break;
            case R.id.personal_information:
                createPickPhotoDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dismissed on every return, even a cancelled one, so the picker never stays on screen
        // behind a result.
        if (null != mAlertDialog) {
            mAlertDialog.dismiss();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case Utils.PHOTO_PICKED_WITH_DATA:
                    // The camera writes its picture to Utils.imageUri, which is then handed to the
                    // crop screen.
                    Utils.jumpToCropPhoto(this, Utils.imageUri);
                    break;
                // 裁剪完成
                case Utils.CROP_PHOTO_WITH_DATA:
                    // Crop output is read back from Utils.imageSaveUri, shown in the head view,
                    // and kept for upload before leftover image files are removed.
                    mPictureBmp = Utils.getBitmap(Utils.imageSaveUri, this);
                    Utils.setPhotoViewBitmap(mPhotoImg, mPictureBmp);
                    Utils.deleteExcessImage();
                    break;
                // 相册
                case Utils.CROP_PHOTO_FROM_ALBUM:
                    // A gallery result carries the picked image's content URI in data, which goes
                    // to the same crop step as a camera photo.
                    Utils.jumpToCropPhoto(this, data.getData());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 从本地相册中选择照片
     */
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // This request code is handled in onActivityResult as the gallery result.
        startActivityForResult(intent, Utils.CROP_PHOTO_FROM_ALBUM);

    }

    /**
     * 显示选择图片dialog
     */
    private void createPickPhotoDialog() {
        android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position in R.array.select_picture, so item 0 must be the camera
                // entry and item 1 the gallery entry.
                switch (which) {
                    case 0:
                        Utils.jumpToTakePhoto(CreateBabyInfoActivity.this);
                        break;
                    case 1:
                        selectPicFromLocal();
                        break;
                    default:
                        break;
                }
            }
        };
        // Stored in mAlertDialog so onActivityResult can close it.
        mAlertDialog = new AlertDialog.Builder(this).setTitle(R.string.take_picture_dialog_title)
                .setItems(R.array.select_picture, listener).create();
        mAlertDialog.show();
    }

}
