/*
 * Plays several members against the server behind AppTest's helpers. Each test signs members up,
 * switches the logged-in member with as(), and seeds friendships, invites and codes with direct
 * SoapNetworkManager requests through send. It then opens screens with Robolectric and taps
 * through them. Expected states are read back from the server, from the chat client's conversation
 * store or from toasts, and most checks wait with waitFor because answers arrive after the tap.
 * Lists and pagers are laid out by hand with laidOut so their rows exist as child views before
 * they are searched or clicked.
 */
package com.jalvavan.dutchlady;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.jalvavan.dutchlady.activity.HomePageActivity;
import com.jalvavan.dutchlady.activity.QRCodeActivity;
import com.jalvavan.dutchlady.activity.VerifyInviteCodeActivity;
import com.jalvavan.dutchlady.activity.message.ChatActivity;
import com.jalvavan.dutchlady.activity.setting.FollowBabyActivity;
import com.jalvavan.dutchlady.activity.setting.MoreSettingActivity;
import com.jalvavan.dutchlady.activity.setting.MyFriendActivity;
import com.jalvavan.dutchlady.activity.setting.ShareCodeActivity;
import com.jalvavan.dutchlady.fragment.InviteFragment;
import com.jalvavan.dutchlady.fragment.MessageFragment;
import com.jalvavan.dutchlady.fragment.NoticeFragment;
import com.jalvavan.dutchlady.model.FriendManager;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.NoticeInfo;
import com.jalvavan.dutchlady.model.entity.ShareCodeInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.widget.InviteItemView;
import com.jalvavan.dutchlady.widget.NavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab, chat, friends, QR code and invitation code screens driven as a user does. */
public class MessagesTest extends AppTest {
    /**
     * Intent action the friends screen starts the scanner with; myFriends registers a handler for
     * it and scan checks it.
     */
    private static final String SCAN = "com.google.zxing.client.android.SCAN";
    private final SoapNetworkManager net = SoapNetworkManager.getInstance();

    /**
     * Clears recorded toasts first, so a toast with the same text left by an earlier step cannot
     * end the wait early.
     */
    private static void toast(Runnable action, String s) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search in child order, the root included; returns the first view of the class,
     * or null when the tree has none.
     */
    private static <V extends View> V find(View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        return null;
    }

