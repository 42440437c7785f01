package com.jalvavan.dutchlady;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.jalvavan.dutchlady.model.ActivityStackManager;
import com.jalvavan.dutchlady.model.BabyBirthdayManager;
import com.jalvavan.dutchlady.model.FriendManager;
import com.jalvavan.dutchlady.model.PhotoManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.model.entity.RegisterInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import java.util.function.Consumer;

import stub.crm.CrmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh service stand-in on a free port and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CrmService service;

    @Before
    public void startService() throws Exception {
        service = CrmService.start(0);
        System.setProperty("crm.service.url", service.getUrl());
        SoapNetworkManager.clear();
        UserManager.clear();
        FriendManager.clear();
        PhotoManager.clear();
        BabyBirthdayManager.clear();
        // the chat stand-in keeps its user and conversations for the process
        ReflectionHelpers.setField(EMClient.getInstance(), "currentUser", null);
        ((Map<?, ?>) ReflectionHelpers.getField(EMClient.getInstance().chatManager(), "conversations")).clear();
        // ButterKnife ignores clicks until a runnable it posted runs; one an earlier test left never runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        UserManager.getInstance().setmContext(app);
        // the device is on wifi
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @After
    public void stopService() {
        // requests still on their way are dropped, so no answer reaches the next test
        SoapNetworkManager.clear();
        ActivityStackManager.getInstance().popAllActivity();
        service.stop();
    }

    /** Keeps what a callback was given. */
    public static class Answer implements NetworkCallback {
        public String code;
        public BaseResponse response;
        public void onSuccess(String c, BaseResponse r) { code = c; response = r; }
        public void onFailed(String c, BaseResponse r) { code = c; response = r; }
    }

    protected final Application app = RuntimeEnvironment.getApplication();

    /** Sends one request through the app's SoapNetworkManager and waits for its answer. */
    protected static Answer send(Consumer<Answer> request) {
        Answer a = new Answer();
        request.accept(a);
        waitFor(() -> a.code != null);
        return a;
    }

    /** Registers a member with the stand-in and logs in, keeping the user as LoginActivity does. */
    protected UserInfo signUp(String mobile, String password) {
        SoapNetworkManager net = SoapNetworkManager.getInstance();
        send(a -> net.getCheckcode(app, mobile, "1", a));
        RegisterInfo info = new RegisterInfo();
        info.setMobile(mobile);
        info.setPassword(password);
        info.setCheckcode(service.lastSms(mobile));
        assertEquals("1000", send(a -> net.registerUser(app, info, a)).code);
        return logIn(mobile, password);
    }

    protected UserInfo logIn(String mobile, String password) {
        UserInfo user = new UserInfo();
        user.setMobile(mobile);
        user.setPassword(password);
        Answer login = send(a -> SoapNetworkManager.getInstance().userLogin(app, user, a));
        assertEquals("1000", login.code);
        app.getSharedPreferences("data", 0).edit().putString("name", mobile)
                .putString("user", login.response.msg).commit();
        user.parse(new Gson().fromJson(login.response.msg, JsonLoginBack.class));
        UserManager.getInstance().setLoginUser(user);
        return user;
    }

    /** Saves a baby for the logged-in member and makes it the chosen one, as CreateBabyInfoActivity does. */
    protected BabyInfo addBaby(String name, String birthday, int gender) {
        BabyInfo baby = new BabyInfo();
        baby.setBaby_name(name);
        baby.setBirthday(birthday);
        baby.setGender(gender);
        baby.setRelationship("妈妈");
        Answer a = send(c -> SoapNetworkManager.getInstance().saveBabyInfo(app, baby, null, c));
        assertEquals("1000", a.code);
        BabyInfo saved = new Gson().fromJson(a.response.msg, BabyInfo.class);
        app.getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), 0).edit()
                .putString("baby_id", saved.getBaby_id()).putString("baby_name", name).putInt("gender", gender)
                .putString("birthday", birthday).commit();
        return saved;
    }

    /** Runs the main looper at least once, then until the condition holds: answers come back from a real thread. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        for (idle(); !done.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Builds the activity through to resumed, then runs the main looper. */
    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** The next screen a starts, its class checked (intents without a component, as the permission request, are skipped). */
    protected static Intent next(Activity a, Class<?> c) {
        ShadowActivity s = shadowOf(a);
        waitFor(() -> {
            Intent i = s.peekNextStartedActivity();
            if (i != null && i.getComponent() == null) s.getNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        Intent i = s.getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    protected static <T extends Activity> T follow(Activity a, Class<T> c) { return open(c, next(a, c)); }

    /** A user's tap: earlier toasts are dropped, and the looper runs after it (ButterKnife drops a tap until it has). */
    protected static void click(View v) {
        ShadowToast.reset();
        v.performClick();
        idle();
    }

    protected static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    protected static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    /** Holds the requests sent after it (they go out one at a time) until it is counted down. */
    protected static CountDownLatch hold() {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try { held.await(30, TimeUnit.SECONDS); } catch (InterruptedException e) { }
        });
        return held;
    }

    /** How often the service got the action, once all requests sent before have been answered
     * (they run one at a time, so a harmless last one waits for them). */
    protected long sent(String action) {
        send(a -> SoapNetworkManager.getInstance().sendPassword(app, "10000000000", a));
        return service.log.stream().filter(l -> l.startsWith(action + " ->")).count();
    }
}
