/*
 * Exercises the Cordova web screens by acting as the page. exec hands a call straight to the
 * native bridge the web view exposes and idles the looper. The test then reads back the JavaScript
 * the plugin evaluated, or the screen it started. Other tests follow links out of a letter's body
 * through its WebViewClient, unlock the developer screen and switch its server, and check the
 * list-binding screen against the projects in the store.
 */
package com.my089.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.my089.R;
import com.my089.activity.base.recycleView.ListTestActivity;
import com.my089.activity.bbs.BBSReplyRecordActivity;
import com.my089.activity.bbs.BBSTopicActivity;
import com.my089.activity.letterstation.LetterStationDetailsActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.app.TestAppActivity;
import com.my089.app.testui.TestWebViewActivity;
import com.my089.forum.ForumTestBase;
import com.my089.newnet.Request;
import com.my089.server.Store;
import com.my089.url.Urls;

import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web pages with their plugins and links, the crash report upload, the
 * developer screens and the list-binding test screen.
 */
public class WebTest extends ForumTestBase {

    @Test
    public void aPageOpensAndItsPluginStartsTheScreenThatARouterLinkNames() {
        logIn();
        MainActivity main = openForum();
        clickMenu(main, "客服");
        // follow returns the activity that main started, so the web view is looked up on the new
        // screen.
        CordovaWebViewActivity page = follow(main, CordovaWebViewActivity.class);
        SystemWebView web = page.findViewById(R.id.cordova_webview);
        // The support menu item loads its page on the test server's base url.
        assertEquals(server.url() + "/home/askUdeskPage", shadowOf(web).getLastLoadedUrl());

        // A router link handed to startActivity makes the plugin start the screen the link names.
        // The evaluated callback for id cb carries true, marking success.
        exec(web, "BasePlugin", "startActivity", "[\"router://user/sendArticle\"]");
        follow(page, BBSTopicActivity.class);
        assertEquals("cordova.callbackFromNative(\"cb\",true,1)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void anActionNoPluginHasFailsOnThePageAndReachesTheServerAsACrashReport() {
        Intent intent = new Intent(app, CordovaWebViewActivity.class).putExtra("BundleKey_web_url", server.url() + "/bbs/read?sid=1001");
        SystemWebView web = launch(CordovaWebViewActivity.class, intent).findViewById(R.id.cordova_webview);
        // BasePlugin has no such action, so the page's callback carries false.
        exec(web, "BasePlugin", "openWallet", "[]");
        assertEquals("cordova.callbackFromNative(\"cb\",false,1001)", shadowOf(web).getLastEvaluatedJavascript());
        // The same failure is uploaded as a crash report naming the plugin class and the message.
        // The upload is asynchronous, so the store is polled.
        waitUntil(() -> store().web.crashReports.stream().anyMatch(report -> "BasePlugin".equals(report.get("exceptionClass"))
                && "action not found".equals(report.get("exceptionDetailInformation"))));
    }

    @Test
    public void confirmingOneOfTwoPageDialogsClosesThatOne() {
        Intent intent = new Intent(app, CordovaWebViewActivity.class).putExtra("BundleKey_web_url", server.url() + "/bbs/read?sid=1001");
        SystemWebView web = launch(CordovaWebViewActivity.class, intent).findViewById(R.id.cordova_webview);
        // dialog returns the latest dialog, so each one is captured right after the exec that
        // opened it.
        exec(web, "BasePlugin", "showDialog", "[\"提示\",\"第一条\",0]");
        Dialog first = dialog();
        exec(web, "BasePlugin", "showDialog", "[\"提示\",\"第二条\",0]");
        Dialog second = dialog();
        // Confirming the first closes only that one; the second stays showing.
        click(first.findViewById(R.id.dialogLeftBtn));
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void linksInALetterOpenTheThreadTheyNameOrAnotherWebPage() {
        Store.User user = logIn();
        String thread = server.url() + "/bbs/read?sid=1001";
        // The letter body is an HTML link to a thread. The map send returns carries the msg_id
        // that the details screen is opened with.
        Map<String, Object> letter = store().message.send(user, "社区活动", "<a href=\"" + thread + "\">去看看</a>");
        Intent intent = new Intent(app, LetterStationDetailsActivity.class).putExtra("BundleKey_letterStationMsgIDName", (String) letter.get("msg_id"));
        LetterStationDetailsActivity details = launch(LetterStationDetailsActivity.class, intent);
        SystemWebView body = details.findViewById(R.id.cordova_webview_letterStationDetails);

        // Calling the client's shouldOverrideUrlLoading stands in for a tap on the link. A thread
        // url opens the reply screen with the thread's sid as its extra.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, thread);
        assertEquals("1001", follow(details, BBSReplyRecordActivity.class).getIntent().getStringExtra("BundleKey_bbsDataName"));
        // A url that is not a thread opens as another web page instead.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, server.url() + "/home/askUdeskPage");
        assertEquals(server.url() + "/home/askUdeskPage", openedPage(details));
    }

    @Test
    public void theDeveloperScreenOpensOnItsPasswordAndStoresTheChosenServerForTheNextStart() {
        TestAppActivity screen = launch(TestAppActivity.class);
        // The password dialog is up as soon as the screen launches.
        Dialog password = ShadowDialog.getLatestDialog();
        EditText field = password.findViewById(R.id.edit_pwd);
        field.setText("1234");
        clickInDialog(R.id.btn_confirm);
        // A wrong password shows an error toast and leaves the dialog open for another try.
        assertEquals("密码错误", toast());
        assertTrue(password.isShowing());
        field.setText("ACCESS_PASSWORD");
        clickInDialog(R.id.btn_confirm);
        assertFalse(password.isShowing());

        // Picking a server and confirming stores it. Idling lets that run, after which both the
        // request and forum base urls return the chosen server.
        clickText(screen, "https://pre-m.company.example");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://pre-m.company.example", Request.buildBaseUrl());
        assertEquals("https://pre-m.company.example", Urls.getBbsBaseUrl(true));

        screen.findViewById(R.id.test_webview).performClick();
        TestWebViewActivity cases = follow(screen, TestWebViewActivity.class);
        clickText(cases, "正常 https url");
        // The test case starts a web page with its url.
        Intent page = shadowOf(cases).getNextStartedActivity();
        assertEquals("https://bbs.app-service.example/", page.getStringExtra("BundleKey_web_url"));
        // The default passed here is true, so a false result means the extra was set to false and
        // not just absent.
        assertFalse(page.getBooleanExtra("BundleKey_web_is_synCookie", true));
    }

    @Test
    public void theListTestScreenShowsTheProjectsOnSale() {
        ListTestActivity list = launch(ListTestActivity.class);
        // The list loads from the server asynchronously, so the test waits for the first project's
        // title to appear.
        waitUntil(() -> visibleTexts(list).contains(store().invest.projects.values().iterator().next().title));
    }

    /** What the page does with cordova.exec: the call reaches the plugin through the bridge. */
    private void exec(SystemWebView web, String service, String action, String args) {
        ((CordovaWebViewImpl.Bridge) shadowOf(web).getJavascriptInterface("_cordovaNative")).exec(service, action, "cb", args);
        // Idling the main looper runs what the plugin posted, so the caller can read the result at
        // once.
        idle();
    }
}
