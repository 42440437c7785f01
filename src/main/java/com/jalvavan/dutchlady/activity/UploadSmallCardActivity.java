/*
 * Shows one card record taken from the launching intent and lets the user choose a document type,
 * attach a photo and submit it for review. init fills the form from the CardInfo and locks or
 * unlocks inputs by review status. The radio listener then calls one of three selectFileType
 * methods, which restore the stored values when the chosen type matches the record and otherwise
 * clear the form. Tapping the image opens a camera-or-gallery dialog whose result lands in
 * onActivityResult as mPictureBmp, and the upload button sends that bitmap with the form fields
 * through SoapNetworkManager.saveCard.
 */
package com.jalvavan.dutchlady.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.CardInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.DateTextView;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.umeng.analytics.MobclickAgent;

public class UploadSmallCardActivity extends BaseActivity {

    @Bind(R.id.baby_name)
    protected TextView mBabyName;
    @Bind(R.id.small_card)
    protected RadioButton mSmallCard;
    @Bind(R.id.birth_card)
    protected RadioButton mBirthCard;
    @Bind(R.id.family_card)
    protected RadioButton mFamilyCard;
    @Bind(R.id.card_type)
    protected RadioGroup mRadioGroup;
    @Bind(R.id.baby_birthday)
    protected DateTextView mBirthday;
    @Bind(R.id.reason)
    protected TextView mReason;
    @Bind(R.id.card_status)
    protected TextView mStatus;
    @Bind(R.id.card_text)
    protected TextView mCardText;
    @Bind(R.id.id_number)
    protected EditText mCardNumber;
    @Bind(R.id.ll_birthday)
    protected LinearLayout mLLBirthday;
    @Bind(R.id.card_birthday)
    protected TextView card_birthday;
    @Bind(R.id.card_id)
    protected TextView card_id;
    @Bind(R.id.upload_btn)
    protected Button mUpload;
    /**
     * Found by hand in init rather than bound; the same view is card_image, whose taps reach
     * onClick through the binder.
     */
    private MyPhotoView mPhotoImg;
    private ActionBar mActionBar;

