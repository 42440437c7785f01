/*
 * Gets a product barcode either typed or scanned with ZXing and opens the review page for it. A
 * scan result comes back through onActivityResult, is written into the field and goes straight to
 * openReview, while the review button reads the field instead. openReview asks the server for the
 * review address and opens WebViewActivity there, with the session id and barcode as query
 * parameters.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Product review: a product barcode, scanned or typed, opens the review page whose address
 * queryInternetAddress gives.
 */
public class BarcodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText mBarCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        initToolbar(true);
        setToolbarText("产品评价");
        mBarCode = (EditText) findViewById(R.id.bar_code);
        findViewById(R.id.scan).setOnClickListener(this);
        findViewById(R.id.go_review).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than scan is taken as the review button.
        if (v.getId() == R.id.scan) {
            new IntentIntegrator(this).initiateScan();
        } else {
            openReview(mBarCode.getText().toString().trim());
        }
    }

    private void openReview(final String code) {
        // Blank input, after trimming, stops before any request.
        if (code.isEmpty()) {
            ToastUtil.show(this, "请扫描或输入产品条形码");
            return;
        }
        // Back stays locked until the address request answers; success unlocks it.
        lockBackKey();
        SoapNetworkManager.getInstance().queryInternetAddress(this, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                unlockBackKey();
                Intent intent = new Intent(BarcodeActivity.this, WebViewActivity.class);
                intent.putExtra("title", "产品评价");
                // The server's msg is the base address; e.g. code 690123 gives
                // msg?sessionid=S&barcode=690123, with the code appended as given.
                intent.putExtra("url", response.msg + "?sessionid="
                        + UserManager.getInstance().getLoginUser().getSessionid() + "&barcode=" + code);
                startActivity(intent);
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                onRequestFailed(response.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult yields null for results that are not from the scanner, and
        // getContents is null when the scan was cancelled; both leave the field untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            mBarCode.setText(result.getContents());
            openReview(result.getContents());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("产品评价");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("产品评价");
    }
}
