/*
 * Drives the login, sign-up, password recovery and change, new baby, member profile, receipt
 * address, stale session and quit flows under Robolectric, typing into views and clicking as a
 * user would. Each test checks the toast shown, the screen started next and what the service then
 * holds, read back through SoapNetworkManager calls. Helpers such as open, next, follow, send,
 * sent, waitFor, text, signUp, logIn and addBaby come from the AppTest base, and the logged-in
 * user lives in the shared UserManager. Most tests first call signUp so that ME exists with the
 * password pass1.
 */
package com.jalvavan.dutchlady;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.jalvavan.dutchlady.activity.*;
import com.jalvavan.dutchlady.activity.setting.*;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.*;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.SharePreferenceUtils;
import com.jalvavan.dutchlady.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;
import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens driven as a user does, against the service stand-in. */
public class AccountTest extends AppTest {
    /**
     * ME is registered by most tests, NEW is a number only the sign-up test registers, and LONG
     * has 16 characters, one more than the 15 the name checks allow.
     */
    static final String ME = "13900000001", NEW = "13900000002", LONG = "一二三四五六七八九十一二三四五六";
    /**
     * The shared service client, read through send, whose result carries a code and a response.msg
     * holding JSON or a message.
     */
    private final SoapNetworkManager net = SoapNetworkManager.getInstance();

    private <T extends Activity> T open(Class<T> c) { return open(c, new Intent(app, c)); }

    /** Types into each view id the text after it. */
    private static void type(Activity a, Object... idText) {
        // Arguments alternate view id and text, so type(a, R.id.user_name, ME, R.id.user_psd,
        // "pass1") fills two fields; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /**
     * Advances the main looper by ms and runs whatever was posted to run in that span.
     */
    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
    private static void click(Activity a, int id) { click(a.findViewById(id)); }

    /** Clicks and finds the message shown at once. */
    private static void refused(Activity a, int id, String message) {
        click(a, id);
        // Only fits checks that toast on the click itself, before any request is sent.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the message a request's answer shows. */
    private static void toast(String s) {
        // If waitFor gives up with an AssertionError, assertEquals repeats the check so the
        // failure names the expected and the shown text.
        try { waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())); }
        catch (AssertionError e) { assertEquals(s, ShadowToast.getTextOfLatestToast()); }
    }

    private LoginActivity loginScreen() {
        // Records the welcome as seen, the same call WelcomeView makes after its last page, before
        // the login screen opens.
        SharePreferenceUtils.setWelcomeShow(app);
        return open(LoginActivity.class);
    }

    /** Logs in on the login screen, which goes to screen c. */
    private Intent logInOnScreen(String password, Class<?> c) {
        LoginActivity login = loginScreen();
        type(login, R.id.user_name, ME, R.id.user_psd, password);
        click(login, R.id.user_login);
        // The login screen must start c and finish itself; the started intent is returned so a
        // test can open c with it.
        Intent i = next(login, c);
        assertTrue(login.isFinishing());
        return i;
    }

    private String refusedLogin(String password) {
        UserInfo u = new UserInfo();
        u.setMobile(ME);
        u.setPassword(password);
        // Logs in through the service with no screen and returns its message, used to prove an old
        // password is now refused.
        return send(a -> net.userLogin(app, u, a)).response.msg;
    }

    private static UserInfo user() { return UserManager.getInstance().getLoginUser(); }
    private JsonLoginBack member() { return new Gson().fromJson(send(a -> net.queryMember(app, a)).response.msg, JsonLoginBack.class); }
    /**
     * Takes the first baby of the service's array, so it expects at least one to exist.
     */
    private BabyInfo baby() { return new Gson().fromJson(send(a -> net.queryBabyInfo(app, a)).response.msg, BabyInfo[].class)[0]; }

    private ReceiptAddressInfo[] addresses() {
        // Kept in the service's order; tests index it like the rows of the address list.
        return new Gson().fromJson(send(a -> net.queryReceiptAddress(app, a)).response.msg, ReceiptAddressInfo[].class);
    }

