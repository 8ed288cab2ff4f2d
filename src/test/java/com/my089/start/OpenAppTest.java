package com.my089.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.HomeFragment;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.affiche.AfficheActivity;
import com.my089.activity.welcome.GuideActivity;
import com.my089.activity.welcome.WelcomeActivity;
import com.my089.support.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the app: MyApplication (Robolectric makes it from the manifest), then the launcher
 * activity and the screens it leads to, against the stand-in server. The start (StartApp) runs
 * firstRun too: each screen's title and visible texts are printed and a PNG of it is saved under
 * target/screens/ (drawn where the start sets Robolectric's native graphics mode).
 */
public class OpenAppTest extends AppTestBase {

    @Test
    public void firstRun() throws IOException {
        store().register("13800000001", "x");
        System.out.println("Stand-in server: " + server.url() + " (the app's URL_HEAD setting)");
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcher());
        show(welcome, "1-welcome");
        // the splash counts 3 seconds down, then opens the guide: this is the first run
        waitUntil(welcome::isFinishing);
        GuideActivity guide = follow(welcome, GuideActivity.class);
        show(guide, "2-guide");
        guide.findViewById(R.id.btn_welcome_begin).performClick();
        MainActivity main = follow(guide, MainActivity.class);
        TextView users = main.findViewById(R.id.txt_home_leiji_touziren);
        waitUntil(() -> users.getText().length() > 0);
        show(main, "3-main");

        assertEquals(5, main.pagerAdapter.getCount());
        assertTrue(main.pagerAdapter.getItem(0) instanceof HomeFragment);
        // the home tab shows the server's figures: one registered user so far
        assertEquals(String.valueOf(store().users.size()), users.getText().toString());

        // a screen with a title bar: the announcements, from the home tab's 更多
        main.findViewById(R.id.txt_home_more).performClick();
        AfficheActivity affiches = follow(main, AfficheActivity.class);
        pass(300);
        waitUntil(() -> visibleTexts(affiches).contains("系统维护通知"));
        show(affiches, "4-affiche");
    }

    /** Once the guide was seen for this version, the splash leads straight to the main screen. */
    @Test
    public void laterRunSkipsTheGuide() {
        WelcomeActivity first = launch(WelcomeActivity.class, launcher());
        first.findViewById(R.id.btn_welcome_skip).performClick();
        follow(first, GuideActivity.class).findViewById(R.id.btn_welcome_begin).performClick();

        WelcomeActivity second = launch(WelcomeActivity.class, launcher());
        second.findViewById(R.id.btn_welcome_skip).performClick();
        follow(second, MainActivity.class);
    }

    /** With a permission denied, the splash says what the app needs, and "我知道了" ends the app. */
    @Test
    public void deniedPermissionsEndTheApp() {
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcher());
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        pass(700);
        assertTrue(dialogShows("应用需要存储、电话和位置权限才能正常使用"));
        clickInDialog(welcome.getString(R.string.str_iknow));
        assertTrue(welcome.isFinishing());
    }

    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, WelcomeActivity.class.getName());
    }

    private void show(Activity activity, String name) throws IOException {
        idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        for (String text : visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("user.dir"), "target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screen saved as " + file + ")");
    }
}
