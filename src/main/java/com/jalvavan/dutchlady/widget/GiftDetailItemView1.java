/*
 * Builds one row of the gift redemption list and keeps the GiftDetailInfo it is given in step with
 * what the row shows. Ticking the box asks the host, through OnCountChanged2Listener, to charge
 * the gift's points. If the host agrees, the gift is stored in LocalManager's action gift list and
 * the server is asked through redemptionJudge whether it may be redeemed, with a yes/no dialog on
 * refusal. Plus and minus move the count between 1 and the stock amount. While the box is ticked,
 * each step also charges or refunds one unit of points through the same listener. The row edits
 * the given info object in place, so its data source sees the chosen count and check state.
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

/**
 * One row of the gift list. The checkbox selects the gift, and minus and plus change its count.
 * Checked gifts are kept in LocalManager through removeActionGift and addActionGift.
 * setGiftDetailInfo must run before any click, because every handler reads mGiftDetailInfo.
 */
public class GiftDetailItemView1 extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The bound gift; the row writes count, subpoints, chooseCount, gift_name and isChecked back
     * into this same object.
     */
    private GiftDetailInfo mGiftDetailInfo;

    private TextView mGiftName;
    private TextView mGiftScore;
    private TextView mMeasurment;
    private ImageView mGiftImg;
    private CheckBox mCheckBox;

    private Button mDetailBtn;

    // add elements
    private ImageView mMinus;
    private TextView mCount;
    private ImageView mPlus;

    /**
     * Working count shown in mCount; setGiftDetailInfo replaces it with chooseCount, and onClick
     * writes it back to chooseCount after each step.
     */
    private int count = 1;
    /**
     * Result of the last charge made by plus; a negative value means the host refused it.
     */
    private double mRemain;
    private OnCountChanged2Listener mOnCountChangedListener;
    private AsyncImageLoader mAsyncImageLoader;

    /**
     * Built anew on each refused redemption check and kept in a field so its buttons can dismiss
     * it.
     */
    private FullScreenDialog tipsDialog;

    public GiftDetailItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGiftName = (TextView) findViewById(R.id.tv_name);
        mGiftScore = (TextView) findViewById(R.id.tv_point);
        mGiftImg = (ImageView) findViewById(R.id.img);
        mMeasurment = (TextView) findViewById(R.id.tv_unit);
        mCheckBox = (CheckBox) findViewById(R.id.check_box_action);
        mCheckBox.setOnCheckedChangeListener(this);

        // add plus and subtract count
        mMinus = (ImageView) findViewById(R.id.minus);
        mMinus.setOnClickListener(this);
        mPlus = (ImageView) findViewById(R.id.plus);
        mPlus.setOnClickListener(this);
        mCount = (TextView) findViewById(R.id.count);

        mDetailBtn = (Button) findViewById(R.id.detail);

        // Opens the gift's detail page in WebViewActivity with the gift name as title and
        // detail_url as url; setGiftDetailInfo hides this button when detail_url is empty.
        mDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", mGiftDetailInfo.gift_name);
                intent.putExtra("url", mGiftDetailInfo.detail_url);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Must be set before the box is ticked, or plus and minus are pressed while it is ticked,
     * since those handlers call the listener directly.
     */
    public void setOnCountChangedListener(OnCountChanged2Listener listener) {
        mOnCountChangedListener = listener;
    }

    /**
     * The count is restored from chooseCount and the box from isChecked, so a rebound row shows the
     * last chosen number and whether the gift is taken.
     */
    public void setGiftDetailInfo(GiftDetailInfo info) {
        mGiftDetailInfo = info;
        mGiftName.setText(info.gift_name);
        mGiftScore.setText("所需积分：" + info.point + "分");
        mMeasurment.setText("计量单位:" + info.unit);
        mCount.setText(mGiftDetailInfo.chooseCount + "");
        // Starting count from chooseCount lets the plus and minus limits work from the bound
        // value.
        count = mGiftDetailInfo.chooseCount;

        // With no image URL the previous image is left in place.
        if (info.img != null) {
            mGiftImg.setImageURI(Uri.parse(info.img));
        }
        // 最后判断是否被选中
        // onCheckedChanged does nothing when the box comes to match the info, so a rebound row
        // neither charges nor refunds.
        mCheckBox.setChecked(info.isChecked);
        //当套系详情为空时隐藏详情按钮
        if (TextUtils.isEmpty(info.detail_url)) {
            mDetailBtn.setVisibility(GONE);
        } else {
            mDetailBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A box that only comes to match its gift (a refused check, a rebound row) changes nothing.
        if (isChecked == mGiftDetailInfo.isChecked) return;
        //gift_class == 2 的兑换项目只能选择一个
        if (mGiftDetailInfo.gift_class == 2 && isChecked) {
            // Any class-2 gift already stored refuses this tick: with one such gift stored,
            // ticking a second shows a toast and unticks the box.
            boolean flag = false;
            List<GiftDetailInfo> list = LocalManager.getInstance().getActionGifts();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).gift_class == 2) {
                    flag = true;
                }
            }
            if (flag) {
                ToastUtil.show(getContext(), "兑换项目只能选择一个");
                // This re-enters onCheckedChanged with isChecked false, which returns at once.
                mCheckBox.setChecked(false);
                return;
            }
        }


        // The count is read from the label; FloatOperator combines point with it into subPoints,
        // the amount the host is charged or given back.
        mGiftDetailInfo.count = mCount.getText().toString(); // add plus and subtract
        double subPoints = FloatOperator.FloatOperator(mGiftDetailInfo.point,
                mGiftDetailInfo.count, 3);
        // Stock is tested only when amount is present. When ticking, a count above it unticks the
        // box, and the nested call returns at once because the info is still unchecked.
        if (mGiftDetailInfo.amount != null && count > Integer.parseInt(mGiftDetailInfo.amount)) {
            ToastUtil.show(getContext(), "库存不足！");
            mCheckBox.setChecked(false);
        } else {
            // A negative return refuses the change, for example when points run short, and nothing
            // is stored; on untick, charged is false and the same amount is given back.
            if (mOnCountChangedListener.onCountChanged1(subPoints, isChecked) < 0) {
                mCheckBox.setChecked(false);
            } else {
                mGiftDetailInfo.subpoints = String.valueOf(subPoints);
                if (isChecked) {
                    // A count below 1, possible only when chooseCount was bound as 0 or less,
                    // refuses the tick.
                    if (Integer.parseInt(mGiftDetailInfo.count) >= 1) {
                        LocalManager.getInstance().removeActionGift(mGiftDetailInfo);
                        LocalManager.getInstance().addActionGift(mGiftDetailInfo);
                    } else {
                        ToastUtil.show(getContext(), "请至少选择一个兑换项目");
                        mCheckBox.setChecked(false);
                    }
                } else {
                    LocalManager.getInstance().removeActionGift(mGiftDetailInfo);
                }

                // Read from the box, not from isChecked, so a tick refused in the branch above
                // leaves the info unchecked.
                mGiftDetailInfo.isChecked = mCheckBox.isChecked();

                // Only a successful tick is checked with the server; unticking needs no check.
                if(isChecked){
                    redemptionJudge();
                }
            }

        }
    }

    /**
     * Locks the back key of the hosting activity until the server answers, and both callbacks
     * unlock it; the cast requires the row to sit in a BaseActivity.
     */
    private void redemptionJudge() {
        ((BaseActivity) getContext()).lockBackKey();
        SoapNetworkManager.getInstance().redemptionJudge(getContext(), mGiftDetailInfo.gift_id, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                ((BaseActivity) getContext()).unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                ((BaseActivity) getContext()).unlockBackKey();
                // On refusal the server's message is shown, and the user chooses whether to keep
                // the gift.
                showTipsDialog(response.msg);
            }
        });
    }


    public void showTipsDialog(String msg) {
        tipsDialog = new FullScreenDialog(getContext(), R.style.Dialog_Fullscreen);
        tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipsDialog.setContentView(R.layout.dialog_gift_judge);

        TextView description = (TextView) tipsDialog.findViewById(R.id.title);
        description.setText(msg);
        Button yes = (Button) tipsDialog.findViewById(R.id.yes);
        Button no = (Button) tipsDialog.findViewById(R.id.no);

        // Yes keeps the gift ticked despite the message.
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
                // The info is still checked here, so onCheckedChanged runs its untick path: the
                // points are given back and the gift is removed from LocalManager.
                mCheckBox.setChecked(false);
                mGiftDetailInfo.isChecked = false;
            }
        });

        tipsDialog.show();
    }

    @Override
    public void onClick(View v) {
        // While ticked, each step is reported as one unit of points. Say point is "10" and count
        // is 2: plus makes the count 3 and charges 10. If the host returns a negative value, the
        // count goes back to 2 and a toast says points are short.
        if (mCheckBox.isChecked()) {
            switch (v.getId()) {
                case R.id.minus:
                    // Minus never takes the count below 1.
                    if (count > 1) {
                        count--;
                        mCount.setText(count + "");
                        mOnCountChangedListener.onCountChanged1(Float.parseFloat(mGiftDetailInfo.point), false);
                    }
                    break;
                case R.id.plus:
                    // Plus stops at the stock: with amount "5" the count cannot pass 5. A null amount
                    // skips the test, as on the checkbox.
                    if (mGiftDetailInfo.amount != null && count >= Integer.parseInt(mGiftDetailInfo.amount)) {
                        ToastUtil.show(getContext(), "库存不足！");
                        return;
                    } else {
                        count++;
                        mCount.setText(count + "");
//                        涉及积分问题，当选中后改变数量的时候反馈用户点击了多少
                        mRemain = mOnCountChangedListener.onCountChanged1(Float.parseFloat(mGiftDetailInfo.point), true);
                        if (mRemain < 0) {
                            count--;
                            mCount.setText(String.valueOf(count));
                            ToastUtil.show(getContext(), "您的当前有效积分不足！");
                        }
                    }
                    break;
            }
        } else {
            // While unticked, the steps only change the count; points are charged when the box is
            // later ticked, from the count then shown.
            switch (v.getId()) {
                case R.id.minus:
                    if (count > 1) {
                        count--;
                        mCount.setText(count + "");
                    }
                    break;
                case R.id.plus:
                    if (mGiftDetailInfo.amount != null && count >= Integer.parseInt(mGiftDetailInfo.amount)) {
                        ToastUtil.show(getContext(), "库存不足！");
                        return;
                    } else {
                        count++;
                        mCount.setText(count + "");
                    }
                    break;
            }
        }

        // The count is zero or below only when chooseCount was bound that way and no step raised
        // it; the box is then unticked. Otherwise saveGift writes the new count into the info.
        mCount.setText(String.valueOf(count));
        if (count <= 0) {
            mCheckBox.setChecked(false);
        } else {
            saveGift();
        }

        // chooseCount is what setGiftDetailInfo restores when the row is bound again.
        mGiftDetailInfo.chooseCount = count;
        if (mGiftDetailInfo.chooseCount > 0) {
            mGiftDetailInfo.count = count + "";
            mGiftDetailInfo.gift_name = mGiftName.getText().toString();
        }


    }

    /**
     * Recomputes subpoints as point times count in float, so point "10" and count "3" give "30.0";
     * the stored entry is refreshed only while ticked, with the same remove-then-add pair the
     * checkbox uses.
     */
    private void saveGift() {
        mGiftDetailInfo.count = mCount.getText().toString(); // add plus and subtract
        mGiftDetailInfo.gift_name = mGiftName.getText().toString();
        mGiftDetailInfo.subpoints = String.valueOf(Float.parseFloat(mGiftDetailInfo.point) * Integer.parseInt(mGiftDetailInfo.count));

        if (mCheckBox.isChecked()) {
            LocalManager.getInstance().removeActionGift(mGiftDetailInfo);
            LocalManager.getInstance().addActionGift(mGiftDetailInfo);
        }
    }


    /**
     * The row treats a negative return as refusal and either unticks the box or undoes a plus
     * step; charged is true when points are taken and false when they are given back.
     */
    public interface OnCountChanged2Listener {
        public double onCountChanged1(double subPoints, boolean charged);
    }

}
