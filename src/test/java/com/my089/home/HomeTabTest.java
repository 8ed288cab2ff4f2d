package com.my089.home;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.investment.TouziModulFragement;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.AccountFragment;
import com.my089.activity.main.BBSFragment;
import com.my089.activity.main.FinancingFragment;
import com.my089.activity.main.HomeFragment;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.upgrade.UpgradeTipDialog;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab and the main screen that hosts it: figures and notices from the server, the
 * shortcuts and pages of the home tab, the five tabs, the server's tab icons, the back key and
 * the update check after init.
 */
public class HomeTabTest extends HomeTestBase {

    @Test
    public void homeTabShowsServerFiguresAndOpensItsPages() {
        store().move(store().register("13800000001", "secret1"), new BigDecimal("100"), "recharge", "充值");
        store().register("13800000002", "secret2");
        store().home.addNotice("春节放假通知", "春节期间暂停提现。");
        MainActivity main = openMain();
        TextView users = main.findViewById(R.id.txt_home_leiji_touziren);
        waitUntil(() -> users.getText().length() > 0);

        assertEquals(String.valueOf(store().users.size()), users.getText().toString());
        assertEquals("春节放假通知", text(main, R.id.txt_home_affiche));
        assertEquals("交易笔数0.0001万笔", text(main, R.id.txt_home_leiji_earn_money));
        main.findViewById(R.id.linLayout_home_task).performClick();
        assertEquals(server.url() + "/HomeGuideNovice", openedPage(main));
        main.findViewById(R.id.txt_home_affiche).performClick();
        assertEquals(server.url() + "/AfficheDetails?noticeId=3", openedPage(main));
        main.findViewById(R.id.relLayout_home_touzi).performClick();
        assertEquals(1, main.pager.getCurrentItem());
    }

    /** Logged out, sign-in and invite send to the login; the new-user bar registers. */
    @Test
    public void loggedOutShortcutsAskForALoginOrRegistration() {
        MainActivity main = openMain();
        main.findViewById(R.id.btn_home_qiandao).performClick();
        assertEquals(main.getString(R.string.str_login_not), toast());
        follow(main, LoginActivity.class);
        main.findViewById(R.id.linLayout_home_friend).performClick();
        follow(main, LoginActivity.class);
        main.findViewById(R.id.btn_home_unlogin_newuser_ok).performClick();
        follow(main, RegisterActivityPhone.class);
    }

    /** Logged in, the new-user bar is gone; the banner opens its page (sign-in and invite: SignInTest, InviteTest). */
    @Test
    public void loggedInTheBannerOpensItsPage() {
        logIn();
        store().home.banners.remove(1);
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.linLayout_home_unlogin_newuser).getVisibility());
        tapBanner(main);
        assertEquals(server.url() + "/home/interactiveTest", openedPage(main));
    }

    @Test
    public void eachTabOpensItsFragment() {
        MainActivity main = openMain();
        Class<?>[] pages = {HomeFragment.class, TouziModulFragement.class, FinancingFragment.class,
                AccountFragment.class, BBSFragment.class};
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            openTab(main, tab);
            assertEquals(tab, main.pager.getCurrentItem());
            Fragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                shown = fragment.getUserVisibleHint() ? fragment : shown;
            }
            assertEquals(pages[tab], shown.getClass());
        }
    }

    /** The first start fetches the server's ten icons; the next start shows them. */
    @Test
    public void serverTabIconsReplaceTheBundledOnesFromTheNextStart() {
        store().home.labelTime = "2024-01-01";
        File[] icons = new File[10];
        for (int i = 0; i < 10; i++) {
            icons[i] = new File(app.getCacheDir(), "image/tab" + i + ".png");
        }
        openMain();
        waitUntil(() -> Arrays.stream(icons).allMatch(icon -> icon.length() > 0));

        MainActivity main = openMain();
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // the server's icons are 48 px squares, the bundled placeholders 24 px
        waitUntil(() -> {
            ImageView icon = tabs.getChildAt(0).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_icon);
            return ((BitmapDrawable) ((StateListDrawable) icon.getDrawable()).getCurrent()).getBitmap().getWidth() == 48;
        });
    }

    /** Back asks to press again; a second press within two seconds leaves the app. */
    @Test
    public void backTwiceExitsButNotAfterAPause() {
        MainActivity main = openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.str_exit_fist), toast());
        pass(3000);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /** A newer version offered at init shows the tip; closed, it stays away for the day. */
    @Test
    public void newerVersionShowsTheUpgradeTipUntilClosedForTheDay() {
        store().message.release("9.9.9", "修复已知问题");
        openMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        List<String> texts = visibleTexts(tip.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("V9.9.9") && texts.contains("\u2022 修复已知问题"));

        clickInDialog(R.id.imgBtn_upgrade_tip_close);
        ShadowDialog.reset();
        waitForRequest("/Init", this::openMain);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
