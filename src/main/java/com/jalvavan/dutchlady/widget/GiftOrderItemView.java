/*
 * Shows one redemption order with its code, date, total points and a status label, and passes taps
 * on the detail link to a listener. setGiftOrderInfo fills the row. The listener takes no
 * arguments, so the host must know which order each row belongs to.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.GiftOrderInfo;

public class GiftOrderItemView extends LinearLayout implements View.OnClickListener {
	private TextView mGiftAccount;
	private TextView mGiftDate;
	private TextView mGiftPoint;
	private TextView mGiftStatus;
	private TextView mGoDetail;
	
	private OnGiftOrderItemClickListener mListener;
	
	public interface OnGiftOrderItemClickListener {
		public void onGiftOrderItemClick();
	}
	
	public GiftOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mGiftDate = (TextView) findViewById(R.id.gift_date);
		mGiftPoint = (TextView) findViewById(R.id.gift_point);
		mGiftAccount = (TextView) findViewById(R.id.gift_account);
		mGiftStatus = (TextView) findViewById(R.id.gift_status);
		mGoDetail = (TextView) findViewById(R.id.go_detail);
		
		mGoDetail.setOnClickListener(this);
	}
	
	public void setGiftOrderInfo(GiftOrderInfo info) {
		mGiftAccount.setText(info.redemption_code);
		mGiftDate.setText(info.redemption_date);
		mGiftPoint.setText(info.total_points);
		// Status codes "1" to "6" map to fixed Chinese labels; "2", for example, shows 审核通过, and
		// any other code shows empty text. status must not be null, since equals is called on it.
		mGiftStatus.setText(info.status.equals("1") ? "待审核" 
				: info.status.equals("2") ? "审核通过"
						: info.status.equals("3") ? "取消"
								: info.status.equals("4") ? "拒绝"
										: info.status.equals("5") ? "拒收取消"
												: info.status.equals("6") ? "已发货"
														: "");
	}
	
	/**
	 * Must be set before the detail link can be tapped, because onClick calls it directly.
	 */
	public void setOnGiftOrderItemClickListener(OnGiftOrderItemClickListener listener) {
		mListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		mListener.onGiftOrderItemClick();
	}
	
}
