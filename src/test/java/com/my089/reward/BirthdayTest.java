package com.my089.reward;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.birthday.BirthdayActivity;
import com.my089.activity.birthday.EightYearActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.qiandao.SignActivity;
import com.my089.server.RewardApi;
import com.my089.server.Store;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The birthday gift after logging in on one's birthday, the birthday sign, the anniversary page. */
public class BirthdayTest extends RewardTestBase {

    static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("MMdd"));

    /** Logs in through the login screen a user whose ID card says today is the birthday. */
    LoginActivity logInOnBirthday(Store.User user) {
        user.idCard = "1101011990" + TODAY + "0011";
        return logInAs(user);
    }

    @Test
    public void loggingInOnTheBirthdayOffersTheVoucherOnce() {
        Store.User user = newUser();
        LoginActivity login = logInOnBirthday(user);
        BirthdayActivity birthday = follow(login, BirthdayActivity.class);
        pass(600); // the dialog comes after 0.5 s
        Dialog offer = dialog();
        clickInDialog(R.id.btn_give);
        waitUntil(() -> offer.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        RewardApi.Item voucher = store().reward.account(user).coupons.get(0);
        assertEquals("生日代金券", voucher.name);
        assertTrue(((TextView) offer.findViewById(R.id.txt_time)).getText().toString().endsWith("至" + LocalDate.now().plusDays(30)));
        click(offer.findViewById(R.id.btn_know)); // not the latest dialog: another has shown and closed since
        assertTrue(birthday.isFinishing());

        assertFalse(store().reward.birthdayGiftWaiting(user)); // the next login offers none
    }

    @Test
    public void theBirthdaysSignGivesItsPointsWithTheBirthdayGreeting() {
        Store.User user = newUser();
        logInOnBirthday(user);
        SignActivity sign = launch(SignActivity.class);
        waitUntil(() -> sign.findViewById(R.id.sign_btn_postsign).isEnabled());
        click(sign, R.id.sign_btn_postsign);
        waitUntil(() -> visibleTexts(sign).contains("恭喜获得生日奖励")); // drawn over the page
        assertTrue(visibleTexts(sign).contains("+50积分"));
        assertEquals(51, store().reward.account(user).points.intValue()); // the first day's 1 and the birthday's 50
    }

    @Test
    public void theAnniversaryBannerOpensItsEventPage() throws Exception {
        logIn();
        store().home.banners.clear();
        store().home.addBanner("八周年庆", "/home/activity_8");
        MainActivity main = openMain();
        tapBanner(main);
        EightYearActivity event = follow(main, EightYearActivity.class);
        assertEquals(server.url() + "/home/activity_8", event.getIntent().getStringExtra("BundleKey_dynamicUrlDataName"));
        // the page tells of the outcome through its "app" bridge, with no text of its own
        callBridge(event.findViewById(R.id.cordova_webview), "fengxianTestSuccess", "");
        assertTrue(dialogTexts().contains(event.getString(R.string.str_celebration_success)));
    }
}
