/*
 * Sends the app's requests to a SOAP web service and reports each outcome through NetworkCallback.
 * Each public request method fills an AsyncTaskParams with a fixed action name and the "channel"
 * value "app". Most also add the logged-in user's session id from UserManager. The method then
 * passes the params to doCommonAsyncTask, which checks connectivity, runs doSoapRequest on an
 * AsyncTask, and turns the server's result code into onSuccess, onFailed or an app restart.
 * addProperties packs every parameter into one JSON string property, so a call carries at most one
 * SOAP argument. Unfinished tasks are kept in the singleton's list so that clear can cancel them
 * together.
 */
package com.jalvavan.dutchlady.model;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.model.entity.NewPhotoInfo;
import com.jalvavan.dutchlady.model.entity.PointRepairInfo;
import com.jalvavan.dutchlady.model.entity.ReceiptAddressInfo;
import com.jalvavan.dutchlady.model.entity.RedemptionInfo;
import com.jalvavan.dutchlady.model.entity.RegisterInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.utils.HttpsUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Soap请求类
 */

public class SoapNetworkManager {
    private static final String TAG = "DutchLady/SoapNetworkManager";
    /**
     * Left true, so every request logs its parameter key names, and every non-null result is
     * logged in full together with its action name.
     */
    private static final boolean DEBUG = true;

    public static final String REQUEST_ERROR = "0";
    public static final String REQUEST_SUCCESS = "1";

    /**
     * Used as the action code for failures found on the device itself, namely no connection or no
     * parsed result, so callers can tell them apart from server result codes such as "-1000".
     */
    public static final String RESPONSE_ERROR = "0";

    /**
     * Created lazily by getInstance and dropped by clear; the first getInstance after clear builds
     * a fresh manager whose task list is empty.
     */
    private static SoapNetworkManager sInstance = null;

    /**
     * Holds tasks started by doCommonAsyncTask that have not finished yet; a task's onPostExecute
     * removes it, and cancelAllAsyncTask empties the whole list.
     */
    private List<AsyncTask> mAsyncTaskList = new ArrayList<>();

    private SoapNetworkManager() {

    }

