/*
 * Shows the legal fund source commitment as a centred modal dialog holding a Cordova web view that
 * loads the commitment page. The constructor inflates the layout, sets the window width to ten
 * elevenths of the screen, and then calls initViews. initViews wires the two buttons, builds the
 * Cordova engine in initWebView and loads the page. Button taps go to the caller's
 * DialogOnClickListener: agree counts as the right button and close as the left. dismiss tears
 * down the web view before the window closes.
 */
package com.my089.activity.account.autobid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.my089.R;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.url.Urls;
import com.my089.utils.Common;
import com.my089.utils.Functions;
import com.my089.utils.Logger;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 合法资金来源承诺
 */
public class LegalFundSourceDialog extends Dialog implements View.OnClickListener {

    private final String tag = LegalFundSourceDialog.class.getSimpleName();
    private Logger logger = Logger.getInstance();
    private String extraText = "";

    private Context context;
    private Activity activity;
    private View contentView;

    private SystemWebView webView;
    private CordovaWebView cordovaWebView;
    private SystemWebViewEngine webViewEngine;
    private ConfigXmlParser configParser;

    private Button agreeButton; // 同意按钮
    private ImageView closeButton;  // 关闭按钮

    private DialogOnClickListener clickListener;
    private DialogOnDismissListener dismissListener;

    public LegalFundSourceDialog(Activity activity, String extraText, DialogOnClickListener clickListener, DialogOnDismissListener dismissListener) {
        // The activity, not the application context, goes to Dialog, since a dialog window needs
        // an activity's window token; NewDialog2 supplies the style.
        super(activity, R.style.NewDialog2);
        try {
            logger.info(tag, "==========LegalFundSourceDialog==========");
            this.activity = activity;
            // The application context is used for config parsing and web view settings, while the
            // activity is used for screen metrics and the Cordova interface.
            context = activity.getApplicationContext();
            this.extraText = extraText;
            this.clickListener = clickListener;
            this.dismissListener = dismissListener;

            // An outside tap never closes the dialog, so the user has to answer through its
            // buttons; the back key is not changed here.
            setCanceledOnTouchOutside(false);

            logger.info(tag, "==========LayoutInflater==========");
            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_legal_fund_source_dialog, null);
            setContentView(contentView);
            logger.info(tag, "==========layout_legal_fund_source_dialog==========");

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Integer arithmetic drops the fraction: a 1080 px wide screen gives 1080 * 10 =
            // 10800, and 10800 / 11 = 981 px.
            lp.width = Common.getScreenMetrics(activity.getWindowManager()).widthPixels * 10 / 11;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            // initViews has to run after setContentView, because it looks up views in the inflated
            // layout.
            initViews();
        } catch (Exception e) {
            // A setup failure is logged and swallowed, so the dialog object still exists but may
            // have no wired buttons or loaded page.
            logger.error(tag, logger.formatStackTrace("invertorAuthFile", e));
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Both lookups search the same inflated layout: this one goes through the dialog and the
        // two below go through contentView.
        webView = (SystemWebView) findViewById(R.id.cordova_webview);

        agreeButton = (Button) contentView.findViewById(R.id.btn_agreeAccreditedInvestor);
        closeButton = (ImageView) contentView.findViewById(R.id.imgBtn_upgrade_tip_close);

        agreeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // initWebView must come before setWebViewSetting, because that call takes webViewEngine,
        // which stays null until initWebView creates it.
        initWebView();
        String url = getCommitmentPageUrl();
        Functions.setWebViewSetting(context, webViewEngine, webView, url, true, false, false, false, false, 12, true, true, true, false, null);
        Functions.loadUrlWithHeaders(webView, url);
    }

    // 合法资金来源承诺页面地址
    private String getCommitmentPageUrl() {
        // The page address is the API base URL, requested with true, followed by the commitment
        // page path.
        String url = Urls.getApiBaseUrl(true) + Urls.getUserInvestorCommitmentPage();
        return url;
    }

    /**
     * 初始化webView方法
     */
    public void initWebView() {
        // config.xml is parsed first so that its plugin entries and preferences can be passed to
        // init below.
        configParser = new ConfigXmlParser();
        configParser.parse(context);
        webViewEngine = new SystemWebViewEngine(webView);
        cordovaWebView = new CordovaWebViewImpl(webViewEngine);
        // CordovaInterfaceImpl wraps the hosting activity, so plugins get an activity to work
        // with.
        cordovaWebView.init(new CordovaInterfaceImpl(activity), configParser.getPluginEntries(), configParser.getPreferences());
    }

    @Override
    public void dismiss() {
        // The Cordova web view is destroyed before the window goes away; dismiss calls made by the
        // listeners also pass through here.
        Functions.destroyWebView(getWindow(), cordovaWebView);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each button hands the dialog itself to the listener, which decides whether to dismiss;
        // with no listener, a tap does nothing.
        switch (v.getId()) {
            case R.id.btn_agreeAccreditedInvestor:
                if (clickListener != null) {
                    clickListener.onClickRightBtn(this);
                }
                break;
            case R.id.imgBtn_upgrade_tip_close:
                if (clickListener != null) {
                    clickListener.onClickLeftBtn(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 哪个页面调用的
     */
    public enum PageTypeEnum {
        TouziList("0"),
        TouziDetails("1"),
        AutoBid("2");

        private String status;

        PageTypeEnum(String status) {
            this.status = status;
        }

        /**
         * Returns the string code fixed for each constant, for example "2" for AutoBid.
         */
        public String getType() {
            return status;
        }
    }
}
