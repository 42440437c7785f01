/*
 * Handles phone-number sign-up in two steps. The register button checks that a number is entered,
 * is valid and that the privacy checkbox is ticked; then checkMobile asks the server about the
 * number. Success marks it as new, and result code 9002 marks an existing member; in both cases a
 * confirmation panel appears. The confirm button then either requests a check code and opens
 * RegisterActivity with the phone, or asks the server to send a random password, as chosen by
 * mIsNewNumber. Other check failures show the server message through showMyToast.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册新用户界面
 */
public class FirstRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhone;
    private TextView mReminder;
    private Button mBtnRegister;
    private Button mBtnRegisterOk;
    private Button mBtnRegisterCancel;
    private LinearLayout mLlRegsiter;
    /**
     * Captured when the register button passes validation; the later check-code and password
     * requests use this value, not the current field text.
     */
    private String phone;
    /**
     * Written only by the checkMobile callbacks and read by the confirm button; the confirm panel
     * is shown only after one of those callbacks has set it.
     */
    private boolean mIsNewNumber = false;
    private CheckBox mCheck;//选择是否同意隐私条款
    private TextView mDetail;//隐私条款说明


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_register);
        initToolbar(true);
        setToolbarText(R.string.register_new_user);
        initView();
        initListener();

    }

    /**
     * Must run after initView, since the buttons are still null before it.
     */
    private void initListener() {
        mBtnRegister.setOnClickListener(this);
        mBtnRegisterOk.setOnClickListener(this);
        mBtnRegisterCancel.setOnClickListener(this);
    }

    private void initView() {
        mPhone = (EditText) findViewById(R.id.et_phone);
        mReminder = (TextView) findViewById(R.id.tv_reminder);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mBtnRegisterOk = (Button) findViewById(R.id.btn_register_ok);
        mBtnRegisterCancel = (Button) findViewById(R.id.btn_register_cancel);
        mLlRegsiter = (LinearLayout) findViewById(R.id.ll_isregsiter);
        ActionBar mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setTitle(getString(R.string.register_new_user));
        mActionBar.setOnBackListener(this);
        mActionBar.setFunctionVisible(true);
        mCheck = (CheckBox) findViewById(R.id.check_privacy_policy);
        mDetail = (TextView) findViewById(R.id.detail_privacy_policy);
        mDetail.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册新用户");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册新用户");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order (empty, format, privacy consent), and only a number passing all
            // three reaches the server.
            case R.id.btn_register:
                phone = mPhone.getText().toString().trim();
                if (phone.isEmpty()) {
                    Toast.makeText(FirstRegisterActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                    mPhone.requestFocus();
                } else if (!Utils.isPhoneNumber(phone)) {
                    Toast.makeText(FirstRegisterActivity.this, R.string.phone_number_prompt, Toast.LENGTH_SHORT).show();
                    // An invalid number is cleared so the user retypes it from scratch.
                    mPhone.setText(null);
                    mPhone.requestFocus();
                } else if (!mCheck.isChecked()) {
                    ToastUtil.show(FirstRegisterActivity.this, "请阅读并同意隐私条款");
                } else {
                    checkMobile();
                }
                break;
            case R.id.btn_register_ok:
                if (mIsNewNumber) {
                    getCheckcode();
                } else {
                    sendPassword();
                }
                break;
            // Hiding the panel with INVISIBLE also stops its buttons from taking clicks, so
            // confirm cannot fire again until a new check shows the panel.
            case R.id.btn_register_cancel:
                mPhone.setText("");
                mPhone.requestFocus();
                mLlRegsiter.setVisibility(View.INVISIBLE);
                break;
            case R.id.detail_privacy_policy:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("title", "隐私条款")
                        .putExtra("url", "http://portal.example/file/ystk.html"));
                break;
        }
    }


    private void getCheckcode() {
        // Back is locked for the request and unlocked in both callbacks.
        lockBackKey();
        SoapNetworkManager.getInstance().getCheckcode(this, phone, "1", new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                // response.msg only says the SMS was sent; the user types the code from it.
                startRegisterActivity(response.msg);
                unlockBackKey();
                finish();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(FirstRegisterActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }

    private void checkMobile() {
        SoapNetworkManager.getInstance().checkMobile(this, phone, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Log.e("checkMobile", response.msg);
                // Toggles the soft keyboard, which is normally open after typing the number, so
                // the confirmation panel is not hidden behind it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mIsNewNumber = true;
                mLlRegsiter.setVisibility(View.VISIBLE);
                mReminder.setText("确认短信将发送至您的手机:" + phone);
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // 会员已存在
                if (resultCode.equals("9002")) {
                    mLlRegsiter.setVisibility(View.VISIBLE);
                    mIsNewNumber = false;
                    mReminder.setText("此手机号会员已存在，确认短信将发送随机密码至您的手机:" + phone);
                } else {

                    final Toast toast = Toast.makeText(FirstRegisterActivity.this, response.msg, Toast.LENGTH_LONG);
                    // Shows the message for 10 seconds instead of a single LENGTH_LONG toast.
                    showMyToast(toast, 10000);
                }
                unlockBackKey();
            }
        });
    }

    /**
     * Re-shows the toast every 3000 ms starting at once, and a second timer cancels both the toast
     * and the repeater after cnt ms. With cnt = 10000, show is called at 0, 3000, 6000 and 9000
     * ms, and everything stops at 10000 ms.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * For an existing member the server sends a password; success closes this screen, while
     * failure keeps it open with the message shown.
     */
    private void sendPassword() {
        SoapNetworkManager.getInstance().sendPassword(this, phone, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Log.e("getCheckcode", response.msg);
                ToastUtil.show(FirstRegisterActivity.this, "发送成功");
                finish();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(FirstRegisterActivity.this, response.msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Passes the phone under "info" and the server's check-code reply under "code", then closes
     * this screen so back does not return to it.
     */
    private void startRegisterActivity(String code) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // RegisterActivity reads the phone from "info"; "code" carries the server's answer,
        // which RegisterActivity does not read.
        intent.putExtra("info", phone);
        intent.putExtra("code", code);
        startActivity(intent);
        finish();
    }


}
