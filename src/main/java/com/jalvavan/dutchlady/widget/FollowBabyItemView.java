/*
 * Binds one baby record to a list row. onFinishInflate finds the name, friend-name, introduction
 * and photo views; setBabyInfo fills them and stores the record as the view's tag so click
 * handling can read it back. onClick passes the click to the listener given to
 * setOnBabyItemClickListener; the view does not register itself as a click listener, so a caller
 * must attach it, and a listener must be set before any click arrives.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.BabyInfo;

/** 跟宝宝模块Item
 *
 */
public class FollowBabyItemView extends LinearLayout implements View.OnClickListener {

    private FollowBabyItemView mView;
    private TextView mBabyname;
    private TextView mIntroduction;
    private MyPhotoView mBabyImg;
    private TextView mFriendname;
    private OnBabyItemClickListener mListener;
    private BabyInfo mBabyInfo;

    public FollowBabyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBabyname=(TextView)findViewById(R.id.baby_name);
        mFriendname=(TextView)findViewById(R.id.friend_name);
        mIntroduction=(TextView)findViewById(R.id.introduction);
        mBabyImg=(MyPhotoView)findViewById(R.id.baby_img);
    }
    public void setBabyInfo(BabyInfo babyInfo) {
        mBabyInfo=babyInfo;
        setTag(babyInfo);
        // A null name, description or image URL leaves the old content in place, so a reused row
        // can keep earlier values for those fields.
        if (babyInfo.getBaby_name()!=null){
            mBabyname.setText(babyInfo.getBaby_name());
        }
        if (babyInfo.getFriend_name()!=null){
            // The friend name is the one field that is hidden when null, so a row without a friend
            // shows no leftover name.
            mFriendname.setVisibility(VISIBLE);
            // Appends the possessive 的 and a space after the friend's name.
            mFriendname.setText(babyInfo.getFriend_name()+"的 ");
        }else{
            mFriendname.setVisibility(GONE);
        }
        if (babyInfo.getDescription()!=null){
            mIntroduction.setText(babyInfo.getDescription());
        }
        if (babyInfo.getHead_url()!=null){
            mBabyImg.setImageURI(Uri.parse(babyInfo.getHead_url()));
        }

    }

    public void setOnBabyItemClickListener(OnBabyItemClickListener listener){
        mListener=listener;
    }
    @Override
    public void onClick(View v) {
        mListener.onBabyItemClick();
    }
    public interface OnBabyItemClickListener{
        public void onBabyItemClick();
    }
}
