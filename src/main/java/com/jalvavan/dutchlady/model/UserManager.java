/*
 * Keeps one UserManager per process that caches the logged-in user and can rebuild that user from
 * the login response saved in SharedPreferences. Call setmContext before getLoginUser whenever the
 * cached user has no mobile, because that path reads preferences through mContext. clear drops the
 * instance, so the next getInstance returns a fresh one with no context and an empty user.
 */
package com.jalvavan.dutchlady.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.google.gson.Gson;

public class UserManager {
    private static UserManager sInstance = null;
    private Context mContext;
    private UserInfo mLoginUser =  new UserInfo();
    private UserManager() { }
    private Gson gson= new Gson();

    public void setmContext(Context mContext){
        this.mContext=mContext;
    }

    public static UserManager getInstance() {
        if (sInstance == null)
            sInstance = new UserManager();
        return sInstance;
    }

    public static  void clear()
    {
        sInstance=null;
    }

    public UserInfo getLoginUser() {
        // The saved login is reloaded only while the cached mobile is null or empty; once it is
        // set, later calls return the cached object without reading preferences.
        if (mLoginUser.getMobile() == null || mLoginUser.getMobile().isEmpty()) {
            SharedPreferences sharedata = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            String user = sharedata.getString("user",null);
            if(user!=null&&!user.isEmpty()){
                JsonLoginBack jsonLoginBack= gson.fromJson(user,JsonLoginBack.class);
                mLoginUser.parse(jsonLoginBack);
                // The mobile is taken from the separate "name" key, not from the parsed JSON.
                mLoginUser.setMobile(sharedata.getString("name",null));
            }
        }
        return mLoginUser;
    }

    public void setLoginUser(UserInfo user) {
        mLoginUser = user;
    }

    /**
     * Reads a different preferences file from getLoginUser and returns "" when no name is stored.
     */
    public String getLoginUsername(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "dutchlady", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_name","");
    }
}