    private static <F extends Fragment> F fragment(FragmentManager m, Class<F> c) {
        // First attached fragment of the class, or null if none is attached yet, which
        // messageTab's wait relies on.
        for (Fragment f : m.getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    /** Lays the view out as the screen would, so list rows and pager pages exist as views. */
    private static <V extends View> V laidOut(V v) {
        // Exact 720 by 4000 pixel specs; the tall height gives room for many rows at once.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 4000);
        return v;
    }

    /**
     * Lays out the view pager and returns its child i; shareCode reads child 0 for the family code
     * and child 1 for the friend code.
     */
    private static View page(Activity a, int i) { return ((ViewGroup) laidOut(a.findViewById(R.id.view_pager))).getChildAt(i); }

    private static String badge(HomePageActivity home) {
        // The fourth navigation entry is the message tab; its corner text sums the pending counts,
        // so two invites and two notices show 4.
        return text(((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(3), R.id.item_corner_txt);
    }

    /**
     * Adds n to a fixed base for the phone number and appends n to the password, so each n gives a
     * distinct account.
     */
    private UserInfo member(int n) { return signUp(String.valueOf(13800000000L + n), "pw" + n); }

    /**
     * Every request and screen after this runs as u, which is how one test plays several members
     * in turn.
     */
    private static void as(UserInfo u) { UserManager.getInstance().setLoginUser(u); }

    private static String id(UserInfo u) { return String.valueOf(u.getMember_id()); }

    /**
     * Asserts the server answered with 1000, the success code expected from each seeding request.
     */
    private static void ok(Consumer<Answer> request) { assertEquals("1000", send(request).code); }

    /**
     * a invites b, then b answers a's invite with type 2; chat and friends start from this pair as
     * friends.
     */
    private void befriend(UserInfo a, UserInfo b) {
        as(a);
        ok(x -> net.inviteFriend(app, id(b), null, x));
        as(b);
        ok(x -> net.addFriend(app, id(a), 2, x));
    }

    private MessageFragment messageTab(HomePageActivity home) {
        ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(3).performClick();
        // Tapping the fourth navigation entry adds the fragment through a transaction, hence the
        // wait.
        waitFor(() -> fragment(home.getSupportFragmentManager(), MessageFragment.class) != null);
        return fragment(home.getSupportFragmentManager(), MessageFragment.class);
    }

    private static ListView list(MessageFragment tab, int title, Class<? extends Fragment> page) {
        // The title tap switches the tab's inner page, and that page fragment's root view is
        // itself the ListView.
        click(tab.getView().findViewById(title));
        return (ListView) fragment(tab.getChildFragmentManager(), page).getView();
    }

    private static ShadowActivity.IntentForResult scanner(MyFriendActivity friends) {
        click(friends.findViewById(R.id.input_code));
        ShadowActivity.IntentForResult r;
        // Skips any other activity started for a result until the one with request code 49374
        // comes up.
        do r = shadowOf(friends).getNextStartedActivityForResult(); while (r.requestCode != 49374);
        return r;
    }

    /** Taps the footer's scan, lets the scanner app answer with the code, and returns the toast. */
    private String scan(MyFriendActivity friends, String code) {
        ShadowToast.reset();
        ShadowActivity.IntentForResult started = scanner(friends);
        assertEquals(SCAN, started.intent.getAction());
        // Answers as the scanner app would, with the scanned text in SCAN_RESULT; the screen then
        // sends the invite and toasts the outcome.
        shadowOf(friends).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        // Any toast ends the wait, since success and refusal both answer with one, and its text is
        // returned for the caller to compare.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private MyFriendActivity myFriends() {
        // a scanner app is installed
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(SCAN).addCategory(Intent.CATEGORY_DEFAULT), scanner);
        // Reaches the friends screen as a member would, through the settings screen.
        MoreSettingActivity settings = open(MoreSettingActivity.class, null);
        click(settings.findViewById(R.id.my_friend));
        return follow(settings, MyFriendActivity.class);
    }

    /**
     * Gives the logged-in member a baby; the share code screen refuses to make a code without one.
     */
    private void baby() { addBaby("豆豆", "2020-01-15", 1); }

    private HomePageActivity home() {
        baby();
        return open(HomePageActivity.class, null);
    }

    private String code(String type) {
        // Asks the server for the member's invitation code of a type; shareCode compares it with
        // the screen, so repeated requests must give the same code.
        return new Gson().fromJson(send(x -> net.saveBabyInvitationCode(app, type, x)).response.msg, ShareCodeInfo.class).getInvitation_code();
    }

    private NoticeInfo[] notices(String type) {
        // First page of the logged-in member's notices of one type; type 2 holds friend invites
        // here, titled with the inviter's member code.
        return new Gson().fromJson(send(x -> net.queryNotice(app, type, 1, x)).response.msg, NoticeInfo[].class);
    }

    @Test
    public void messageTab() {
        // b and c each invite a, a invites each of them, then b and c answer a's invites with type
        // 3; the tab then counts two of each kind.
        UserInfo a = member(11), b = member(12), c = member(13);
        for (UserInfo u : new UserInfo[]{b, c}) {
            as(u);
            ok(x -> net.inviteFriend(app, id(a), null, x));
        }
        as(a);
        ok(x -> net.inviteFriend(app, id(b), null, x));
        ok(x -> net.inviteFriend(app, id(c), null, x));
        for (UserInfo u : new UserInfo[]{b, c}) {
            as(u);
            ok(x -> net.addFriend(app, id(a), 3, x));
        }
        as(a);
        String peer = "peer";
        // A message a sends to a peer with no account seeds the conversation list before the home
        // page opens.
        EMClient.getInstance().chatManager().sendMessage(new EMMessage(id(a), peer, "在吗"));
        HomePageActivity home = home();
        MessageFragment tab = messageTab(home);
        View v = tab.getView();
        waitFor(() -> "2".equals(text(v, R.id.notice_count2)) && "2".equals(text(v, R.id.notice_count3)));
        assertEquals("4", badge(home));

        // conversations: the newest first, a click opens the chat
        ListView talks = (ListView) fragment(tab.getChildFragmentManager(), EaseConversationListFragment.class).getView();
        // A conversation row reads as the peer's name over the last message, and a tap starts
        // ChatActivity with that name as user_name.
        assertEquals(peer + "\n在吗", talks.getAdapter().getItem(0));
        talks.performItemClick(null, 0, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, chat.getStringExtra("user_name"));

        // invites: confirm b's, refuse c's
        ListView invites = list(tab, R.id.middle_title, InviteFragment.class);
        // The count runs two above the invite rows, as with the notice list below where n notices
        // give n + 2.
        waitFor(() -> invites.getAdapter().getCount() == 4);
        for (UserInfo u : new UserInfo[]{b, c}) {
            int rows = invites.getAdapter().getCount();
            InviteItemView row = null;
            // Lays the list out and picks the row whose name text is the member's code; the loop
            // keeps the last match.
            for (int i = 0; i < laidOut(invites).getChildCount(); i++) {
                InviteItemView r = find(invites.getChildAt(i), InviteItemView.class);
                if (r != null && u.getMember_code().equals(text(r, R.id.invite_name))) row = r;
            }
            // b's invite is confirmed and c's refused, and either answer removes the row.
            click(row.findViewById(u == b ? R.id.confirm : R.id.refuse));
            waitFor(() -> invites.getAdapter().getCount() == rows - 1);
        }
        // The invite counter hides once none are pending.
        waitFor(() -> v.findViewById(R.id.notice_count2).getVisibility() == View.GONE);
        String friends = send(x -> net.queryFriends(app, x)).response.msg;
        // Only the confirmed invite became a friendship, and no type 2 notices remain for a.
        assertTrue(friends.contains(id(b)));
        assertFalse(friends.contains(id(c)));
        assertEquals(0, notices("2").length);

        // notices: at rest on the footer the next page is asked for, and a long press there does nothing
        ListView list = list(tab, R.id.right_title, NoticeFragment.class);
        waitFor(() -> list.getAdapter().getCount() == 4);
        long asked = sent("queryNotice");
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reports four positions visible out of four, so the footer is on screen when the list
        // comes to rest, and exactly one more queryNotice is sent.
        scroll.onScroll(list, 0, 4, 4);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(asked + 1, sent("queryNotice"));
        // A long press on position 3, the footer, returns false, leaving the press unhandled.
        assertFalse(laidOut(list).getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 0));
        // read one by a tap (a second tap before the list reloads still leaves each notice once), then all; delete one, then all
        list.performItemClick(list.getChildAt(1), 1, 0);
        list.performItemClick(list.getChildAt(1), 1, 0);
        waitFor(() -> "1".equals(text(v, R.id.notice_count3)));
        sent("queryNotice");
        // Reading keeps the notice in the list, still four entries.
        assertEquals(4, list.getAdapter().getCount());
        // Each long press opens the actions dialog; the actions run in turn as mark all read,
        // delete this one and delete all, leaving 2, 1 and 0 notices, shown as n + 2.
        int[] actions = {R.id.all_read, R.id.this_delete, R.id.all_delete};
        int[] left = {2, 1, 0};
        for (int i = 0; i < 3; i++) {
            laidOut(list).getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
            Dialog d = ShadowDialog.getLatestDialog();
            click(d.findViewById(actions[i]));
            // Every action closes its dialog.
            assertFalse(d.isShowing());
            int n = left[i];
            waitFor(() -> list.getAdapter().getCount() == n + 2);
            if (i == 0) {
                // After marking all read the unread counter hides and every type 1 notice on the
                // server has status 1.
                waitFor(() -> v.findViewById(R.id.notice_count3).getVisibility() == View.GONE);
                for (NoticeInfo x : notices("1")) assertEquals("1", x.getStatus());
            }
        }
        // With everything deleted the server has no type 1 notices left and the badge falls to 0.
        assertEquals(0, notices("1").length);
        waitFor(() -> "0".equals(badge(home)));
    }

    @Test
    public void invitesPageAndStaleAnswers() {
        UserInfo a = member(16);
        // Thirty-one new members each invite a; the loop leaves the last of them logged in, so the
        // next line reads the sender of the newest invite.
        for (int i = 0; i < 31; i++) {
            member(100 + i);
            ok(x -> net.inviteFriend(app, id(a), null, x));
        }
        String newest = id(UserManager.getInstance().getLoginUser());
        as(a);
        ListView invites = list(messageTab(home()), R.id.middle_title, InviteFragment.class);
        // 32 entries means 30 invites plus the two extra entries, so the first page holds 30 of
        // the 31.
        waitFor(() -> invites.getAdapter().getCount() == 32);
        // the 30th row is the last one shown when the list comes to rest
        AbsListView.OnScrollListener scroll = shadowOf(invites).getOnScrollListener();
        // First visible position 23 plus 8 visible rows ends at position 30, the 30th invite row,
        // and coming to rest there loads the next page, taking the count from 32 to 33.
        scroll.onScroll(invites, 23, 8, 32);
        scroll.onScrollStateChanged(invites, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> invites.getAdapter().getCount() == 33);
        // the newest invite, answered elsewhere meanwhile
        ok(x -> net.addFriend(app, newest, 3, x));
        // Confirming the stale row brings the already-handled toast; the row stays and no
        // friendship appears.
        toast(() -> click(find(laidOut(invites).getChildAt(1), InviteItemView.class).findViewById(R.id.confirm)), "该消息已处理");
        assertEquals(33, invites.getAdapter().getCount());
        assertEquals("[]", send(x -> net.queryFriends(app, x)).response.msg);
    }

    @Test
    public void restoredMessageTab() {
        UserInfo a = member(17);
        member(18);
        ok(x -> net.inviteFriend(app, id(a), null, x));
        as(a);
        baby();
        // The controller is kept so the activity can be recreated later.
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        messageTab(c.get());
        // the activity is recreated: the tab and its pages come back from the saved state
        MessageFragment tab = fragment(c.recreate().get().getSupportFragmentManager(), MessageFragment.class);
        ListView invites = list(tab, R.id.middle_title, InviteFragment.class);
        // One invite plus the two extra entries.
        waitFor(() -> invites.getAdapter().getCount() == 3);
        // Position 1 holds the only invite row; confirming it from the restored page drops the
        // count to 2.
        click(find(laidOut(invites).getChildAt(1), InviteItemView.class).findViewById(R.id.confirm));
        waitFor(() -> invites.getAdapter().getCount() == 2);
    }

    @Test
    public void chat() {
        UserInfo a = member(21), b = member(22);
        befriend(a, b);
        as(a);
        baby();
        // The name is set on the logged-in member object, and the chat screen attaches it as
        // nick_name.
        a.setName("小美");
        String said = "明天一起去公园";
        // Opens the chat as the friends screen would, with b's id as user_name and b's member code
        // as nick_name.
        Intent i = new Intent(app, ChatActivity.class).putExtra("user_name", id(b)).putExtra("nick_name", b.getMember_code());
        ChatActivity chat = open(ChatActivity.class, i);
        View screen = fragment(chat.getSupportFragmentManager(), EaseChatFragment.class).getView();
        // The first TextView on the chat screen shows the nick name passed in.
        assertEquals(b.getMember_code(), find(screen, TextView.class).getText().toString());
        find(screen, EditText.class).setText(said);
        // The first Button found sends the typed text.
        click(find(screen, Button.class));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(id(b)).getLastMessage();
        assertEquals(said, sent.getText());
        // Each sent message carries em_robot_message set to true and the sender's name as
        // nick_name.
        assertEquals(true, sent.getAttribute("em_robot_message"));
        assertEquals("小美", sent.getAttribute("nick_name"));
        ListView shown = find(screen, ListView.class);
        // The message list shows the sender name, a colon and the text.
        assertEquals("小美: " + said, shown.getAdapter().getItem(shown.getAdapter().getCount() - 1));

        HomePageActivity home = open(HomePageActivity.class, null);
        // Waits for the friend list to hold b, so the conversation row can show b's member code
        // instead of b's id.
        waitFor(() -> FriendManager.getInstance().getFriends() != null && FriendManager.getInstance().getFriends().size() == 1);
        MessageFragment tab = messageTab(home);
        ListView talks = (ListView) fragment(tab.getChildFragmentManager(), EaseConversationListFragment.class).getView();
        assertEquals(b.getMember_code() + "\n" + said, talks.getAdapter().getItem(0));
    }

    @Test
    public void friends() {
        UserInfo a = member(31), b = member(32), c = member(33);
        befriend(a, b);
        as(a);
        MyFriendActivity friends = myFriends();
        ListView list = friends.findViewById(R.id.list_view);
        // Two entries for the single friend, whose row is at position 0.
        waitFor(() -> list.getAdapter().getCount() == 2);
        laidOut(list);
        assertEquals(b.getMember_code(), text(list.getChildAt(0), R.id.friend_name));
        // Tapping the friend starts the chat with b's id and member code.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(b), chat.getStringExtra("user_name"));
        assertEquals(b.getMember_code(), chat.getStringExtra("nick_name"));

        // Scanning another member's code sends the invite, and the screen closes after the success
        // toast.
        assertEquals("添加成功，请等待对方确认", scan(friends, c.getMember_code()));
        assertTrue(friends.isFinishing());
        as(c);
        // c now has one type 2 notice, titled with a's member code.
        NoticeInfo[] invites = notices("2");
        assertEquals(1, invites.length);
        assertEquals(a.getMember_code(), invites[0].getTitle());
    }

    @Test
    public void scanRefusals() {
        UserInfo a = member(34);
        MyFriendActivity friends = myFriends();
        // Scanning one's own member id is refused and the screen stays open.
        assertEquals("不能添加自己为好友", scan(friends, id(a)));
        assertFalse(friends.isFinishing());
        // a cancelled scan sends nothing
        long invites = sent("inviteFriend");
        ShadowActivity.IntentForResult started = scanner(friends);
        shadowOf(friends).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan leaves the inviteFriend request count unchanged.
        assertEquals(invites, sent("inviteFriend"));
    }

    @Test
    public void myCode() throws Exception {
        UserInfo a = member(41), b = member(42);
        as(a);
        a.setName("小美");
        HomePageActivity home = home();
        ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(4).performClick();
        // The fifth navigation entry opens a tab holding the user info row; the wait covers its
        // fragment being added.
        waitFor(() -> home.findViewById(R.id.rl_user_info) != null);
        click(home.findViewById(R.id.rl_user_info));
        QRCodeActivity qr = follow(home, QRCodeActivity.class);
        assertEquals("小美", text(qr.getWindow().getDecorView(), R.id.qr_name));
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // Decodes the QR image with ZXing from its pixels; the code holds the member id, not the
        // member code.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        assertEquals(id(a), code);

        as(b);
        // The scan path accepts that id as well as a member code: b's scan invites a, whose type 2
        // notice carries b's code.
        assertEquals("添加成功，请等待对方确认", scan(myFriends(), code));
        as(a);
        assertEquals(b.getMember_code(), notices("2")[0].getTitle());
    }

    @Test
    public void shareCode() {
        member(51);
        baby();
        MoreSettingActivity settings = open(MoreSettingActivity.class, null);
        click(settings.findViewById(R.id.share_code));
        ShareCodeActivity share = follow(settings, ShareCodeActivity.class);
        View page = page(share, 0);
        click(page.findViewById(R.id.btn_get_code));
        // Getting a code swaps the button for the code panel.
        waitFor(() -> page.findViewById(R.id.share_code).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.btn_get_code).getVisibility());
        String code = text(page, R.id.invitation_code);
        // The code shown equals what the server returns for the family type.
        assertEquals(code, code(ShareCodeActivity.FAMILY_CODE));

        // Without either messaging client installed, both share buttons only show a toast.
        toast(() -> click(page.findViewById(R.id.weixin)), "您还未安装微信客户端");
        toast(() -> click(page.findViewById(R.id.qq)), "您还未安装QQ客户端");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the client's package is installed, the share starts an ACTION_SEND for a result
        // whose text holds the code, and an OK result shows the success toast.
        shadowOf(app.getPackageManager()).installPackage(qq);
        click(page.findViewById(R.id.qq));
        ShadowActivity.IntentForResult sent = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        toast(() -> shadowOf(share).receiveResult(sent.intent, Activity.RESULT_OK, null), "分享成功");

        // The SMS option opens a message with an empty smsto: address and the code in sms_body.
        click(page.findViewById(R.id.sms));
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(code));

        // the second page asks for the other kind of code
        click(share.findViewById(R.id.right_title));
        // The right title moves to pager child 1, which requests the friend type and gets a
        // different code.
        View friendPage = page(share, 1);
        click(friendPage.findViewById(R.id.btn_get_code));
        waitFor(() -> friendPage.findViewById(R.id.share_code).getVisibility() == View.VISIBLE);
        String other = text(friendPage, R.id.invitation_code);
        assertFalse(code.equals(other));
        assertEquals(other, code(ShareCodeActivity.FRIEND_CODE));
    }