    /** Picks a photo from the gallery and crops it, as the screen's picker dialog leads. */
    private void pickPhoto(Activity a) throws Exception {
        click(a, R.id.personal_information);
        // Item 1 of the picker dialog chooses the gallery, which the screen starts for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity s = shadowOf(a);
        // Answers the gallery request with a content uri, after which the screen must start a
        // crop.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = s.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 20 by 20 PNG is written where the screen reads the crop result, so the crop answer
        // finds a real image.
        try (FileOutputStream o = new FileOutputStream(Utils.imageSaveUri.getPath())) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        s.receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static void pickDate(Activity a, int y, int m, int d) {
        click(a, R.id.date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // m is zero-based as DatePickerDialog expects, so 8 is the ninth month.
        date.updateDate(y, m, d);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Lets selection callbacks run, such as the city list filling after a province is chosen.
        idle(100);
    }

    /** Chooses 北京, 北京市 and the area at the given position. */
    private static void region(Activity a, int area) {
        // Selecting before the province spinner has an adapter would have nothing to choose.
        waitFor(() -> ((Spinner) a.findViewById(R.id.province)).getAdapter() != null);
        select(a, R.id.province, 1);
        select(a, R.id.city, 1);
        // Area positions map to stored region codes: 1 saved 110101 and 3 saved 110105 in the
        // tests below.
        select(a, R.id.area, area);
    }

    @Test
    public void logIn() {
        signUp(ME, "pass1");
        BabyInfo baby = addBaby("豆豆", "2020-01-15", 1);
        int id = user().getMember_id();
        // Clearing both preferences and the in-memory user first means the baby id checked
        // afterwards can only come from the login itself.
        app.getSharedPreferences("baby" + id, 0).edit().clear().commit();
        app.getSharedPreferences("data", 0).edit().clear().commit();
        UserManager.clear();
        // Gives the UserManager instance reached after clear the app context again.
        UserManager.getInstance().setmContext(app);
        Intent home = logInOnScreen("pass1", HomePageActivity.class);
        assertEquals(baby.getBaby_id(), app.getSharedPreferences("baby" + id, 0).getString("baby_id", null));
        // the password is kept nowhere on the device
        assertNull(app.getSharedPreferences("data", 0).getString("password", null));
        // Opens home with the exact intent login produced, so that intent must be enough to start
        // it.
        open(HomePageActivity.class, home);
    }

    @Test
    public void logInChecksRefusalsAndRoutes() {
        LoginActivity login = loginScreen();
        refused(login, R.id.user_login, login.getString(R.string.user_name_none));
        type(login, R.id.user_name, "1390000");
        refused(login, R.id.user_login, login.getString(R.string.phone_number_prompt));
        // A too-short number is refused and the field is emptied.
        assertEquals("", text(login, R.id.user_name));
        type(login, R.id.user_name, ME);
        refused(login, R.id.user_login, login.getString(R.string.user_psd_none));
        // None of these refusals sent a login request to the service.
        assertEquals(0, sent("userLogin"));
        signUp(ME, "pass1");
        type(login, R.id.user_psd, "wrong");
        click(login, R.id.user_login);
        toast("密码错误");
        assertFalse(login.isFinishing());

        // With no baby saved yet, login leads to NewBabyActivity.
        logInOnScreen("pass1", NewBabyActivity.class);
        BabyInfo b = new BabyInfo();
        b.setBaby_name("豆豆");
        b.setBirthday("2020-01-15");
        assertEquals("1000", send(a -> net.saveBabyInfo(app, b, null, a)).code);
        // Once a baby is saved, the same login leads instead to EditBabyInfoActivity, flagged with
        // the register extra and showing the baby's name.
        Intent edit = logInOnScreen("pass1", EditBabyInfoActivity.class);
        assertEquals("register", edit.getStringExtra("register"));
        assertEquals("豆豆", text(open(EditBabyInfoActivity.class, edit), R.id.title));
    }

    @Test
    public void signUp() {
        LoginActivity login = loginScreen();
        click(login, R.id.register);
        FirstRegisterActivity first = follow(login, FirstRegisterActivity.class);
        click(first, R.id.detail_privacy_policy);
        assertEquals("隐私条款", text(follow(first, WebViewActivity.class), R.id.title));
        type(first, R.id.et_phone, NEW);
        ((CheckBox) first.findViewById(R.id.check_privacy_policy)).setChecked(true);
        click(first, R.id.btn_register);
        // The confirmation row appears after the number check answers, hence the wait.
        waitFor(() -> first.findViewById(R.id.ll_isregsiter).getVisibility() == View.VISIBLE);
        click(first, R.id.btn_register_ok);
        Intent toReg = next(first, RegisterActivity.class);
        // the check code reaches the phone by SMS only, not the app
        assertNotEquals(service.lastSms(NEW), toReg.getStringExtra("code"));
        RegisterActivity reg = open(RegisterActivity.class, toReg);
        type(reg, R.id.et_yzm, service.lastSms(NEW), R.id.et_pwd, "pass1", R.id.et_repwd, "pass1");
        click(reg, R.id.finish_btn);
        // Finishing registration starts NewBabyActivity, saves NEW as the member's mobile and
        // leaves no password in the data preferences.
        follow(reg, NewBabyActivity.class);
        assertTrue(reg.isFinishing());
        assertEquals(NEW, member().getMobile());
        assertNull(app.getSharedPreferences("data", 0).getString("password", null));
    }

    @Test
    public void signUpChecksAndKnownMember() {
        FirstRegisterActivity first = open(FirstRegisterActivity.class);
        refused(first, R.id.btn_register, "请输入手机号码！");
        type(first, R.id.et_phone, "139");
        refused(first, R.id.btn_register, first.getString(R.string.phone_number_prompt));
        // As on the login screen, a short number is refused and cleared.
        assertEquals("", text(first, R.id.et_phone));
        type(first, R.id.et_phone, ME);
        refused(first, R.id.btn_register, "请阅读并同意隐私条款");
        assertEquals(0, sent("checkMobile"));

        // Opened directly with the number as the info extra; the check code is judged after the
        // request, so a wrong code toasts later and the screen stays open.
        RegisterActivity reg = open(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("info", NEW));
        type(reg, R.id.et_pwd, "123");
        refused(reg, R.id.finish_btn, "密码不得少于4位");
        type(reg, R.id.et_pwd, "1234", R.id.et_repwd, "1235");
        refused(reg, R.id.finish_btn, "两次输入的密码不一致，请重新输入");
        // A mismatched repeat password is refused and its field cleared.
        assertEquals("", text(reg, R.id.et_repwd));
        type(reg, R.id.et_repwd, "1234", R.id.et_yzm, "123456");
        click(reg, R.id.finish_btn);
        toast("验证码错误");
        assertFalse(reg.isFinishing());

        // a known number gets a new password instead of a check code
        signUp(ME, "pass1");
        ((CheckBox) first.findViewById(R.id.check_privacy_policy)).setChecked(true);
        // ME is now registered, so the same screen reports a known member, and confirming sends a
        // new password by SMS instead of a check code; the old one stops working and the texted
        // one logs in.
        click(first, R.id.btn_register);
        waitFor(() -> text(first, R.id.tv_reminder).contains("会员已存在"));
        click(first, R.id.btn_register_ok);
        toast("发送成功");
        assertTrue(first.isFinishing());
        assertEquals("密码错误", refusedLogin("pass1"));
        logIn(ME, service.lastSms(ME));
    }

    @Test
    public void newBaby() throws Exception {
        signUp(ME, "pass1");
        NewBabyActivity nb = open(NewBabyActivity.class);
        click(nb, R.id.baby_born);
        CreateBabyInfoActivity create = follow(nb, CreateBabyInfoActivity.class);
        type(create, R.id.small_name, "豆豆");
        pickDate(create, 2020, 0, 15);
        click(create, R.id.girl_tv);
        click(create, R.id.mother);
        pickPhoto(create);
        click(create, R.id.function);
        EditInfoActivity info = follow(create, EditInfoActivity.class);
        toast("保存成功");
        assertTrue(create.isFinishing());
        // Choosing girl and mother is saved as gender 2 and the relationship text, and the cropped
        // photo as a data:image value.
        BabyInfo saved = baby();
        assertEquals(2, saved.getGender());
        assertEquals("妈妈", saved.getRelationship());
        assertTrue(saved.getHead_url().startsWith("data:image/"));
        int id = user().getMember_id();
        // Saving also stores the new baby's id in the per-member baby preferences.
        assertEquals(saved.getBaby_id(), app.getSharedPreferences("baby" + id, 0).getString("baby_id", null));

        // The address block stays hidden on this first-run profile screen.
        assertEquals(View.GONE, info.findViewById(R.id.ll_address).getVisibility());
        type(info, R.id.name, "李丽");
        click(info, R.id.function);
        NewMemberGiftACtivity gift = follow(info, NewMemberGiftACtivity.class);
        click(gift, R.id.harvest_back);
        next(gift, HomePageActivity.class);
        // After the full first-run flow, both the member and the baby required flags read "0".
        assertEquals("0", logIn(ME, "pass1").getMember_required());
        assertEquals("0", user().getBaby_required());
    }

    @Test
    public void newBabyChecksAndExpectedBaby() {
        signUp(ME, "pass1");
        NewBabyActivity nb = open(NewBabyActivity.class);
        click(nb, R.id.baby_expected);
        CreateBabyInfoActivity create = follow(nb, CreateBabyInfoActivity.class);
        // An expected baby shows its own birth label instead of the born one.
        assertEquals(create.getString(R.string.str_babyinfo_birth_2), text(create, R.id.birthday_text));
        refused(create, R.id.function, "请输入宝宝小名");
        type(create, R.id.small_name, "豆豆");
        refused(create, R.id.function, "请输入宝宝生日");
        pickDate(create, 2026, 8, 1);
        type(create, R.id.small_name, LONG);
        refused(create, R.id.function, "名字不能超过15位");
        // The three refusals above send no saveBabyInfo request.
        assertEquals(0, sent("saveBabyInfo"));
        type(create, R.id.small_name, "豆豆");
        click(create, R.id.function);
        next(create, EditInfoActivity.class);
        // No gender was picked, so 0 is saved, and month index 8 comes back as month 09.
        assertEquals(0, baby().getGender());
        assertEquals("2026-09-01", baby().getBirthday());
    }

    @Test
    public void retrievePassword() {
        signUp(ME, "pass1");
        LoginActivity login = loginScreen();
        click(login, R.id.user_forget);
        RetrievePasswordActivity r = follow(login, RetrievePasswordActivity.class);
        type(r, R.id.phone_number, ME);
        click(r, R.id.btn_register);
        // Unlike sign-up, the confirmation row shows right after the click without waiting.
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_isregsiter).getVisibility());
        click(r, R.id.btn_register_ok);
        toast("发送成功");
        assertTrue(r.isFinishing());
        assertEquals("密码错误", refusedLogin("pass1"));
        // The texted password works and, with no baby yet, leads to NewBabyActivity.
        logInOnScreen(service.lastSms(ME), NewBabyActivity.class);
    }