    /**
     * Returns the shared manager, building it on first use and again after clear has reset it.
     */
    public static SoapNetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoapNetworkManager();
        }
        return sInstance;
    }

    /**
     * Cancels outstanding tasks before the instance is forgotten. A cancelled AsyncTask skips
     * onPostExecute, so the callbacks of those requests never run.
     */
    public static void clear() {
        if (sInstance != null) {
            sInstance.cancelAllAsyncTask();
        }
        sInstance = null;
    }

    private void addAsyncTask(AsyncTask task) {
        mAsyncTaskList.add(task);
    }

    private void removeAsyncTask(AsyncTask task) {
        mAsyncTaskList.remove(task);
    }

    /**
     * cancel(true) may also interrupt a worker blocked in the SOAP call. The list is cleared at
     * the end because cancelled tasks never reach onPostExecute, which is where removal normally
     * happens.
     */
    private void cancelAllAsyncTask() {
        int size = mAsyncTaskList.size();
        for (int i = 0; i < size; i++) {
            AsyncTask task = mAsyncTaskList.get(i);
            if (task != null) {
                task.cancel(true);
            }
        }
        mAsyncTaskList.clear();
    }

    /**
     * Logs in with the mobile and password from userInfo, plus the fixed values version "20", type
     * "1" and channel "app". It reads nothing from UserManager, so it works before any user is
     * logged in.
     */
    public void userLogin(final Context context, final UserInfo userInfo, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("userLogin");
        taskParams.put("mobile", userInfo.getMobile());
        taskParams.put("password", userInfo.getPassword());
        taskParams.put("version", "20");
        taskParams.put("type", "1");
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                // With a null callback the wrapper does nothing, so the request still runs but its
                // outcome is ignored; every request method below follows the same pattern.
                if (callback != null) {
                    // The result code is passed as the action argument, so a successful caller
                    // receives "1000" rather than the action name. onFailed forwards whatever code
                    // doCommonAsyncTask supplied, such as "0" for local failures or the server's
                    // own code.
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Fetches the logged-in member by mobile and session id. Both values come from UserManager's
     * login user, which must be non-null here, or the call throws before any task starts.
     */
    public void queryMember(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryMember");
        taskParams.put("mobile", UserManager.getInstance().getLoginUser().getMobile());
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Reuses the "queryMember" action but names the member by member_id with type "1". queryMember
     * sends mobile instead, so the two forms differ only in the keys they carry.
     */
    public void queryMemberById(final Context context, String member_id, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryMember");
        taskParams.put("member_id", member_id);
        taskParams.put("type", "1");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Requests a check code for mobile, passing type through unchanged. On the wire the action is
     * "getCheckCode" with a capital C, unlike the method name. No session id is read, so it needs
     * no login user.
     */
    public void getCheckcode(final Context context, String mobile, String type, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("getCheckCode");
        taskParams.put("mobile", mobile);
        taskParams.put("type", type);
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends only mobile and the channel value; it reads nothing from UserManager and can run
     * before login.
     */
    public void checkMobile(final Context context, String mobile, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("checkMobile");
        taskParams.put("mobile", mobile);
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Like checkMobile, it carries just mobile and channel under its own action and needs no login
     * user.
     */
    public void sendPassword(final Context context, String mobile, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("sendPassword");
        taskParams.put("mobile", mobile);
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends the new password with checkcode, plus the login user's id, mobile and session id.
     */
    public void updatePassword(final Context context, String password, String code, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("updatePassword");
        taskParams.put("checkcode", code);
        taskParams.put("password", password);
        // String concatenation turns a null member id, mobile or session id into the text "null".
        // That text is then sent as a value, whereas a plain null would be left out by
        // addProperties.
        taskParams.put("member_id", "" + UserManager.getInstance().getLoginUser().getMember_id());
        taskParams.put("mobile", "" + UserManager.getInstance().getLoginUser().getMobile());
        taskParams.put("sessionid", "" + UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Registers using the mobile, password and checkcode from registerInfo; like the other
     * pre-login calls it carries no session id.
     */
    public void registerUser(final Context context, RegisterInfo registerInfo, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("registerUser");
        taskParams.put("mobile", registerInfo.getMobile());
        taskParams.put("password", registerInfo.getPassword());
        taskParams.put("checkcode", registerInfo.getCheckcode());
        taskParams.put("channel", "app");
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Saves one baby record with name, birthday, relationship, description and session id; null
     * fields are dropped from the request JSON by addProperties. gender is turned to text by
     * concatenation, so a value of 2 goes out as "2".
     */
    public void saveBabyInfo(final Context context, BabyInfo babyInfo, String imageBase64, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("saveBabyInfo");
        // baby_id is sent only when it holds non-blank text: a null id, "" and "  " all leave the
        // key out of the request.
        if (babyInfo.getBaby_id() != null && !babyInfo.getBaby_id().trim().equals("")) {
            taskParams.put("baby_id", babyInfo.getBaby_id());
        }
        taskParams.put("baby_name", babyInfo.getBaby_name());
        taskParams.put("birthday", babyInfo.getBirthday());
        taskParams.put("gender", "" + babyInfo.getGender());
        taskParams.put("relationship", babyInfo.getRelationship());
        taskParams.put("description", babyInfo.getDescription());
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        // The Base64 image is optional; when it is null the request carries no img key.
        if (imageBase64 != null) {
            taskParams.put("img", imageBase64);
        }
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends just channel and session id; no member or baby id is passed.
     */
    public void queryBabyInfo(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryBabyInfo");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Same parameters as queryBabyInfo under the action queryBabyFromFriend: channel and session
     * id only.
     */
    public void queryBabyFromFriend(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryBabyFromFriend");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id; no member id or paging value is passed.
     */
    public void pointChangeHistory(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("pointChangeHistory");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Adds member_id next to the session id; concatenation turns an id of 42 into "42".
     */
    public void getMemberPointList(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("getMemberPointList");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("member_id", "" + UserManager.getInstance().getLoginUser().getMember_id());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Pushes the login user's profile as it currently stands in UserManager, so the caller must
     * update that user object before calling. String.valueOf turns member_id into text, for
     * example 42 into "42". Other profile fields that are null are dropped from the request JSON.
     */
    public void updateMember(final Context context, String imageBase64, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("updateMember");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("member_id", String.valueOf(UserManager.getInstance().getLoginUser().getMember_id()));
        taskParams.put("name", UserManager.getInstance().getLoginUser().getName());
        taskParams.put("birthday", UserManager.getInstance().getLoginUser().getBirthday());
        taskParams.put("gender", UserManager.getInstance().getLoginUser().getGender());
        taskParams.put("address", UserManager.getInstance().getLoginUser().getAddress());
        taskParams.put("signature", UserManager.getInstance().getLoginUser().getSignature());
        taskParams.put("province_code", UserManager.getInstance().getLoginUser().getProvince_code());
        taskParams.put("city_code", UserManager.getInstance().getLoginUser().getCity_code());
        taskParams.put("region_code", UserManager.getInstance().getLoginUser().getRegion_code());
        // The avatar image is optional; when it is null no img key is sent.
        if (imageBase64 != null) {
            taskParams.put("img", imageBase64);
        }
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }


    /**
     * Sends only channel and session id under the action queryRecommendGift.
     */
    public void queryRecommendGift(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryRecommendGift");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Wraps the single PointRepairInfo in a one-element list, so Gson produces array text such as
     * "[{...}]". item then travels as a string inside the request JSON, not as a nested JSON
     * array.
     */
    public void pointFill(final Context context, PointRepairInfo pointRepairInfo, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("pointFill");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        Gson gson = new Gson();
        List<PointRepairInfo> pointRepairList = new ArrayList<>();
        pointRepairList.add(pointRepairInfo);
        taskParams.put("item", gson.toJson(pointRepairList));
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Adds the login user's member_id as text, the same way queryOrder and createRedemption do.
     */
    public void queryRedemption(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryRedemption");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("member_id", "" + UserManager.getInstance().getLoginUser().getMember_id());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * The tracking number travels under the key express_no together with channel and session id.
     */
    public void queryEMSForRedemption(final Context context, String trackingNum, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryEMSForRedemption");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("express_no", trackingNum);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Same shape as queryRedemption: channel, session id and member_id as text.
     */
    public void queryOrder(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryOrder");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("member_id", "" + UserManager.getInstance().getLoginUser().getMember_id());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Reads redemptionInfo's public fields directly instead of using getters; item is passed
     * through exactly as stored, and null fields are dropped by addProperties.
     */
    public void createRedemption(final Context context, RedemptionInfo redemptionInfo, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("createRedemption");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("member_id", "" + UserManager.getInstance().getLoginUser().getMember_id());
        taskParams.put("consignee", redemptionInfo.consignee);
        taskParams.put("mobile", redemptionInfo.mobile);
        taskParams.put("province_code", redemptionInfo.province_code);
        taskParams.put("city_code", redemptionInfo.city_code);
        taskParams.put("region_code", redemptionInfo.region_code);
        taskParams.put("address", redemptionInfo.address);
        taskParams.put("type", redemptionInfo.type);
        taskParams.put("item", redemptionInfo.item);
        taskParams.put("zip_code", redemptionInfo.zip_code);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * city_type is converted with String.valueOf, so 2 goes out as "2". cityCode and type are sent
     * unchanged, and null ones are omitted.
     */
    public void queryCampaignList(final Context context, String cityCode, String type, int city_type, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryCampaignList");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("city_code", cityCode);
        taskParams.put("type", type);
        taskParams.put("city_type", String.valueOf(city_type));
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends baby_id with channel and session id; a null baby_id leaves the key out.
     */
    public void queryFosterKnowledgeAndPhotoList(final Context context, String baby_id, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryFosterKnowledgeAndPhotoList");
        taskParams.put("channel", "app");
        taskParams.put("baby_id", baby_id);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Signs the login user up for campaign_id; only channel, session id and the campaign id are
     * sent.
     */
    public void campaignRegistration(final Context context, String campaign_id, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("campaignRegistration");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("campaign_id", campaign_id);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * count is sent as text via concatenation, e.g. 30 becomes "30". The other fields are copied
     * from campaignInfo, and null ones are left out.
     */
    public void createCampaign(final Context context, ActivityInfo campaignInfo, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("createCampaign");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("title", campaignInfo.getTitle());
        taskParams.put("description", campaignInfo.getDescription());
        taskParams.put("type", campaignInfo.getType());
        taskParams.put("campaign_date", campaignInfo.getCampaign_date());
        taskParams.put("campaign_time", campaignInfo.getCampaign_time());
        taskParams.put("campaign_img", campaignInfo.getCampaign_img());
        taskParams.put("count", "" + campaignInfo.getCount());
        taskParams.put("province_code", campaignInfo.getProvince_code());
        taskParams.put("city_code", campaignInfo.getCity_code());
        taskParams.put("region_code", campaignInfo.getRegion_code());
        taskParams.put("address", campaignInfo.getAddress());
        taskParams.put("zip_code", campaignInfo.getZip_code());
        taskParams.put("sponsor", campaignInfo.getSponsor());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends campaign_id with channel and session id under queryCampaignMember.
     */
    public void queryCampaignMember(final Context context, String campaign_id,
                                    final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryCampaignMember");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("campaign_id", campaign_id);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * cm_id and status are passed through as given, for example status "1", with no checks on the
     * device.
     */
    public void checkCampaignMember(final Context context, String cm_id, String status,
                                    final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("checkCampaignMember");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("cm_id", cm_id);
        taskParams.put("status", status);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    public void queryCampaignHistory(final Context context, String type,
                                     final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryCampaignHistory");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());

        // type is optional. A null or "" value leaves the key out, while a blank "  " is still
        // sent because only isEmpty is checked.
        if (type != null && !type.isEmpty()) {
            taskParams.put("type", type);
        }
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * age goes out under the key "type" and only when non-empty. baby_id is always sent, and a
     * null one is dropped by addProperties.
     */
    public void queryFosterKnowledgeList(final Context context, String age, String baby_id,
                                         final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryFosterKnowledgeList");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        if (age != null && !age.isEmpty()) {
            taskParams.put("type", age);
        }
        taskParams.put("baby_id", baby_id);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Takes the same parameters as queryFosterKnowledgeList, including age sent under "type", but
     * uses its own action name.
     */
    public void queryFosterKnowledge(final Context context, String age, String baby_id,
                                     final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryFosterKnowledge");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        // Only null and "" are skipped here; "  " would still be sent as the type.
        if (age != null && !age.isEmpty()) {
            taskParams.put("type", age);
        }
        taskParams.put("baby_id", baby_id);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends only channel and session id under queryNoticeDialog.
     */
    public void queryNoticeDialog(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryNoticeDialog");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends gift_id with channel and session id; a null gift_id drops the key.
     */
    public void redemptionJudge(final Context context, String gift_id, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("redemptionJudge");
        taskParams.put("channel", "app");
        taskParams.put("gift_id", gift_id);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id.
     */
    public void queryCardStatus(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryCardStatus");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Same parameters as queryCardStatus under the action queryCardStatusForRedemption.
     */
    public void queryCardStatusForRedemption(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryCardStatusForRedemption");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * baby_id arrives as an int and goes out as text, so 12 becomes "12". The card number goes
     * under the lowercase key card_number, and card_File is sent as card_img exactly as given.
     */
    public void saveCard(final Context context, String card_Number, String card_File, int baby_id,
                         String file_type, String birthday, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("saveCard");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("card_number", card_Number);
        taskParams.put("card_img", card_File);
        taskParams.put("baby_id", "" + baby_id);
        taskParams.put("file_type", file_type);
        taskParams.put("birthday", birthday);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends the photo's text fields with baby_id, and the image list as one JSON text value.
     */
    public void addPhoto(final Context context, String baby_id, NewPhotoInfo newPhotoInfo,
                         final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("addPhoto");
        taskParams.put("channel", "app");
        taskParams.put("baby_id", baby_id);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("content", newPhotoInfo.getContent());
        taskParams.put("label", newPhotoInfo.getLabel());
        taskParams.put("label_tag", newPhotoInfo.getLabel_tag());
        taskParams.put("photo_date", newPhotoInfo.getPhoto_date());
        taskParams.put("description", newPhotoInfo.getDescription());
        Gson gson = new Gson();
        List<String> imglist = newPhotoInfo.getImglist();
        // A list such as ["a.jpg","b.jpg"] becomes the single string ["a.jpg","b.jpg"]. Gson turns
        // a null list into the text "null", and that text is sent rather than dropped.
        String imglistStr = gson.toJson(imglist);
        taskParams.put("imglist", imglistStr);

        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends photo_id with channel and session id.
     */
    public void queryPhotoDetails(final Context context, String photo_id,
                                  final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryPhotoDetails");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("photo_id", photo_id);

        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Same keys as queryPhotoDetails, photo_id plus session, under the action addPhotoThumb.
     */
    public void addPhotoThumb(final Context context, String photo_id,
                              final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("addPhotoThumb");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("photo_id", photo_id);

        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends photo_id and the comment text; a null comment leaves its key out.
     */
    public void savePhotoComment(final Context context, String photo_id, String comment,
                                 final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("savePhotoComment");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("photo_id", photo_id);
        taskParams.put("comment", comment);

        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends baby_id with channel and session id under queryPhotoGroup.
     */
    public void queryPhotoGroup(final Context context, String baby_id,
                                final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryPhotoGroup");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("baby_id", baby_id);

        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id.
     */
    public void queryFriends(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryFriends");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends invitation_code and type unchanged, along with the session id.
     */
    public void queryAndCheckInvitationCode(final Context context, String invitation_code, String type, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryAndCheckInvitationCode");
        taskParams.put("channel", "app");
        taskParams.put("invitation_code", invitation_code);
        taskParams.put("type", type);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends only type together with channel and session id.
     */
    public void saveBabyInvitationCode(final Context context, String type, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("saveBabyInvitationCode");
        taskParams.put("channel", "app");
        taskParams.put("type", type);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends friend_id and content with the session id; a null content drops its key.
     */
    public void inviteFriend(final Context context, String friend_id, String content, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("inviteFriend");
        taskParams.put("channel", "app");
        taskParams.put("friend_id", friend_id);
        taskParams.put("content", content);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id.
     */
    public void queryFriendsInvitation(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryFriendsInvitation");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * status is converted with String.valueOf, so 1 goes out as "1"; friend_id is passed
     * unchanged.
     */
    public void addFriend(final Context context, String friend_id, int status, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("addFriend");
        taskParams.put("channel", "app");
        taskParams.put("friend_id", friend_id);
        taskParams.put("status", String.valueOf(status));
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }


    /**
     * babyMonth travels under the key "type", not under a month key, next to gender.
     */
    public void queryBabyGrowthtrendForStandard(final Context context, String gender, String babyMonth, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryBabyGrowthtrendForStandard");
        taskParams.put("channel", "app");
        taskParams.put("gender", gender);
        taskParams.put("type", babyMonth);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Every measurement arrives as a String and is forwarded as is. The month uses the key month
     * here, unlike the "type" key of queryBabyGrowthtrendForStandard.
     */
    public void saveBabyGrowthtrend(final Context context, String baby_id, String month, String gender, String weight, String height, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("saveBabyGrowthtrend");
        taskParams.put("channel", "app");
        taskParams.put("baby_id", baby_id);
        taskParams.put("month", month);
        taskParams.put("gender", gender);
        taskParams.put("weight", weight);
        taskParams.put("height", height);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends baby_id with channel and session id.
     */
    public void queryBabyGrowthtrend(final Context context, String baby_id, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryBabyGrowthtrend");
        taskParams.put("channel", "app");
        taskParams.put("baby_id", baby_id);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id.
     */
    public void queryProductShowlist(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryProductShowlist");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends baby_id and type unchanged, together with the session id.
     */
    public void queryBabyGrowthtrendJudge(final Context context, String baby_id, String type, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryBabyGrowthtrendJudge");
        taskParams.put("channel", "app");
        taskParams.put("baby_id", baby_id);
        taskParams.put("type", type);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id under the action registerHuanxin.
     */
    public void registerHuanxin(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("registerHuanxin");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * page is converted with String.valueOf, so page 3 goes out as "3"; noticeType is sent under
     * "type".
     */
    public void queryNotice(final Context context, String noticeType, int page, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryNotice");
        taskParams.put("channel", "app");
        taskParams.put("type", noticeType);
        taskParams.put("page", String.valueOf(page));
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Marks the notices listed in idArray with status, and the key that carries status depends on
     * noticeType.
     */
    public void updateNoticeStatus(final Context context, ArrayList idArray, String noticeType, int status, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("updateNoticeStatus");
        taskParams.put("channel", "app");
        taskParams.put("type", noticeType);
        // noticeType "1" sends the value as status and "2" sends it as check_status; any other
        // type sends neither key. A null noticeType throws here, before any request starts.
        if (noticeType.equals("1")) {
            taskParams.put("status", String.valueOf(status));
        } else if (noticeType.equals("2")) {
            taskParams.put("check_status", String.valueOf(status));
        }
        // Gson turns idArray [3, 5] into the text "[3,5]", which travels as one string value; a
        // null list becomes the text "null".
        taskParams.put("id", new Gson().toJson(idArray));
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Same keys as queryBabyGrowthtrend, baby_id plus session, under
     * queryBabyGrowthtrendForLastTime.
     */
    public void queryBabyGrowthtrendForLastTime(final Context context, String baby_id, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryBabyGrowthtrendForLastTime");
        taskParams.put("channel", "app");
        taskParams.put("baby_id", baby_id);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id.
     */
    public void queryReceiptAddress(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryReceiptAddress");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id under queryNoticeCount.
     */
    public void queryNoticeCount(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryNoticeCount");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Sends fk_id with channel and session id.
     */
    public void updateFosterKnowledge(final Context context, String fk_id, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("updateFosterKnowledge");
        taskParams.put("channel", "app");
        taskParams.put("fk_id", fk_id);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Carries only channel and session id.
     */
    public void queryInternetAddress(final Context context, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("queryInternetAddress");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Adds the fixed apptype "Android" alongside type and the session id.
     */
    public void saveWelcomegiftToInterfacelog(final Context context, String type, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("saveWelcomegiftToInterfacelog");
        taskParams.put("channel", "app");
        taskParams.put("apptype", "Android");
        taskParams.put("type", type);
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * Copies the address fields from receiptAddressInfo next to type. Fields that are null, such
     * as an absent address_id, are dropped from the JSON rather than sent empty.
     */
    public void saveReceiptAddress(final Context context, String type, ReceiptAddressInfo receiptAddressInfo, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("saveReceiptAddress");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("type", type);
        taskParams.put("address_id", receiptAddressInfo.getAddress_id());
        taskParams.put("consignee", receiptAddressInfo.getConsignee());
        taskParams.put("phone", receiptAddressInfo.getPhone());
        taskParams.put("province_code", receiptAddressInfo.getProvince_code());
        taskParams.put("city_code", receiptAddressInfo.getCity_code());
        taskParams.put("region_code", receiptAddressInfo.getRegion_code());
        taskParams.put("address", receiptAddressInfo.getAddress());
        taskParams.put("zip_code", receiptAddressInfo.getZip_code());
        taskParams.put("isdefault", receiptAddressInfo.getIsdefault());
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }

    /**
     * The amount travels under change_action_points as the caller's string, with no number check
     * on the device.
     */
    public void translateActionToBuyPoints(final Context context, String changeActionPoints, final NetworkCallback callback) {
        AsyncTaskParams taskParams = new AsyncTaskParams("translateActionToBuyPoints");
        taskParams.put("channel", "app");
        taskParams.put("sessionid", UserManager.getInstance().getLoginUser().getSessionid());
        taskParams.put("change_action_points", changeActionPoints);
        doCommonAsyncTask(context, taskParams, new NetworkCallback() {
            @Override
            public void onSuccess(String action, BaseResponse response) {
                if (callback != null) {
                    if (response.resultCode.equals("1000")) {
                        callback.onSuccess(response.resultCode, response);
                    } else {
                        callback.onFailed(action, response);
                    }
                }
            }

            @Override
            public void onFailed(String action, BaseResponse response) {
                if (callback != null) {
                    callback.onFailed(action, response);
                }
            }
        });
    }


    /**
     * Runs one request and delivers exactly one outcome to callback, except for a "9000" result,
     * which restarts the app instead. The action argument is "0" for local failures and the server
     * result code otherwise. It must be called on the main thread, because AsyncTask.execute
     * requires that and onPostExecute calls back there.
     */
    public void doCommonAsyncTask(final Context context, AsyncTaskParams taskParams, final NetworkCallback callback) {
        if (DEBUG) Log.d(TAG, "doCommonAsyncTask");
        // When offline, onFailed runs synchronously inside this call, before doCommonAsyncTask
        // returns, and no task is created or tracked.
        if (!checkNetwork(context)) {
            if (callback != null) {
                BaseResponse response = new BaseResponse();
                response.msg = "网络连接失败！";
                callback.onFailed(RESPONSE_ERROR, response);
            }
        } else {
            // The Integer progress type is declared, but no progress is published.
            final AsyncTask<AsyncTaskParams, Integer, Object> task = new AsyncTask<AsyncTaskParams, Integer, Object>() {

                @Override
                protected Object doInBackground(AsyncTaskParams... params) {
                    // execute passes exactly one params object, so only the first element is read.
                    AsyncTaskParams tp = params[0];
                    // Runs on the worker thread; a null return stands for any caught SOAP or IO
                    // failure.
                    return doSoapRequest(tp.action, tp.properties, tp.jsonArrays);
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (callback != null) {
                        // A null result covers every exception caught in doSoapRequest and a null
                        // envelope response, and is reported as a local failure with code "0".
                        if (result == null) {
                            BaseResponse response = new BaseResponse();
                            response.msg = "网络请求失败或存在无法解析的字符！";
                            callback.onFailed(RESPONSE_ERROR, response);
                        } else {
                            if (DEBUG) Log.e(TAG, "onPostExecute result = " + result.toString() + taskParams.action);
                            // BaseResponse is built from the raw result text; its resultCode then
                            // picks one of the four branches below.
                            BaseResponse response = new BaseResponse(result.toString());
                            // For "-1000" the message is replaced by the response's "result" field
                            // before the failure is reported with code "-1000".
                            if (response.resultCode.equals("-1000")) {
                                response.msg = response.getString("result");
                                callback.onFailed(response.resultCode, response);
                            } else if (response.resultCode.equals("9000")) {
                                // session invalid: return to the launch screen
                                restartApplication(context);
                            } else if (response.resultCode.equals("1000")) {
                                callback.onSuccess(response.resultCode, response);
                            } else {
                                callback.onFailed(response.resultCode, response);
                            }
                        }
                    }
                    // Removal runs even when callback is null, so finished tasks never stay in the
                    // list.
                    removeAsyncTask(this);
                    super.onPostExecute(result);
                }
            };
            // execute comes before the add, but onPostExecute is posted to this same main thread,
            // so the add always completes before the task can remove itself.
            task.execute(taskParams);
            addAsyncTask(task);
        }
    }

    /**
     * Builds a SOAP 1.1 request for action, sends it with HttpTransportSE and returns the
     * envelope's response object. It returns null when an IOException, XmlPullParserException or
     * IllegalArgumentException is caught.
     */
    private Object doSoapRequest(String action, HashMap<String, String> properties, HashMap<String, JSONArray> jsonArrays) {
        if (DEBUG) Log.d(TAG, "doSoapRequest");
        Object response = null;
        try {
            // The body element is named after action in a fixed namespace, so the action string
            // must match the service's operation name exactly.
            SoapObject request = new SoapObject("http://webservice.vendor.example", action);
            addProperties(request, properties, jsonArrays);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = request;
            // dotNet mode changes how ksoap2 writes the namespace on the request parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The endpoint can be overridden through the crm.service.url system property;
            // otherwise the built-in default address is used.
            HttpTransportSE ht = new HttpTransportSE(System.getProperty("crm.service.url", "https://crm.service.example/services/MainService"));
            // The SOAPAction header is the namespace followed by "/" and the action name, for
            // example ending in "/queryOrder".
            String soapAction = "http://webservice.vendor.example/" + action;

            ht.call(soapAction, envelope);

            // getResponse returns the body's result value; onPostExecute uses its toString as the
            // response text.
            response = envelope.getResponse();
        } catch (IOException | XmlPullParserException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Flattens both maps into one JSONObject and sends it as the single property described below.
     * Nothing is added when request or properties is null, so a request holding only arrays goes
     * out with no parameters at all.
     */
    private void addProperties(SoapObject request, HashMap<String, String> properties, HashMap<String, JSONArray> jsonArrays) {
        // Every non-null value from both maps goes into json under its own key, and
        // json.toString() becomes the requestJson property.
        if (request != null && properties != null) {
            JSONObject json = new JSONObject();
            // HashMap gives no fixed order, so the key order inside the JSON text can vary from
            // one request to the next.
            Iterator<String> iterator = properties.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = properties.get(key);
                if (DEBUG) Log.e(TAG, "key = " + key);
                try {
                    // JSONObject.put with a null value removes the key, so null strings never
                    // appear in the request.
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Arrays are merged after the strings, so an array under the same key as a string
            // replaces it.
            if (jsonArrays != null) {
                Iterator<String> iterator2 = jsonArrays.keySet().iterator();
                while (iterator2.hasNext()) {
                    String key = iterator2.next();
                    JSONArray value = jsonArrays.get(key);
                    try {
                        if (value == null) {
                            // A null array is sent as an empty [] rather than being dropped,
                            // unlike a null string.
                            value = new JSONArray();
                        }
                        json.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (DEBUG) Log.e(TAG, "onPostExecute result request json keys = " + json.names());
            // the whole request is sent as one JSON string property
            request.addProperty("requestJson", json.toString());
        }
    }

    /**
     * A null context counts as offline, so doCommonAsyncTask fails fast instead of using it. Any
     * net type from HttpsUtils other than NONET_INT counts as connected.
     */
    public boolean checkNetwork(Context context) {
        // Treating a null context as offline keeps doCommonAsyncTask from reaching getNetType or
        // AsyncTask with no context.
        if (context == null) {
            return false;
        } else {
            if (HttpsUtils.getNetType(context) != HttpsUtils.NONET_INT) {
                return true;
            }
            return false;
        }
    }

    /**
     * Acts only when ActivityStackManager holds an activity; with none it does nothing. Otherwise
     * it pops all tracked activities and starts the package's launch activity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void restartApplication(Context context) {
        // With no tracked activity nothing happens, and the caller's callback is still never
        // invoked.
        if (ActivityStackManager.getInstance().size() > 0) {
            ActivityStackManager.getInstance().popAllActivity();
            // The launch intent comes from the package manager, so it targets the app's own launch
            // activity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * One request: the SOAP action name plus string and JSON-array parameters. Both maps stay null
     * until the first put, and addProperties and the getters accept that.
     */
    private class AsyncTaskParams {

        /**
         * Created by the first put(String, String); until then get returns null and addProperties
         * sends nothing.
         */
        public HashMap<String, String> properties = null;

        /**
         * Created by the first put(String, JSONArray); addProperties skips it while it is null.
         */
        public HashMap<String, JSONArray> jsonArrays = null;

        /**
         * The SOAP operation name, also used to build the SOAPAction header and in the debug log.
         */
        public String action;


        public AsyncTaskParams(String action) {
            this.action = action;
        }

        @Override
        public String toString() {
            return "AsyncTaskParams{" +
                    "properties=" + properties +
                    ", action='" + action + '\'' +
                    ", jsonArrays=" + jsonArrays +
                    '}';
        }

        /**
         * A later put with the same key replaces the earlier value; a null value is stored here
         * and dropped later by addProperties.
         */
        public void put(String key, String value) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            properties.put(key, value);
        }

        /**
         * Returns null both when no string has been put yet and when the key is absent.
         */
        public String get(String key) {
            return properties == null ? null : properties.get(key);
        }

        /**
         * Array values are kept apart from the strings and merged in last by addProperties.
         */
        public void put(String key, JSONArray value) {
            if (jsonArrays == null) {
                jsonArrays = new HashMap<>();
            }
            jsonArrays.put(key, value);
        }

        /**
         * Returns null both when no array has been put yet and when the key is absent.
         */
        public JSONArray getJSONArray(String key) {
            return jsonArrays == null ? null : jsonArrays.get(key);
        }
    }
}
