/*
 * Hosts the partner risk survey page in a WebView and turns the page's JavaScript results into a
 * result dialog. onCreate sets the layout, runs the base class setup, and registers MyJavascript
 * under the name "app". It then configures the view, syncs cookies for a logged-in user and loads
 * the survey URL. The page reports its result through MyJavascript. After a pass, OK opens the
 * legal fund source commitment through the shared CooperationTestUtil and closes this screen.
 * After a fail, OK only closes the dialog.
 */
package com.my089.activity.account.autobid.cooperationTest;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.investment.FenxianTestWebSetting;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.NotProguard;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

public class CooperationTestActivity extends BaseActivity {

    /**
     * Filled in initData; the back-key handling and the setup in onCreate both use it.
     */
    private WebView webView;
    private final String tag = CooperationTestActivity.class.getSimpleName();

    /**
     * 测评结果提示
     */
    private void showResultDialog(final boolean result, String message) {
        logger.debug(tag, " ::: forward ::: message= " + message + " ::: title= " + getString(R.string.str_title_tips));

        try {
            CenterDialog centerDialog = new CenterDialog(CooperationTestActivity.this, new DialogOnClickListener() {
                @Override
                public void onClickLeftBtn(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClickRightBtn(Dialog dialog) {
                    // 测评通过时显示合法资金来源承诺函
                    if (result) {
                        // The commitment dialog is built on the activity that CooperationTestUtil
                        // was given in init, not on this screen, so it can remain after this
                        // screen finishes.
                        CooperationTestUtil.getInstance().showLegalFundSourceDialog();
                        onBackClick();
                    }
                    dialog.dismiss();
                }
            }, null);
            // The left button label is empty and the right one is OK, and a pass and a fail both
            // use this same dialog.
            centerDialog.setup(centerDialog, getString(R.string.str_title_tips), message, "", getString(R.string.str_ok));
            // The result must be acknowledged with the button; an outside tap does not close it.
            centerDialog.setOutsideCancelable(false);
            centerDialog.show();
        } catch (Exception e) {
            logger.error(tag, logger.formatStackTrace("forward", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleText != null) titleText.setText(getString(R.string.str_fengxian_test_title));
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the page history and leaves the screen only when the web view has
            // no earlier page.
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                onBackClick();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        webView = (WebView) findViewById(R.id.webView_fengxian_test);
    }

    @Override
    protected void onBackClick() {
        // Finishing through ActivityManager pairs with the addActivity call in onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_fengxian_test);

            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            // The survey URL is the API base plus the survey path, with a fixed riskFlag query
            // value.
            String url = Urls.getApiBaseUrl(true) + Urls.getUserViewSurvey() + "?riskFlag=170";

            // 供js调用的接口
            webView.addJavascriptInterface(new MyJavascript(), "app");
            // 设置WebView
            FenxianTestWebSetting.configureWebView(this, webView, true, true, 18, false, false, true, false, false);
            // 同步cookie
            if (Functions.getInstance().isLoggedIn()) {
                Functions.syncCookie(this, Functions.getDecimalSuffix(url), Functions.getAppCookies(this), webView);
            }
            // 加载url
            webView.loadUrl(url);

            logger.debug("TAG", "::::::::::::url:::::" + url);
        } catch (Exception e) {
            // A failure during setup is logged, and the screen stays open with whatever did load.
            logger.error(tag, logger.formatStackTrace("onCreate", e));
        }
    }

    /**
     * The page's JavaScript calls these methods on a WebView background thread, which is why the
     * dialog work is posted with runOnUiThread.
     */
    class MyJavascript {

        @JavascriptInterface
        @NotProguard
        public void fengxianTestFail(String message) {
            // An empty message from the page falls back to the local fail text.
            if (StringUtils.isEmpty(message)) {
                message = getString(R.string.str_fengxian_test_fail);
            }
            final String tip = message;
            runOnUiThread(() -> showResultDialog(false, tip));
        }

        @JavascriptInterface
        @NotProguard
        public void fengxianTestKeyboard(int keyboard) {
            logger.debug(tag, " ::: fengxianTestKeyboard ::: code= " + keyboard);
            // The keyboard code is only logged; every call hides the soft keyboard, whatever its
            // value.
            Functions.hideKeyboard(CooperationTestActivity.this);
        }

        @JavascriptInterface
        @NotProguard
        public void fengxianTestSuccess(String message) {
            // An empty message falls back to the local success text, and true marks the dialog as
            // a pass.
            if (StringUtils.isEmpty(message)) {
                message = getString(R.string.str_fengxian_test_success);
            }
            final String tip = message;
            runOnUiThread(() -> showResultDialog(true, tip));
        }
    }
}
