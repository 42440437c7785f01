/*
 * Drives the app's baby screens from start to finish under Robolectric against the CRM service
 * that AppTest starts. Each test first sets up members, babies, invitations and records by calling
 * SoapNetworkManager directly. It then opens activities, taps views and waits on the main looper
 * until answers from the service's thread show up in the views. Helpers flatten view trees and
 * list adapters into text, count actions in the service log and fetch invitation codes. Some tests
 * use hold() to order answers against lifecycle steps. The logged-in member lives in UserManager
 * and the chosen baby in shared preferences named after the member id, and both carry from step to
 * step.
 */
package com.jalvavan.dutchlady;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.jalvavan.dutchlady.activity.AddNewRecordActivity;
import com.jalvavan.dutchlady.activity.CreateBabyInfoActivity;
import com.jalvavan.dutchlady.activity.HomePageActivity;
import com.jalvavan.dutchlady.activity.LabelActivity;
import com.jalvavan.dutchlady.activity.VerifyInviteCodeActivity;
import com.jalvavan.dutchlady.activity.setting.BabyPicActivity;
import com.jalvavan.dutchlady.activity.setting.BabyPicDetailActivity;
import com.jalvavan.dutchlady.activity.setting.EditBabyInfoActivity;
import com.jalvavan.dutchlady.activity.setting.FollowBabyActivity;
import com.jalvavan.dutchlady.activity.setting.MyBabyActivity;
import com.jalvavan.dutchlady.fragment.AfterNoonTeaFragment;
import com.jalvavan.dutchlady.fragment.BabyListFragment;
import com.jalvavan.dutchlady.fragment.GrowthFragment;
import com.jalvavan.dutchlady.fragment.MessageFragment;
import com.jalvavan.dutchlady.fragment.MoreFragment;
import com.jalvavan.dutchlady.fragment.ViewPagerFragment;
import com.jalvavan.dutchlady.model.AsyncImageLoader;
import com.jalvavan.dutchlady.model.FriendManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.model.entity.NewPhotoInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.utils.WebUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BabyTest extends AppTest {
    private final SoapNetworkManager net = SoapNetworkManager.getInstance();
    /**
     * Image data attached to records in album; the assertions there count pictures and never look
     * at their content.
     */
    private static final String PNG = "iVBORw0KGgo=";
    /**
     * Three members' mobiles and one shared password: A usually owns the baby, B follows it or is
     * invited, and C stays without a baby.
     */
    private static final String A = "13900000001", B = "13900000002", C = "13900000003", PW = "pw1111";
    /**
     * Sixteen characters, one more than the 15 that babyInfoChecks expects the edit screen to
     * refuse.
     */
    private static final String LONG_NAME = "一二三四五六七八九十一二三四五六";

    /** All text shown under v. */
    private static String texts(View v) {
        // A TextView (EditText and Button included) adds its text plus "|" and its children are
        // not visited, so assertions can match field boundaries exactly, as in "果果|" against
        // "大果果".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Depth-first in child order, so the joined text follows layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Builds each row fresh with getView(i, null, l) instead of reading on-screen children, so
     * rows that are not laid out still count, and so do any header rows the adapter returns.
     */
    private static String rows(AbsListView l) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) b.append(texts(l.getAdapter().getView(i, null, l)));
        return b.toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Goes through AppTest.click, so earlier toasts are dropped and the looper runs after the tap.
     */
    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /**
     * getChildAt only returns laid-out children, so callers run idle() after the adapter fills
     * before tapping; the position doubles as the item id.
     */
    private static void itemClick(AbsListView l, int position) {
        l.performItemClick(l.getChildAt(position), position, position);
    }

    /**
     * Null when no toast was shown since the last click reset the toasts.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the chosen baby's preferences under the same file name addBaby writes, for whoever is
     * logged in now; null when the key is absent.
     */
    private String prefs(String key) {
        return app.getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), 0).getString(key, null);
    }

    /** How often the service has got the action so far (no waiting). */
    private long logged(String action) {
        // Unlike sent, this sends nothing and waits for nothing, so queued requests are not
        // counted; the trailing space keeps "queryFosterKnowledge" from matching
        // "queryFosterKnowledgeList".
        return service.log.stream().filter(l -> l.startsWith(action + " ")).count();
    }

    /**
     * With no images the record is text only; a code other than "1000" fails the test at once.
     */
    private void record(String babyId, String content, String... images) {
        NewPhotoInfo p = new NewPhotoInfo();
        p.setContent(content);
        p.setImglist(Arrays.asList(images));
        assertEquals("1000", send(c -> net.addPhoto(app, babyId, p, c)).code);
    }

    /**
     * Asks for an invitation code of the given type for the logged-in member and pulls
     * invitation_code out of the JSON message; the tests use "1" and "2", the same type they later
     * check the code with.
     */
    private String code(String type) {
        Answer a = send(c -> net.saveBabyInvitationCode(app, type, c));
        return new Gson().fromJson(a.response.msg, JsonObject.class).get("invitation_code").getAsString();
    }

    /** The feed's list, laid out so that all its rows exist. */
    private static RecyclerView feed(Activity home) {
        // Each call measures and lays out again, because the RecyclerView only binds rows that fit
        // its bounds and new rows need a new pass.
        RecyclerView rv = home.findViewById(R.id.recycleView);
        // 8000 px of height gives enough room to bind every row these tests produce, not just the
        // first screen.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(8000, EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    /**
     * B accepts A's friend invitation, then A opens the home page: the message tab's badge shows
     * one and the friend list holds B.
     */
    @Test
    public void homePage() {
        UserInfo b = signUp(B, PW);
        UserInfo a = signUp(A, PW);
        addBaby("豆豆", "2024-01-01", 1);
        send(c -> net.inviteFriend(app, String.valueOf(b.getMember_id()), "", c));
        logIn(B, PW);
        assertEquals("1000", send(c -> net.addFriend(app, String.valueOf(a.getMember_id()), 2, c)).code);
        // With the chat password cleared on the logged-in user, the test expects the home page to
        // send registerHuanxin once and log chat in as A's member id, as checked below.
        logIn(A, PW).setHuanxinpwd(null);
        HomePageActivity home = open(HomePageActivity.class, null);
        TextView badge = home.findViewById(R.id.nav_message).findViewById(R.id.item_corner_txt);
        // The badge and the friend list come from separate answers, so the test waits for both.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && FriendManager.getInstance().getFriends() != null);
        assertEquals("1", badge.getText().toString());
        assertEquals(String.valueOf(b.getMember_id()), FriendManager.getInstance().getFriends().get(0).getFriend_id());
        waitFor(() -> String.valueOf(a.getMember_id()).equals(EMClient.getInstance().getCurrentUser()));
        assertEquals(1, logged("registerHuanxin"));
        Class<?>[] tabs = {GrowthFragment.class, AfterNoonTeaFragment.class, MessageFragment.class, MoreFragment.class, ViewPagerFragment.class};
        int[] ids = {R.id.nav_growth, R.id.nav_tea, R.id.nav_message, R.id.nav_more, R.id.nav_baby};
        for (int i = 0; i < ids.length; i++) {
            click(home, ids[i]);
            Fragment shown = null;
            // assertNull fails if a second fragment is visible, and shown.getClass() fails if none
            // is, so each tab must show exactly one fragment.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (!f.isHidden()) { assertNull(shown); shown = f; }
            assertEquals(tabs[i], shown.getClass());
        }
    }

    /**
     * The second baby added becomes the chosen one, so home first shows the ten-day-old baby's
     * feed and newborn tip; switching to the first baby (three months and five days) shows the
     * three-month knowledge instead.
     */
    @Test
    public void recordFeedAndTips() {
        signUp(A, PW);
        BabyInfo first = addBaby("豆豆", LocalDate.now().minusMonths(3).minusDays(5).toString(), 1);
        record(first.getBaby_id(), "第一次翻身");
        BabyInfo second = addBaby("果果", LocalDate.now().minusDays(10).toString(), 2);
        record(second.getBaby_id(), "果果出生啦");
        // Built through a controller so the test can pause and resume it later, which makes home
        // load again for the newly chosen baby.
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = c.get();
        waitFor(() -> feed(home).getAdapter().getItemCount() > 1 && ShadowDialog.getLatestDialog() != null);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("和宝宝说说话|", texts(tips.findViewById(R.id.title)));
        click(tips.findViewById(R.id.btn_close));
        // Closing the tips dialog sends updateFosterKnowledge; the wait checks that it arrived
        // exactly once.
        waitFor(() -> logged("updateFosterKnowledge") == 1);
        assertFalse(tips.isShowing());
        // Once marked, the tip query for the second baby comes back with an empty message.
        assertEquals("", send(a -> net.queryFosterKnowledge(app, "1", second.getBaby_id(), a)).response.msg);
        String shown = texts(feed(home));
        assertTrue(shown, shown.contains("果果|") && shown.contains("果果出生啦") && shown.contains("新生儿的睡眠"));
        click(feed(home).findViewById(R.id.choose_baby));
        FollowBabyActivity follow = follow(home, FollowBabyActivity.class);
        ListView babies = follow.findViewById(R.id.list_view);
        // Three rows for this member's two babies; idle() then lays them out so itemClick can find
        // row 0.
        waitFor(() -> babies.getAdapter().getCount() == 3);
        idle();
        itemClick(babies, 0);
        assertTrue(follow.isFinishing());
        c.pause().resume();
        waitFor(() -> texts(feed(home)).contains("第一次翻身"));
        shown = texts(feed(home));
        assertTrue(shown, shown.contains("豆豆|") && shown.contains("三个月的发育") && !shown.contains("果果"));
    }

    /**
     * The task fragment is the second child of the first top-level fragment, and its pager holds
     * the task list and the knowledge list.
     */
    @Test
    public void babyTasks() throws Exception {
        signUp(A, PW);
        addBaby("豆豆", LocalDate.now().minusMonths(3).minusDays(5).toString(), 1);
        HomePageActivity home = open(HomePageActivity.class, null);
        // This path depends on the fragment order HomePageActivity sets up; if that order changes,
        // the index 1 here has to change too.
        Fragment task = home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(1);
        ViewPager pages = task.getView().findViewById(R.id.view_pager);
        ListView tasks = (ListView) pages.getChildAt(0), knowledge = (ListView) pages.getChildAt(1);
        // four rows each (months 0 to 3) after the empty-list header
        waitFor(() -> tasks.getAdapter().getCount() == 5 && knowledge.getAdapter().getCount() == 5);
        String t = rows(tasks), k = rows(knowledge);
        // The tasks must appear in this order and the list must leave out the three-month
        // knowledge item, which belongs to the other page.
        assertTrue(t, t.indexOf("抓握练习") < t.indexOf("和宝宝说说话") && !t.contains("三个月的发育"));
        assertTrue(k, k.contains("三个月的发育") && k.contains("新生儿的睡眠") && !k.contains("追视游戏"));
        click(task.getView().findViewById(R.id.right_title));
        // The right title switches the pager to its second page, the knowledge list.
        assertEquals(1, pages.getCurrentItem());
        // a pull asks again, and the spinner turns until the answers are in
        SwipeRefreshLayout pull = task.getView().findViewById(R.id.refresh_layout);
        // Blocks the serial queue, so the refresh's requests cannot be answered until the latch is
        // counted down.
        CountDownLatch held = hold();
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) task).onRefresh();
        // Real time passes with the answers held back, so a spinner that stopped on a timer
        // instead of on the answers would fail the next check.
        Thread.sleep(1500);
        idle();
        assertTrue(pull.isRefreshing());
        held.countDown();
        waitFor(() -> !pull.isRefreshing());
        // Four list queries in all, across the first load and the pull.
        assertEquals(4, sent("queryFosterKnowledgeList"));
    }

    @Test
    public void answersAfterLeavingHome() {
        // no baby yet: the home page is gone before its first answers, and its lists are refused
        signUp(C, PW);
        // The home page's first requests queue behind this latch and are still waiting when it is
        // destroyed.
        CountDownLatch held = hold();
        Robolectric.buildActivity(HomePageActivity.class).setup().pause().stop().destroy();
        held.countDown();
        // sent waits for everything queued before it, so zero means the destroyed page never sent
        // the tip query.
        assertEquals(0, sent("queryFosterKnowledge"));
        // the notice comes while the home page is shown, the tips after it has gone
        signUp(A, PW);
        addBaby("豆豆", LocalDate.now().minusMonths(3).minusDays(5).toString(), 1);
        CountDownLatch first = hold();
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        // Requests home sends after setup, such as the tip query after the feed answer, queue
        // behind this latch and stay there until home is destroyed.
        CountDownLatch tips = hold();
        first.countDown();
        waitFor(() -> feed(c.get()).getAdapter().getItemCount() > 1);
        c.pause().stop().destroy();
        tips.countDown();
        // Only the tip query from the shown page was sent; the one from the destroyed page was
        // not.
        assertEquals(1, sent("queryFosterKnowledge"));
    }

    /** The loader of the knowledge and tip pictures keeps one whose address has no extension, and fetches a cut-off one again. */
    @Test
    public void imageLoader() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5(""));
        byte[] picture = "picture".getBytes();
        // An array so the handler lambda can count the exchanges it has served.
        int[] served = {0};
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", x -> {
            x.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // A length of 0 makes HttpServer send a chunked body, so the client cannot tell a
            // short body from its declared length.
            x.sendResponseHeaders(200, 0);
            // The first exchange writes only 3 of the 7 bytes and then throws, which cuts the
            // connection; later ones write the whole word.
            x.getResponseBody().write(picture, 0, served[0] == 0 ? 3 : picture.length);
            x.getResponseBody().flush();
            // True only for the first exchange, because the counter is tested before it is
            // incremented.
            if (served[0]++ == 0) throw new IOException("cut off");
            x.close();
        });
        s.start();
        String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/photo";
        List<Uri> loaded = new ArrayList<>();
        AsyncImageLoader loader = new AsyncImageLoader();
        AsyncImageLoader.OnImageLoadListener l = new AsyncImageLoader.OnImageLoadListener() {
            public void onImageLoad(Drawable d, int id) {}
            public void onImageLoad(Uri u, int id) { loaded.add(u); }
        };
        // The same address is requested twice; only one Uri has to arrive, and the file behind it
        // must hold the full bytes.
        loader.loadImage(url, l, -1);
        loader.loadImage(url, l, -1);
        waitFor(() -> !loaded.isEmpty());
        // Clearing the loader and stopping the server before reading keeps any later fetch from
        // rewriting the file under the asserts.
        loader.clear();
        s.stop(0);
        File f = new File(loaded.get(0).getPath());
        // The cache file is named by Utils.md5 of the full address with no extension added, since
        // "/photo" has none.
        assertEquals(new File(WebUtils.dir.CACHE, Utils.md5(url)), f);
        assertEquals("picture", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void newRecord() throws Exception {
        signUp(A, PW);
        addBaby("豆豆", "2025-06-01", 1);
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = c.get();
        // The action bar's function button starts AddNewRecordActivity, which follow picks up from
        // the started intents.
        click(home.findViewById(R.id.action_bar_viewpager).findViewById(R.id.function));
        AddNewRecordActivity add = follow(home, AddNewRecordActivity.class);
        type(add, R.id.record_content, "今天会翻身了");
        click(add, R.id.add_photo);
        // Item 1 of the photo source dialog leads to a picker started for a result, which is
        // answered below with a media content Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        // The crop result carries no intent, so the activity has to read the picture from
        // Utils.imageSaveUri; the test writes an 8x8 PNG there first.
        File f = new File(Utils.imageSaveUri.getPath());
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o); }
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
        // The picture lands in the photo layout, which now has two children.
        assertEquals(2, ((ViewGroup) add.findViewById(R.id.photo_layout)).getChildCount());
        click(add, R.id.label_row);
        Intent toLabel = shadowOf(add).getNextStartedActivity();
        LabelActivity label = open(LabelActivity.class, toLabel);
        // Item 4 is chosen and a custom text is typed; below, the saved record must carry
        // label_tag "4" while showing the typed text.
        itemClick(label.findViewById(R.id.gview), 4);
        type(label, R.id.head_text, "学翻身");
        click(label, R.id.function);
        assertTrue(label.isFinishing());
        // The label screen was built apart from add, so its result is handed back by hand with the
        // code and intent it set.
        shadowOf(add).receiveResult(toLabel, shadowOf(label).getResultCode(), shadowOf(label).getResultIntent());
        assertEquals("学翻身", text(add, R.id.record_label_text));
        ((RadioButton) ((RadioGroup) add.findViewById(R.id.mood_group)).getChildAt(1)).performClick();
        click(add, R.id.function);
        waitFor(add::isFinishing);
        assertEquals("发布成功", toast());
        c.pause().resume();
        waitFor(() -> texts(feed(home)).contains("今天会翻身了"));
        // the new record's row shows its bar: the member's name, the date and the label
        RecyclerView rows = feed(home);
        View bar = null;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains("今天会翻身了")) bar = rows.getChildAt(i).findViewById(R.id.simplepraiseview);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar starts with the member's name (the mobile here), then three spaces before the
        // date, and includes the label text.
        assertTrue(texts(bar), texts(bar).startsWith(A + "   ") && texts(bar).contains("学翻身"));
        ViewGroup grid = feed(home).findViewById(R.id.photo_grid);
        assertEquals(1, grid.getChildCount());
        click(grid.getChildAt(0));
        // The record is the first photo the service has stored, so its id is "1".
        assertEquals("1", follow(home, BabyPicDetailActivity.class).getIntent().getStringExtra("photo_id"));
        String kept = send(a -> net.queryFosterKnowledgeAndPhotoList(app, null, a)).response.msg;
        String mood = app.getResources().getStringArray(R.array.moods)[1];
        // The stored image was uploaded as a data URI built from the cropped file.
        assertTrue(kept, kept.contains("\"label_tag\":\"4\"") && kept.contains("\"description\":\"" + mood) && kept.contains("data:image/"));
    }

    /**
     * B follows A's baby with a type "2" code and browses its album: two records with 1 and 4
     * pictures, one picture's likes toggled and comments added.
     */
    @Test
    public void album() {
        signUp(A, PW);
        String baby = addBaby("豆豆", "2025-06-01", 1).getBaby_id();
        record(baby, "一张", PNG);
        record(baby, "四张", PNG, PNG, PNG, PNG);
        String code = code("2");
        signUp(B, PW);
        assertEquals("1000", send(a -> net.queryAndCheckInvitationCode(app, code, "2", a)).code);
        FollowBabyActivity follow = open(FollowBabyActivity.class, null);
        ListView babies = follow.findViewById(R.id.list_view);
        waitFor(() -> babies.getAdapter().getCount() == 2);
        idle();
        // B's list labels the followed baby with its owner's mobile before the baby's name.
        assertTrue(texts(babies).contains("13900000001的 |豆豆"));
        itemClick(babies, 0);
        Activity pics = follow(follow, BabyPicActivity.class);
        assertEquals("豆豆的相册", text(pics, R.id.title));
        ListView groups = pics.findViewById(R.id.lv_baby_pic);
        waitFor(() -> groups.getAdapter().getCount() == 2);
        idle();
        // Each record is one row: the one-picture record uses the three-column grid, the
        // four-picture one the six-column grid, and the newer record comes first.
        assertEquals(1, ((GridView) groups.getChildAt(1).findViewById(R.id.gv_3pic)).getAdapter().getCount());
        GridView grid = groups.getChildAt(0).findViewById(R.id.gv_6pic);
        assertEquals(4, grid.getAdapter().getCount());
        itemClick(grid, 1);
        Activity detail = follow(pics, BabyPicDetailActivity.class);
        // Picture 1 of the first row's grid is the second of all five pictures, which is what the
        // title counts.
        waitFor(() -> text(detail, R.id.title).equals("第2/5照片"));
        // a swipe to the right shows the previous photo
        long t = 0;
        // Down, move and up at x 100, 200 and 300, all at y 100 and 10 ms apart: a rightward
        // swipe.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 300}})
            detail.onTouchEvent(MotionEvent.obtain(0, t += 10, e[0], e[1], 100, 0));
        waitFor(() -> text(detail, R.id.title).equals("第1/5照片"));
        click(detail, R.id.give_good);
        waitFor(() -> text(detail, R.id.goods_count).equals("1个赞"));
        assertEquals("点赞成功", toast());
        // A second tap on the like button takes the like back, which brings the count to 0.
        click(detail, R.id.give_good);
        waitFor(() -> text(detail, R.id.goods_count).equals("0个赞"));
        assertEquals("取消成功", toast());
        click(detail, R.id.comments);
        View bar = detail.findViewById(R.id.add_comment_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Spaces only count as empty: the screen refuses the comment with a toast and sends no
        // savePhotoComment request.
        type(detail, R.id.comment, "   ");
        click(detail, R.id.send);
        assertEquals("评论不能为空", toast());
        assertEquals(0, sent("savePhotoComment"));
        type(detail, R.id.comment, "真可爱");
        click(detail, R.id.send);
        ListView comments = detail.findViewById(R.id.lv_comments);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals("发送成功", toast());
        // A sent comment hides the input bar again.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("13900000002:|真可爱|", rows(comments));
    }

    /**
     * B, who has a baby of their own, enters A's type "1" code through the follow screen and then
     * picks A's baby, which becomes B's chosen baby.
     */
    @Test
    public void followBaby() {
        signUp(A, PW);
        addBaby("豆豆", "2025-06-01", 1);
        String code = code("1");
        signUp(B, PW);
        addBaby("果果", "2025-01-01", 2);
        ActivityController<FollowBabyActivity> c = Robolectric.buildActivity(FollowBabyActivity.class,
                new Intent(app, FollowBabyActivity.class).putExtra("type", "need_baby_id")).setup();
        FollowBabyActivity follow = c.get();
        ListView babies = follow.findViewById(R.id.list_view);
        waitFor(() -> babies.getAdapter().getCount() == 2);
        click(follow, R.id.input_code);
        Activity verify = follow(follow, VerifyInviteCodeActivity.class);
        // The follow screen passes the code type to the verify screen as code_type "1".
        assertEquals("1", verify.getIntent().getStringExtra("code_type"));
        type(verify, R.id.invitation_code, code);
        click(verify, R.id.check);
        waitFor(verify::isFinishing);
        assertEquals("验证成功", toast());
        // Resuming reloads the list, which grows from two rows to three after the code is
        // accepted.
        c.pause().resume();
        waitFor(() -> babies.getAdapter().getCount() == 3);
        idle();
        assertTrue(texts(babies).contains("豆豆"));
        itemClick(babies, 1);
        assertTrue(follow.isFinishing());
        // Picking a row writes that baby's name and birthday into the logged-in member's baby
        // preferences.
        assertEquals("豆豆", prefs("baby_name"));
        assertEquals("2025-06-01", prefs("birthday"));
    }

    /**
     * Edits the existing baby and creates a second one from the my-baby list, then checks the
     * saved fields on the service.
     */
    @Test
    public void myBabies() {
        signUp(A, PW);
        addBaby("豆豆", "2025-06-01", 1);
        ActivityController<MyBabyActivity> c = Robolectric.buildActivity(MyBabyActivity.class).setup();
        MyBabyActivity mine = c.get();
        ListView babies = mine.findViewById(R.id.list_view);
        waitFor(() -> babies.getAdapter().getCount() == 2);
        idle();
        itemClick(babies, 0);
        Activity edit = follow(mine, EditBabyInfoActivity.class);
        assertEquals("2025-06-01", text(edit, R.id.birth));
        type(edit, R.id.name, "大豆豆");
        type(edit, R.id.description, "爱笑");
        ((RadioButton) edit.findViewById(R.id.female)).setChecked(true);
        click(edit, R.id.function);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", toast());
        // The edited baby is the chosen one, so the new name is written to the preferences as
        // well.
        assertEquals("大豆豆", prefs("baby_name"));
        c.pause().resume();
        waitFor(() -> texts(babies).contains("大豆豆|爱笑"));
        click(mine, R.id.function);
        Activity create = follow(mine, CreateBabyInfoActivity.class);
        type(create, R.id.small_name, "果果");
        click(create, R.id.date);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is January and the saved birthday is
        // "2025-01-15".
        d.updateDate(2025, 0, 15);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        click(create, R.id.girl_tv);
        click(create, R.id.father);
        click(create, R.id.function);
        waitFor(create::isFinishing);
        c.pause().resume();
        waitFor(() -> babies.getAdapter().getCount() == 3);
        String kept = send(a -> net.queryBabyInfo(app, a)).response.msg;
        // Checking female changed the gender from 1 to 2, and the relationship set by addBaby
        // stayed as it was.
        assertTrue(kept, kept.contains("\"baby_name\":\"大豆豆\",\"birthday\":\"2025-06-01\",\"relationship\":\"妈妈\",\"gender\":2,\"description\":\"爱笑\""));
        // The father button saves "爸爸" as the relationship and the girl button saves gender 2.
        assertTrue(kept, kept.contains("\"baby_name\":\"果果\",\"birthday\":\"2025-01-15\",\"relationship\":\"爸爸\",\"gender\":2"));
    }

    /**
     * Runs without a login: the fragment fills its list with its own sample rows and sends nothing
     * to the service.
     */
    @Test
    public void babyListSamples() {
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BabyListFragment()).commitNow();
        RecyclerView rv = feed(host);
        // Five rows are built; the fifth shows the gender, the name and then the tagline.
        assertEquals(5, rv.getChildCount());
        assertEquals("男|大宝|大宝天天见，天天看得见|", texts(rv.getChildAt(4)));
    }

    /**
     * The record and label screens refuse empty input with a toast before any request; with a body
     * typed, the service refuses a member with no baby.
     */
    @Test
    public void recordInputChecks() {
        signUp(A, PW);
        AddNewRecordActivity add = open(AddNewRecordActivity.class, null);
        click(add, R.id.function);
        assertEquals("请输入内容或添加照片", toast());
        click(add, R.id.label_row);
        LabelActivity label = open(LabelActivity.class, shadowOf(add).getNextStartedActivity());
        click(label, R.id.function);
        assertEquals("请选择标签", toast());
        // A refused label leaves the screen open instead of finishing with an empty result.
        assertFalse(label.isFinishing());
        itemClick(label.findViewById(R.id.gview), 0);
        click(label, R.id.function);
        // Choosing item 0 returns both its text and its position.
        assertEquals("第一次", shadowOf(label).getResultIntent().getStringExtra("label_text"));
        assertEquals(0, shadowOf(label).getResultIntent().getIntExtra("position", -1));
        // no baby yet: the service refuses the record
        type(add, R.id.record_content, "没有宝宝");
        click(add, R.id.function);
        waitFor(() -> "请先添加宝宝信息".equals(toast()));
        assertFalse(add.isFinishing());
        // The back action is enabled again after the refused publish.
        assertTrue(add.isBackEnable());
    }

    /**
     * A member with no baby gets a toast and a feed holding one item; A, whose baby B followed by
     * invitation, first sees the invitation notice instead of a tip.
     */
    @Test
    public void feedNoticeFirstAndNoBaby() {
        signUp(C, PW);
        HomePageActivity empty = open(HomePageActivity.class, null);
        waitFor(() -> "请先添加宝宝信息".equals(toast()));
        assertEquals(1, feed(empty).getAdapter().getItemCount());
        signUp(A, PW);
        addBaby("豆豆", "2025-06-01", 1);
        String code = code("2");
        signUp(B, PW);
        send(a -> net.queryAndCheckInvitationCode(app, code, "2", a));
        logIn(A, PW);
        // Clearing the log limits the counts below to this home page, leaving out the first page's
        // requests and the setup before it.
        service.log.clear();
        open(HomePageActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("邀请成功|", texts(notice.findViewById(R.id.title)));
        assertTrue(texts(notice.findViewById(R.id.context)).contains("关注了你的宝宝"));
        // The invitation notice has no image view.
        assertNull(notice.findViewById(R.id.image));
        click(notice.findViewById(R.id.btn_close));
        assertFalse(notice.isShowing());
        // While the notice is shown, the feed is fetched once and the tip is never asked for.
        assertEquals(1, sent("queryFosterKnowledgeAndPhotoList"));
        assertEquals(0, sent("queryFosterKnowledge"));
    }

    /**
     * Names over 15 characters and blank names are refused by the edit screen, and the stored name
     * stays "豆豆".
     */
    @Test
    public void babyInfoChecks() {
        signUp(A, PW);
        BabyInfo baby = addBaby("豆豆", "2025-06-01", 1);
        Activity edit = open(EditBabyInfoActivity.class, new Intent().putExtra("info", baby));
        type(edit, R.id.name, LONG_NAME);
        ShadowToast.reset();
        click(edit, R.id.function);
        assertEquals("名字不能超过15位", toast());
        // The one saveBabyInfo came from addBaby, so the refused edit sent nothing.
        assertEquals(1, sent("saveBabyInfo"));
        type(edit, R.id.name, " ");
        click(edit, R.id.function);
        // Waits for the toast rather than reading it right away, because the blank-name toast may
        // come later than the tap.
        waitFor(() -> "请输入宝宝小名".equals(toast()));
        assertFalse(edit.isFinishing());
        assertEquals("豆豆", prefs("baby_name"));
    }
}