    @Test
    public void retrievePasswordChecksAndUnknownNumber() {
        RetrievePasswordActivity r = open(RetrievePasswordActivity.class);
        refused(r, R.id.btn_register, "请输入手机号！");
        type(r, R.id.phone_number, "13x");
        refused(r, R.id.btn_register, r.getString(R.string.phone_number_prompt));
        // An invalid number leaves the confirmation row invisible.
        assertEquals(View.INVISIBLE, r.findViewById(R.id.ll_isregsiter).getVisibility());
        type(r, R.id.phone_number, NEW);
        click(r, R.id.btn_register);
        click(r, R.id.btn_register_ok);
        // An unregistered number is refused after confirming and the screen stays open.
        toast("该手机号未注册");
        assertFalse(r.isFinishing());
    }

    @Test
    public void myAccount() {
        signUp(ME, "pass1");
        MoreSettingActivity more = open(MoreSettingActivity.class);
        click(more, R.id.my_accout);
        MyAccountActivity acc = follow(more, MyAccountActivity.class);
        assertEquals(ME, text(acc, R.id.mobile));
        click(acc, R.id.btn_update_password);
        // The confirmation text ends with the member's own number.
        assertTrue(text(acc, R.id.tv_reminder).endsWith(ME));
        click(acc, R.id.btn_update_password_ok);
        ChangePasswprdActivity change = follow(acc, ChangePasswprdActivity.class);
        // The account screen finishes as soon as it hands over to the change screen.
        assertTrue(acc.isFinishing());
        type(change, R.id.et_yzm, service.lastSms(ME), R.id.et_pwd, "newpw1", R.id.et_repwd, "newpw1");
        click(change, R.id.finish_btn);
        toast("修改密码成功");
        assertTrue(change.isFinishing());
        // After the change, only the new password logs in.
        assertEquals("密码错误", refusedLogin("pass1"));
        logIn(ME, "newpw1");
    }

