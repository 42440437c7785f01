/*
 * A list row that shows one order's date, total quantity, store name and order number, and reports
 * taps on its detail text to a single listener. The views are bound only once inflation finishes,
 * so setOrderInfo can be called only after that. The listener should be set before the row is
 * shown.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.entity.OrderInfo;

public class OrderItemView extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.order_date)
    protected TextView mOrderDate;

    @Bind(R.id.total_qty)
    protected TextView mTotalQty;

    @Bind(R.id.store_name)
    protected TextView mStoreName;

    @Bind(R.id.order_num)
    protected TextView mOrderNum;

    @Bind(R.id.go_detail)
    protected TextView mGoDetail;

    /**
     * Receives every tap on mGoDetail.
     */
    private OnOrderItemClickListener mListener;

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @Bind fields through the generated binder, so it must run before the click
        // listener is attached, since mGoDetail is null until then.
        ButterKnife.bind(this);

        mGoDetail.setOnClickListener(this);
    }

    /**
     * Copies four order fields straight into their text views and does not touch mGoDetail.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        mOrderDate.setText(orderInfo.getOrder_date());
        mTotalQty.setText(orderInfo.getTotal_qty());
        mStoreName.setText(orderInfo.getStore_name());
        mOrderNum.setText(orderInfo.getOrder_num());
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is not passed on, so the listener only learns that this row's detail was
        // asked for.
        mListener.onOrderItemClick();
    }

    public interface OnOrderItemClickListener {
        void onOrderItemClick();
    }
}
