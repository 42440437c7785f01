/*
 * Resets the logged-in user's password using a verification code sent to their phone. Opening the
 * screen reads the user's mobile number from UserManager, wires the two buttons and starts a
 * countdown that keeps the get-code button disabled; no code request is sent at this point.
 * Pressing the get-code button requests a code and restarts the countdown. The finish button
 * validates the two password fields and submits the new password together with the entered code.
 * The shared handler, runnable and time field drive the countdown, and onDestroy stops it.
 */
package com.jalvavan.dutchlady.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswprdActivity extends BaseActivity implements View.OnClickListener {

    private String mPhone;
    private RegisterInfo info;

    private EditText mPwd;
    private EditText mRePwd;
    private Button mBtnGetYZM;
    private Button mBtnFinish;
    private EditText mCheckCode;
    /**
     * Seconds left in the countdown. It is 59 when idle and is reset to 59 when a countdown ends.
     */
    private int time = 59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mult);
        initToolbar(true);
        setToolbarText(R.string.register_new_user);

        init();
    }

    private void init() {
        ButterKnife.bind(this);
        // Requires a logged-in user. The mobile number is read once and used for every code
        // request from this screen.
        mPhone = UserManager.getInstance().getLoginUser().getMobile();

        mPwd = (EditText)findViewById(R.id.et_pwd);
        mRePwd = (EditText)findViewById(R.id.et_repwd);
        mCheckCode = (EditText) findViewById(R.id.et_yzm);

        mBtnGetYZM = (Button)findViewById(R.id.get_yzm);
        mBtnFinish = (Button)findViewById(R.id.finish_btn);

        mBtnGetYZM.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        // Runs the first tick synchronously, so time is already 58 and a tick is queued before the
        // button is made unclickable.
        waitYZM();
        mBtnGetYZM.setClickable(false);
        ActionBar mActionBar = (ActionBar)findViewById(R.id.action_bar);
        mActionBar.setTitle("重置密码");
        mActionBar.setOnBackListener(this);
        mActionBar.setFunctionVisible(true);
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
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish_btn:
                // The length check uses the trimmed password that is sent below; the match check
                // uses the raw text.
                if(String.valueOf(mPwd.getText()).trim().length()<4){
                    ToastUtil.show(this,"密码不得少于4位");
                }else if(!String.valueOf(mPwd.getText()).equals(String.valueOf(mRePwd.getText()))){
                    ToastUtil.show(this,"两次输入的密码不一致，请重新输入");
                    // Only the confirmation field is cleared and focused, and the first entry is
                    // kept.
                    mRePwd.setText(null);
                    mRePwd.requestFocus();
                }else {
                    String password = mPwd.getText().toString().trim();
                    String checkCode = mCheckCode.getText().toString().trim();
                    // The request carries only the trimmed password and the code, not the mobile
                    // number. On success the screen closes; on failure the server message is shown
                    // and the user can try again.
                    SoapNetworkManager.getInstance().updatePassword(this, password, checkCode, new NetworkCallback() {
                        @Override
                        public void onSuccess(String resultCode, BaseResponse response) {
                            Toast.makeText(ChangePasswprdActivity.this,"修改密码成功",Toast.LENGTH_SHORT).show();
                            ChangePasswprdActivity.this.finish();
                        }

                        @Override
                        public void onFailed(String resultCode, BaseResponse response) {
                            Toast.makeText(ChangePasswprdActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.get_yzm:
                getCheckcode();
                // Made unclickable before the countdown starts, so repeated taps cannot send more
                // code requests until the countdown reaches zero.
                mBtnGetYZM.setClickable(false);
                waitYZM();
                break;
        }
    }
    /**
     * 获取验证码
     */
    private void getCheckcode() {
        // The back key stays locked while the request is pending and is unlocked in both the
        // success and failure callbacks.
        lockBackKey();
        SoapNetworkManager.getInstance().getCheckcode(this, mPhone, "2", new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                unlockBackKey();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                Toast.makeText(ChangePasswprdActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers time by one and reschedules itself one second later. Starting from
            // 59, the label shows 58S down to 0S. The tick one second after 0S restores the label,
            // re-enables the button and resets time to 59, about 59 seconds after the first tick.
            if(time>0){
                time--;
                mBtnGetYZM.setText("重新验证("+time+"S)");
                handler.postDelayed(this,1000);
            }else if(time==0){
                mBtnGetYZM.setText("点击获取");
                mBtnGetYZM.setClickable(true);
                time=59;
            }
        }
    };

    private void waitYZM() {
        runnable.run();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the runnable does not touch the button after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
