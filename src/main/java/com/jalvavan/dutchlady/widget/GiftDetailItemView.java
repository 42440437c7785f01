/*
 * One row of a gift redemption list: a check box selects the gift, plus and minus buttons set its
 * quantity, and a detail button opens its web page. Points go through OnCountChanged1Listener,
 * which gets an amount with true when selecting or adding and false when clearing or subtracting;
 * the row treats a negative return as not enough points. Selected gifts sit in the LocalManager
 * list and are replaced by remove-then-add when their count or points change. The bound
 * GiftDetailInfo holds the row's state, so setGiftDetailInfo must run before any click or check
 * change.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.WebViewActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.AsyncImageLoader;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.GiftDetailInfo;
import com.jalvavan.dutchlady.utils.FloatOperator;
import com.jalvavan.dutchlady.utils.ToastUtil;

import java.util.List;

public class GiftDetailItemView extends LinearLayout implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    // 兑换选择框
    private CheckBox mCheckBox;
    // 礼品图片
    private ImageView mGiftImg;
    // 礼品名字
    private TextView mGiftName;
    // 礼品计量单位
    private TextView mMeasurment;
    // 礼品分数
    private TextView mGiftScore;
    private ImageView mPlus;
    private ImageView mMinus;
    private TextView mCount;
    /**
     * Quantity shown in mCount; the buttons never take it below 1, and when amount is set they
     * never raise it past amount.
     */
    private int count = 1;// 初始化数量为1
    private GiftDetailInfo mGiftDetailInfo;
    private AsyncImageLoader mAsyncImageLoader;
    private OnCountChanged1Listener mOnCountChangedListener;
    private Button mDetailBtn;
    /**
     * Remaining points last returned by the listener after a plus click on a selected gift.
     */
    private double mRemain;
    private FullScreenDialog tipsDialog;

    public interface OnCountChanged1Listener {
        double onCountChanged(double subPoints, boolean charged);
    }

    public void setOnCountChangedListener(OnCountChanged1Listener listener) {
        mOnCountChangedListener = listener;
    }

    public GiftDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGiftName = (TextView) findViewById(R.id.tv_name);
        mGiftScore = (TextView) findViewById(R.id.tv_point);
        mGiftImg = (ImageView) findViewById(R.id.img);
        mMeasurment = (TextView) findViewById(R.id.tv_unit);
        mCheckBox = (CheckBox) findViewById(R.id.check_box_buy);
        mCheckBox.setOnCheckedChangeListener(this);
        mMinus = (ImageView) findViewById(R.id.minus);
        mMinus.setOnClickListener(this);
        mPlus = (ImageView) findViewById(R.id.plus);
        mPlus.setOnClickListener(this);
        mCount = (TextView) findViewById(R.id.count);
        mDetailBtn=(Button) findViewById(R.id.detail);
        // Reads mGiftDetailInfo at click time, so the page opened follows the info bound last.
        mDetailBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),WebViewActivity.class);
                intent.putExtra("title",mGiftDetailInfo.gift_name);
                intent.putExtra("url",mGiftDetailInfo.detail_url);
                getContext().startActivity(intent);
            }
        });

    }

    public void setGiftDetailInfo(GiftDetailInfo info) {
        // Assigned before the box is touched: clearing a checked box below fires onCheckedChanged,
        // which then sees the new info's isChecked as false and returns without refunding points.
        mGiftDetailInfo = info;
        mGiftName.setText(info.gift_name);
        mGiftScore.setText("所需积分：" + info.point + "分");
        mMeasurment.setText("计量单位:" + info.unit);
        mCount.setText(mGiftDetailInfo.chooseCount+"");
        // Restores the quantity chosen earlier for this gift, so a rebound row shows the same
        // count.
        count=mGiftDetailInfo.chooseCount;
        if (info.img != null) {
            mGiftImg.setImageURI(Uri.parse(info.img));
        }
        // The box is only ever cleared here, never set; for a checked info the box keeps whatever
        // state it already has.
        if (!info.isChecked) {
            mCheckBox.setChecked(false);
        }
        if(TextUtils.isEmpty(info.detail_url)){
            mDetailBtn.setVisibility(View.GONE);
        }else{
            mDetailBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A box cleared before its gift was taken (a refused check) gives no points back.
        if (!isChecked && !mGiftDetailInfo.isChecked) return;
        // Class 2 gifts are exclusive: if any class 2 gift is already in the selected list, the
        // new check is refused. The setChecked(false) re-enters this method with isChecked false
        // while info.isChecked is still false, so it returns at the top without touching points.
        if (mGiftDetailInfo.gift_class==2){ //当礼品属于特殊兑换时处理
           if (isChecked){ //兑换判断
               boolean flag = false;
               List<GiftDetailInfo> gifts = LocalManager.getInstance()
                       .getGifts();
               for (int i = 0; i < gifts.size(); i++) {
                  if ( gifts.get(i).gift_class==2){
                      flag = true;
                  }
               }
               if (flag){
                   ToastUtil.show(getContext(),"兑换项目只能选择一个");
                   mCheckBox.setChecked(false);
                   return;
               }
           }
        }
        // The quantity is read from the shown text, not from count; onClick and setGiftDetailInfo
        // keep the two equal.
        mGiftDetailInfo.count=mCount.getText().toString();
        double subpoints = FloatOperator.FloatOperator(mGiftDetailInfo.point, mGiftDetailInfo.count,3);
        // Stock check when amount is set: with amount "5" and count 6 the box is cleared before
        // the listener is called, so no points are charged.
        if (mGiftDetailInfo.amount!=null&&count>Integer.parseInt(mGiftDetailInfo.amount)){
            ToastUtil.show(getContext(),"库存不足！");
            mCheckBox.setChecked(false);
        }else{
            // Charges (isChecked true) or refunds (false) this row's points. A negative remainder
            // clears the box, and that nested call returns early because info.isChecked was never
            // set to true.
            double remain = mOnCountChangedListener.onCountChanged(subpoints,isChecked);
            if (remain<0){mCheckBox.setChecked(false); return;};
            mGiftDetailInfo.subpoints= String.valueOf(subpoints);
            if (isChecked) {
                if (Integer.parseInt(mGiftDetailInfo.count)>=1){
                    // Removing before adding keeps this gift in the list once, with its new count
                    // and points.
                    LocalManager.getInstance().removeGift(mGiftDetailInfo);
                    LocalManager.getInstance().addGift(mGiftDetailInfo);
                }else{
                    ToastUtil.show(getContext(),"请至少选择一个兑换项目");
                    mCheckBox.setChecked(false);
                }
            } else {
                LocalManager.getInstance().removeGift(mGiftDetailInfo);
            }

            // Taken from the box rather than isChecked, because the branch above may have cleared
            // it.
            mGiftDetailInfo.isChecked=mCheckBox.isChecked();
            if(isChecked){//判断特殊兑换项目
                // Only a new selection is checked with the server; on failure the server's message
                // is shown and the user can keep or drop the gift.
                redemptionJudge();
            }
        }

    }

    private void redemptionJudge() {
        ((BaseActivity)getContext()).lockBackKey();
        SoapNetworkManager.getInstance().redemptionJudge(getContext(),
                mGiftDetailInfo.gift_id, new NetworkCallback() {
                    @Override
                    public void onSuccess(String url, BaseResponse response) {
                        ((BaseActivity)getContext()).unlockBackKey();
                    }

                    @Override
                    public void onFailed(String errorcode, BaseResponse response) {
                        ((BaseActivity)getContext()).unlockBackKey();
                        showTipsDialog(response.msg);
                    }
                });

    }

    /**
     * 特殊判断主动提示框
     */
    public void showTipsDialog(String msg) {

          // A new dialog is built for each failure and replaces the earlier reference.
          tipsDialog = new FullScreenDialog(getContext(), R.style.Dialog_Fullscreen);
        tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipsDialog.setContentView(R.layout.dialog_gift_judge);

        TextView description = (TextView) tipsDialog.findViewById(R.id.title);
        description.setText(msg);

        Button yes = (Button) tipsDialog.findViewById(R.id.yes);
        Button no = (Button) tipsDialog.findViewById(R.id.no);
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                // The box is cleared before isChecked is set to false: while isChecked is still
                // true, onCheckedChanged takes the refund path, giving back the points and
                // removing the gift from the list.
                mCheckBox.setChecked(false);
                mGiftDetailInfo.isChecked=false;
            }
        });

        tipsDialog.show();

    }
    @Override
    public void onClick(View v) {
        // While the gift is selected, each step charges or refunds one unit's point. For example,
        // with point 20, going from count 2 to 3 charges 20 more.
        if (mCheckBox.isChecked()) {//首先判断，是否选中兑换，选中后执行正常数量操作，并且判断剩余积分
            switch (v.getId()) {
                case R.id.minus:
                        if (count > 1) {
                            count--;
                            mCount.setText("" + count);
                            // Refunds one unit's point for the unit just removed.
                            mOnCountChangedListener.onCountChanged(Float.parseFloat(mGiftDetailInfo.point), false);
                        }
                    break;
                case R.id.plus:
                    if (mGiftDetailInfo.amount!=null&&count >= Integer.parseInt(mGiftDetailInfo.amount)) {
                        ToastUtil.show(getContext(),"库存不足！" );
                        return;
                    } else {
                        count++;
                        mCount.setText("" + count);
                        mRemain = mOnCountChangedListener.onCountChanged(Float.parseFloat(mGiftDetailInfo.point), true);
                        // Not enough points: the count returns to its old value and the message is
                        // shown.
                        if (mRemain<0) {
                            count--;
                            mCount.setText(String.valueOf(count));
                            ToastUtil.show(getContext(), "您的当前有效积分不足！");
                        } break;

                    }

            }
        } else {//首先判断，是否选中兑换，没选中执行正常数量操作
            switch (v.getId()) {
                case R.id.minus:
                    if (count > 1) {
                        count--;
                        mCount.setText("" + count);
                    }
                    break;
                case R.id.plus:
                    if (mGiftDetailInfo.amount!=null&&count >= Integer.parseInt(mGiftDetailInfo.amount)) {
                        ToastUtil.show(getContext(),"库存不足！" );
                        return;
                    } else {
                        count++;
                        mCount.setText(""+count);
                    }
                    break;

            }
        }
        // Both branches end here: a count above zero goes through saveGift, which also refreshes
        // the list entry when the gift is selected.
        mCount.setText(String.valueOf(count));
        if (count<=0){
            mCheckBox.setChecked(false);
        }else{
            saveGift();
        }

        // chooseCount is what setGiftDetailInfo restores on the next bind; count and name are
        // written back only when it is positive.
        mGiftDetailInfo.chooseCount=count;
        if (mGiftDetailInfo.chooseCount>0){
            mGiftDetailInfo.count=""+count;
            mGiftDetailInfo.gift_name=mGiftName.getText().toString();
        }
    }

    /**
     * Recomputes subpoints as point times count; for example, point "12.5" and count "3" give
     * "37.5". Only a selected gift is replaced in the list, so an unselected row only updates its
     * info.
     */
    private void saveGift() {
        mGiftDetailInfo.count=mCount.getText().toString();
        mGiftDetailInfo.gift_name=mGiftName.getText().toString();
        mGiftDetailInfo.subpoints= String.valueOf(Float.parseFloat(mGiftDetailInfo.point)* Integer.parseInt(mGiftDetailInfo.count));
        if (mCheckBox.isChecked()) {
            LocalManager.getInstance().removeGift(mGiftDetailInfo);
            LocalManager.getInstance().addGift(mGiftDetailInfo);
        }
    }
}
