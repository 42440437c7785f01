/*
 * One row in the receipt address list. After inflation it binds its child views and loads the area
 * code table from LocalManager; setAdressInfo then fills the row from a ReceiptAddressInfo and
 * keeps that address for later clicks. Tapping the row's default area or its delete view sends the
 * address with an operation code through SoapNetworkManager and, on success, asks the registered
 * OnReflashListener to reload. Tapping edit opens EditAddressActivity with the address.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.EditAddressActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.model.entity.ReceiptAddressInfo;
import com.jalvavan.dutchlady.utils.ToastUtil;

public class AddressItemView extends LinearLayout {

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Bind(R.id.name)
    protected TextView mName;

    @Bind(R.id.mobile)
    protected TextView mMobile;

    @Bind(R.id.address)
    protected TextView mAddress;

    @Bind(R.id.ll_default)
    protected LinearLayout mLLDefault;

    @Bind(R.id.check_box)
    protected ImageView mCheckBox;

    @Bind(R.id.edit_address)
    protected TextView mEditAddress;

    @Bind(R.id.delete_address)
    protected TextView mDeleteAddress;

    private ReceiptAddressInfo mAddressInfo;
    private AddressInfo mCodeInfo;
    /**
     * Operation codes sent as the type argument of saveReceiptAddress.
     */
    private static final String SET_DEFAULT = "4";
    private static final String DELETE = "3";

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The code table is read once here, so setAdressInfo must only run after inflation.
        mCodeInfo = LocalManager.getInstance().getAddressInfo();

    }

    public void setAdressInfo(ReceiptAddressInfo adressInfo) {
        this.mAddressInfo = adressInfo;
        // The row's tag holds the same address object, so code that has only the view can recover
        // its data.
        setTag(adressInfo);

        if (null != adressInfo.getConsignee()) {
            mName.setText(adressInfo.getConsignee());
        }

        if (null != adressInfo.getPhone()) {
            mMobile.setText(adressInfo.getPhone());
        }

        // Only the exact string "1" marks the default; null, empty or any other value shows the
        // unselected box.
        if (!TextUtils.isEmpty(adressInfo.getIsdefault()) && adressInfo.getIsdefault().equals("1")) {
            mCheckBox.setImageResource(R.drawable.checkbox_selected);
        } else {
            mCheckBox.setImageResource(R.drawable.checkbox_unselected);
        }
        if (null != adressInfo.getAddress()) {
            // The displayed address joins province, city, area and street with no separators, and
            // a null area name is left out. For example, province "P", city "C", no area and
            // street "S" give "PCS". When the street is null the whole line is skipped, leaving
            // any earlier text in place.
            mAddress.setText(mCodeInfo.getProvinceName(adressInfo.getProvince_code())
                    + mCodeInfo.getCityName(adressInfo.getCity_code())
                    + (mCodeInfo.getAreaName(adressInfo.getRegion_code()) == null ? "" : mCodeInfo.getAreaName(adressInfo.getRegion_code()))
                    + adressInfo.getAddress()
            );
        }
    }


    @OnClick({R.id.delete_address, R.id.ll_default, R.id.edit_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_address:
                saveReceiptAddress(DELETE);
                break;
            case R.id.edit_address:
                Intent intent = new Intent(getContext(), EditAddressActivity.class);
                // The stored address is passed under the key "info", and it is null until
                // setAdressInfo has run.
                intent.putExtra("info", mAddressInfo);
                getContext().startActivity(intent);
                break;
            case R.id.ll_default:
                saveReceiptAddress(SET_DEFAULT);
                break;
        }
    }

    private void saveReceiptAddress(String type) {
        SoapNetworkManager.getInstance().saveReceiptAddress(getContext(),
                type,
                mAddressInfo,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(String methodName, BaseResponse response) {
                        // The row changes nothing itself and leaves refreshing to the listener,
                        // which must already be set.
                        mListener.onReflash();
                    }

                    @Override
                    public void onFailed(String methodName, BaseResponse response) {
                        ToastUtil.show(getContext(), response.msg);
                    }
                });
    }

    public interface OnReflashListener {
        void onReflash();
    }

    private OnReflashListener mListener;

    public void setOnReflashListener(OnReflashListener listener) {
        this.mListener = listener;
    }
}
