/*
 * Shows content from the incoming bundle either as text or as a web page, titled with a second
 * bundle string. onCreate reads both strings, sets up the layout, closes at once on empty content,
 * and otherwise picks a mode. Text goes into a TextView through ImageTextUtil with the WebView
 * hidden. Anything else is loaded in the WebView, after a Functions.syncCookie call with the SSO
 * token when the user is logged in and the URL is on the API's domain.
 */
package com.my089.activity.investment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.textviewgif.net.ImageTextUtil;

/**
 * 动态Url（url用网页加载，其他内容按文本显示）
 */
public class DynamicUrlActivity extends BaseActivity {

    private final String logTag = DynamicUrlActivity.class.getSimpleName();

    private WebView webView;
    private TextView contentTextView;

    private String dataContent = "";
    private String titleText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // 添加Activity到堆栈
            ActivityManager.getInstance().addActivity(this);

            MyApplication application = Functions.getMyApplication();
            dataContent = application.getBundleString(bundleData, "BundleKey_dynamicUrlDataName", "");
            titleText = application.getBundleString(bundleData, "BundleKey_dynamicUrlTtileDataName", "");

            //加载布局文件
            setContentView(R.layout.layout_dynamic_url);
            // 请所有的View控件初隐射在BaseActivity里面
            super.initTopMenu(this);
            super.initDataFor(this);

            super.setStatusBarColor();

            // Empty content closes the screen at once, and the return skips the mode choice.
            if (StringUtils.isEmpty(dataContent)) {
                onBackClick();
                return;
            }

            //判断是否是url
            //汉字正则判断
            if (MatchUtil.isChinese(dataContent) || dataContent.contains("<p>") || dataContent.contains("\r\n") || dataContent.contains("<br>") || dataContent.contains("</br>") || dataContent.length() > 4 && !dataContent.substring(0, 4).equals("http") && !dataContent.substring(0, 4).equals("www.")) {
                //动态URL直接加载text文本，不走url跳转
                //如果text符合html的格式，需要格式化，"<p>"
                logger.debug(logTag, " ::: text !!!");
                webView.setVisibility(View.GONE);
                contentTextView.setVisibility(View.VISIBLE);
                ImageTextUtil.getInstance().setImageText(this, DiskCacheStrategy.ALL, contentTextView, dataContent);
            } else {
                logger.debug(logTag, " ::: web !!! ::: url= " + dataContent);

                FenxianTestWebSetting.configureWebView(this, webView, true, true, 12, false, false, true, true, false);
                // Cookies are synced only for a logged-in user whose URL passes isAppDomain, and
                // before loadUrl so that the first request already has them.
                if (application.isLoggedIn() && isAppDomain(dataContent)) {
                    Functions.syncCookie(this, Functions.getDecimalSuffix(dataContent), Functions.getSsoToken(this), webView);
                }
                webView.loadUrl(dataContent);
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }
    }

    /**
     * True when Functions.getDecimalSuffix gives a non-empty value for the URL that equals the
     * value it gives for the API base URL; an empty value never matches.
     */
    private boolean isAppDomain(String url) {
        String domain = Functions.getDecimalSuffix(url);
        return !StringUtils.isEmpty(domain) && domain.equals(Functions.getDecimalSuffix(Urls.getApiBaseUrl(true)));
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    @Override
    protected void initData() {
        webView = (WebView) findViewById(R.id.webView_dynamicUrl);
        contentTextView = (TextView) findViewById(R.id.txt_dynamicUrl);
    }

    @Override
    protected void onClickView(View view) {
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView's history first. In text mode the hidden WebView has
            // loaded nothing, so back closes at once.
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
}