    /** A session the service no longer knows takes the one open screen back to the login screen. */
    @Test
    public void staleSession() {
        signUp(ME, "pass1");
        // Replaces the session id with one the service does not know, so the settings screen's
        // requests are refused and it hands over to LoginActivity.
        user().setSessionid("gone");
        MoreSettingActivity more = open(MoreSettingActivity.class);
        next(more, LoginActivity.class);
        assertTrue(more.isFinishing());
    }

    @Test
    public void changePasswordChecksAndWrongCode() {
        signUp(ME, "pass1");
        ChangePasswprdActivity change = open(ChangePasswprdActivity.class);
        type(change, R.id.et_pwd, "12");
        refused(change, R.id.finish_btn, "密码不得少于4位");
        type(change, R.id.et_pwd, "newpw1", R.id.et_repwd, "newpw2");
        refused(change, R.id.finish_btn, "两次输入的密码不一致，请重新输入");
        // Same refusals as at registration: a short password, then a mismatched repeat whose field
        // is cleared.
        assertEquals("", text(change, R.id.et_repwd));
        type(change, R.id.et_repwd, "newpw1", R.id.et_yzm, "12345");
        click(change, R.id.finish_btn);
        toast("验证码错误");
        assertFalse(change.isFinishing());
        // The wrong code changed nothing, so the old password still works.
        logIn(ME, "pass1");
    }

