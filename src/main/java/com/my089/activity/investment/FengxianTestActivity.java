/*
 * Hosts the risk-assessment survey page in a WebView and turns the page's results into native
 * dialogs. onCreate builds the URL from the API base and the survey path, exposes MyJavascript to
 * page scripts as "app", syncs app cookies for a logged-in user, and loads the page. The page
 * reports success or failure through that bridge, and each result shows a dialog. Only on success
 * does OK tell FengxianTestUtils that the test passed and close this screen. Back walks the
 * WebView history before closing.
 */
package com.my089.activity.investment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.NotProguard;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

/**
 * 风险测评
 */
public class FengxianTestActivity extends BaseActivity {

    private final String logTag = FengxianTestActivity.class.getSimpleName();

    private WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // 添加Activity到堆栈
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_fengxian_test);
            // 请所有的View控件初隐射在BaseActivity里面
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            String url = Urls.getApiBaseUrl(true) + Urls.getCooperationBiddingViewExchangeSurvey();

            // Added before loadUrl so the bridge object is present in the page that loads next;
            // scripts reach it as window.app.
            webView.addJavascriptInterface(new MyJavascript(), "app");

            FenxianTestWebSetting.configureWebView(this, webView, true, true, 18, false, false, true, false, false);
            if (Functions.getMyApplication().isLoggedIn()) {
                // This sync passes the app cookies rather than the SSO token used by
                // DynamicUrlActivity, for the domain derived from the survey URL.
                Functions.syncCookie(this, Functions.getDecimalSuffix(url), Functions.getAppCookies(this), webView);
            }

            webView.loadUrl(url);

            logger.debug("TAG", "::::::::::::url:::::" + url);
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_fengxian_test_title));
        }
    }

    @Override
    protected void initData() {
        webView = (WebView) findViewById(R.id.webView_fengxian_test);

    }

    @Override
    protected void onClickView(View view) {
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackClick();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onBackClick() {
        //退出当前的activity
        ActivityManager.getInstance().finishActivity(this);
    }

    class MyJavascript {

        @JavascriptInterface
        @NotProguard
        public void fengxianTestFail(String message) {
            String msg = message;
            // An empty message from the page falls back to the built-in failure text.
            if (StringUtils.isEmpty(msg)) {
                msg = getString(R.string.str_fengxian_test_fail);
            }
            final String tip = msg;
            runOnUiThread(() -> showForwardDialog(false, tip));
        }

        @JavascriptInterface
        @NotProguard
        public void fengxianTestKeyboard(int code) {
            // The code value is only logged; any call goes on to Functions.hideKeyboard.
            logger.debug(logTag, " ::: fengxianTestKeyboard ::: code= " + code);
            Functions.hideKeyboard(FengxianTestActivity.this);
        }

        @JavascriptInterface
        @NotProguard
        public void fengxianTestSuccess(String message) {
            String msg = message;
            // An empty message falls back to the built-in success text.
            if (StringUtils.isEmpty(msg)) {
                msg = getString(R.string.str_fengxian_test_success);
            }
            final String tip = msg;
            runOnUiThread(() -> showForwardDialog(true, tip));


        }
    }

    /**
     * isForward comes from the bridge: true for success, false for failure. The left label is
     * empty and the right one is OK, and tapping outside does not dismiss the dialog.
     */
    private void showForwardDialog(final boolean isForward, String message) {
        logger.debug(logTag, " ::: forward ::: message= " + message + " ::: title= " + getString(R.string.str_title_tips));

        try {
            CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onClickLeftBtn(Dialog dialog) {
                    // 关闭弹窗
                    dialog.dismiss();
                }

                @Override
                public void onClickRightBtn(Dialog dialog) {
                    // On success, passTest notifies the callbacks last given to
                    // FengxianTestUtils.init, and then this screen finishes. On failure only the
                    // dialog closes and the user stays on the page.
                    if (isForward) {
                        // 执行通过操作
                        FengxianTestUtils.getInstance().passTest();
                        // 退出当前网页
                        onBackClick();
                    }
                    // 关闭弹窗
                    dialog.dismiss();
                }
            }, null);
            // 设置弹窗
            centerDialog.setup(centerDialog, getString(R.string.str_title_tips), message, "", getString(R.string.str_ok));
            // 是否可以切出点击外部，取消弹窗
            centerDialog.setOutsideCancelable(false);
            // 展示弹窗
            centerDialog.show();
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("forward", e));
        }
    }
}
