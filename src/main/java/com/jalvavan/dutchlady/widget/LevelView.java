/*
 * Holds the six image slots of a level indicator, filled from the ids img0 to img5 once the layout
 * is inflated.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvavan.dutchlady.R;

public class LevelView extends LinearLayout {

    /**
     * Index i holds the view with id img i. All six ids must exist in the layout, or that slot
     * stays null.
     */
    private ImageView[] mLevelImgs = new ImageView[6];

    /**
     * Only the attribute constructor exists, so the view can only be created the way layout
     * inflation creates it.
     */
    public LevelView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLevelImgs[0] = (ImageView) findViewById(R.id.img0);
        mLevelImgs[1] = (ImageView) findViewById(R.id.img1);
        mLevelImgs[2] = (ImageView) findViewById(R.id.img2);
        mLevelImgs[3] = (ImageView) findViewById(R.id.img3);
        mLevelImgs[4] = (ImageView) findViewById(R.id.img4);
        mLevelImgs[5] = (ImageView) findViewById(R.id.img5);
    }

    public void setLevel(int level) {
        switch(level) {
            case 0:
            default:
                break;
        }
    }

    private void setLevelImg(int imgNum, int imgId) {
        for (int i = 0; i < imgNum; i++)
            mLevelImgs[i].setImageResource(imgId);
    }
}
