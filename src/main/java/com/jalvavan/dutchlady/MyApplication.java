/*
 * Sets up process-wide libraries once when the app process starts: image loading, analytics
 * settings, the user manager's application context and the chat UI kit.
 */
package com.jalvavan.dutchlady;

import android.support.multidex.MultiDexApplication;

import com.jalvavan.dutchlady.model.UserManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // Automatic activity duration tracking is off, so each screen reports itself through
        // onPageStart and onPageEnd, as the activities' onResume and onPause do.
        MobclickAgent.openActivityDurationTrack(false);
        UserManager.getInstance().setmContext(this);
        // A failure while initializing the chat UI is only printed, so startup still completes.
        try {
            EMOptions options = new EMOptions();
            EaseUI.getInstance().init(this,options);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
