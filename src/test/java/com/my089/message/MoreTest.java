/*
 * Covers pages reached from the more page and from home: about us shows the hotline from the store
 * and dials it, rating shows a toast when there is nothing to open, the help center lists a
 * category's questions and opens an answer, and customer service loads a web page for the
 * logged-in user. Each test sets store data first, then opens screens through the base's helpers
 * and waits for their asynchronous loads. Started activities are read from Robolectric's shadows
 * instead of being launched.
 */
package com.my089.message;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.activity.more.AboutUsActivity;
import com.my089.activity.more.MoreActivity;
import com.my089.activity.more.help.HelpCenterActivity;
import com.my089.activity.more.help.HelpDetailsActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.home.HomeTestBase;
import com.my089.server.Store;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The more page of the account tab, the help center and the customer service page.
 */
public class MoreTest extends HomeTestBase {

    @Test
    public void aboutUsShowsTheServersDetailsAndDialsTheHotline() {
        // The hotline is put in the store before the page opens, so the page can only show it
        // after fetching it from the server.
        store().message.about.put("Hotline_Counseling", "555-0123");
        MoreActivity more = openMore(openMain());
        clickText(more, "关于我们");
        AboutUsActivity about = follow(more, AboutUsActivity.class);
        TextView hotline = about.findViewById(R.id.txt_aboutUs_tel);
        waitUntil(() -> hotline.getText().toString().equals("555-0123"));

        hotline.performClick();
        // ACTION_DIAL opens the dialer with the number filled in and places no call; the shadow
        // records the intent.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0123", dial.getDataString());
    }

    /** Without an app store or a browser, rating tells so and opens nothing. */
    @Test
    public void rateUsWithoutAStoreSaysSo() {
        MoreActivity more = openMore(openMain());
        clickText(more, "给我们评分");
        assertEquals("您没有安装任何应用市场也没有安装浏览器", toast());
        // No recorded intent means the rating click started no activity at all.
        assertEquals(null, shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void helpCenterShowsACategorysQuestionsAndTheAnswer() {
        store().message.addHelp("账户安全", "如何修改交易密码？", "在安全中心选择“交易密码”进行修改。");
        MoreActivity more = openMore(openMain());
        clickText(more, "帮助中心");
        HelpCenterActivity help = follow(more, HelpCenterActivity.class);
        waitUntil(() -> visibleTexts(help).contains("账户安全"));
        // The default help entries stay listed beside the category added above.
        assertTrue(visibleTexts(help).contains("如何注册账户？"));

        clickText(help, "账户安全");
        ListView questions = help.findViewById(R.id.vertical_listview);
        // idle runs the pending main-looper work, so the question list already shows just the
        // chosen category; the list's toString form "[...]" proves it holds that one question.
        idle();
        assertEquals("[如何修改交易密码？]", visibleTexts(questions).toString());
        clickText(help, "如何修改交易密码？");
        HelpDetailsActivity details = follow(help, HelpDetailsActivity.class);
        TextView title = details.findViewById(R.id.txt_help_details_title);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("如何修改交易密码？", title.getText().toString());
        WebView answer = details.findViewById(R.id.cordova_webview);
        // The answer goes in through loadDataWithBaseURL, so its text is checked in the shadow's
        // last data.
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("交易密码”进行修改"));
    }

    @Test
    public void customerServiceOpensTheChatPageThatGreetsTheUser() throws IOException {
        Store.User user = logIn();
        MainActivity main = openMain();
        main.findViewById(R.id.home_ll_kf).performClick();
        CordovaWebViewActivity page = follow(main, CordovaWebViewActivity.class);
        // The page is not fetched by the shadow web view, so the test takes the URL it was told to
        // load.
        String url = shadowOf((WebView) page.findViewById(R.id.cordova_webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/home/askUdeskPage", url);
        // the page as the web view asks for it, with the cookies the app handed to it
        URLConnection request = new URL(url).openConnection();
        // CookieManager returns the cookies the app stored for this URL; the server tells the
        // logged-in user from them, which is why the greeting names the user's phone.
        request.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = request.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("您好，" + user.phone));
        }
    }
}
