/*
 * Completes sign-up for a phone number passed in the "info" intent extra; the user sets and
 * confirms a password and enters a verification code. Opening the screen starts a countdown that
 * disables the get-code button, and a later tap requests a new code and restarts it. Finishing
 * checks the passwords locally and registers through SoapNetworkManager. On success it logs in
 * with the same credentials, stores the result in the "data" preferences and moves on to
 * NewBabyActivity. Each network call locks the back key before the request and unlocks it in both
 * callbacks.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.RegisterInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText mPwd;
	private EditText mRePwd;
	private EditText mCheckCode;
	private Button mBtnGetYZM;
	private Button mBtnFinish;
	private String mPhone;
	private RegisterInfo info;
	/**
	 * Seconds left on the resend countdown; the runnable counts it down to 0 and resets it to 59
	 * so the next countdown starts fresh.
	 */
	private int time = 59;
	Handler handler = new Handler();
	/**
	 * While time is above zero, each run decrements it, shows it on the button and reschedules
	 * itself one second later. Starting at 59, the first run shows 58S and the 58th shows 0S. The
	 * next run restores the label, re-enables the button and resets time.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (time > 0) {
				time--;
				mBtnGetYZM.setText("重新验证(" + time + "S)");
				handler.postDelayed(this, 1000);
			} else if (time == 0) {
				mBtnGetYZM.setText("点击获取");
				mBtnGetYZM.setClickable(true);
				time = 59;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_mult);
		initToolbar(true);
		setToolbarText(R.string.register_new_user);
		init();
	}

	private void init() {
		// 通过ButterKnife自动绑定控件相关的属性到Java中
		ButterKnife.bind(this);
		mPhone = getIntent().getStringExtra("info");
		mPwd = (EditText) findViewById(R.id.et_pwd);
		mRePwd = (EditText) findViewById(R.id.et_repwd);
		mCheckCode = (EditText) findViewById(R.id.et_yzm);
		mBtnGetYZM = (Button) findViewById(R.id.get_yzm);
		mBtnFinish = (Button) findViewById(R.id.finish_btn);
		mBtnGetYZM.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
		waitYZM();
		// setOnClickListener makes a view clickable, so disabling must come after the listener is
		// attached above; the button stays disabled until the countdown reaches zero.
		mBtnGetYZM.setClickable(false);

		ActionBar mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setTitle(this.getString(R.string.register_new_user));
		mActionBar.setOnBackListener(this);
		mActionBar.setFunctionVisible(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.finish_btn:
			// A password shorter than 4 characters, e.g. "abc", is rejected before the match
			// check. The verification code is not checked here and is sent to the server as typed.
			if (String.valueOf(mPwd.getText()).length() < 4) {
				ToastUtil.show(this, "密码不得少于4位");
			} else if (!String.valueOf(mPwd.getText()).equals(
					String.valueOf(mRePwd.getText()))) {
				ToastUtil.show(this, "两次输入的密码不一致，请重新输入");
				mRePwd.setText(null);
				mRePwd.requestFocus();
			} else {
				info = new RegisterInfo();
				info.setPassword(mPwd.getText().toString());
				info.setMobile(mPhone);
				info.setCheckcode(mCheckCode.getText().toString());
				lockBackKey();
				SoapNetworkManager.getInstance().registerUser(RegisterActivity.this, info,
						new NetworkCallback() {

							@Override
							public void onSuccess(String action,
									BaseResponse response) {
								Log.e("registerUser", response.msg);
								// A successful registration leads straight into a login with the
								// new credentials, so the user is not asked to sign in again.
								doLogin();//登录
								unlockBackKey();
							}

							@Override
							public void onFailed(String action,
									BaseResponse response) {
								Toast.makeText(RegisterActivity.this, response.msg, Toast.LENGTH_SHORT).show();
								
								unlockBackKey();
							}
						});
			}
			break;
		case R.id.get_yzm:{
			getCheckcode();
			mBtnGetYZM.setClickable(false);
			waitYZM();
			break;
		}
		}
	}

	private void getCheckcode() {
		lockBackKey();
		SoapNetworkManager.getInstance().getCheckcode(RegisterActivity.this, mPhone,
				"1", new NetworkCallback() {

					@Override
					public void onSuccess(String action, BaseResponse response) {
						Log.e("getCheckcode", response.msg);
						unlockBackKey();
					}

					@Override
					public void onFailed(String action, BaseResponse response) {
						Toast.makeText(RegisterActivity.this, response.msg, Toast.LENGTH_SHORT).show();
						
						unlockBackKey();
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册");
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending countdown step so it does not update the button after the activity
		// is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private void startNewBabyActivity() {
		startActivity(new Intent(this, NewBabyActivity.class));
		finish();
	}

	private void waitYZM() {
		runnable.run();// 执行runable
	}

	private void doLogin() {
		// Reuses the shared login-user object from UserManager, fills in the phone and password,
		// and then fills it from the server's reply through parse.
		final UserInfo info = UserManager.getInstance().getLoginUser();
		info.setMobile(mPhone);
		info.setPassword(mPwd.getText().toString());
		lockBackKey();
		SoapNetworkManager.getInstance().userLogin(this, info, new NetworkCallback() {
			@Override
			public void onSuccess(String action, BaseResponse response) {
				Log.e("userLogin", response.msg);
				SharedPreferences preferences = getSharedPreferences("data",
						Context.MODE_PRIVATE);
				Editor sharedata = preferences.edit();
				sharedata.putString("name", mPhone.trim());
				// Only the trimmed phone and the raw response JSON are kept; any stored password
				// entry is removed.
				sharedata.remove("password");
				sharedata.putString("user", response.msg);
				sharedata.commit();
				Gson gson = new Gson();
				JsonLoginBack back = gson.fromJson(response.msg, JsonLoginBack.class);
				info.parse(back);
				// finish() inside startNewBabyActivity removes this screen from the back stack, so
				// pressing back on the next screen does not return to registration.
				startNewBabyActivity();//直接跳完善用户信息界面
				unlockBackKey();
			}

			@Override
			public void onFailed(String action, BaseResponse response) {
				Toast.makeText(RegisterActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				
				unlockBackKey();
			}
		});
	}

}
