/*
 * Runs the login screen. On creation it requests camera, location, storage and phone-state
 * permissions, binds its views, and then either shows a two-page welcome pager or reveals the
 * login form at once. Tapping login checks the phone number and password and sends them through
 * SoapNetworkManager. On success it stores the name and the raw response in the "data"
 * preferences, parses the response into the login UserInfo, and routes on its baby_required flag
 * to a new-baby screen, a baby-editing screen or the home page. lockBackKey is called before the
 * request and unlockBackKey in both callbacks.
 */
package com.jalvavan.dutchlady.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.setting.EditBabyInfoActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.ActivityStackManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.SharePreferenceUtils;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.WelcomeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Hands itself to the WelcomeView in initWelcomeView so that welcomeViewGone runs when the pager
 * is dismissed; initWelcomeView also calls welcomeViewGone directly when no welcome is due.
 */
public class LoginActivity extends BaseActivity implements WelcomeView.WelcomeViewGoneListenr{
    /**
     * Tag passed with the permission request in checkPermission.
     */
    private static final int REQUEST_CODE = 1;
    public String deviceId;
    @Bind(R.id.user_name)
    protected EditText mUserNameEdt;
    @Bind(R.id.user_psd)
    protected EditText mUserPsdEdt;
    @Bind(R.id.view_welcome)
    protected WelcomeView mWelcomeView;
    public Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    /**
     * ButterKnife.bind has to come before initWelcomeView and the name prefill, since both use the
     * bound fields; checkPermission only starts the system request and does not wait for an
     * answer, so binding goes ahead straight away.
     */
    private void init(){
    	checkPermission();
        ButterKnife.bind(this);
        initWelcomeView();

        // The name is prefilled only when both "name" and "user" are stored, which the success
        // callback writes together. When the welcome is skipped, welcomeViewGone has already run
        // inside initWelcomeView, so this text replaces the one it set; when the welcome is shown,
        // welcomeViewGone runs later and replaces this text.
        SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
        String name = sharedata.getString("name", null);
        String user = sharedata.getString("user",null);
        if (name!=null&&user!=null) {
            mUserNameEdt.setText(name);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
    }

    private void checkPermission() {
		// If any one of the five permissions is missing, all five are requested together in a
		// single dialog round.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this,
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				) {
			ActivityCompat.requestPermissions(LoginActivity.this, new String[] {
					Manifest.permission.CAMERA,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE,
					}, REQUEST_CODE);

		}

	}


    private void initWelcomeView(){
        if(!SharePreferenceUtils.isWelcomeShow(this)){
            welcomeViewGone();
        }else{
            ArrayList<View> views = new ArrayList<View>();
            String packageName = getPackageName();
            // Runs for i = 1 and 2, building two full-screen ImageViews whose drawables are looked
            // up by name at runtime ("welcome_1", "welcome_2") through getIdentifier.
            for (int i = 1; i < 3; i++) {
                ImageView view = new ImageView(this);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setImageResource(getResources().getIdentifier("welcome_" + i, "drawable", packageName));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                views.add(view);
            }
            mWelcomeView.setViewList(views,this);
            mWelcomeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1000 from a child screen closes this screen as well, before the default
        // handling.
        if (resultCode == 1000) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler serves all three buttons, reached through the binder's debounced listeners.
     */
    @OnClick({R.id.user_login, R.id.user_forget, R.id.register})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.user_login:
                if(checkInput()){
                    doLogin();
                }
                break;
            case R.id.register:
                gotoRegister();
                break;
            case R.id.user_forget:
                gotoForgetPsd();
            default:break;

        }
    }

    /**
     * Checks run in order: empty name, then phone format through Utils.isPhoneNumber, then empty
     * password. The first failure shows its toast and returns false; a bad number also clears the
     * name field, and a missing password moves focus to the password field.
     */
    private boolean checkInput(){
        boolean result = false;
        String phone = mUserNameEdt.getText().toString();
        if(phone.isEmpty()){
            Toast.makeText(this,R.string.user_name_none,Toast.LENGTH_SHORT).show();
        }else if(!Utils.isPhoneNumber(phone)){
            Toast.makeText(this,R.string.phone_number_prompt,Toast.LENGTH_SHORT).show();
            mUserNameEdt.setText(null);
        }else if(mUserPsdEdt.getText().toString().isEmpty()){
            Toast.makeText(this,R.string.user_psd_none,Toast.LENGTH_SHORT).show();
            mUserPsdEdt.requestFocus();
        }else{
            result = true;
        }
        return result;
    }

    private void gotoRegister(){
        Intent intent = new Intent(this,FirstRegisterActivity.class);
        startActivity(intent);
    }