    /**
     * Kept so onActivityResult can dismiss the picker dialog once the camera or gallery returns.
     */
    protected AlertDialog mAlertDialog;
    /**
     * Holds only a photo picked in this session and is what saveCard encodes; an image shown from
     * the record's URL in init does not set it, and switching to a type other than the record's
     * resets it to null.
     */
    protected Bitmap mPictureBmp;
    /**
     * The record from the intent extra "card_info"; init dereferences it at once, so launching
     * without that extra fails there.
     */
    private CardInfo mCardInfo;
    /**
     * Type code "1", "2" or "3" for the selected radio button, sent to saveCard; it stays null if
     * the record's file type is none of these and the user never changes the selection.
     */
    private String card_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_small_card);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired in onResume and onPause, and the page name must be
        // the same string in both for the analytics calls to match.
        MobclickAgent.onPageStart("上传小卡");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("上传小卡");
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle("上传");
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        // Passing the activity as the back listener leaves back handling to what the activity or
        // BaseActivity provides.
        mActionBar.setOnBackListener(this);

        mPhotoImg = (MyPhotoView) findViewById(R.id.card_image);

        mCardInfo = (CardInfo) getIntent().getSerializableExtra("card_info");
        mBabyName.setText(mCardInfo.getBaby_name());

        // These setChecked calls run before the change listener is registered at the end of init,
        // so they do not trigger selectFileType; the labels and card_type are set here directly
        // instead.
        if (mCardInfo.getFile_type() == 1) {
            mSmallCard.setChecked(true);
            card_type = "1";// 预产期
            card_birthday.setText("预产期");
            card_id.setText("小卡编号");
            mCardText.setText(getString(R.string.card_txt2));

        } else if (mCardInfo.getFile_type() == 2) {
            mBirthCard.setChecked(true);
            card_type = "2";// 生日
            card_birthday.setText("宝宝生日");
            card_id.setText("出生证编号");

        } else if (mCardInfo.getFile_type() == 3) {
            mFamilyCard.setChecked(true);
            card_type = "3";// 生日
            card_birthday.setText("宝宝生日");
            card_id.setText("宝宝身份证号");
        }


        // Shows only the first ten characters of the stored birthday, for example the date part of
        // a longer date-time string; a non-empty value shorter than ten characters would make
        // substring throw.
        if (mCardInfo.getBirthday() != null && !mCardInfo.getBirthday().equals("")) {
            mBirthday.setText(mCardInfo.getBirthday().substring(0, 10));
        }
        if (mCardInfo.getCard_number() != null && !mCardInfo.getCard_number().equals("")) {
            mCardNumber.setText(mCardInfo.getCard_number());
        }

        // The stored image is shown from its URI string and does not fill mPictureBmp.
        if (mCardInfo.getCard_img() != null && !mCardInfo.getCard_img().equals("")) {
            mPhotoImg.setImageURI(Uri.parse(mCardInfo.getCard_img()));
        }
        // Statuses 0 and 1 make the record read-only: the reason and upload button are hidden and
        // number, date and photo are disabled.
        if (mCardInfo.getStatus() == 0) {// 审核中
            mReason.setVisibility(View.GONE);
            mStatus.setText("审核中");
            mUpload.setVisibility(View.GONE);
            mCardNumber.setEnabled(false);
            mBirthday.setEnabled(false);
            mPhotoImg.setEnabled(false);
            // For type 1 the radio buttons stay enabled, so the user can still switch away from a
            // small card under review or approved; other types are locked to their current choice.
            if (mCardInfo.getFile_type() != 1) {
                mRadioGroup.setEnabled(false);
                mSmallCard.setEnabled(false);
                mBirthCard.setEnabled(false);
                mFamilyCard.setEnabled(false);
            }

        } else if (mCardInfo.getStatus() == 1) {// 审核通过
            mReason.setVisibility(View.GONE);
            mStatus.setText("审核通过");
            mStatus.setTextColor(getResources().getColor(R.color.green));
            mUpload.setVisibility(View.GONE);
            mCardNumber.setEnabled(false);
            mBirthday.setEnabled(false);
            mPhotoImg.setEnabled(false);
            if (mCardInfo.getFile_type() != 1) {
                mRadioGroup.setEnabled(false);
                mSmallCard.setEnabled(false);
                mBirthCard.setEnabled(false);
                mFamilyCard.setEnabled(false);
            }

        } else if (mCardInfo.getStatus() == 2) {// 审核不通过
            // For status 2 the reason line stays visible with the server's reason, and the inputs
            // and upload button are left as the layout defines them.
            mReason.setText("不通过原因：" + mCardInfo.getReason());

            mStatus.setText("审核不通过");
            mStatus.setTextColor(getResources().getColor(R.color.red));

            if (mCardInfo.getFile_type() != 1) {
                mRadioGroup.setEnabled(false);
                mSmallCard.setEnabled(false);
                mBirthCard.setEnabled(false);
                mFamilyCard.setEnabled(false);
            }
        } else if (mCardInfo.getStatus() == 3) {// 未提交
            // Status 3 keeps the form editable and only hides the reason line and shows a prompt
            // to upload.
            mReason.setVisibility(View.GONE);
            mStatus.setText("请先上传出生证/宝宝户口本/小卡照片");
        }


        // Registered last so that only the user's later changes of the selection call the
        // selectFileType methods.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.small_card:
                        selectFileType1();
                        break;
                    case R.id.birth_card:
                        selectFileType2();
                        break;
                    case R.id.family_card:
                        selectFileType3();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Switches the form to type 1 (due date and card number labels). When the record is already
     * type 1 it reloads the stored values and applies the status rules; otherwise it empties the
     * date, number and image, drops the picked bitmap and enables the inputs. Text color is set
     * only for statuses 1 and 2, so other statuses keep whatever color the status view already
     * has.
     */
    private void selectFileType1() {
        card_type = "1";
        card_birthday.setText("预产期");
        card_id.setText("小卡编号");
        mCardText.setText(getString(R.string.card_txt2));


        // Unlike the type 2 and 3 methods, this matching branch never touches the radio buttons,
        // so their enabled state stays as init left it.
        if (mCardInfo.getFile_type() == 1) {
            if (mCardInfo.getBirthday() != null && !mCardInfo.getBirthday().equals("")) {
                mBirthday.setText(mCardInfo.getBirthday().substring(0, 10));
            }
            if (mCardInfo.getCard_number() != null && !mCardInfo.getCard_number().equals("")) {
                mCardNumber.setText(mCardInfo.getCard_number());
            }

            if (mCardInfo.getCard_img() != null && !mCardInfo.getCard_img().equals("")) {
                mPhotoImg.setImageURI(Uri.parse(mCardInfo.getCard_img()));
            }

            if (mCardInfo.getStatus() == 0) {// 审核中
                mReason.setVisibility(View.GONE);
                mStatus.setText("审核中");
                mUpload.setVisibility(View.GONE);
                mPhotoImg.setEnabled(false);
                mCardNumber.setEnabled(false);
                mBirthday.setEnabled(false);
                mPhotoImg.setEnabled(false);

            } else if (mCardInfo.getStatus() == 1) {// 审核通过
                mReason.setVisibility(View.GONE);
                mStatus.setText("审核通过");
                mStatus.setTextColor(getResources().getColor(R.color.green));
                mUpload.setVisibility(View.GONE);
                mPhotoImg.setEnabled(false);
                mCardNumber.setEnabled(false);
                mBirthday.setEnabled(false);
                mPhotoImg.setEnabled(false);

            } else if (mCardInfo.getStatus() == 2) {// 审核不通过
                mReason.setText("不通过原因：" + mCardInfo.getReason());

                mStatus.setText("审核不通过");
                mStatus.setTextColor(getResources().getColor(R.color.red));

                // A rejected record becomes editable again, with the upload button shown so the
                // user can resubmit.
                mUpload.setVisibility(View.VISIBLE);
                mPhotoImg.setEnabled(true);
                mCardNumber.setEnabled(true);
                mBirthday.setEnabled(true);
                mPhotoImg.setEnabled(true);
            } else if (mCardInfo.getStatus() == 3) {// 未提交
                mReason.setVisibility(View.GONE);
                mStatus.setText("请先上传小卡/出生证");
                mUpload.setVisibility(View.VISIBLE);
                mPhotoImg.setEnabled(true);
                mCardNumber.setEnabled(true);
                mBirthday.setEnabled(true);
                mPhotoImg.setEnabled(true);
            }

        } else {
            //不一样的时候 就把该状态下的所有数据全清，可输入
            mBirthday.setText(null);
            // Clearing mPictureBmp as well as the image view means saveCard cannot send a photo
            // picked under another type.
            mCardNumber.setText(null);
            mPhotoImg.setImageURI(null);
            mPictureBmp = null;
            mPhotoImg.setEnabled(true);
            mCardNumber.setEnabled(true);
            mBirthday.setEnabled(true);
            mPhotoImg.setEnabled(true);
        }
    }

    /**
     * Same pattern as selectFileType1 for type 2 (birthday and birth certificate number labels),
     * with the type 2/3 explanatory text.
     */
    private void selectFileType2() {
        card_type = "2";
        card_birthday.setText("宝宝生日");
        card_id.setText("出生证编号");
        mCardText.setText(getString(R.string.card_txt));

        if (mCardInfo.getFile_type() == 2) {
            if (mCardInfo.getBirthday() != null && !mCardInfo.getBirthday().equals("")) {
                mBirthday.setText(mCardInfo.getBirthday().substring(0, 10));
            }
            if (mCardInfo.getCard_number() != null && !mCardInfo.getCard_number().equals("")) {
                mCardNumber.setText(mCardInfo.getCard_number());
            }

            if (mCardInfo.getCard_img() != null && !mCardInfo.getCard_img().equals("")) {
                mPhotoImg.setImageURI(Uri.parse(mCardInfo.getCard_img()));
            }
            if (mCardInfo.getStatus() == 0) {// 审核中
                mReason.setVisibility(View.GONE);
                mStatus.setText("审核中");
                mUpload.setVisibility(View.GONE);
                mCardNumber.setEnabled(false);
                mBirthday.setEnabled(false);
                mPhotoImg.setEnabled(false);

                // Under review or approved, the matching branch also disables the radio buttons so
                // the type cannot be changed again.
                mRadioGroup.setEnabled(false);
                mSmallCard.setEnabled(false);
                mBirthCard.setEnabled(false);
                mFamilyCard.setEnabled(false);

            } else if (mCardInfo.getStatus() == 1) {// 审核通过
                mReason.setVisibility(View.GONE);
                mStatus.setText("审核通过");
                mStatus.setTextColor(getResources().getColor(R.color.green));
                mUpload.setVisibility(View.GONE);
                mCardNumber.setEnabled(false);
                mBirthday.setEnabled(false);
                mPhotoImg.setEnabled(false);

                mRadioGroup.setEnabled(false);
                mSmallCard.setEnabled(false);
                mBirthCard.setEnabled(false);
                mFamilyCard.setEnabled(false);

            } else if (mCardInfo.getStatus() == 2) {// 审核不通过
                mReason.setText("不通过原因：" + mCardInfo.getReason());

                mStatus.setText("审核不通过");
                mStatus.setTextColor(getResources().getColor(R.color.red));
                // For a rejected type 2 record the inputs and upload button are re-enabled, but
                // the radio group is disabled, while the individual radio buttons keep their
                // current state.
                mRadioGroup.setEnabled(false);
                mUpload.setVisibility(View.VISIBLE);
                mCardNumber.setEnabled(true);
                mBirthday.setEnabled(true);
                mPhotoImg.setEnabled(true);

            } else if (mCardInfo.getStatus() == 3) {// 未提交
                mReason.setVisibility(View.GONE);
                mStatus.setText("请先上传小卡/出生证");
                mUpload.setVisibility(View.VISIBLE);
                mCardNumber.setEnabled(true);
                mBirthday.setEnabled(true);
                mPhotoImg.setEnabled(true);
            }

        } else {
            //不一样的时候 就把该状态下的所有数据全清，可输入
            mCardNumber.setEnabled(true);
            // When the chosen type differs from the record, the upload button is shown again as
            // well as the inputs being enabled, since init may have hidden it for status 0 or 1.
            mBirthday.setEnabled(true);
            mPhotoImg.setEnabled(true);
            mUpload.setVisibility(View.VISIBLE);
            mBirthday.setText(null);
            mCardNumber.setText(null);
            mPhotoImg.setImageURI(null);
            mPictureBmp = null;
        }
    }

    /**
     * Same pattern as selectFileType2 for type 3 (birthday and baby ID number labels).
     */
    private void selectFileType3() {
        card_type = "3";
        card_birthday.setText("宝宝生日");
        card_id.setText("宝宝身份证号");
        mCardText.setText(getString(R.string.card_txt));

        // Only the record's own type restores its stored values and status; any other type starts
        // from an empty, editable form.
        if (mCardInfo.getFile_type() == 3) {
            if (mCardInfo.getBirthday() != null && !mCardInfo.getBirthday().equals("")) {
                mBirthday.setText(mCardInfo.getBirthday().substring(0, 10));
            }
            if (mCardInfo.getCard_number() != null && !mCardInfo.getCard_number().equals("")) {
                mCardNumber.setText(mCardInfo.getCard_number());
            }

            if (mCardInfo.getCard_img() != null && !mCardInfo.getCard_img().equals("")) {
                mPhotoImg.setImageURI(Uri.parse(mCardInfo.getCard_img()));
            }
            if (mCardInfo.getStatus() == 0) {// 审核中
                mReason.setVisibility(View.GONE);
                mStatus.setText("审核中");
                mUpload.setVisibility(View.GONE);
                mCardNumber.setEnabled(false);
                mBirthday.setEnabled(false);
                mPhotoImg.setEnabled(false);

                mRadioGroup.setEnabled(false);
                mSmallCard.setEnabled(false);
                mBirthCard.setEnabled(false);
                mFamilyCard.setEnabled(false);

            } else if (mCardInfo.getStatus() == 1) {// 审核通过
                mReason.setVisibility(View.GONE);
                mStatus.setText("审核通过");
                mStatus.setTextColor(getResources().getColor(R.color.green));
                mUpload.setVisibility(View.GONE);
                mCardNumber.setEnabled(false);
                mBirthday.setEnabled(false);
                mPhotoImg.setEnabled(false);

                mRadioGroup.setEnabled(false);
                mSmallCard.setEnabled(false);
                mBirthCard.setEnabled(false);
                mFamilyCard.setEnabled(false);

            } else if (mCardInfo.getStatus() == 2) {// 审核不通过
                mReason.setText("不通过原因：" + mCardInfo.getReason());

                mStatus.setText("审核不通过");
                mStatus.setTextColor(getResources().getColor(R.color.red));
                mRadioGroup.setEnabled(false);
                mUpload.setVisibility(View.VISIBLE);
                mCardNumber.setEnabled(true);
                mBirthday.setEnabled(true);
                mPhotoImg.setEnabled(true);

            } else if (mCardInfo.getStatus() == 3) {// 未提交
                mReason.setVisibility(View.GONE);
                mStatus.setText("请先上传小卡/出生证");
                mUpload.setVisibility(View.VISIBLE);
                mCardNumber.setEnabled(true);
                mBirthday.setEnabled(true);
                mPhotoImg.setEnabled(true);
            }

        } else {
            //不一样的时候 就把该状态下的所有数据全清，可输入
            mCardNumber.setEnabled(true);
            mBirthday.setEnabled(true);
            mPhotoImg.setEnabled(true);
            mUpload.setVisibility(View.VISIBLE);
            mBirthday.setText(null);
            mCardNumber.setText(null);
            mPhotoImg.setImageURI(null);
            mPictureBmp = null;
        }
    }

    /**
     * Builds a new dialog on each tap and keeps it in mAlertDialog.
     */
    private void createPickPhotoDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        DialogInterface.OnClickListener dialogItemListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in R.array.select_picture, so the array's
                // order must stay camera first, gallery second.
                switch (which) {
                    case 0:
                        Utils.jumpToTakePhoto(UploadSmallCardActivity.this);
                        break;
                    case 1:
                        selectPicFromLocal();
                        break;
                }

            }
        };

        // No buttons are added; the dialog closes on item tap or on back, and onActivityResult
        // dismisses it again if it is still showing.
        mAlertDialog = dialogBuilder
                .setTitle(R.string.take_picture_dialog_title)
                .setItems(R.array.select_picture, dialogItemListener)
                .create();

        mAlertDialog.show();
    }

    public void selectPicFromLocal() {
        Intent intent;

        // Below KitKat a GET_CONTENT chooser limited to image types is used; from KitKat on the
        // picker is opened directly on the external images MediaStore URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        // onActivityResult handles this request code as a gallery result.
        startActivityForResult(intent, Utils.CROP_PHOTO_FROM_ALBUM);
    }

    /**
     * Handles both camera and gallery results; the request code tells which source to read the
     * image from.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dismissed before checking the result, so the dialog closes even when the user cancels.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

        // On cancel or failure nothing changes and any earlier mPictureBmp is kept.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // camera results, read from Utils.imageUri
                case Utils.PHOTO_PICKED_WITH_DATA:
                case Utils.CROP_PHOTO_WITH_DATA:

                    mPhotoImg.setVisibility(View.VISIBLE);

                    // The camera writes to Utils.imageUri, so the bitmap is read from there and
                    // not from data.
                    mPictureBmp = Utils.getBitmap(Utils.imageUri, this);
                    Utils.setPhotoViewBitmap(mPhotoImg, mPictureBmp);
                    Utils.deleteExcessImage();

                    break;

                // picked from the gallery
                case Utils.CROP_PHOTO_FROM_ALBUM:

                    mPhotoImg.setVisibility(View.VISIBLE);

                    // Gallery results carry the picked image's Uri in data, which this branch
                    // relies on.
                    mPictureBmp = Utils.getBitmap(data.getData(), this);
                    Utils.setPhotoViewBitmap(mPhotoImg, mPictureBmp);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reached through the binder's debounced listeners for both ids; the view id selects the
     * action.
     */
    @OnClick({R.id.upload_btn, R.id.card_image})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.upload_btn:
                saveCard();
                break;
            case R.id.card_image:
                createPickPhotoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the current form and submits it; nothing is validated here, so empty fields or a
     * null mPictureBmp go straight to the Base64 helper and the server call.
     */
    private void saveCard() {

        // Date and number are trimmed before sending; the type is card_type, not the record's
        // stored file type, so a changed selection is submitted as the new type.
        SoapNetworkManager.getInstance().saveCard(this, mCardNumber.getText().toString().trim(),
                Utils.bitmap2StrByBase64(mPictureBmp), mCardInfo.getBaby_id(), card_type,
                mBirthday.getText().toString().trim(), new NetworkCallback() {
            @Override
            public void onSuccess(String tag, BaseResponse response) {
                // On success the activity closes right after the toast, which returns the user to
                // the previous screen.
                Log.e("saveCard", response.msg);
                ToastUtil.show(UploadSmallCardActivity.this, "提交成功，请等待审核");
                finish();
            }

            @Override
            public void onFailed(String tag, BaseResponse response) {
                // On failure the server's message is shown and the form stays open with its data,
                // so the user can correct it and tap upload again.
                Toast.makeText(UploadSmallCardActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
