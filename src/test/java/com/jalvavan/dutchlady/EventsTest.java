/*
 * Robolectric tests that drive the events screens (afternoon tea, expert home visits, my events,
 * past reviews and member pages) end to end. They build server state directly through the shared
 * SoapNetworkManager, then open screens and check what they show, toast or start next. Location
 * comes from a shadowed LocationManager fix and the CityGeocoder shadow, which locate() sets
 * before a screen opens. Helpers search the live view tree, tap list rows and play the city
 * chooser so that results flow back into the calling screen as they would on a device.
 */
package com.jalvavan.dutchlady;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvavan.dutchlady.activity.*;
import com.jalvavan.dutchlady.activity.offlineactivity.*;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.ActivityInfo;
import com.jalvavan.dutchlady.model.entity.InviteInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Swaps the platform Geocoder for CityGeocoder in every test here, so the city a screen resolves
 * is whatever locate() last stored.
 */
@Config(shadows = EventsTest.CityGeocoder.class)
public class EventsTest extends AppTest {
    /**
     * Used to create members, campaigns and registrations directly, without going through any
     * screen.
     */
    private final SoapNetworkManager net = SoapNetworkManager.getInstance();

    /**
     * Opens the screen with an empty intent, for screens that need no extras.
     */
    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /**
     * Sets the text straight on the view, the same as a user would type it, but without key
     * events.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The first laid-out descendant of the given type that matches, waiting until it shows. */
    private static <T extends View> T find(View root, Class<T> type, Predicate<T> p) {
        // A one-slot array lets the lambda keep the match it found, since a lambda cannot assign a
        // local variable.
        View[] found = new View[1];
        // The condition both runs the search and stores its result, so the view returned is the
        // one found on the call that succeeded.
        waitFor(() -> (found[0] = search(root, type, p)) != null);
        return type.cast(found[0]);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Accepts any view of the type, so the first shown one in tree order wins.
        return find(root, type, v -> true);
    }

