package com.my089.message;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.MoreActivity;
import com.my089.activity.more.upgrade.UpgradeTipDialog;
import com.my089.home.HomeTestBase;
import com.my089.update.UpdateAppService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Updating the app: the more page's version row offers the server's newer version, and
 * the update service downloads its package, checks the MD5 and hands it to the installer.
 */
public class UpgradeTest extends HomeTestBase {

    /** From the home tab's tip (closed) to the more page's version row and its upgrade button. */
    private void askForTheUpgrade() {
        MainActivity main = openMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeTipDialog);
        clickInDialog(R.id.imgBtn_upgrade_tip_close);
        MoreActivity more = openMore(main);
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_tv_newtips).getVisibility());
        clickText(more, "检查更新");
        assertEquals("V9.9.9", ((TextView) dialog().findViewById(R.id.txt_upgrade_tip_version)).getText().toString());
        clickInDialog(R.id.btn_upgrade_tip_ok);
    }

    /** Runs the update service the last click started, until it is done with the intent. */
    private void runUpdateService() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        Intent intent = started.get(started.size() - 1);
        assertEquals(UpdateAppService.class.getName(), intent.getComponent().getClassName());
        assertEquals(true, intent.getBooleanExtra("tipsInstall", false));
        UpdateAppService service = Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1).get();
        // while it downloads, its notification tells the user so
        assertEquals("正在下载新版本", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void upgradeDownloadsTheNewVersionAndInstallsIt() throws Exception {
        store().message.release("9.9.9", "修复已知问题");
        askForTheUpgrade();
        runUpdateService();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("app.apk", install.getData().getLastPathSegment());
        assertArrayEquals(store().message.apk, Files.readAllBytes(new File(app.getExternalCacheDir(), "app.apk").toPath()));
    }

    /** A package that does not match the MD5 given at init is not installed. */
    @Test
    public void aPackageWithAnotherMd5IsNotInstalled() {
        store().message.release("9.9.9", "修复已知问题");
        askForTheUpgrade();
        store().message.release("9.9.9", "另一个安装包");
        runUpdateService();
        assertTrue(server.requests().contains("/static/app.apk"));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** A forced upgrade cannot be closed: the tip offers to leave the app instead. */
    @Test
    public void aForcedUpgradeIsTakenOrTheAppLeft() {
        store().message.release("9.9.9", "修复已知问题");
        store().message.forced = true;
        MainActivity main = openMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, tip.findViewById(R.id.imgBtn_upgrade_tip_close).getVisibility());
        clickInDialog(R.id.txt_upgrade_tip_exit);
        assertTrue(main.isFinishing());
    }
}
