/*
 * Checks requests sent through SoapNetworkManager, the same way the screens send them, against the
 * test service. A sign-up is checked by querying the member back, a wrong password by the answer's
 * code and message, and a session the service never issued by the app going back to the login
 * screen with its activity stack emptied. Each request goes through send or, in the session test,
 * through a bare Answer so that any answer can be seen to be missing.
 */
package com.jalvavan.dutchlady;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalvavan.dutchlady.activity.LoginActivity;
import com.jalvavan.dutchlady.model.ActivityStackManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Requests go through SoapNetworkManager, as the screens send them, to the service stand-in. */
public class ServiceTest extends AppTest {
    private final SoapNetworkManager net = SoapNetworkManager.getInstance();

    /**
     * Builds the same kind of login user the login screen would send and returns the service's
     * answer.
     */
    private Answer login(String mobile, String password) {
        UserInfo user = new UserInfo();
        user.setMobile(mobile);
        user.setPassword(password);
        return send(a -> net.userLogin(app, user, a));
    }

    @Test
    public void registerThenLogIn() {
        UserInfo user = signUp("13800000001", "secret1");
        assertEquals("1", user.getBaby_required());
        Answer member = send(a -> net.queryMember(app, a));
        // A code of 1000 means success, and the member queried back must be the one just
        // registered.
        assertEquals("1000", member.code);
        assertEquals(user.getMember_id(), new Gson().fromJson(member.response.msg, JsonLoginBack.class).getMember_id());

        Answer wrong = login("13800000001", "nope");
        // A wrong password gets code -1000 with the message carried in the answer.
        assertEquals("-1000", wrong.code);
        assertEquals("密码错误", wrong.response.msg);
    }

    @Test
    public void unknownSessionRestartsTheApp() {
        for (int i = 0; i < 2; i++) {
            // Two activities are pushed so the test can see that the restart empties the stack.
            ActivityStackManager.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).get());
        }
        UserInfo user = new UserInfo();
        user.setMobile("13800000002");
        user.setSessionid("never-given");
        com.jalvavan.dutchlady.model.UserManager.getInstance().setLoginUser(user);
        Answer a = new Answer();
        net.queryMember(app, a);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // A null code shows the caller's answer never got a result, because the app went to login
        // instead.
        assertNull(a.code);
        assertEquals(0, ActivityStackManager.getInstance().size());
    }
}
