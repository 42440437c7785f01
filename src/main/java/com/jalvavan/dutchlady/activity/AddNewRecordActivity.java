/*
 * Collects a record's text, photos, label and mood and posts them in one addPhoto call. onCreate
 * builds one RadioButton per entry of the moods array. onClick sends the add tile to a
 * take-or-pick dialog, the label row to LabelActivity and any other click to photo removal. Chosen
 * images come back through onActivityResult, go through the crop screen and return as bitmaps,
 * which addPhotoView keeps in mPhotos and in mPhotoLayout at matching indexes. onOtherClick, the
 * toolbar's publish action, turns those bitmaps into Base64 strings and sends them with the baby
 * id from the member's preferences file.
 */
package com.jalvavan.dutchlady.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.NewPhotoInfo;
import com.jalvavan.dutchlady.utils.DateUtils;
import com.jalvavan.dutchlady.utils.RoleAndMoodType;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * New baby record: text, up to nine cropped photos, a label from LabelActivity and a mood, sent
 * with addPhoto for the baby stored locally. The feed reloads when it resumes.
 */
public class AddNewRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code that onActivityResult accepts as a label choice; a label result with any other
     * code leaves the label unchanged.
     */
    private static final int LABEL_RESULT = 1000;
    private EditText mContent;
    private LinearLayout mPhotoLayout;
    private View mAddPhoto;
    private ImageView mLabelImg;
    private TextView mLabelText;
    private RadioGroup mMoodGroup;
    private String[] mMoods;
    /**
     * Cropped bitmaps in display order; index i here is child i of mPhotoLayout, which removal and
     * upload both rely on.
     */
    private List<Bitmap> mPhotos = new ArrayList<>();
    /**
     * Chosen label index into Utils.icon, or -1 while none is chosen; -1 is sent as a null
     * label_tag.
     */
    private int mLabelPosition = -1;
    private String mLabel;
    protected AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_record);
        initToolbar(true);
        setToolbarText("新记录");
        getCustomerActionBar().setFunctionVisible(true);
        getCustomerActionBar().setFunctionTitle("发布");
        mContent = (EditText) findViewById(R.id.record_content);
        mPhotoLayout = (LinearLayout) findViewById(R.id.photo_layout);
        mAddPhoto = findViewById(R.id.add_photo);
        mAddPhoto.setOnClickListener(this);
        mLabelImg = (ImageView) findViewById(R.id.record_label_img);
        mLabelText = (TextView) findViewById(R.id.record_label_text);
        findViewById(R.id.label_row).setOnClickListener(this);
        mMoodGroup = (RadioGroup) findViewById(R.id.mood_group);
        mMoods = getResources().getStringArray(R.array.moods);
        // 28 dp in pixels for each mood icon, e.g. 56 px at density 2.0; setCompoundDrawables uses
        // the drawable's bounds as set, so they must be given here.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mMoods.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setText(mMoods[i]);
            // Mood i takes its icon from RoleAndMoodType for the same index, so button order
            // matches the moods array and the index read back in onOtherClick.
            Drawable d = getResources().getDrawable(RoleAndMoodType.MoodType.getMoodPicId(this, i));
            d.setBounds(0, 0, size, size);
            button.setCompoundDrawables(d, null, null, null);
            mMoodGroup.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAddPhoto) {
            createPickPhotoDialog();
        } else if (v.getId() == R.id.label_row) {
            startActivityForResult(new Intent(this, LabelActivity.class), Utils.LABEL_CODE);
        } else {
            // Any click that is not the add tile or the label row comes from a thumbnail;
            // thumbnails sit before the add tile in mPhotos order, so the child index is also the
            // list index, e.g. tapping the second thumbnail removes mPhotos[1] and child 1.
            int index = mPhotoLayout.indexOfChild(v);
            mPhotos.remove(index);
            mPhotoLayout.removeViewAt(index);
        }
    }

    @Override
    public void onOtherClick(View v) {
        String content = mContent.getText().toString().trim();
        // A record needs text or at least one photo; the text is trimmed first, so whitespace
        // alone counts as empty.
        if (content.isEmpty() && mPhotos.isEmpty()) {
            ToastUtil.show(this, "请输入内容或添加照片");
            return;
        }
        NewPhotoInfo info = new NewPhotoInfo();
        info.setContent(content);
        info.setLabel(mLabel);
        // e.g. label position 3 is sent as "3".
        info.setLabel_tag(mLabelPosition == -1 ? null : String.valueOf(mLabelPosition));
        info.setPhoto_date(DateUtils.Format(new Date(), "yyyy-MM-dd HH:mm"));
        // Index of the checked button within the group; with none checked the id is -1, the lookup
        // finds no view, mood is -1 and no description is sent.
        int mood = mMoodGroup.indexOfChild(mMoodGroup.findViewById(mMoodGroup.getCheckedRadioButtonId()));
        info.setDescription(mood == -1 ? null : mMoods[mood]);
        List<String> images = new ArrayList<>();
        for (Bitmap bitmap : mPhotos) {
            // Each bitmap becomes one Base64 string, kept in display order.
            images.add(Utils.bitmap2StrByBase64(bitmap));
        }
        info.setImglist(images);
        // The preferences file is named per member, "baby" plus the member id; babyId is null if
        // no "baby_id" was stored there.
        String babyId = getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(),
                Context.MODE_PRIVATE).getString("baby_id", null);
        // Back stays locked while the request runs; success unlocks it before finishing.
        lockBackKey();
        SoapNetworkManager.getInstance().addPhoto(this, babyId, info, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                unlockBackKey();
                ToastUtil.show(AddNewRecordActivity.this, "发布成功");
                finish();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                onRequestFailed(response.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, a cancelled one included, closes the take-or-pick dialog if it was shown.
        if (null != mAlertDialog) {
            mAlertDialog.dismiss();
        }
        // The label result is checked first because it uses its own result code rather than
        // RESULT_OK.
        if (requestCode == Utils.LABEL_CODE && resultCode == LABEL_RESULT) {
            mLabelPosition = data.getIntExtra("position", -1);
            mLabel = data.getStringExtra("label_text");
            mLabelImg.setImageResource(Utils.icon[mLabelPosition]);
            mLabelImg.setVisibility(View.VISIBLE);
            mLabelText.setText(mLabel);
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo at Utils.imageUri goes on to cropping, and the cropped
                // image returns as CROP_PHOTO_WITH_DATA.
                case Utils.PHOTO_PICKED_WITH_DATA:
                    Utils.jumpToCropPhoto(this, Utils.imageUri);
                    break;
                case Utils.CROP_PHOTO_WITH_DATA:
                    // The cropped image is read from Utils.imageSaveUri and shown, then
                    // Utils.deleteExcessImage is called.
                    addPhotoView(Utils.getBitmap(Utils.imageSaveUri, this));
                    Utils.deleteExcessImage();
                    break;
                case Utils.CROP_PHOTO_FROM_ALBUM:
                    // Album result: the chosen content Uri goes to the same crop step as a camera
                    // photo.
                    Utils.jumpToCropPhoto(this, data.getData());
                    break;
            }
        }
    }

    private void addPhotoView(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mPhotos.add(bitmap);
        ImageView image = new ImageView(this);
        // Thumbnails take the add tile's layout width for both sides, so they are square and match
        // the tile.
        int size = mAddPhoto.getLayoutParams().width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.photo_grid_space);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(this);
        // Inserted at the new photo's list index, just before the add tile, keeping layout and
        // mPhotos aligned; e.g. with two photos already shown the third goes to child 2 and the
        // tile moves to 3.
        mPhotoLayout.addView(image, mPhotos.size() - 1);
    }

    private void createPickPhotoDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 of the select_picture array takes a photo; any other item opens an image
                // picker whose result comes back as CROP_PHOTO_FROM_ALBUM.
                if (which == 0) {
                    Utils.jumpToTakePhoto(AddNewRecordActivity.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, Utils.CROP_PHOTO_FROM_ALBUM);
                }
            }
        };
        // Kept in a field so onActivityResult can dismiss it.
        mAlertDialog = new AlertDialog.Builder(this).setTitle(R.string.take_picture_dialog_title)
                .setItems(R.array.select_picture, listener).create();
        mAlertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("新记录");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新记录");
    }
}
