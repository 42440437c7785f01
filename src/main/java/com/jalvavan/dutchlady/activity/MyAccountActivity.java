/*
 * Shows the logged-in user's mobile number and name and starts a password change. Pressing update
 * reveals a confirmation panel naming the phone. Confirming asks SoapNetworkManager for a check
 * code of type "2" for that phone; on success it opens ChangePasswprdActivity with the response
 * message as its "code" extra and closes this screen. Cancel hides the panel and closes.
 * lockBackKey is called before the request and unlockBackKey in both callbacks.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener{


	private LinearLayout mLlRegsiter;
	/**
	 * Read once when the activity object is constructed, so a later change to the login user's
	 * mobile is not seen here, while initView reads getMobile again for the display.
	 */
	private String phone=UserManager.getInstance().getLoginUser().getMobile();

	/**
	 * All three buttons share this activity as their click listener, and onClick dispatches on
	 * view id.
	 */
	private Button mBtnUpdate, mBtnUpdateOk, mBtnUpdateCancel;
	private TextView mReminder, mMobile, mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		initToolbar(true);
		initView();
	}

	private void initView() {
		mMobile = (TextView) findViewById(R.id.mobile);
		mMobile.setText(UserManager.getInstance().getLoginUser().getMobile());

		mName = (TextView) findViewById(R.id.name);
		mName.setText(UserManager.getInstance().getLoginUser().getName());

		mReminder = (TextView) findViewById(R.id.tv_reminder);

		mBtnUpdate = (Button) findViewById(R.id.btn_update_password);
		mBtnUpdate.setOnClickListener(this);

		mBtnUpdateOk = (Button) findViewById(R.id.btn_update_password_ok);
		mBtnUpdateOk.setOnClickListener(this);

		mBtnUpdateCancel = (Button) findViewById(R.id.btn_update_password_cancel);
		mBtnUpdateCancel.setOnClickListener(this);

		mLlRegsiter = (LinearLayout) findViewById(R.id.ll_isregsiter);

		ActionBar mActionBar = (ActionBar)findViewById(R.id.action_bar);
		mActionBar.setTitle("我的账号");
		mActionBar.setOnBackListener(this);
		mActionBar.setFunctionVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的账号");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的账号");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_update_password:
				// Reveals the confirmation panel, and the reminder shows the phone captured at
				// construction, the same number the request will use.
				mLlRegsiter.setVisibility(View.VISIBLE);
				mReminder.setText("确认将验证码发送至您的手机:" + phone);
				break;
			case R.id.btn_update_password_ok:
				getCheckcode();
				break;
			case R.id.btn_update_password_cancel:
				// The panel is hidden and then the screen is closed.
				mLlRegsiter.setVisibility(View.INVISIBLE);
				finish();
			default:
				break;
		}
	}

	private void getCheckcode() {
		lockBackKey();
		SoapNetworkManager.getInstance().getCheckcode(this, phone, "2", new NetworkCallback() {
			@Override
			public void onSuccess(String resultCode, BaseResponse baseResponse) {
				// the code goes to the phone by SMS only; the response just says it was sent
				Log.e("getCheckcode", "check code received");
				// The next screen is started before this one finishes, with response.msg handed on
				// as the "code" extra.
				startChangePasswordActivity(baseResponse.msg);
				unlockBackKey();
				finish();
			}

			@Override
			public void onFailed(String resultCode, BaseResponse baseResponse) {
				// On failure the panel stays visible, so the user can confirm again after the
				// toast.
				Toast.makeText(MyAccountActivity.this, baseResponse.msg, Toast.LENGTH_SHORT).show();
				unlockBackKey();
			}
		});
	}

	private void startChangePasswordActivity(String code) {
		Intent intent = new Intent(this,ChangePasswprdActivity.class);
		intent.putExtra("code",code);
		startActivity(intent);
	}
}