    private void gotoForgetPsd(){
        Intent intent = new Intent(this,RetrievePasswordActivity.class);
        startActivity(intent);
    }

    private void startHomePage(){
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
    }

    /**
     * 登录操作
     */
    private void doLogin(){
        String name = mUserNameEdt.getText().toString().trim();
        String password = mUserPsdEdt.getText().toString().trim();
        // Mobile and password are set on the UserInfo from UserManager.getLoginUser; the success
        // callback later fills the same object from the parsed response through parse.
        final UserInfo info = UserManager.getInstance().getLoginUser();
        info.setMobile(name);
        info.setPassword(password);
        // Paired with unlockBackKey in both callbacks below.
        lockBackKey();
        SoapNetworkManager.getInstance().userLogin(this, info, new NetworkCallback() {
            @Override
            public void onSuccess(String resultCode, BaseResponse response) {
                Log.e("userLogin", response.msg);

                MobclickAgent.onProfileSignIn(mUserNameEdt.getText().toString().trim());
                // Saves the phone under "name" and the raw JSON response under "user", and removes
                // any "password" key; commit writes synchronously, so init can rely on these keys
                // on the next launch.
                SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedata.edit();
                editor.putString("name", mUserNameEdt.getText().toString().trim());
                editor.remove("password");
                editor.putString("user", response.msg);
                editor.commit();
                Utils.setLastUserName(LoginActivity.this, mUserNameEdt.getText().toString().trim());
                Gson gson = new Gson();
                // The same response.msg stored above is parsed with Gson into JsonLoginBack and
                // copied into info.
                JsonLoginBack back = gson.fromJson(response.msg, JsonLoginBack.class);
                info.parse(back);
                unlockBackKey();
                // Routing on baby_required: "1" opens NewBabyActivity, "2" opens
                // EditBabyInfoActivity with the baby map and a "register" marker, and "0" caches
                // baby details and opens the home page.
                if(info.getBaby_required().equals("1")){
                    startActivity(new Intent(LoginActivity.this, NewBabyActivity.class));
                }else if(info.getBaby_required().equals("2")){
                    Intent intent=new Intent(LoginActivity.this, EditBabyInfoActivity.class);
                    intent.putExtra("info", info.getBabymap());
                    intent.putExtra("register", "register");
                    startActivity(intent);
                }else if(info.getBaby_required().equals("0")){
                    // Each member has a preferences file named "baby" plus the member id. The
                    // response's baby details are written only when no non-empty baby_id is cached
                    // there yet, so an existing cached baby is kept.
                    SharedPreferences sharePreferences = getSharedPreferences("baby"+ UserManager.getInstance().getLoginUser().getMember_id(), MODE_PRIVATE);
                    String babyid=sharePreferences.getString("baby_id", null);
                    if(babyid == null || babyid.equals("")) {
                        SharedPreferences.Editor babyEditor = getSharedPreferences("baby"+ UserManager.getInstance().getLoginUser().getMember_id(), MODE_PRIVATE).edit();

                        babyEditor.putString("baby_id", info.getBabymap().getBaby_id());
                        babyEditor.putString("baby_name", info.getBabymap().getBaby_name());
                        babyEditor.putInt("gender", info.getBabymap().getGender());
                        babyEditor.putString("birthday", info.getBabymap().getBirthday());
                        babyEditor.putString("head_url", info.getBabymap().getHead_url());
                        babyEditor.commit();
                    }
                    // A member_required value of "1" adds a toast before the home page opens.
                    if(info.getMember_required().equals("1")){
                        ToastUtil.show(LoginActivity.this, "请修改个人信息");
                    }
                    startHomePage();
                }
                // Runs after whichever branch was taken, so the login screen is gone from the back
                // stack once login succeeds.
                finish();
            }

            @Override
            public void onFailed(String resultCode, BaseResponse response) {
                // Shows the server's message and unlocks back; the fields keep what the user typed
                // so they can retry.
                Toast.makeText(LoginActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                unlockBackKey();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and passed to ActivityStackManager.popAllActivity instead of the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
       	    ActivityStackManager.getInstance().popAllActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void welcomeViewGone() {
        // Reveals the login form and fills in the last user name from Utils; focus goes to the
        // name field when it is empty and to the password field otherwise.
        findViewById(R.id.login_view).setVisibility(View.VISIBLE);
        mUserNameEdt.setText(Utils.getLastUserName(this));
        if(mUserNameEdt.getText().toString().isEmpty()){
            mUserNameEdt.requestFocus();
        }else{
            mUserPsdEdt.requestFocus();
        }
    }
}
