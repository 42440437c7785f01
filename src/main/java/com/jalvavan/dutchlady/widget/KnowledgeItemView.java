/*
 * Shows one knowledge entry as a list row, either as an image or as a title with content, plus a
 * date and a coloured head line. Child views are bound through ButterKnife when inflation
 * finishes, so setKnowledgeInfo only works after that. The image loader has to be handed in with
 * setAsyncImageLoader before setKnowledgeInfo, or image entries get no new picture.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.AsyncImageLoader;
import com.jalvavan.dutchlady.model.entity.KnowledgeInfo;
import com.jalvavan.dutchlady.utils.DateUtils;

public class KnowledgeItemView extends LinearLayout {

    @Bind(R.id.review_date)
    protected TextView mDate;

    @Bind(R.id.activity_name)
    protected TextView mName;

    @Bind(R.id.activity_content)
    protected TextView mContent;

    @Bind(R.id.activity_img)
    protected ImageView mImage;

    @Bind(R.id.head_line)
    protected View mHeadLine;

    private KnowledgeInfo mKnowledgeInfo;
    private AsyncImageLoader mAsyncImageLoader;

    public KnowledgeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KnowledgeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgeItemView(Context context) {
        super(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setAsyncImageLoader(AsyncImageLoader asyncImageLoader) {
        mAsyncImageLoader = asyncImageLoader;
    }

    public void setKnowledgeInfo(KnowledgeInfo info) {
        mKnowledgeInfo = info;
        // A non-null, non-empty image URL picks the image layout: the title and content views are
        // hidden and not updated.
        if (info.getImage() != null && !info.getImage().equals("")) {
            mImage.setVisibility(VISIBLE);
            mContent.setVisibility(GONE);
            mName.setVisibility(GONE);
            if (mAsyncImageLoader != null) {
                // The loader answers asynchronously with either a Drawable or a Uri. A null result
                // leaves the previous image in place, which matters when the row is reused.
                mAsyncImageLoader.loadImage(info.getImage(), new AsyncImageLoader.OnImageLoadListener() {
                    @Override
                    public void onImageLoad(Drawable drawable, int flag) {
                        if (drawable != null) {
                            mImage.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onImageLoad(Uri imgUri, int flag) {
                        if(imgUri!=null){
                            mImage.setImageURI(imgUri);
                        }
                    }
                }, -1);
            }
        } else {

            mImage.setVisibility(GONE);
            mContent.setVisibility(VISIBLE);
            mName.setVisibility(VISIBLE);
            mName.setText(info.getTitle());
            mContent.setText(info.getContent());
        }
        // A null or empty date leaves the old date text untouched; any other date is parsed and
        // reformatted as yyyy-MM-dd.
        if (info.getDate() != null && !info.getDate().isEmpty()) {
            mDate.setText(DateUtils.Format(DateUtils.getDate(info.getDate()), "yyyy-MM-dd"));
        }
        // The first entry gets a white head line, and every other entry gets the button_yellow
        // colour.
        if(info.isFirst){
            mHeadLine.setBackgroundColor(Color.WHITE);
        }else{
            mHeadLine.setBackgroundColor(getResources().getColor(R.color.button_yellow));
        }
    }

    /**
     * Forces the head line white, whatever the current entry's isFirst flag is.
     */
    public void setmHeadLine(){
        mHeadLine.setBackgroundColor(Color.WHITE);
    }
}
