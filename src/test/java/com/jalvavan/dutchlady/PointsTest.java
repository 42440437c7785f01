/*
 * Drives the app's points, gift and settings screens under Robolectric against the test service,
 * checking what each screen shows and what the service then reports. Static helpers wrap
 * Robolectric: start builds and sets up an activity, settle runs the main looper, and click,
 * toast, next, find and row act on views and wait for the asynchronous answers behind them. Each
 * test first makes a member through join or member, which sign up and log in through the network
 * manager, and then opens screens in the order a user would. Point totals carry over between
 * steps, so later assertions depend on the ones before.
 */
package com.jalvavan.dutchlady;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.jalvavan.dutchlady.activity.*;
import com.jalvavan.dutchlady.activity.setting.*;
import com.jalvavan.dutchlady.fragment.MoreFragment;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.*;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.FloatOperator;
import com.jalvavan.dutchlady.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F1-F10: the more tab, settings, gift mall, welcome gift, orders, point repair, small card, history, rules, review. */
public class PointsTest extends AppTest {
    /**
     * Base64 image content, written to a file as the picked card photo and sent as the card
     * picture when member saves a card.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwX/wAK2IYWhIAYSt0gQOGqr8AAAAASUVORK5CYII=";
    private final SoapNetworkManager net = SoapNetworkManager.getInstance();

    /**
     * setup() runs the create, start and resume steps; the settle that follows lets posted layout
     * and callbacks run before the caller reads views.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        settle();
        return a;
    }

    <T extends Activity> T start(Class<T> c) { return start(c, new Intent(app, c)); }

    /** Lets the main looper run its frames (layout included). */
    static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    /**
     * Screens often start the next activity only after a network answer, so this waits for the
     * start; getNextStartedActivity then takes it off the queue, so a second call sees the
     * following start.
     */
    static String next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
    /**
     * Looks the id up in an activity, a dialog or a view; any other object is cast to View and
     * throws.
     */
    static View v(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static String text(Object in, int id) { return ((TextView) v(in, id)).getText().toString(); }
    static void set(Object in, int id, String s) { ((EditText) v(in, id)).setText(s); }

    /**
     * Settles after the click so that handlers the click posted have run before the caller
     * asserts.
     */
    static void click(Object in, int id) {
        v(in, id).performClick();
        settle();
    }

    /** The toast shown once r has run and its answers are in. */
    static String toast(Runnable r) {
        // The reset means a toast left over from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        r.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The selection listener runs through the looper, so settle is needed before dependent views
     * change.
     */
    static void pick(Spinner s, int i) {
        s.setSelection(i);
        settle();
    }

    /** Row i (-1: the footer) as the list's adapter makes it. */
    static View row(Object in, int listId, int i) { return row((ListView) v(in, listId), i); }
    /**
     * A negative index maps to the adapter's last item, the footer; a null convert view makes a
     * fresh row each call.
     */
    static View row(ListView l, int i) { return l.getAdapter().getView(i < 0 ? l.getAdapter().getCount() - 1 : i, null, l); }

    /**
     * Hands the activity a scan result in the SCAN_RESULT extra, as a returning scanner would.
     */
    static void scan(Activity a, String s) { shadowOf(a).callOnActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", s)); }

    /** The first view under v (v included) that p accepts, waiting for it to be laid out. */
    static View find(View v, Predicate<View> p) {
        // The one-element array carries the match out of the lambda, which cannot assign a local.
        View[] r = new View[1];
        // Each retry settles first, so views added by late layout or answers are found.
        waitFor(() -> { settle(); return (r[0] = search(v, p)) != null; });
        return r[0];
    }

    /**
     * Depth-first and parent before children; the loop stops at the first match, so document order
     * decides between several matches.
     */
    static View search(View v, Predicate<View> p) {
        View r = p.test(v) ? v : null;
        for (int i = 0; r == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) r = search(((ViewGroup) v).getChildAt(i), p);
        return r;
    }

    static GiftDetailItemView gift(Activity a, String name) {
        return (GiftDetailItemView) find(a.getWindow().getDecorView(), v -> v instanceof GiftDetailItemView && name.equals(text(v, R.id.tv_name)));
    }

    /**
     * The mobile number is a fixed prefix plus n, so each test passes its own two characters and
     * gets its own member.
     */
    UserInfo join(String n) { return signUp("138000001" + n, "secret1"); }
    static UserInfo user() { return UserManager.getInstance().getLoginUser(); }

    static void form(Activity a, String contact, String phone, String address) {
        set(a, R.id.et_contact, contact);
        set(a, R.id.et_phone, phone);
        set(a, R.id.harvest_address, address);
    }

    Answer fill(String tank, String code) { return send(a -> net.pointFill(app, new PointRepairInfo(tank, code, null), a)); }
    JsonLoginBack me() { return new Gson().fromJson(send(a -> net.queryMember(app, a)).response.msg, JsonLoginBack.class); }

    /** A member with a born baby whose card passed review (100 action points) and 700 service points. */
    UserInfo member(String n) {
        // The card status is queried twice because, as uploadSmallCard shows, the first query
        // reads under review and the second passes the card and credits 100 action points.
        join(n);
        BabyInfo b = addBaby("小明", "2023-05-01", 1);
        assertEquals("1000", send(a -> net.saveCard(app, "C001", PNG, Integer.parseInt(b.getBaby_id()), "2", "2023-05-01", a)).code);
        for (int i = 0; i < 2; i++) send(a -> net.queryCardStatus(app, a));
        // These two fills supply the 700 service points; later tests take 300 for the cup and 100
        // for the phone credit from this total.
        fill("GM16000009", "JF5P1N7F09");
        fill("GM16000010", "JF5P1N7F10");
        // Logging in again refreshes the local user with the points and card status the service
        // now holds.
        return logIn("138000001" + n, "secret1");
    }

    @Test
    public void moreTab() {
        join("01");
        // The fifth child of the navigation bar is the tab whose fragment is a MoreFragment.
        HomePageActivity home = start(HomePageActivity.class);
        ((ViewGroup) home.findViewById(R.id.navigation_bar)).getChildAt(4).performClick();
        settle();
        MoreFragment more = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MoreFragment) more = (MoreFragment) f;
        View v = more.getView();
        // The product block fills in asynchronously; a name in the fourth slot shows the list has
        // arrived.
        waitFor(() -> !text(v.findViewById(R.id.product4), R.id.product_name).isEmpty());
        assertEquals("成长配方奶粉1段", text(v.findViewById(R.id.product1), R.id.product_name));
        assertEquals("服务积分: 0", text(v, R.id.current_core));
        fill("GM16000001", "JF7Q2K9A01");
        // The refresh after the fill must fetch the new total, so the shown score goes from 0 to
        // 20.
        more.onRefresh();
        waitFor(() -> text(v, R.id.current_core).equals("服务积分: 20"));
        int[] rows = {R.id.credit_history, R.id.credit_exchange, R.id.rl_user_info, R.id.credit_rule};
        Class<?>[] to = {ManagementActivity.class, GiftActivity.class, QRCodeActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            // Clicks here start activities synchronously, so no wait is needed before reading the
            // started intent.
            Intent in = shadowOf(home).getNextStartedActivity();
            assertEquals(to[i].getName(), in.getComponent().getClassName());
            // Only the last row, the rule page, is opened to check its title and the URL the web
            // view loads.
            if (i < 3) continue;
            WebViewActivity w = start(WebViewActivity.class, in);
            assertEquals("积分规则", text(w, R.id.title));
            assertTrue(in.getStringExtra("url").endsWith("/pointrule.html"));
            assertEquals(in.getStringExtra("url"), shadowOf((android.webkit.WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        v.findViewById(R.id.content_us).performClick();
        // The contact row opens the dialer with the number rather than calling it.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void settingsMenu() {
        join("02");
        // The name is stored on the service and then cleared locally, so the name the screen shows
        // can only come from the service.
        user().setName("王芳");
        send(a -> net.updateMember(app, null, a));
        user().setName(null);
        MoreSettingActivity s = start(MoreSettingActivity.class);
        waitFor(() -> text(s, R.id.name).equals("王芳"));
        int[] rows = {R.id.addbaby, R.id.buy_history, R.id.point_repair, R.id.my_redee, R.id.other, R.id.my_focus, R.id.product_review};
        Class<?>[] to = {MyBabyActivity.class, OrderActivity.class, PointRepairActivity.class, GiftActivity.class,
                OtherActivity.class, FollowBabyActivity.class, BarcodeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            assertEquals(to[i].getName(), next(s));
        }
        // With no baby added, the small-card row shows a toast instead of opening a screen.
        assertEquals("请先添加宝宝信息", toast(() -> click(s, R.id.small_card)));
    }

    @Test
    public void giftMall() {
        member("03");
        GiftActivity g = start(GiftActivity.class);
        GiftDetailItemView cup = gift(g, "儿童保温杯");
        click(cup, R.id.check_box_buy);
        // Checking a gift refreshes the points first; the back button is enabled once that
        // finishes, which is when the totals can be read.
        waitFor(g::isBackEnable);
        // Remaining 400 is the member's 700 service points less the 300 the cup costs.
        assertEquals("400", text(g, R.id.remain_points));
        click(g, R.id.go_exchange);
        DoExchangeACtivity ex = follow(g, DoExchangeACtivity.class);
        Spinner province = (Spinner) ex.findViewById(R.id.province), city = (Spinner) ex.findViewById(R.id.city);
        waitFor(() -> province.getAdapter() != null);
        form(ex, "王芳", "13800000103", "幸福路1号");
        // Submitting opens a confirmation dialog that is confirmed through its retry button; only
        // then is the missing province reported.
        assertEquals("请选择省", toast(() -> { click(ex, R.id.harvest_submit); click(ShadowDialog.getLatestDialog(), R.id.retry); }));
        pick(province, 1);
        pick(city, 1);
        click(ex, R.id.harvest_submit);
        click(ShadowDialog.getLatestDialog(), R.id.retry);
        GiftDetailActivity d = follow(ex, GiftDetailActivity.class);
        // Success both finishes the form and opens the order detail, so back does not return to
        // the filled form.
        assertTrue(ex.isFinishing());
        View foot = row(d, R.id.lv_gift_detail, -1);
        assertTrue(text(foot, R.id.gift_account).startsWith("DH"));
        assertEquals("300.0", text(foot, R.id.total_point));
        assertEquals("儿童保温杯", text(row(d, R.id.lv_gift_detail, 0), R.id.gift_name));
        // The local user and the service both show the 300 points taken.
        assertEquals(400.0, user().getCurrent_points(), 0);
        assertEquals(400.0, me().getCurrent_points(), 0);

        GiftActivity g2 = start(GiftActivity.class);
        // The exchange code from the detail footer identifies the same order in the reopened gift
        // list.
        String code = text(foot, R.id.gift_account);
        View order = find(g2.getWindow().getDecorView(), v -> v instanceof GiftOrderItemView && code.equals(text(v, R.id.gift_account)));
        assertEquals("已发货", text(order, R.id.gift_status));
        click(order, R.id.go_detail);
        GiftDetailActivity od = follow(g2, GiftDetailActivity.class);
        View foot2 = row(od, R.id.lv_gift_detail, -1);
        assertEquals("王芳", text(foot2, R.id.user_name));
        click(foot2, R.id.ems_detail);
        EmsDetailActivity ems = follow(od, EmsDetailActivity.class);
        waitFor(() -> ((ListView) v(ems, R.id.list_view)).getCount() == 1);
    }

    @Test
    public void pointExchangeAndDirectRedemption() {
        member("04");
        GiftActivity g = start(GiftActivity.class);
        click(g, R.id.point_exchange);
        Dialog x = ShadowDialog.getLatestDialog();
        // The exchange dialog starts with all of the member's action points, here the 100 from the
        // passed card.
        assertEquals("100", text(x, R.id.exchange_point));
        set(x, R.id.exchange_point, "500");
        // 500 is more than the 100 action points held, so the exchange is refused.
        assertEquals("您的行动积分不足", toast(() -> click(x, R.id.yes)));
        set(x, R.id.exchange_point, "100");
        click(x, R.id.yes);
        // 100 action points become 100 service points: action points drop to 0 and the valid
        // points go from 700 to 800.
        waitFor(() -> text(g, R.id.action_points).equals("0") && text(g, R.id.valid_buy_points_value).equals("800"));
        assertEquals("800", text(g, R.id.remain_points));
        assertEquals(0.0, me().getAction_points(), 0);

        // a gift the member fills in alone (class 2) is redeemed from this screen
        click(gift(g, "手机话费10元"), R.id.check_box_buy);
        waitFor(g::isBackEnable);
        click(g, R.id.go_exchange);
        // The confirmation dialog appears only after the check answers, so the wait looks for its
        // retry button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.retry) != null);
        click(ShadowDialog.getLatestDialog(), R.id.retry);
        GiftDetailActivity d = follow(g, GiftDetailActivity.class);
        assertEquals("服务积分兑换", text(row(d, R.id.lv_gift_detail, -1), R.id.gift_type));
        // The phone credit cost 100, bringing the service's total from 800 back to 700.
        assertEquals(700.0, me().getCurrent_points(), 0);

        // taking it again asks first; "no" drops the choice
        GiftDetailItemView phone = gift(g, "手机话费10元");
        click(phone, R.id.check_box_buy);
        waitFor(g::isBackEnable);
        Dialog ask = ShadowDialog.getLatestDialog();
        // A repeat choice of a gift already redeemed once asks for confirmation with the count of
        // earlier redemptions.
        assertEquals("您已兑换过该礼品1次，确定继续兑换吗？", text(ask, R.id.title));
        click(ask, R.id.no);
        assertFalse(((CheckBox) phone.findViewById(R.id.check_box_buy)).isChecked());
    }

    @Test
    public void giftQuantityAndPointLimits() {
        member("05");
        GiftActivity g = start(GiftActivity.class);
        GiftDetailItemView cup = gift(g, "儿童保温杯");
        click(cup, R.id.plus);
        // Stock is 2: one plus raises the count to 2 and a second plus is refused with a toast,
        // leaving the count at 2.
        assertEquals("库存不足！", toast(() -> click(cup, R.id.plus)));
        assertEquals("2", text(cup, R.id.count));
        click(cup, R.id.check_box_buy);
        waitFor(g::isBackEnable);
        // The deduction is the unit price times the count: 2 times 300 is 600, and one minus
        // brings it to 300.
        assertEquals("600", text(g, R.id.deduct_points));
        click(cup, R.id.minus);
        assertEquals("300", text(g, R.id.deduct_points));
        // The chosen gifts are also kept in LocalManager, whose first entry must follow the count
        // change.
        assertEquals("1", LocalManager.getInstance().getGifts().get(0).count);
        GiftDetailItemView voucher = gift(g, "母婴店50元代金券");
        // With 400 left after the cup, the voucher cannot be afforded, so it stays unchecked and
        // the remainder is unchanged.
        assertEquals("您的有效积分已不足，请重新选择兑换的项目！", toast(() -> click(voucher, R.id.check_box_buy)));
        assertFalse(((CheckBox) voucher.findViewById(R.id.check_box_buy)).isChecked());
        assertEquals("400", text(g, R.id.remain_points));
        // Dividing 1 by 3 through FloatOperator must match double division to within 1e-15.
        assertEquals(1 / 3.0, FloatOperator.FloatOperator(1, 3, FloatOperator.OPERATOR_DIV), 1e-15);
    }

    @Test
    public void welcomeGift() {
        join("06");
        ReceiptAddressInfo a = new ReceiptAddressInfo("32", "3201", "320102", "中山路8号");
        a.setConsignee("李娜");
        a.setPhone("13900000001");
        a.setZip_code("210000");
        // The address is saved on the service before logging in again, so the welcome page can
        // offer it from the member's saved addresses.
        send(c -> net.saveReceiptAddress(app, "1", a, c));
        logIn("13800000106", "secret1");
        NewMemberGiftACtivity w = start(NewMemberGiftACtivity.class);
        Spinner saved = (Spinner) w.findViewById(R.id.address_history);
        // The spinner gets its adapter only after the address answer arrives, so each retry
        // settles first.
        waitFor(() -> { settle(); return saved.getAdapter() != null; });
        // Choosing saved row 1 fills the form, as the contact field shows.
        pick(saved, 1);
        assertEquals("李娜", text(w, R.id.et_contact));
        set(w, R.id.harvest_code, "21");
        // A two-digit postcode is refused; the six-digit one below passes.
        assertEquals("请输入正确的邮编", toast(() -> click(w, R.id.harvest_submit)));
        set(w, R.id.harvest_code, "210000");
        click(w, R.id.harvest_submit);
        assertEquals(HomePageActivity.class.getName(), next(w));
        assertTrue(w.isFinishing());
        String orders = send(c -> net.queryRedemption(app, c)).response.msg;
        // The order list must hold the welcome gift and the chosen street, proving the submit
        // reached the service.
        assertTrue(orders, orders.contains("入会赠礼") && orders.contains("中山路8号"));
        assertTrue(service.log.stream().anyMatch(l -> l.startsWith("welcome gift page") && l.endsWith("type 1")));
        NewMemberGiftACtivity again = start(NewMemberGiftACtivity.class);
        form(again, "李娜", "13900000001", "中山路8号");
        set(again, R.id.harvest_code, "210000");
        // A second claim by the same member is refused by the service.
        assertEquals("您已领取过入会赠礼", toast(() -> click(again, R.id.harvest_submit)));
    }

    @Test
    public void orders() throws Exception {
        join("07");
        fill("GM16000003", "JF4M8T3B03");
        OrderActivity o = start(OrderActivity.class);
        // The list holds two orders once loaded; row 1 carries the shop name checked below.
        waitFor(() -> ((ListView) v(o, R.id.list_view)).getCount() == 2);
        View r = row(o, R.id.list_view, 1);
        assertEquals("中山路超市", text(r, R.id.store_name));
        click(r, R.id.go_detail);
        OrderDetailActivity d = follow(o, OrderDetailActivity.class);
        assertEquals("1", text(d, R.id.total_qty));
        // The order made by today's fill is dated today.
        assertEquals(LocalDate.now().toString(), text(d, R.id.order_date));
        assertEquals("GM16000003", text(row(d, R.id.lv_order_detail, 0), R.id.tank_code));
        OrderInfo unpadded = new OrderInfo();
        unpadded.setOrder_date("2024-3-5");
        unpadded.setItem(new ArrayList<>());
        // A date that is not zero-padded is shown exactly as given.
        assertEquals("2024-3-5", text(start(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("info", unpadded)), R.id.order_date));
        // An express number with no tracking data gives a toast as soon as the screen is set up.
        assertEquals("未查询到该运单的物流信息", toast(() -> Robolectric.buildActivity(EmsDetailActivity.class,
                new Intent(app, EmsDetailActivity.class).putExtra("express_no", "EA000000000CN")).setup()));
        // on a slow line, a pull refresh before the first answer is in: that answer still unlocks back
        long asked = service.log.stream().filter(l -> l.startsWith("queryEMSForRedemption")).count();
        // While the latch from hold() stays up, answers are held back, so the pull below starts
        // before the first answer is in.
        CountDownLatch slow = hold();
        EmsDetailActivity ems = Robolectric.buildActivity(EmsDetailActivity.class,
                new Intent(app, EmsDetailActivity.class).putExtra("express_no", "EA000000000CN")).setup().get();
        SwipeRefreshLayout pull = ems.findViewById(R.id.refresh_layout);
        pull.setRefreshing(true);
        ems.onRefresh();
        // The spinner must stop even though no answer has come yet.
        waitFor(() -> !pull.isRefreshing());
        slow.countDown();
        // Exactly two tracking queries are expected: the one at start and the one from the pull.
        assertEquals(asked + 2, sent("queryEMSForRedemption"));
        waitFor(ems::isBackEnable);
        // pulled with no network: the failure shows (on the main thread, where a toast can be made)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the refresh fails and the toast is shown on the main thread.
        assertEquals("网络连接失败！", toast(o::onRefresh));
    }

    @Test
    public void pointRepair() {
        join("08");
        PointRepairActivity p = start(PointRepairActivity.class);
        // Each missing code is asked for in order: the tank code first, then the point code.
        assertEquals("请点击扫一扫按钮扫描罐码", toast(() -> click(p, R.id.btn_add)));
        // The tank code is taken from the scanned link's c parameter, as the tank field shows
        // below.
        scan(p, "http://q.example/t?c=GM16000009");
        assertEquals("请点击扫一扫按钮扫描积分码", toast(() -> click(p, R.id.btn_add)));
        scan(p, "JF5P1N7F09");
        assertEquals("GM16000009", text(p, R.id.et_tank_num));
        assertEquals("补登成功", toast(() -> click(p, R.id.btn_add)));
        // The list's first row shows the 200 points the repair gave.
        assertEquals("200", text(row(p, R.id.list_view, 0), R.id.tv_des));
        assertEquals(200.0, user().getCurrent_points(), 0);
        assertEquals(200.0, me().getCurrent_points(), 0);
        click(p, R.id.btn_clear);
        // Concatenating both fields checks both are empty with one assertion.
        assertEquals("", text(p, R.id.et_tank_num) + text(p, R.id.et_point_num));
        set(p, R.id.et_tank_num, "GM16000001");
        set(p, R.id.et_point_num, "JF7Q2K9A02");
        // This point code is refused and the total on the service stays at 200.
        assertEquals("积分码无效,请联系子母服务中心", toast(() -> click(p, R.id.btn_add)));
        assertEquals(200.0, me().getCurrent_points(), 0);
    }

    @Test
    public void uploadSmallCard() throws Exception {
        join("09");
        addBaby("小红", "2023-03-01", 2);
        MoreSettingActivity s = start(MoreSettingActivity.class);
        click(s, R.id.small_card);
        UploadSmallCardActivity u = follow(s, UploadSmallCardActivity.class);
        assertEquals("小红", text(u, R.id.baby_name));
        // A baby with no card yet shows the upload prompt; an id number and a picture must both be
        // given before upload.
        assertEquals("请先上传出生证/宝宝户口本/小卡照片", text(u, R.id.card_status));
        assertEquals("请填写证件编号", toast(() -> click(u, R.id.upload_btn)));
        set(u, R.id.id_number, "B123456789");
        assertEquals("请上传证件照片", toast(() -> click(u, R.id.upload_btn)));
        click(u, R.id.card_image);
        // Picking item 1 of the picture dialog starts an activity for a result, which
        // receiveResult answers with the file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File f = File.createTempFile("card", ".png");
        Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The start that follows the returned picture is taken off the queue here.
        shadowOf(u).getNextStartedActivity();
        assertEquals("提交成功，请等待审核", toast(() -> click(u, R.id.upload_btn)));
        assertTrue(u.isFinishing());
        click(s, R.id.small_card);
        UploadSmallCardActivity review = follow(s, UploadSmallCardActivity.class);
        // Each open of the screen queries the card status; the first open after upload shows under
        // review and the saved id number.
        assertEquals("审核中", text(review, R.id.card_status));
        assertEquals("B123456789", text(review, R.id.id_number));
        click(s, R.id.small_card);
        assertEquals("审核通过", text(follow(s, UploadSmallCardActivity.class), R.id.card_status));
        // The passed card credits 100 action points on the service.
        assertEquals(100.0, me().getAction_points(), 0);
    }

    @Test
    public void pointsHistory() {
        join("10");
        fill("GM16000005", "JF9C5R1D05");
        // Logging in again loads the 40 points from the fill into the local user the screen reads.
        logIn("13800000110", "secret1");
        ManagementActivity m = start(ManagementActivity.class);
        assertEquals("40", text(m, R.id.valid_buy_points_value));
        assertEquals("0", text(m, R.id.valid_action_points_value));
        View c = m.findViewById(R.id.customer_info_view), b = m.findViewById(R.id.member_benefits_view);
        ListView lots = (ListView) find(c, v -> v instanceof ListView);
        waitFor(() -> lots.getCount() == 1);
        View lot = row(lots, 0);
        assertEquals("可用：40.0", text(lot, R.id.point_use));
        // Days are counted from now to the start of the day one year on, and DAYS.between drops
        // the part day; from noon in a 365-day year that gives 364.
        long days = ChronoUnit.DAYS.between(LocalDateTime.now(), LocalDate.now().plusYears(1).atStartOfDay());
        assertEquals(String.valueOf(days), text(lot, R.id.deadline_num));
        // The right title switches views: the benefits list shows and the customer view hides.
        click(m, R.id.right_title);
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals(View.GONE, c.getVisibility());
        waitFor(() -> ((ListView) v(b, R.id.list_view)).getCount() == 1);
        View h = row(b, R.id.list_view, 0);
        // The history row shows the fill's 40 points and the tank code it came from.
        assertEquals("+40", text(h, R.id.tv_score));
        assertEquals("积分补登 GM16000005", text(h, R.id.tv_des));
    }

    @Test
    public void pointRules() {
        PointRuleActivity r = start(PointRuleActivity.class);
        int[] rows = {R.id.rule1, R.id.rule2, R.id.rule3, R.id.rule4}, texts = {R.id.rule_text1, R.id.rule_text2, R.id.rule_text3, R.id.rule_text4};
        // Each rule row toggles its text: one click shows it and a second hides it.
        for (int i = 0; i < 4; i++) {
            click(r, rows[i]);
            assertEquals(View.VISIBLE, r.findViewById(texts[i]).getVisibility());
            click(r, rows[i]);
            assertEquals(View.GONE, r.findViewById(texts[i]).getVisibility());
        }
    }

    @Test
    public void productReviewAndLogOut() {
        UserInfo u = join("11");
        BarcodeActivity b = start(BarcodeActivity.class);
        assertEquals("请扫描或输入产品条形码", toast(() -> click(b, R.id.go_review)));
        scan(b, "6901234567892");
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent page = shadowOf(b).getNextStartedActivity();
        // The review page address is the service address with its path replaced, plus the session
        // id and the barcode.
        assertEquals(service.getUrl().replace("services/MainService", "review") + "?sessionid=" + u.getSessionid() + "&barcode=6901234567892",
                page.getStringExtra("url"));
        // The scanned barcode is also written into the barcode field.
        assertEquals("6901234567892", text(b, R.id.bar_code));

        OtherActivity o = start(OtherActivity.class);
        click(o, R.id.logout);
        // The logout confirmation dialog is accepted through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), next(o));
        // Logging out removes the saved user from the data preferences.
        assertNull(app.getSharedPreferences("data", 0).getString("user", null));
    }
}