    /**
     * Depth-first, parent before children, returning the first hit. The predicate runs only on
     * shown views of the right type, so it can safely read their child views.
     */
    private static <T extends View> View search(View v, Class<T> type, Predicate<T> p) {
        if (type.isInstance(v) && v.isShown() && p.test(type.cast(v))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = search(((ViewGroup) v).getChildAt(i), type, p);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * getPositionForView counts header rows, so the position and id match what the list's
     * item-click listener expects.
     */
    private static void clickRow(ListView list, View row) {
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** Picks the city in the chooser the screen opened and hands the choice back to the screen. */
    private void choose(Activity asker, String province, String city) {
        // Takes the intent the asking screen started for the chooser. It is consumed, so a later
        // getNextStartedActivity will not return it again.
        Intent ask = shadowOf(asker).getNextStartedActivity();
        AddressChooseActivity choose = open(AddressChooseActivity.class, ask);
        ListView provinces = choose.findViewById(R.id.provines), cities = choose.findViewById(R.id.citys);
        // Tapping a province fills the city list, which is why the city is found with find, which
        // waits, rather than read at once.
        clickRow(provinces, find(provinces, TextView.class, t -> t.getText().toString().equals(province)));
        clickRow(cities, find(cities, TextView.class, t -> t.getText().toString().equals(city)));
        // Choosing a city must close the chooser with its result already set.
        assertTrue(choose.isFinishing());
        // Feeds the chooser's result code and data back as the answer to the asking screen's own
        // request, as onActivityResult would receive it.
        shadowOf(asker).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private void toast(String expected) {
        try {
            // Waits for the latest toast to show the expected text.
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // On a timeout, compares again so the failure reports the expected text against the
            // toast actually shown.
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The device's geocoder: the address it finds for any fix. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static and shared between tests; each call to locate replaces it.
         */
        static Address found;
        /**
         * Reports that a geocoder exists, so screens go on to ask it for an address.
         */
        @Implementation protected static boolean isPresent() { return true; }
        /**
         * Ignores the coordinates and the limit and always answers with the one stored address.
         */
        @Implementation protected List<Address> getFromLocation(double lat, double lng, int max) { return Collections.singletonList(found); }
    }

    /** The device's last fix and the geocoder's address for it; a null city gives no fix at all. */
    private void locate(String city, String postalCode) {
        // With no fix stored, screens see no last known location at all.
        Location fix = null;
        if (city != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2);
            fix.setLongitude(121.4);
        }
        // Setting a null fix clears anything an earlier call stored for the GPS provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A fresh Address each time, so a locality or postal code from an earlier call is never
        // carried over.
        CityGeocoder.found = new Address(Locale.CHINA);
        CityGeocoder.found.setLocality(city);
        CityGeocoder.found.setPostalCode(postalCode);
    }

    /**
     * Signs up a new member and saves a display name for them; "1000" is the code every server
     * call here is expected to return on success. The null argument is passed as given.
     */
    private UserInfo member(String mobile, String name) {
        UserInfo u = signUp(mobile, "secret1");
        u.setName(name);
        assertEquals("1000", send(a -> net.updateMember(app, null, a)).code);
        return u;
    }

    /** An afternoon tea the logged-in member launches in Shanghai (3101), days from today. */
    private ActivityInfo tea(String title, int days, int count) {
        // Gson reads this single-quoted JSON leniently; only title, date and count vary between
        // campaigns.
        ActivityInfo i = new Gson().fromJson("{type:'2',campaign_time:'14:00',province_code:'31',city_code:'3101',region_code:'310104',"
                + "address:'徐汇区天钥桥路1号',zip_code:'200030',sponsor:'0'}", ActivityInfo.class);
        i.setTitle(title);
        // LocalDate.toString gives yyyy-MM-dd. A negative day count makes a past event, as
        // toReview needs.
        i.setCampaign_date(LocalDate.now().plusDays(days).toString());
        i.setCount(count);
        assertEquals("1000", send(a -> net.createCampaign(app, i, a)).code);
        // Reads the server's copy back, which carries the campaign id the local object lacks.
        // Falls back to the local object if no listed campaign has that title.
        return list("3101", "2").stream().filter(c -> title.equals(c.getTitle())).findFirst().orElse(i);
    }

    private List<ActivityInfo> list(String city, String type) {
        Answer a = send(c -> net.queryCampaignList(app, city, type, 1, c));
        // The response message holds the campaign list as a JSON array.
        return new Gson().fromJson(a.response.msg, new TypeToken<List<ActivityInfo>>() {}.getType());
    }

    @Test
    public void eventsTab() {
        signUp("13900000001", "secret1");
        addBaby("小宝", "2023-05-01", 1);
        HomePageActivity home = open(HomePageActivity.class);
        click(home.findViewById(R.id.nav_tea));
        // Parallel arrays: each entry button on the tea tab must start the screen at the same
        // index.
        int[] entries = {R.id.tea_attend, R.id.tea_launch, R.id.expert_home, R.id.my_activity, R.id.to_review};
        Class<?>[] screens = {AfternoonTeaAttendActivity.class, AfternoonTeaLaunchActivity.class, ExpertHomeActivity.class,
                MyActivityActivity.class, ToReviewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertTrue(home.findViewById(entries[i]).isShown());
            click(home.findViewById(entries[i]));
            // getNextStartedActivity consumes the intent, so each pass checks only the screen that
            // click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chooseCity() {
        member("13900000001", "王妈妈");
        tea("周末下午茶", 7, 5);
        locate("北京市", "100010");
        AfternoonTeaAttendActivity attend = open(AfternoonTeaAttendActivity.class);
        // The geocoder gives "北京市", and the label is expected to show it without the trailing "市".
        waitFor(() -> text(attend, R.id.function).equals("北京"));
        // The only tea is in Shanghai, so Beijing's list starts empty.
        waitFor(() -> attend.findViewById(R.id.no_message).isShown());
        click(attend.findViewById(R.id.function));
        choose(attend, "上海", "上海市");
        // A city picked in the chooser is shown in full, unlike one taken from the geocoder.
        assertEquals("上海市", text(attend, R.id.function));
        ActivityItemView row = find(attend.findViewById(R.id.list_view), ActivityItemView.class);
        assertEquals("周末下午茶", text(row, R.id.activity_title));
        assertFalse(attend.findViewById(R.id.no_message).isShown());

        ExpertHomeActivity expert = open(ExpertHomeActivity.class);
        waitFor(() -> text(expert, R.id.campain_title).equals("专家入户·北京"));
        click(expert.findViewById(R.id.get_city));
        choose(expert, "江苏", "苏州市");
        assertEquals("苏州市", text(expert, R.id.get_city));
        waitFor(() -> text(expert, R.id.campain_title).equals("专家入户·苏州"));

        // Suzhou's 15 places fill up; Beijing's campaign is still open, and "请选择" has none
        String suzhou = list("3205", "1").get(0).getCampaign_id();
        // Fifteen new members, with mobiles ending 10 to 24, each register for the Suzhou home
        // visit, taking all of its 15 places.
        for (int i = 10; i < 25; i++) {
            signUp("139000000" + i, "secret1");
            assertEquals("1000", send(a -> net.campaignRegistration(app, suzhou, a)).code);
        }
        View button = expert.findViewById(R.id.sign_up);
        // Choosing Suzhou again makes the screen fetch the campaign again, so it shows the
        // registrations made above.
        click(expert.findViewById(R.id.get_city));
        choose(expert, "江苏", "苏州市");
        waitFor(() -> text(expert, R.id.campain_places).equals("15/15"));
        assertFalse(button.isEnabled());
        click(expert.findViewById(R.id.get_city));
        choose(expert, "北京", "北京市");
        waitFor(() -> text(expert, R.id.campain_title).equals("专家入户·北京"));
        assertTrue(button.isEnabled());
        assertEquals("报名", text(expert, R.id.sign_up));
        click(expert.findViewById(R.id.get_city));
        // "请选择" is a choice with no city, and the sign-up button must disappear.
        choose(expert, "北京", "请选择");
        waitFor(() -> !button.isShown());
    }

    @Test
    public void locateFailures() {
        signUp("13900000001", "secret1");
        // No fix at all gives one toast...
        locate(null, null);
        open(AfternoonTeaAttendActivity.class);
        toast("定位失败!");
        // ...while a fix whose address has an empty city gives a different one, and the sign-up
        // stays hidden.
        locate("", "");
        ExpertHomeActivity expert = open(ExpertHomeActivity.class);
        toast("获取当前城市失败！");
        assertFalse(expert.findViewById(R.id.sign_up).isShown());
    }

    @Test
    public void afternoonTea() {
        UserInfo organiser = member("13900000001", "王妈妈");
        tea("周末下午茶", 7, 5);
        // The second sign-up is the acting member, so the registration below is made as 李妈妈, not
        // as the organiser.
        member("13900000002", "李妈妈");
        locate("上海市", "200030");
        AfternoonTeaAttendActivity attend = open(AfternoonTeaAttendActivity.class);
        ActivityItemView row = find(attend.findViewById(R.id.list_view), ActivityItemView.class);
        assertEquals("上海", text(attend, R.id.function));
        assertEquals("发起人：王妈妈", text(row, R.id.launch_name));
        assertEquals("已报名 0/5 人", text(row, R.id.count));
        click(row);
        Intent detailIntent = shadowOf(attend).getNextStartedActivity();
        AttendAcitivityDetailActivity detail = open(AttendAcitivityDetailActivity.class, detailIntent);
        assertEquals("王妈妈", text(detail, R.id.launch_name));
        click(detail.findViewById(R.id.sign_up));
        // A successful sign-up closes the detail screen and moves on to the success screen.
        waitFor(detail::isFinishing);
        AfternoonTeaAttendSuccessActivity done = follow(detail, AfternoonTeaAttendSuccessActivity.class);
        assertEquals("您的周末下午茶申请已经提交", text(done, R.id.success_message));
        // The server now counts one taken place for the campaign.
        assertEquals(1, list("3101", "2").get(0).getPlaces());

        // Opened again from the same intent to check the organiser link, which passes member_id as
        // a string.
        detail = open(AttendAcitivityDetailActivity.class, detailIntent);
        click(detail.findViewById(R.id.personal_information));
        Intent member = shadowOf(detail).getNextStartedActivity();
        assertEquals(MemberInfoActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(String.valueOf(organiser.getMember_id()), member.getStringExtra("member_id"));
    }

    @Test
    public void launchTea() throws Exception {
        member("13900000001", "王妈妈");
        AfternoonTeaLaunchActivity launch = open(AfternoonTeaLaunchActivity.class);
        Spinner province = launch.findViewById(R.id.province), city = launch.findViewById(R.id.city), time = launch.findViewById(R.id.start_time);
        // The province spinner is filled in the background, so nothing can be selected before its
        // adapter exists.
        waitFor(() -> province.getAdapter() != null);
        type(launch, R.id.theme, "亲子下午茶");
        click(launch.findViewById(R.id.date));
        LocalDate day = LocalDate.now().plusDays(10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the month is lowered by one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(day.toString(), text(launch, R.id.date));
        province.setSelection(2);
        // Each region selection refills the next spinner; idling lets that run before the next
        // selection is made.
        idle();
        city.setSelection(1);
        idle();
        ((Spinner) launch.findViewById(R.id.area)).setSelection(2);
        time.setSelection(29);
        type(launch, R.id.harvest_address, "徐汇区天钥桥路1号");
        type(launch, R.id.harvest_code, "200030");
        type(launch, R.id.count, "8");
        // "Yes" here shows up below as sponsor "1".
        click(launch.findViewById(R.id.yes));
        click(launch.findViewById(R.id.activity_picture));
        // The second item of the picture dialog starts the gallery pick that the next lines
        // answer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(launch).getNextStartedActivity();
        shadowOf(launch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(launch).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs, so the test writes the cropped JPEG itself at the path the screen
        // reads, creating its folder first.
        File file = new File(Utils.imageSaveUri.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The crop's answer carries no data; the screen uses the file just written.
        shadowOf(launch).receiveResult(crop, Activity.RESULT_OK, new Intent());
        click(launch.findViewById(R.id.confirm));
        waitFor(launch::isFinishing);
        assertEquals("您的发起申请已经提交", text(follow(launch, AfternoonTeaAttendSuccessActivity.class), R.id.success_message));
        ActivityInfo tea = list("3101", "2").get(0);
        assertEquals("亲子下午茶", tea.getTitle());
        assertEquals(day + " 14:00", tea.getCampaign_date() + " " + tea.getCampaign_time());
        assertEquals("310104", tea.getRegion_code());
        assertEquals(8, tea.getCount());
        assertEquals("1", tea.getSponsor());
        // The uploaded picture is sent as a base64 JPEG data URI.
        assertTrue(tea.getCampaign_img().startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void launchChecks() {
        signUp("13900000001", "secret1");
        AfternoonTeaLaunchActivity launch = open(AfternoonTeaLaunchActivity.class);
        waitFor(() -> ((Spinner) launch.findViewById(R.id.province)).getAdapter() != null);
        View confirm = launch.findViewById(R.id.confirm);
        // Each confirm reports only the first missing field, in this fixed order, and the screen
        // never closes.
        click(confirm);
        toast("请输入主题");
        type(launch, R.id.theme, "下午茶");
        click(confirm);
        toast("请选择日期");
        // A date 3 days away is refused, while 6 days away passes, which meets the
        // more-than-5-days rule.
        type(launch, R.id.date, LocalDate.now().plusDays(3).toString());
        click(confirm);
        toast("请选择大于5天后的日期");
        type(launch, R.id.date, LocalDate.now().plusDays(6).toString());
        click(confirm);
        toast("请输入详细地址");
        type(launch, R.id.harvest_address, "人民路1号");
        click(confirm);
        toast("请输入邮编");
        type(launch, R.id.harvest_code, "200030");
        click(confirm);
        toast("请输入座席");
        type(launch, R.id.count, "6");
        click(confirm);
        toast("请选择是否赞助");
        click(launch.findViewById(R.id.no));
        click(confirm);
        toast("请选择时间");
        ((Spinner) launch.findViewById(R.id.start_time)).setSelection(3);
        click(confirm);
        toast("请选择城市");
        assertFalse(launch.isFinishing());
    }

    @Test
    public void expertHome() {
        signUp("13900000001", "secret1");
        locate("北京市", "100010");
        ExpertHomeActivity expert = open(ExpertHomeActivity.class);
        waitFor(() -> text(expert, R.id.campain_title).equals("专家入户·北京"));
        assertEquals("北京", text(expert, R.id.get_city));
        // No one has registered yet; Beijing's visit has 20 places, where Suzhou's had 15.
        assertEquals("0/20", text(expert, R.id.campain_places));
        click(expert.findViewById(R.id.sign_up));
        waitFor(expert::isFinishing);
        String number = text(follow(expert, ExpertHomeSignUpActivity.class), R.id.appointment_number);
        assertTrue(number, number.matches("预约号：\\d+"));
        ExpertHomeActivity again = open(ExpertHomeActivity.class);
        // The new screen shows the registration just made, and a second sign-up is refused with a
        // toast.
        waitFor(() -> text(again, R.id.campain_places).equals("1/20"));
        click(again.findViewById(R.id.sign_up));
        toast("您已报名该活动");
    }

    @Test
    public void myEvents() {
        member("13900000001", "王妈妈");
        ActivityInfo tea = tea("周末下午茶", 7, 5);
        // Two more members each register for the organiser's tea, so it has two sign-ups.
        for (String[] m : new String[][]{{"13900000002", "李妈妈"}, {"13900000003", "张妈妈"}}) {
            member(m[0], m[1]);
            assertEquals("1000", send(a -> net.campaignRegistration(app, tea.getCampaign_id(), a)).code);
        }

        logIn("13900000001", "secret1");
        MyActivityActivity mine = open(MyActivityActivity.class);
        // As organiser, the first row in the pager is the launched tea.
        click(find(mine.findViewById(R.id.view_pager), ActivityLaunchItemView.class));
        MyAcitivityDetailActivity detail = follow(mine, MyAcitivityDetailActivity.class);
        assertEquals("2", text(detail, R.id.sign_count));
        click(detail.findViewById(R.id.ll_signup));
        SignUpConfirmActivity confirm = follow(detail, SignUpConfirmActivity.class);
        View list = confirm.findViewById(R.id.list_view);
        SignUpItemView item = find(list, SignUpItemView.class, r -> text(r, R.id.sign_up_name).equals("李妈妈"));
        SignUpItemView other = find(list, SignUpItemView.class, r -> text(r, R.id.sign_up_name).equals("张妈妈"));
        click(item.findViewById(R.id.confirm));
        // Confirming a sign-up replaces its buttons with a status.
        waitFor(() -> text(item, R.id.text_area).equals("已确认"));
        assertFalse(item.findViewById(R.id.ll_btn).isShown());
        click(other.findViewById(R.id.refuse));
        waitFor(() -> text(other, R.id.text_area).equals("已拒绝"));
        assertFalse(other.findViewById(R.id.ll_btn).isShown());

        logIn("13900000003", "secret1");
        // The refused member sees the refusal at the end of their own row.
        ActivityAttendItemView refused = find(open(MyActivityActivity.class).findViewById(R.id.view_pager), ActivityAttendItemView.class);
        assertTrue(text(refused, R.id.count), text(refused, R.id.count).endsWith("已拒绝"));

        logIn("13900000002", "secret1");
        MyActivityActivity attended = open(MyActivityActivity.class);
        ActivityAttendItemView row = find(attended.findViewById(R.id.view_pager), ActivityAttendItemView.class);
        assertTrue(text(row, R.id.count), text(row, R.id.count).endsWith("已确认"));
        click(row);
        MyAcitivityDetailActivity mineDetail = follow(attended, MyAcitivityDetailActivity.class);
        // A member who only attended does not get the sign-up list shown to the organiser.
        assertFalse(mineDetail.findViewById(R.id.ll_signup).isShown());
    }

    @Test
    public void toReview() {
        member("13900000001", "王妈妈");
        tea("上周下午茶", -7, 5);
        tea("下周下午茶", 7, 5);
        ToReviewActivity review = open(ToReviewActivity.class);
        ListView list = review.findViewById(R.id.list_view);
        ReviewItemView row = find(list, ReviewItemView.class);
        assertEquals("上周下午茶", text(row, R.id.activity_name));
        // The list holds only the past tea; header rows are taken off the adapter's count.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Each review row keeps its ActivityInfo in the view tag, and the page loads its webview
        // address.
        String url = ((ActivityInfo) row.getTag()).getWebview();
        assertTrue(url.startsWith("data:text/html"));
        clickRow(list, row);
        WebViewActivity page = follow(review, WebViewActivity.class);
        assertEquals("往期回顾", text(page, R.id.title));
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void memberInfo() {
        UserInfo organiser = member("13900000001", "王妈妈");
        member("13900000002", "李妈妈");
        Intent intent = new Intent().putExtra("member_id", String.valueOf(organiser.getMember_id()));
        MemberInfoActivity info = open(MemberInfoActivity.class, intent);
        waitFor(() -> text(info, R.id.name).equals("王妈妈"));
        click(info.findViewById(R.id.function));
        InviteFriendActivity invite = follow(info, InviteFriendActivity.class);
        // The invitation text starts prefilled with the acting member's name, here 李妈妈.
        assertEquals("我是李妈妈", text(invite, R.id.invite_content));
        click(invite.findViewById(R.id.function));
        toast("邀请已发送，请等待对方确认");
        assertTrue(invite.isFinishing());

        logIn("13900000001", "secret1");
        // Logged in as the organiser, the server lists exactly the invitation sent from the
        // screen.
        List<InviteInfo> invites = new Gson().fromJson(send(a -> net.queryFriendsInvitation(app, a)).response.msg,
                new TypeToken<List<InviteInfo>>() {}.getType());
        assertEquals(1, invites.size());
        assertEquals("我是李妈妈", invites.get(0).getContent());
    }

    @Test
    public void refusals() {
        String id = String.valueOf(member("13900000001", "王妈妈").getMember_id());
        // A count of 1 means a single registration fills the tea.
        ActivityInfo tea = tea("小型下午茶", 7, 1);
        Intent detailIntent = new Intent().putExtra("info", tea);
        AttendAcitivityDetailActivity own = open(AttendAcitivityDetailActivity.class, detailIntent);
        click(own.findViewById(R.id.sign_up));
        toast("不能报名自己发起的活动");
        MemberInfoActivity self = open(MemberInfoActivity.class, new Intent().putExtra("member_id", id));
        waitFor(() -> text(self, R.id.name).equals("王妈妈"));
        click(self.findViewById(R.id.function));
        toast("不能添加自己为好友哦");
        assertNull(shadowOf(self).getNextStartedActivity());
        // Member id "1" belongs to no one, so the screen reports it, and its button then starts
        // nothing.
        MemberInfoActivity unknown = open(MemberInfoActivity.class, new Intent().putExtra("member_id", "1"));
        toast("会员不存在");
        click(unknown.findViewById(R.id.function));
        assertNull(shadowOf(unknown).getNextStartedActivity());

        member("13900000002", "李妈妈");
        // 李妈妈 did not launch this tea, so she may not see its sign-ups.
        open(SignUpConfirmActivity.class, new Intent().putExtra("campaign_id", tea.getCampaign_id()));
        toast("只有发起人可以查看报名");
        AttendAcitivityDetailActivity detail = open(AttendAcitivityDetailActivity.class, detailIntent);
        click(detail.findViewById(R.id.sign_up));
        waitFor(detail::isFinishing);
        // An invitation sent straight to the server makes the screen's own attempt a duplicate, so
        // it stays open.
        assertEquals("1000", send(a -> net.inviteFriend(app, id, "", a)).code);
        InviteFriendActivity invite = open(InviteFriendActivity.class, new Intent().putExtra("friend_id", id));
        click(invite.findViewById(R.id.function));
        toast("已发送邀请，请等待对方确认");
        assertFalse(invite.isFinishing());

        member("13900000003", "张妈妈");
        // The campaign is fetched again so its taken places include 李妈妈's registration, which
        // fills the one seat.
        AttendAcitivityDetailActivity full = open(AttendAcitivityDetailActivity.class, new Intent().putExtra("info", list("3101", "2").get(0)));
        assertEquals("报名已满", text(full, R.id.sign_up));
        assertFalse(full.findViewById(R.id.sign_up).isEnabled());
    }
}
