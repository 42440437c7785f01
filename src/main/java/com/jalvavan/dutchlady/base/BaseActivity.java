/*
 * Base screen for the app's activities: on creation it fixes portrait orientation, registers the
 * activity with ActivityStackManager, wires the custom action bar and keeps the soft keyboard
 * hidden. One counted loading dialog is shared by lockBackKey/unlockBackKey and by BaseFragment.
 * Nested show calls therefore need the same number of dismiss calls before it closes. While the
 * back key is locked, onKeyDown swallows back presses. Two full-screen dialogs are also offered,
 * and closing one of them reports the shown item to the server as read.
 */
package com.jalvavan.dutchlady.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.ActivityStackManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.FullScreenDialog;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements ActionBar.OnBackListener {

    private ActionBar mActionBar;
    private boolean mBackEnabled = true;
    /**
     * Number of showLoadingDialog calls not yet matched by dismissLoadingDialog; the dialog stays
     * up while this is above zero.
     */
    private int mDialogShowTimes = 0;
    /**
     * Guards the counter and the dialog so a show and a dismiss never interleave their updates.
     */
    private Object mLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityStackManager.getInstance().pushActivity(this);
        initToolbar(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    protected void initToolbar(boolean backVisible) {
        // Stays null when the current layout has no view with this id; every toolbar helper below
        // then does nothing.
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        if (mActionBar != null) {
            mActionBar.setOnBackListener(this);
            mActionBar.setBackVisible(backVisible);
        }
    }

    protected void setToolbarText(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    protected void setToolbarBackText(String title) {
        if (mActionBar != null) {
            mActionBar.setBackTitle(title);
        }
    }

    protected void setToolbarText(int titleId) {
        if (mActionBar != null) {
            mActionBar.setTitle(titleId);
        }
    }

    protected String getToolbarText() {
        // Falls back to "other_page" when no action bar was found.
        return null!=mActionBar?mActionBar.getTitle():"other_page";
    }

    /**
     * 获取自定义的Toolbar对象
     */
    public ActionBar getCustomerActionBar() {
        if (mActionBar == null) {
            // Only warns with a toast; the caller still receives null.
            ToastUtil.show(this, "没有设置自定义ActionBar，请不要调用该接口");
        }
        return mActionBar;
    }

    public void lockBackKey() {
        // Each lock adds one to the dialog count and each unlock removes one, so locks and unlocks
        // must be paired.
        mBackEnabled = false;
        showLoadingDialog();
    }

    public void unlockBackKey() {
        mBackEnabled = true;
        dismissLoadingDialog();
    }

    public boolean isBackEnable() {
        return mBackEnabled;
    }

    private Dialog mDialog;

    public void dismissLoadingDialog() {
        synchronized (mLock) {
            // Example: two shows then one dismiss leave the count at 1 and the dialog up; the
            // second dismiss reaches 0 and closes it.
            mDialogShowTimes--;
            if (mDialogShowTimes == 0 && mDialog != null) {
                mDialog.dismiss();
            }
            // Clamping stops a surplus dismiss from shifting later pairs: from -1, a show would
            // make 0 and its dismiss -1, so the dialog would never be closed.
            if (mDialogShowTimes < 0) {
                mDialogShowTimes = 0;
            }
        }
    }

    public void showLoadingDialog() {
        synchronized (mLock) {
            mDialogShowTimes++;
            // Only the first show of a nested run opens the dialog; later ones only count.
            if (mDialogShowTimes > 1) {
                return;
            }
            // Created once, then reused by later shows.
            if (mDialog == null) {
                mDialog = ProgressDialog.show(this, "加载", "正在加载...");
            } else {
                mDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // While locked, the back press is consumed by returning true and nothing else runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isBackEnable()) {
            result = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // An unlocked back press removes the activity from ActivityStackManager and returns
            // true, so super.onKeyDown is not called for it.
            ActivityStackManager.getInstance().popActivity(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void destory() {
        // Does the same stack removal as an unlocked back key press.
        ActivityStackManager.getInstance().popActivity(this);
    }

    public void onRequestFailed(String msg) {
        // Failure path for requests: releases the back lock and one dialog count, then shows the
        // message.
        unlockBackKey();
        ToastUtil.show(this, msg);
    }

    @Override
    public void onBackClick(View v) {
        // Goes through onBackPressed rather than onKeyDown, so mBackEnabled is not checked here.
        onBackPressed();
    }

    @Override
    public void onOtherClick(View v) {
        //do nothing
    }

    //显示专属提示dialog
    public void showTipsDialog(String titleText, String contextText, String image_url, final String fk_id){
        // Untitled full-screen dialog filled from dialog_tips; it is built anew on each call.
        final FullScreenDialog dialog = new FullScreenDialog(this,R.style.Dialog_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置窗口形式为无标题
        dialog.setContentView(R.layout.dialog_tips);
        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setText(titleText);
        TextView context = (TextView)dialog.findViewById(R.id.context);
        context.setText(contextText);
        MyPhotoView image = (MyPhotoView)dialog.findViewById(R.id.image);
        // The image is set only for a non-empty URL; otherwise the layout's default stays.
        if(image_url != null && !image_url.equals("")) {
            image.setImageURI(Uri.parse(image_url));
        }
        ImageView close = (ImageView)dialog.findViewById(R.id.btn_close);
        // Closing reports fk_id as read through updateFosterKnowledge. Both callbacks are empty,
        // so the result is ignored and the dialog closes at once without waiting.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //宝妈已读养育方案
                SoapNetworkManager.getInstance().updateFosterKnowledge(getApplicationContext(), fk_id,  new NetworkCallback() {
                    @Override
                    public void onSuccess(String resultCode, BaseResponse response) {
                    }
                    @Override
                    public void onFailed(String resultCode, BaseResponse response) {
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //显示通知提示dialog
    public void showNoticeDialog(String titleText, String contextText){
        // Same pattern as showTipsDialog with the dialog_notice_tips layout, but with no image and
        // no server call on close.
        final FullScreenDialog dialog = new FullScreenDialog(this,R.style.Dialog_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置窗口形式为无标题
        dialog.setContentView(R.layout.dialog_notice_tips);
        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setText(titleText);
        TextView context = (TextView)dialog.findViewById(R.id.context);
        context.setText(contextText);
        ImageView close = (ImageView)dialog.findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
