/*
 * Drives the growth tab of the home page through Robolectric as a member would, and checks what it
 * shows against the growth records the server holds. Each test signs up a member and adds a baby
 * through the base class. openGrowthTab then builds a fresh home activity and stores it and its
 * GrowthFragment in the shared fields that every view helper reads, so it must run before any of
 * them. Saves go through the tab's own form via fill, while expected records are written or read
 * back directly with SoapNetworkManager requests through send. Checks on charts and toasts wait
 * with waitFor because the tab's answers arrive after the tap.
 */
package com.jalvavan.dutchlady;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvavan.dutchlady.activity.HomePageActivity;
import com.jalvavan.dutchlady.activity.growth.BightReadActivity;
import com.jalvavan.dutchlady.activity.growth.SurveyMethodActivity;
import com.jalvavan.dutchlady.activity.setting.FollowBabyActivity;
import com.jalvavan.dutchlady.fragment.GrowthFragment;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.BabyGrowthInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GrowthTest extends AppTest {
    /**
     * Used to seed and read back growth records directly, bypassing the tab's form.
     */
    private final SoapNetworkManager net = SoapNetworkManager.getInstance();
    /**
     * Set by openGrowthTab; v, in, text and chart all look up views under its root, so they throw
     * a NullPointerException if called before the tab is opened.
     */
    private GrowthFragment tab;
    private HomePageActivity home;

    /**
     * Builds a birthday string by moving today back the given number of months, so monthsAgo(6)
     * gives today's day six months earlier; a negative count moves forward, which saveChecks uses
     * for a birthday not yet reached.
     */
    private static String monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A tap, then the main looper runs what it posted. */
    private void click(int id) {
        v(id).performClick();
        // Without idling, runnables that the click posts to the main looper would not have run
        // when the next assertion reads the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home page and taps its growth tab. */
    private void openGrowthTab() {
        // setup() takes the activity through create, start and resume, so its navigation bar
        // exists before the tab is tapped; each call replaces home and tab, which is how measure
        // simulates a new visit.
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.nav_growth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the fragment transaction commit; the loop keeps the last
        // GrowthFragment found and leaves tab unchanged if none is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof GrowthFragment) tab = (GrowthFragment) f;
    }

    /**
     * Searches the whole tab, so an id that repeats inside the three report views returns its
     * first match; in narrows the search to one report.
     */
    private <T extends View> T v(int id) { return tab.getView().findViewById(id); }

    private <T extends View> T in(int report, int id) { return v(report).findViewById(id); }

    /**
     * Casts to TextView, so it also reads the editable inputs of the form.
     */
    private String text(int id) { return ((TextView) v(id)).getText().toString(); }

    private LineChartView chart(int report) { return in(report, R.id.line_chart); }

    /** The baby's line of a report's chart (drawn last), or null before it loads. */
    private List<PointValue> babyLine(int report) {
        // The threshold of eight matches the line count that reports asserts after a reload; a
        // chart holding only its standard curves has fewer lines, so the result stays null until
        // the baby's points arrive.
        List<Line> lines = chart(report).getLineChartData().getLines();
        return lines.size() < 8 ? null : lines.get(lines.size() - 1).getValues();
    }

    private static String points(List<PointValue> l) {
        StringBuilder b = new StringBuilder();
        // Writes each point as x,y with one space between points, floats printing with a decimal,
        // so points (61,6.2) and (62,7.9) give "61.0,6.2 62.0,7.9".
        for (PointValue p : l) b.append(b.length() > 0 ? " " : "").append(p.getX()).append(',').append(p.getY());
        return b.toString();
    }

    private void toast(String expected) {
        // Polls until the newest toast carries the expected text, since save answers come back
        // asynchronously.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Callers that read the toast straight after this rely on validation toasts being shown during
     * the click and its looper idle.
     */
    private void fill(String month, String height, String weight) {
        ((TextView) v(R.id.month_age)).setText(month);
        ((TextView) v(R.id.baby_height)).setText(height);
        ((TextView) v(R.id.baby_weight)).setText(weight);
        click(R.id.save_weight_height);
    }

    private List<BabyGrowthInfo> saved(String babyId) {
        // Reads the baby's whole trend from the server; msg is a JSON array parsed into a
        // fixed-size list, and an empty array gives an empty list, as saveChecks and babyNotReady
        // expect.
        Answer a = send(c -> net.queryBabyGrowthtrend(app, babyId, c));
        return Arrays.asList(new Gson().fromJson(a.response.msg, BabyGrowthInfo[].class));
    }

    @Test
    public void measure() {
        signUp("13900000001", "secret1");
        String id = addBaby("豆豆", monthsAgo(6), 1).getBaby_id();
        openGrowthTab();
        assertEquals("豆豆", text(R.id.title));
        assertEquals("6", text(R.id.month_age));
        ((TextView) v(R.id.baby_height)).setText("67.55");
        ((TextView) v(R.id.baby_weight)).setText("7.9876");
        // The fields cut extra digits on input instead of rounding: height keeps one decimal
        // (67.55 to 67.5) and weight three (7.9876 to 7.987).
        assertEquals("67.5", text(R.id.baby_height));
        assertEquals("7.987", text(R.id.baby_weight));
        click(R.id.save_weight_height);
        toast("保存成功");
        // The save reloads the height-for-weight chart, and a single baby point shows that the new
        // record was drawn.
        waitFor(() -> babyLine(R.id.height_weight_report) != null && babyLine(R.id.height_weight_report).size() == 1);
        // The server's latest record holds the trimmed values, so trimming happens before the
        // request and not only on screen.
        BabyGrowthInfo last = new Gson().fromJson(send(c -> net.queryBabyGrowthtrendForLastTime(app, id, c)).response.msg, BabyGrowthInfo.class);
        assertEquals("6 67.5 7.987", last.month + " " + last.height + " " + last.weight);

        // a new visit shows the last record on the height and weight tabs
        openGrowthTab();
        // On the fresh tab the first page's inputs start empty.
        assertEquals("", text(R.id.baby_height));
        // The middle title switches to the height page, which loads the last record
        // asynchronously; there month age is locked and save is hidden, so the page only displays.
        v(R.id.middle_title).performClick();
        waitFor(() -> "67.5".equals(text(R.id.baby_height)));
        assertEquals("6", text(R.id.month_age));
        assertFalse(v(R.id.month_age).isEnabled());
        assertEquals(View.GONE, v(R.id.save_weight_height).getVisibility());
        // The right title shows the weight page with the same last record.
        v(R.id.right_title).performClick();
        assertEquals("7.987", text(R.id.baby_weight));
        assertEquals(View.VISIBLE, v(R.id.weight_report).getVisibility());
        // Back on the left page the form is empty and editable again, so last-record values are
        // not carried into a new entry.
        v(R.id.left_title).performClick();
        assertEquals("", text(R.id.baby_weight));
        assertTrue(v(R.id.baby_weight).isEnabled());
    }

    @Test
    public void reports() {
        signUp("13900000002", "secret2");
        String id = addBaby("乐乐", monthsAgo(6), 1).getBaby_id();
        // Each row is month, weight, height in the argument order of saveBabyGrowthtrend below,
        // saved out of month order so the charts' sorting shows.
        String[][] records = {{"9", "8.5", "70.0"}, {"3", "6.2", "61.0"}, {"6", "7.9", "62.0"}};
        // Seeding goes straight to the server, so the tab's first load already has three records;
        // 1000 is the success code these tests expect.
        for (String[] r : records) assertEquals("1000", send(c -> net.saveBabyGrowthtrend(app, id, r[0], "1", r[1], r[2], c)).code);
        openGrowthTab();
        int[] reports = {R.id.height_weight_report, R.id.height_report, R.id.weight_report};
        // Waits until every report has both its baby line and its verdict text, since the two load
        // separately.
        waitFor(() -> {
            for (int r : reports) if (babyLine(r) == null || ((TextView) in(r, R.id.baby_info)).length() == 0) return false;
            return true;
        });
        // height for weight: x is the height, standard rows 45..110 cm
        assertEquals("61.0,6.2 62.0,7.9 70.0,8.5", points(babyLine(R.id.height_weight_report)));
        // For this data the verdict marks the baby as heavy and pairs it with the cry face,
        // checked by the resource id the drawable was built from.
        assertTrue(((TextView) in(R.id.height_weight_report, R.id.baby_info)).getText().toString().startsWith("宝宝偏胖"));
        assertEquals(R.drawable.cry, shadowOf(((ImageView) in(R.id.height_weight_report, R.id.baby_face)).getDrawable()).getCreatedFromResId());

        v(R.id.middle_title).performClick();
        assertEquals(View.VISIBLE, v(R.id.height_report).getVisibility());
        // Height by month: x is the month age, so 3, 6, 9 come in order although month 9 was saved
        // first.
        assertEquals("3.0,61.0 6.0,62.0 9.0,70.0", points(babyLine(R.id.height_report)));
        assertTrue(((TextView) in(R.id.height_report, R.id.baby_info)).getText().toString().startsWith("宝宝身高(高)偏矮"));
        assertEquals(R.drawable.cry, shadowOf(((ImageView) in(R.id.height_report, R.id.baby_face)).getDrawable()).getCreatedFromResId());

        v(R.id.right_title).performClick();
        assertEquals(View.VISIBLE, v(R.id.weight_report).getVisibility());
        assertEquals("3.0,6.2 6.0,7.9 9.0,8.5", points(babyLine(R.id.weight_report)));
        // Weight for age falls in the normal band, the only one of the three verdicts here that
        // gives the smile face.
        assertTrue(((TextView) in(R.id.weight_report, R.id.baby_info)).getText().toString().startsWith("宝宝体重正常"));
        assertEquals(R.drawable.smile, shadowOf(((ImageView) in(R.id.weight_report, R.id.baby_face)).getDrawable()).getCreatedFromResId());

        // a save reloads each chart with one set of curves and labels, the baby's points in view
        v(R.id.left_title).performClick();
        // A fourth record: month 12, 78.0 cm, 8.6 kg.
        fill("12", "78.0", "8.6");
        toast("保存成功");
        // Both weight charts go from three baby points to four.
        waitFor(() -> babyLine(R.id.height_weight_report).size() == 4 && babyLine(R.id.weight_report).size() == 4);
        // Still eight lines per chart, so a reload replaces the curves instead of adding a second
        // set.
        for (int r : reports) assertEquals(8, chart(r).getLineChartData().getLines().size());
        LineChartData weight = chart(R.id.weight_report).getLineChartData();
        // The bottom axis carries one label per point of the first standard curve, so labels are
        // not duplicated either.
        assertEquals(weight.getLines().get(0).getValues().size(), weight.getAxisXBottom().getValues().size());
        Viewport shown = chart(R.id.height_weight_report).getCurrentViewport();
        // The new height of 78 cm must lie inside the visible x range; the message shows that
        // range when it does not.
        assertTrue(shown.left + ".." + shown.right, shown.left <= 78 && 78 <= shown.right);
    }

    @Test
    public void guides() {
        signUp("13900000003", "secret3");
        addBaby("贝贝", monthsAgo(2), 2);
        openGrowthTab();
        // The guide buttons only start activities, so the started intent is taken from the home
        // activity and built by hand with Robolectric.
        click(R.id.line_read);
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(BightReadActivity.class.getName(), read.getComponent().getClassName());
        BightReadActivity guide = Robolectric.buildActivity(BightReadActivity.class, read).setup().get();
        assertEquals("曲线解读", ((TextView) guide.findViewById(R.id.title)).getText().toString());
        // Header and text id pairs for the four sections of the curve guide; each tap opens its
        // section.
        int[][] pairs = {{R.id.bight1, R.id.bight_text1}, {R.id.bight2, R.id.bight_text2}, {R.id.bight3, R.id.bight_text3}, {R.id.bight4, R.id.bight_text4}};
        for (int[] p : pairs) {
            guide.findViewById(p[0]).performClick();
            assertEquals(View.VISIBLE, guide.findViewById(p[1]).getVisibility());
        }
        // A second tap folds only its own section while the first stays open, so the sections
        // toggle independently.
        guide.findViewById(R.id.bight2).performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.bight_text2).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bight_text1).getVisibility());

        click(R.id.ce_liang_method);
        Intent method = shadowOf(home).getNextStartedActivity();
        assertEquals(SurveyMethodActivity.class.getName(), method.getComponent().getClassName());
        SurveyMethodActivity survey = Robolectric.buildActivity(SurveyMethodActivity.class, method).setup().get();
        assertEquals("测量方法", ((TextView) survey.findViewById(R.id.title)).getText().toString());
        int[][] sections = {{R.id.survey1, R.id.survey_text1}, {R.id.survey2, R.id.survey_text2}, {R.id.survey3, R.id.survey_text3}};
        // Each measuring section opens on one tap and closes on the next.
        for (int[] p : sections) {
            survey.findViewById(p[0]).performClick();
            assertEquals(View.VISIBLE, survey.findViewById(p[1]).getVisibility());
            survey.findViewById(p[0]).performClick();
            assertEquals(View.GONE, survey.findViewById(p[1]).getVisibility());
        }
    }

    @Test
    public void saveChecks() {
        signUp("13900000004", "secret4");
        // A birthday two months ahead leaves no month age to prefill.
        String id = addBaby("安安", monthsAgo(-2), 1).getBaby_id();
        openGrowthTab();
        assertEquals("", text(R.id.month_age)); // birthday ahead: no month age
        // Each case is month, height, weight and the expected toast: month, height and weight
        // missing, month over 36, height over 120, weight over 25, and a lone dot that is not a
        // number; none of them reaches the server, as the empty trend read later shows.
        String[][] cases = {{"", "60", "6", "请输入月份"}, {"3", "", "6", "请输入身高(高)"}, {"3", "60", "", "请输入体重"},
                {"37", "60", "6", "宝宝月龄最大只能输入36个月哦"}, {"3", "120.1", "6", "请输入正确的宝宝身高(高)"}, {"3", "60", "25.01", "请输入正确的宝宝体重"},
                {"3", ".", "6", "请输入正确的数字"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            // Read without waiting, because validation toasts appear during the click itself.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // offline: the save fails with the network's message
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline case.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // With no active network the save is answered with the network failure toast instead of
        // being stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        fill("3", "60", "6");
        assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // No refused or offline attempt stored anything.
        assertTrue(saved(id).isEmpty());
        // The limits themselves, 36 months, 120 cm and 25 kg, are accepted, so each check is
        // strictly greater-than.
        fill("36", "120", "25");
        toast("保存成功");
        assertEquals(1, saved(id).size());
    }

    @Test
    public void babyNotReady() {
        signUp("13900000005", "secret5");
        // A gender of 0 makes the tab treat the baby as not ready.
        String id = addBaby("宁宁", monthsAgo(4), 0).getBaby_id();
        openGrowthTab();
        // Every report swaps its chart for the tips view.
        for (int r : new int[]{R.id.height_weight_report, R.id.height_report, R.id.weight_report}) {
            assertEquals(View.VISIBLE, in(r, R.id.ll_tips).getVisibility());
            assertEquals(View.GONE, in(r, R.id.line_chart).getVisibility());
        }
        // Saving asks for the gender to be changed, and nothing reaches the server.
        fill("4", "62", "6.5");
        assertEquals("请修改宝宝性别", ShadowToast.getTextOfLatestToast());
        assertTrue(saved(id).isEmpty());

        // no baby chosen: the tab sends the member to choose one
        app.getSharedPreferences("baby" + UserManager.getInstance().getLoginUser().getMember_id(), 0).edit().clear().commit();
        // Clearing the member's baby preferences file, named from the member id, removes the
        // chosen baby, so the rebuilt tab starts the baby picker with type need_baby_id and keeps
        // the default title.
        openGrowthTab();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(FollowBabyActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("need_baby_id", pick.getStringExtra("type"));
        assertEquals("您好", text(R.id.title));
        // With no baby chosen, the same valid entry is refused with the choose-a-baby toast.
        fill("4", "62", "6.5");
        assertEquals("请选择宝宝", ShadowToast.getTextOfLatestToast());
    }
}
