package com.my089.message;

import android.content.Intent;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.MoreActivity;
import com.my089.activity.more.pushmessage.PushMessageActivity;
import com.my089.activity.welcome.WelcomeActivity;
import com.my089.home.HomeTestBase;
import com.my089.server.Store;
import com.my089.widgets.switchbutton.SwitchButton;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications: the user's push switches, and opening a notification, which
 * MyPushReceiver routes by its category: at once while the main screen is open, else after the
 * app has started.
 */
public class PushTest extends HomeTestBase {

    /** Taps the notification whose extra names category and ReID. */
    private void openNotification(String category, String reId) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.my089")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"Category\":\"" + category + "\",\"ReID\":\"" + reId + "\"}"));
        idle();
    }

    /** Opens the more page's push settings, once they show the user's switches (all on). */
    private PushMessageActivity openPushSettings() {
        MoreActivity more = openMore(openMain());
        clickText(more, "推送设置");
        PushMessageActivity settings = follow(more, PushMessageActivity.class);
        waitUntil(() -> ((SwitchButton) settings.findViewById(R.id.push_sb_all)).isChecked()
                && ((SwitchButton) settings.findViewById(R.id.push_sb_auto_bid)).isChecked());
        return settings;
    }

    /** The more page's push settings show the user's switches and change them on the server. */
    @Test
    public void pushSettingsFollowTheUsersSwitches() {
        Store.User user = logIn();
        PushMessageActivity settings = openPushSettings();
        SwitchButton all = settings.findViewById(R.id.push_sb_all);
        SwitchButton autoBid = settings.findViewById(R.id.push_sb_auto_bid);

        autoBid.performClick();
        waitUntil(() -> store().message.pushSwitches.get(user.id).get(4) == 0);
        all.performClick();
        waitUntil(() -> !autoBid.isEnabled());
        assertEquals(0, (int) store().message.pushSwitches.get(user.id).get(1));
        assertFalse(settings.findViewById(R.id.push_sb_repayment).isEnabled());
    }

    /** A switch the server refuses turns back, and is not sent again. */
    @Test
    public void aRefusedSwitchTurnsBackWithoutAnotherRequest() {
        logIn();
        PushMessageActivity settings = openPushSettings();
        SwitchButton all = settings.findViewById(R.id.push_sb_all);
        SwitchButton autoBid = settings.findViewById(R.id.push_sb_auto_bid);

        all.performClick();
        autoBid.performClick(); // still enabled: the server has not answered yet, and then refuses it
        waitUntil(() -> "请先开启消息推送".equals(toast()));
        long sent = server.requests().stream().filter("/PustSetOnlySwitchStatus"::equals).count();
        settle();
        assertTrue(autoBid.isChecked());
        assertEquals(sent, server.requests().stream().filter("/PustSetOnlySwitchStatus"::equals).count());
    }

    @Test
    public void aNoticeNotificationOpensTheNoticeWhileTheAppRuns() {
        MainActivity main = openMain();
        openNotification("3", "2");
        assertTrue(openedPage(main).endsWith("/AfficheDetails?noticeId=2"));
    }

    /** Tapped while the app is not running, it starts the app, whose main screen opens it. */
    @Test
    public void aNotificationTappedBeforeTheAppRunsOpensWithTheMainScreen() {
        openNotification("3", "2");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
        MainActivity main = openMain();
        assertTrue(openedPage(main).endsWith("/AfficheDetails?noticeId=2"));
    }

    /** An investment notification needs a login: logged out, it only says so. */
    @Test
    public void anInvestmentNotificationNeedsALogin() {
        MainActivity main = openMain();
        openNotification("4", "");
        assertEquals(main.getString(R.string.str_login_not), toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A category that is not a number opens nothing, and the app goes on. */
    @Test
    public void aNotificationWithATextCategoryOpensNothing() {
        MainActivity main = openMain();
        openNotification("notice", "2");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** Setting the push alias timed out (6002): it is set again, and the success is kept. */
    @Test
    public void aTimedOutPushAliasIsSetAgain() {
        logIn();
        MyApplication application = (MyApplication) app;
        application.saveBooleanPref(app, "SP_JPUSH_SET_ALIAS", false);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).addCategory("com.my089")
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_ERROR_CODE, 6002));
        idle();
        assertTrue(application.getBooleanPref(app, "SP_JPUSH_SET_ALIAS"));
    }
}
