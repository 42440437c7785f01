/*
 * Shows a baby record's photos as a grid of square cells, at most three columns wide, followed by
 * an optional description. setInfo hides the grid or the description when its data is empty and
 * fills it otherwise. Building the grid needs the grid's measured width. While that width is zero,
 * the id and uri lists are kept in fields and onMeasure builds the grid after the next measure
 * pass. Tapping a photo opens BabyPicDetailActivity with that photo's id and uri.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.BabyPicDetailActivity;
import com.jalvavan.dutchlady.model.BabyRecordInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 宝宝记录的图文详情
 */

public class PhotoTextView extends LinearLayout{

    /**
     * Caps the column count and also sets the row length used to work out cell margins.
     */
    private static final int MAX_COLUMN_NUM = 3;
    /**
     * Matched by index with mPhotoUris and kept only while a grid build is waiting.
     */
    private ArrayList<String> mPhotoIds;

    @Bind(R.id.single_photo)
    public MyView mSinglePhotoView;

    @Bind(R.id.photo_grid)
    public GridLayout mPhotoGridLayout;

    @Bind(R.id.description)
    public TextView mDescriptionView;

    private LayoutInflater mInflater;

    // 图片的间隔距离
    private int mSpace;

    /**
     * Non-null only while a grid build is waiting for the grid to get a width.
     */
    private ArrayList<Uri> mPhotoUris;

    public PhotoTextView(Context context) {
        super(context);
    }

    public PhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(getContext());
        // Pixel gap between cells, both across and down.
        mSpace = getResources().getDimensionPixelOffset(R.dimen.photo_grid_space);
    }

    public void setInfo(BabyRecordInfo.PhotoTextInfo info){
        // A null info leaves every view as it was.
        if (info != null) {
            if (info.mPhotoUris == null || info.mPhotoUris.isEmpty()) {
                mPhotoGridLayout.setVisibility(GONE);
            } else {
                mPhotoGridLayout.setVisibility(VISIBLE);
                // info.mPhoto supplies the ids and is read at the same index as each uri, so it
                // needs at least as many entries.
                initPhotoGrid(info.mPhoto, info.mPhotoUris);
            }

            if (TextUtils.isEmpty(info.mDescription)) {
                mDescriptionView.setVisibility(GONE);
            } else {
                mDescriptionView.setVisibility(VISIBLE);
                mDescriptionView.setText(info.mDescription);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once measured, a grid that was put off for lack of width is built now. The pending list
        // is cleared first, so a grid still without width keeps it for the next measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mPhotoUris != null){
            ArrayList<Uri> photoUris = mPhotoUris;
            mPhotoUris = null;
            initPhotoGrid(mPhotoIds, photoUris);
        }
    }

    private void initPhotoGrid(ArrayList<String> photoIds,ArrayList<Uri> photoUris) {
        // Old cells are cleared first so a rebuild does not stack on earlier photos. This also
        // runs when the build is put off, leaving the grid empty until then.
        mPhotoGridLayout.removeAllViews();

        int width = mPhotoGridLayout.getMeasuredWidth();
        if(width == 0){
            mPhotoUris = photoUris;
            mPhotoIds = photoIds;
        }else{
            int size = photoUris.size();

            // Two photos give two columns, while five photos give three columns over two rows.
            if (size < MAX_COLUMN_NUM) {
                mPhotoGridLayout.setColumnCount(size);
            } else {
                mPhotoGridLayout.setColumnCount(MAX_COLUMN_NUM);
            }

            for (int pos = 0; pos < size; pos++) {
                mPhotoGridLayout.addView(createView(size, pos,photoIds.get(pos),photoUris.get(pos)));
            }
        }

    }

    /**
     * Inflated with the grid as parent but not attached to it, which gives the view
     * GridLayout.LayoutParams for the cast below.
     */
    private View createView(int size, int pos,final String photoId,final Uri uri) {
        SimpleDraweeView view = (SimpleDraweeView) mInflater.inflate(R.layout
                        .view_simpledraweeview,
                mPhotoGridLayout, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BabyPicDetailActivity.class);
                intent.putExtra("photo_id",photoId);
                // The uri is passed as a string, so the receiving activity has to parse it back.
                intent.putExtra("uri",uri.toString());
                getContext().startActivity(intent);
            }
        });

        int columnNum = mPhotoGridLayout.getColumnCount();
        // Cell side = (grid width - gap * (columns - 1)) / columns. For example, 320px with a 10px
        // gap and 3 columns gives (320 - 20) / 3 = 100. Integer division drops any remainder.
        int width = (mPhotoGridLayout.getMeasuredWidth() - mSpace * (columnNum - 1)) / columnNum;
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
        params.height = width;
        params.width = width;
        // Only the first column has no left margin and only the first row has no top margin. For
        // example, pos 4 gets both, since 4 % 3 = 1 and 4 / 3 = 1.
        if (pos % MAX_COLUMN_NUM != 0) {
            params.leftMargin = mSpace;
        }
        if ((pos / MAX_COLUMN_NUM) != 0) {
            params.topMargin = mSpace;
        }
        view.setLayoutParams(params);
        view.setImageURI(uri);
        return view;
    }
}