    @Test
    public void memberInfo() throws Exception {
        signUp(ME, "pass1");
        // Built through a controller so it can be paused and resumed after the profile is saved.
        ActivityController<MoreSettingActivity> more = Robolectric.buildActivity(MoreSettingActivity.class).setup();
        click(more.get(), R.id.personal_information);
        EditInfoActivity info = follow(more.get(), EditInfoActivity.class);
        region(info, 3);
        type(info, R.id.name, "李丽", R.id.address, "人民路1号", R.id.description, "你好");
        ((RadioButton) info.findViewById(R.id.female)).setChecked(true);
        pickPhoto(info);
        click(info, R.id.function);
        toast("保存成功");
        assertTrue(info.isFinishing());
        // Resuming makes the settings screen show the saved name, awaited below.
        more.pause().resume();
        waitFor(() -> "李丽".equals(text(more.get(), R.id.name)));
        JsonLoginBack m = member();
        assertEquals("2", m.getGender());
        assertEquals("人民路1号", m.getAddress());
        assertEquals("110105", m.getRegion_code());
        // The saved profile holds gender "2" for the female choice, the address, region 110105
        // from area position 3, and the photo as a data:image value.
        assertTrue(m.getHead_url().startsWith("data:image/"));
        EditInfoActivity again = open(EditInfoActivity.class);
        // A reopened profile screen selects area position 3 again from the saved region.
        waitFor(() -> ((Spinner) again.findViewById(R.id.area)).getSelectedItemPosition() == 3);
        assertEquals("李丽", text(again, R.id.name));
        assertTrue(((RadioButton) again.findViewById(R.id.female)).isChecked());
    }

    private void fillAddress(EditAddressActivity e, String name, String address, boolean isDefault, int area) {
        region(e, area);
        // Phone and postcode are fixed valid values; a postcode starting with 0 is refused in
        // memberInfoChecksAndRefusals.
        type(e, R.id.et_contact, name, R.id.et_phone, "13911112222", R.id.harvest_address, address, R.id.harvest_code, "100000");
        ((CheckBox) e.findViewById(R.id.is_default)).setChecked(isDefault);
        click(e, R.id.function);
        toast("保存成功");
        assertTrue(e.isFinishing());
    }

    /** The address row at position once the list shown on coming back holds count rows. */
    private View row(ActivityController<EditInfoActivity> c, int count, int position) {
        // Holding the old list object lets the wait below notice the reload, which must replace
        // the list rather than fill the same one.
        Object old = user().getAddressList();
        c.pause().resume();
        waitFor(() -> user().getAddressList() != old);
        ListView list = c.get().findViewById(R.id.list_view);
        // The adapter has one row more than there are addresses, the add entry that
        // receiptAddresses finds in the last row.
        assertEquals(count + 1, list.getAdapter().getCount());
        // Lets the list lay out its rows so getChildAt has children to return.
        idle(100);
        return list.getChildAt(position);
    }

