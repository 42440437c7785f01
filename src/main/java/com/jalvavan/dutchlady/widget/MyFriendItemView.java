/*
 * Shows one friend entry with a name, a signature and a photo. The views are found in
 * onFinishInflate and filled by setFriendInfo.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.FriendInfo;

public class MyFriendItemView extends LinearLayout{
    private MyFriendItemView mView;

    private TextView mFriendname;
    private TextView mIntroduction;
    private MyPhotoView mFriendImg;

    private FriendInfo mFriendInfo;

    public MyFriendItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFriendname = (TextView) findViewById(R.id.friend_name);
        mIntroduction = (TextView) findViewById(R.id.introduction);
        mFriendImg = (MyPhotoView) findViewById(R.id.friend_img);
    }

    /**
     * Each null field leaves the matching view unchanged, so a reused row keeps its earlier value
     * for that field.
     */
    public void setFriendInfo(FriendInfo info) {
        mFriendInfo = info;
        if (info.getFriend_name() != null) {
            mFriendname.setText(info.getFriend_name());
        }
        if (info.getSignature() != null) {
            mIntroduction.setText(info.getSignature());
        }
        if(info.getFriend_photo()!=null){
            // The photo URL is parsed into a Uri and passed to MyPhotoView unchanged.
            mFriendImg.setImageURI(Uri.parse(info.getFriend_photo()));
        }
        // The FriendInfo is stored as the view's tag, so code that holds only the view can get the
        // entry back with getTag.
        setTag(info);

    }
}
