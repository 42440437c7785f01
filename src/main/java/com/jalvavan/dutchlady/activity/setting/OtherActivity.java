/*
 * Shows the installed version name and a logout button guarded by a confirm dialog. Confirming
 * runs logout, which removes the stored credentials and clears cached manager state, then replaces
 * the whole task with the login screen.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.LoginActivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.model.ActivityStackManager;
import com.jalvavan.dutchlady.model.BabyBirthdayManager;
import com.jalvavan.dutchlady.model.FriendManager;
import com.jalvavan.dutchlady.model.PhotoManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Other settings: the app version and logging out.
 */
public class OtherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        initToolbar(true);
        setToolbarText("其他设置");
        // If the package cannot be found, the version text keeps its layout value.
        try {
            ((TextView) findViewById(R.id.version_text)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OtherActivity.this).setMessage("确定退出登录吗？")
                        .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * Drops the stored login ("user" in "data", read back by UserManager.getLoginUser) and the
     * password, clears the in-memory managers and restarts at the login screen.
     */
    private void logout() {
        // commit writes synchronously, so the login is gone from storage before the login screen
        // starts.
        getSharedPreferences("data", MODE_PRIVATE).edit().remove("user").remove("password").commit();
        SoapNetworkManager.clear();
        UserManager.clear();
        // UserManager gets the application context again right after its clear, rather than this
        // activity, which is about to close.
        UserManager.getInstance().setmContext(getApplicationContext());
        FriendManager.clear();
        PhotoManager.clear();
        BabyBirthdayManager.clear();
        // NEW_TASK with CLEAR_TASK starts login in a fresh task and finishes every activity of the
        // old one; popAllActivity then pops those recorded by ActivityStackManager.
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        ActivityStackManager.getInstance().popAllActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("其他设置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("其他设置");
    }
}