    @Test
    public void inviteCode() {
        member(61);
        baby();
        // Member 61 owns the baby and the family code; member 62 then signs up and enters that
        // code.
        String code = code(ShareCodeActivity.FAMILY_CODE);
        member(62);
        FollowBabyActivity follow = open(FollowBabyActivity.class, null);
        click(follow.findViewById(R.id.input_code));
        VerifyInviteCodeActivity verify = follow(follow, VerifyInviteCodeActivity.class);
        ((TextView) verify.findViewById(R.id.invitation_code)).setText(code);
        // A valid code shows the success toast and closes the screen, and the baby then appears
        // among those shared by friends.
        toast(() -> click(verify.findViewById(R.id.check)), "验证成功");
        assertTrue(verify.isFinishing());
        assertTrue(send(x -> net.queryBabyFromFriend(app, x)).response.msg.contains("豆豆"));
    }

    @Test
    public void inviteCodeRefusals() {
        member(63);
        View page = page(open(ShareCodeActivity.class, null), 0);
        // With no baby the code request is refused and the code panel stays hidden.
        toast(() -> click(page.findViewById(R.id.btn_get_code)), "请先添加宝宝信息");
        assertEquals(View.GONE, page.findViewById(R.id.share_code).getVisibility());
        baby();
        String family = code(ShareCodeActivity.FAMILY_CODE);
        VerifyInviteCodeActivity own = open(VerifyInviteCodeActivity.class,
                new Intent(app, VerifyInviteCodeActivity.class).putExtra("code_type", ShareCodeActivity.FAMILY_CODE));
        // An empty code is refused on the screen before any check request is sent.
        toast(() -> click(own.findViewById(R.id.check)), "请输入验证码");
        assertEquals(0, sent("queryAndCheckInvitationCode"));
        ((TextView) own.findViewById(R.id.invitation_code)).setText(family);
        // The member's own family code is refused and the screen stays open.
        toast(() -> click(own.findViewById(R.id.check)), "不能使用自己的邀请码");
        assertFalse(own.isFinishing());
    }
}
