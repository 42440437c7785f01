/*
 * Lets the user type an invitation code and checks it with the server when the check button is
 * tapped. The code is trimmed; an empty entry shows a prompt and sends nothing. Otherwise the code
 * goes to SoapNetworkManager together with the "code_type" extra from the starting intent. A
 * passing check shows a success toast and closes the screen, while a failing one shows the
 * server's message and leaves the entry in place for another try.
 */
package com.jalvavan.dutchlady.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ForbidEmojiEditText;
import com.umeng.analytics.MobclickAgent;

public class VerifyInviteCodeActivity extends BaseActivity {

	private Button mCheck;
	private ForbidEmojiEditText mInvitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_invite);
		initToolbar(true);
		setToolbarText("输入邀请码");
		setToolbarBackText("取消");
		init();
	}

	private void init() {
		mInvitationCode = (ForbidEmojiEditText) findViewById(R.id.invitation_code);
		mCheck = (Button) findViewById(R.id.check);
		mCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				queryAndCheckInvitationCode();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("输入邀请码");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("输入邀请码");
	}

	private void queryAndCheckInvitationCode() {
		String code = mInvitationCode.getText().toString().trim();
		if (code == null || code.isEmpty())
			ToastUtil.show(this, "请输入验证码");
		else {
			// The type is read from the intent on each check, so the caller must supply
			// "code_type"; if the extra is missing, getStringExtra passes null along.
			SoapNetworkManager.getInstance().queryAndCheckInvitationCode(
					VerifyInviteCodeActivity.this, code, getIntent()
							.getStringExtra("code_type"),
					new NetworkCallback() {

						@Override
						public void onSuccess(String action,
								BaseResponse response) {
							ToastUtil.show(VerifyInviteCodeActivity.this, "验证成功");
							finish();
						}

						@Override
						public void onFailed(String action,
								BaseResponse response) {
							ToastUtil.show(VerifyInviteCodeActivity.this,
									response.msg);
						}
					});
		}
	}

}
