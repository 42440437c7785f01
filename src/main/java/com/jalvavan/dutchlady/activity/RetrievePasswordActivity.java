/*
 * Resets a forgotten password by phone number in two steps. The first button validates the typed
 * number and reveals a confirmation panel that names it; the panel's OK button then asks the
 * server to send a password to that number. The trimmed number is stored in the phone field when
 * the first button is tapped, and sendPassword uses that stored value rather than the current
 * text. An invalid number hides the panel, so OK is only reachable after a valid check.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

/**
 * 重置密码
 */
public class RetrievePasswordActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private EditText mPhoneNumberEdit;
	private Button mBtnRegister;
	private Button mBtnRegisterOk;
	private Button mBtnRegisterCancel;
	private LinearLayout mLlRegsiter;
	private TextView mReminder;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		init();
		initToolbar(true);
	}

	private void init() {
		mPhoneNumberEdit = (EditText) findViewById(R.id.phone_number);
		mReminder = (TextView) findViewById(R.id.tv_reminder);
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mBtnRegisterOk = (Button) findViewById(R.id.btn_register_ok);
		mBtnRegisterCancel = (Button) findViewById(R.id.btn_register_cancel);
		mLlRegsiter = (LinearLayout) findViewById(R.id.ll_isregsiter);
		mBtnRegister.setOnClickListener(this);
		mBtnRegisterOk.setOnClickListener(this);
		mBtnRegisterCancel.setOnClickListener(this);

		ActionBar mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setTitle(this.getString(R.string.get_password));
		mActionBar.setOnBackListener(this);
		mActionBar.setFunctionVisible(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			phone = mPhoneNumberEdit.getText().toString().trim();
			// On a valid number the soft keyboard is toggled, and the panel is made visible with
			// the number shown in the reminder text.
			if (checkPhone(phone)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 显示或者隐藏输入法
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				mLlRegsiter.setVisibility(View.VISIBLE);
				mReminder.setText("确认短信将发送至您的手机:" + phone);
			}
			break;
		case R.id.btn_register_ok:
			sendPassword();
			break;
		case R.id.btn_register_cancel: {
			mPhoneNumberEdit.setText("");
			mPhoneNumberEdit.requestFocus();
			// INVISIBLE hides the panel but keeps its space in the layout, so the rest of the
			// screen does not shift.
			mLlRegsiter.setVisibility(View.INVISIBLE);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("重置密码");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("重置密码");
	}

	private void sendPassword() {
		lockBackKey();
		SoapNetworkManager.getInstance().sendPassword(RetrievePasswordActivity.this, phone,
				new NetworkCallback() {

					@Override
					public void onSuccess(String action, BaseResponse response) {
						Log.e("getCheckcode", response.msg);
						ToastUtil.show(RetrievePasswordActivity.this, "发送成功");
						unlockBackKey();
						// On success the screen closes. On failure it stays open with the server's
						// message, so the user can press OK again.
						finish();
					}

					@Override
					public void onFailed(String action, BaseResponse response) {
						Toast.makeText(RetrievePasswordActivity.this, response.msg, Toast.LENGTH_SHORT).show();
						unlockBackKey();
					}
				});
	}

	private boolean checkPhone(String number) {
		boolean valid = false;

		// An empty entry only warns, refocuses the field and hides the panel. A number that
		// Utils.isPhoneNumber rejects is also cleared from the field before focus returns to it.
		if (number.isEmpty()) {
			ToastUtil.show(this, "请输入手机号！");
			mPhoneNumberEdit.requestFocus();
			mLlRegsiter.setVisibility(View.INVISIBLE);
		} else if (!Utils.isPhoneNumber(number)) {
			ToastUtil.makeText(this, R.string.phone_number_prompt, Toast.LENGTH_SHORT).show();
			mPhoneNumberEdit.setText(null);
			mPhoneNumberEdit.requestFocus();
			mLlRegsiter.setVisibility(View.INVISIBLE);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
