/*
 * Shows a stage tip either as an image or as a title with text. setTitleAndContext decides the
 * mode from the image URL: a non-empty URL hides the text views and loads the picture through
 * AsyncImageLoader, otherwise the text is shown and the image hidden. Views are bound in
 * onFinishInflate, which must come before any call.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.AsyncImageLoader;

public class StageTipsView extends LinearLayout {
    @Bind(R.id.title)
    protected TextView mTitleView;
    @Bind(R.id.context)
    protected TextView mContextView;
    @Bind(R.id.activity_img)
    protected ImageView mImage;

    /**
     * One loader per view, created together with the view.
     */
    private AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();

    public StageTipsView(Context context) {
        super(context);
    }

    public StageTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StageTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setTitleAndContext(String stageTitle, String content,String imgUrl){
        // In image mode stageTitle and content are ignored, so the hidden text views keep their
        // old text.
        if (imgUrl != null && !imgUrl.isEmpty()){
            mTitleView.setVisibility(GONE);
            mContextView.setVisibility(GONE);
            mImage.setVisibility(VISIBLE);
            if (mAsyncImageLoader != null) {
                // The loader may report either a Drawable or a Uri. Each callback ignores null
                // results, and -1 is passed as the position, which neither callback reads.
                mAsyncImageLoader.loadImage(imgUrl, new AsyncImageLoader.OnImageLoadListener() {
                    @Override
                    public void onImageLoad(Drawable drawable, int position) {
                        if (drawable != null)
                            mImage.setImageDrawable(drawable);
                    }

                    @Override
                    public void onImageLoad(Uri uri, int position) {
                        if (uri != null)
                            mImage.setImageURI(uri);
                    }
                }, -1);
            }
        }else {
            // Text mode: the title and content are shown and the image is hidden.
            mTitleView.setText(stageTitle);
            mContextView.setText(content);
            mTitleView.setVisibility(VISIBLE);
            mContextView.setVisibility(VISIBLE);
            mImage.setVisibility(GONE);
        }

    }
}
