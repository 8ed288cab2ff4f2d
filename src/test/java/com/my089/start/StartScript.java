package com.my089.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.welcome.GuideActivity;
import com.my089.activity.welcome.WelcomeActivity;
import com.my089.support.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What StartApp runs: MyApplication (Robolectric makes it from the manifest), then the launcher
 * activity and the screens it leads to, as a new user sees them, against the stand-in server.
 * Each screen's title and visible texts are printed, and a PNG of it is saved under
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScript extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.url() + " (the app's URL_HEAD setting)");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, WelcomeActivity.class.getName());
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcher);
        show(welcome, "1-welcome");
        // the splash counts 3 seconds down, then opens the guide (first run)
        waitUntil(welcome::isFinishing);
        GuideActivity guide = follow(welcome, GuideActivity.class);
        show(guide, "2-guide");
        guide.findViewById(R.id.btn_welcome_begin).performClick();
        MainActivity main = follow(guide, MainActivity.class);
        TextView investTotal = main.findViewById(R.id.txt_home_leiji_touziren);
        waitUntil(() -> investTotal != null && investTotal.getText().length() > 0);
        show(main, "3-main");
    }

    private void show(Activity activity, String name) throws IOException {
        idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        for (String text : visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screen saved as " + file + ")");
    }
}