    @Test
    public void receiptAddresses() {
        signUp(ME, "pass1");
        ActivityController<EditInfoActivity> c = Robolectric.buildActivity(EditInfoActivity.class).setup();
        ListView list = c.get().findViewById(R.id.list_view);
        // The add control sits in the adapter's last row, built here with getView rather than
        // found among laid-out children.
        View add = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.input_code);
        click(add);
        fillAddress(follow(c.get(), EditAddressActivity.class), "张三", "人民路1号", true, 1);
        click(add);
        fillAddress(follow(c.get(), EditAddressActivity.class), "李四", "解放路2号", false, 1);
        View second = row(c, 2, 1);
        assertEquals("李四", text(second, R.id.name));
        click(second.findViewById(R.id.ll_default));
        // Making the second address default sets its isdefault to "1" and the first one's to "0".
        assertEquals("1", addresses()[1].getIsdefault());
        assertEquals("0", addresses()[0].getIsdefault());

        click(row(c, 2, 0).findViewById(R.id.edit_address));
        EditAddressActivity edit = follow(c.get(), EditAddressActivity.class);
        waitFor(() -> "张三".equals(text(edit, R.id.et_contact)));
        assertEquals("人民路1号", text(edit, R.id.harvest_address));
        // The edit screen restores area position 1, key 110101, from the saved address.
        assertEquals("110101", ((AddressInfo.Entity) ((Spinner) edit.findViewById(R.id.area)).getSelectedItem()).key);
        fillAddress(edit, "张三", "人民路9号", false, 2);
        // The row text joins province, city, area and street with no separator.
        assertEquals("北京北京市西城区人民路9号", text(row(c, 2, 0), R.id.address));

        click(row(c, 2, 1).findViewById(R.id.delete_address));
        // Deleting the second row leaves one address, the first.
        row(c, 1, 0);
        assertEquals("张三", addresses()[0].getConsignee());
    }

    @Test
    public void memberInfoChecksAndRefusals() {
        signUp(ME, "pass1");
        EditInfoActivity info = open(EditInfoActivity.class);
        type(info, R.id.name, "李'丽");
        // Quote checks cover the ASCII apostrophe in the name and curly quotes in the address and
        // contact fields.
        refused(info, R.id.function, "姓名请不要输入单引号");
        type(info, R.id.name, LONG);
        refused(info, R.id.function, "名字不能超过15位");
        type(info, R.id.name, "李丽", R.id.address, "人民路’1号");
        refused(info, R.id.function, "地址请不要输入单引号");
        // No updateMember request is sent for any of these refusals.
        assertEquals(0, sent("updateMember"));

        EditAddressActivity e = open(EditAddressActivity.class);
        region(e, 1);
        type(e, R.id.et_contact, "张‘三");
        refused(e, R.id.function, "姓名请不要输入单引号");
        type(e, R.id.et_contact, "张三", R.id.harvest_address, "人民路1号", R.id.harvest_code, "012345");
        // A postcode beginning with 0 is refused as wrong.
        refused(e, R.id.function, "请输入正确的邮编");
        assertEquals(0, sent("saveReceiptAddress"));
        type(e, R.id.harvest_code, "100000");
        // With the phone left empty the save is refused, the screen stays and no address is
        // stored.
        click(e, R.id.function);
        toast("手机号码不能为空");
        assertFalse(e.isFinishing());
        assertEquals(0, addresses().length);
    }

    @Test
    public void quit() {
        signUp(ME, "pass1");
        addBaby("豆豆", "2020-01-15", 1);
        HomePageActivity home = open(HomePageActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back on the home screen opens the quit dialog; cancel closes it and keeps the app, while
        // the retry button confirms and finishes home.
        home.dispatchKeyEvent(back);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.quit_application), text(d.getWindow().getDecorView(), R.id.title));
        click(d.findViewById(R.id.cancel));
        assertFalse(d.isShowing() || home.isFinishing());
        home.dispatchKeyEvent(back);
        d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.retry));
        assertFalse(d.isShowing());
        assertTrue(home.isFinishing());
    }
}
