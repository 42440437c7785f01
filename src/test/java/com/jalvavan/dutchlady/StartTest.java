/*
 * Starts LoginActivity three times in one Robolectric test and checks what each start shows. The
 * first start pages through the welcome pager until the login form appears. The second signs in a
 * user created by signUp and expects NewBabyActivity to be started. The third runs with the stored
 * "user" entry removed and expects the login form with the last user name filled in. The welcome
 * and login screens are dumped by show, which prints the texts that collect gathers and saves a
 * PNG of the window's view tree.
 */
package com.jalvavan.dutchlady;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.dutchlady.activity.LoginActivity;
import com.jalvavan.dutchlady.activity.NewBabyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started as its host starts it: the launcher activity with the real MyApplication. Prints
 * what each screen shows and writes a picture of it to target/start-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends AppTest {

    /**
     * The activity class is fixed to LoginActivity, so the launch intent only supplies what a
     * launcher would send with it. setup() then takes the activity through create, start, resume
     * and visible.
     */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        // The decor view holds the whole window, so the dump covers everything the activity has
        // drawn, not only its content layout.
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + name + ":" + texts);
        // createBitmap rejects a zero width or height, so the decor view must already have a size.
        // With NATIVE graphics mode, draw fills the bitmap with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts inside
        // the welcome view stop appearing once it is GONE.
        if (view.getVisibility() != View.VISIBLE) return;
        // The page is shown counting from one: getCurrentItem 0 prints " [page 1]".
        if (view instanceof ViewPager) texts.append(" [page ").append(((ViewPager) view).getCurrentItem() + 1).append(']');
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // EditText and Button are TextViews too. An empty text falls back to the hint: an
            // empty name field with hint H adds " [H]", and a field with neither text nor hint
            // appends "null".
            texts.append(" [").append(text.length() > 0 ? text : ((TextView) view).getHint()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void welcomePagesThenLoginFormThenLastUserName() throws Exception {
        Activity first = launch();
        View welcome = first.findViewById(R.id.view_welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        show(first, "welcome");
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        // Steps to the last page one item at a time; with 3 pages that is setCurrentItem(1) and
        // then setCurrentItem(2). The asserts after idle() expect reaching the last page to hide
        // the welcome view and show the login view.
        for (int page = 1; page <= pager.getAdapter().getCount() - 1; page++) pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, welcome.getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.login_view).getVisibility());
        show(first, "login");

        // the user grants what the first start asked for
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Robolectric keeps one record of started activities for the application, so clearing it
        // here leaves only activities started from this point for the check after the login click.
        shadowOf(app).clearNextStartedActivities();
        signUp("13800000009", "secret9");
        Activity login = launch();
        ((EditText) login.findViewById(R.id.user_name)).setText("13800000009");
        ((EditText) login.findViewById(R.id.user_psd)).setText("secret9");
        login.findViewById(R.id.user_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(NewBabyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // commit writes the removal synchronously, before the next launch reads the preferences;
        // mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("data", 0).edit().remove("user").commit();
        Activity later = launch();
        assertEquals(View.GONE, later.findViewById(R.id.view_welcome).getVisibility());
        assertEquals("13800000009", ((EditText) later.findViewById(R.id.user_name)).getText().toString());
    }
}
