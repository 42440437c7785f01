/*
 * Shows one baby photo with its like count, its like state and its comments, and lets the user
 * step to neighbouring photos. requestSoap records the current photo id and queries the details,
 * and setPhotoInfo then fills the title, the count, the image, the like icon and the comment list.
 * A horizontal fling calls requestSoap with the previous or next id carried in the current
 * PhotoInfo. The like button toggles the like on the server and then reloads the details. The
 * comment text opens an AddCommentBar, and Back hides that bar before it does anything else.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.fragment.CommentBarListener;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.PhotoManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.PhotoInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.AddCommentBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 宝宝照片详情
 */
public class BabyPicDetailActivity extends BaseActivity implements View.OnClickListener,CommentBarListener {
    // 宝宝photo_id
    public String mPhotoId;
    // ActionBar
    private ActionBar mActionBar;
    //手势
    private GestureDetector gestureDetector;
    //手势判断
    final int RIGHT = 0;
    /**
     * RIGHT and LEFT serve only as the action codes passed to doResult. Because they are final int
     * fields set from constants, they can be used as switch labels.
     */
    final int LEFT = 1;
    /**
     * This stays null until the first reply arrives, which is why doResult checks it before
     * reading any neighbour ids.
     */
    private PhotoInfo mPhotoInfo;
    @Bind(R.id.vp_photo)
    protected SimpleDraweeView mPhoto;
    @Bind(R.id.goods_count)
    protected TextView mGood;
    @Bind(R.id.comments)
    protected TextView mComment;
    @Bind(R.id.lv_comments)
    protected ListView mListView;
    @Bind(R.id.give_good)
    protected ImageView mGiveGood;
    /**
     * Replaced on each setPhotoInfo. CommentAdapter reads this field directly.
     */
    private ArrayList<PhotoInfo.CommentInfo> mCommentList;
    private CommentAdapter adapter;
    @Bind(R.id.add_comment_bar)
    protected AddCommentBar mAddCommentBar;
    /**
     * Created with the activity, so it posts to the thread that builds the activity.
     */
    public Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_pic_detail);
        // bind must run before init, because init sets listeners on the bound fields mGiveGood and
        // mComment.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setBackVisible(true);
        mActionBar.setFunctionVisible(false);
        mActionBar.setOnBackListener(this);
        String photo_id = getIntent().getStringExtra("photo_id");
        getIntent().getStringExtra("uri");
        requestSoap(photo_id);
        gestureDetector = new GestureDetector(this, onGestureListener);
        mGiveGood.setOnClickListener(this);
        mComment.setOnClickListener(this);
    }

    public void requestSoap(String photo_id) {
        // The id is stored before the request goes out, so giveGood and later reloads act on the
        // photo that is being shown or fetched.
        mPhotoId = photo_id;
        PhotoManager.getInstance().setPhotoId(photo_id,this);
        SoapNetworkManager.getInstance().queryPhotoDetails(this, photo_id, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Gson gson = new Gson();
                PhotoInfo info = gson.fromJson(response.msg, PhotoInfo.class);
                setPhotoInfo(info);
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(BabyPicDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setPhotoInfo(PhotoInfo info) {
        mPhotoInfo = info;
        mCommentList = info.getPhoto_comment();
        // With order 3 and total 10, the title becomes "第3/10照片".
        mActionBar.setTitle("第" + mPhotoInfo.getPhoto_order_num() + "/" + mPhotoInfo.getPhoto_total() + "照片");
        mGood.setText(mPhotoInfo.getThumb_count() + "个赞");
        mPhoto.setImageURI(Uri.parse(mPhotoInfo.getPhoto_img()));
        // A new adapter is made for each reply, so the list shows the comment list that was just
        // assigned.
        adapter = new CommentAdapter();
        mListView.setAdapter(adapter);
        // A thumb status of "1" shows the cancelgood icon. Any other value shows whitegood.
        if (info.getThumb_status().equals("1")){
            mGiveGood.setImageResource(R.drawable.cancelgood);
        } else {
            mGiveGood.setImageResource(R.drawable.whitegood);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("宝宝相册-详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("宝宝相册-详情");
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity is passed to the detector, and the detector's
        // result is returned.
        return gestureDetector.onTouchEvent(event);
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 手指向右滑动，意味者图片向右切换，即显示上一张图片
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            // e2-e1.若x>0，即e2向右滑，即显示上一张图片。反之向左，下一张图片。
            if (x > 0 && Math.abs(x) > Math.abs(y)) {

                doResult(RIGHT);

            } else if (x < 0 && Math.abs(x) > Math.abs(y)) {
                doResult(LEFT);
            }
            // The fling is reported as handled whether or not it changed the photo.
            return true;
        }
    };

    // 跳转效果
    public void doResult(int action) {

        switch (action) {
            case LEFT:
                if (mPhotoInfo!=null) {
                    // When there is no next id, no request is made and the current photo stays on
                    // screen.
                    if (mPhotoInfo.getNext_photo_id()!=null) {
                        requestSoap(mPhotoInfo.getNext_photo_id());
                    }
                }

                break;
            case RIGHT:
                if (mPhotoInfo!=null) {
                    if (mPhotoInfo.getPrevious_photo_id()!=null) {
                        requestSoap(mPhotoInfo.getPrevious_photo_id());
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comments:
                showCommentBar();
                break;
            case R.id.give_good:
                giveGood();
                break;
        }
    }

    private void giveGood() {
        SoapNetworkManager.getInstance().addPhotoThumb(this, mPhotoId, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // A reply of "1" means the photo is now liked and "0" means the like was removed.
                // Any other reply leaves the icon as it is. The details are reloaded in every
                // case, so the count and the icon come back from the server.
                if(response.msg.equals("1")) {
                    ToastUtil.show(BabyPicDetailActivity.this,"点赞成功");
                    mGiveGood.setImageResource(R.drawable.cancelgood);
                } else if (response.msg.equals("0")){
                    ToastUtil.show(BabyPicDetailActivity.this,"取消成功");
                    mGiveGood.setImageResource(R.drawable.whitegood);
                }
                requestSoap(mPhotoId);
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(BabyPicDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showCommentBar() {
        mAddCommentBar.setVisibility(View.VISIBLE);
        // Posting with zero delay runs focusEdit after the current message, once the visibility
        // change has been handled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAddCommentBar.focusEdit();
            }
        }, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the comment bar is showing, Back only hides the bar and does not call super, so
        // this key press does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAddCommentBar.getVisibility() == View.VISIBLE) {
            mAddCommentBar.setVisibility(View.GONE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // mCommentList is set in setPhotoInfo before this adapter is created and attached.
            return mCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.comment_item, null);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mMemberName = (TextView) convertView.findViewById(R.id.comment_name);
                holder.mComment = (TextView) convertView.findViewById(R.id.comment);
                convertView.setTag(holder);
            }
            PhotoInfo.CommentInfo commentInfo;
            commentInfo = mCommentList.get(position);
            // Each row shows the member name followed by a colon, with the comment text in a
            // separate view.
            holder.mMemberName.setText(commentInfo.member_name + ":");
            holder.mComment.setText(commentInfo.comment);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView mMemberName;
        TextView mComment;
    }
}
