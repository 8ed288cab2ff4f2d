/*
 * Shows the product introduction page in a Cordova-backed web view and drives the submit button
 * from the user's loan status. onCreate builds the Cordova web view around the layout's
 * SystemWebView, applies the shared web settings and loads /paidLoan/productIntroductionPage with
 * headers. Each time the screen resumes, it fetches /paidLoan/canLoanOr into loanInfo. A submit
 * tap reads loanInfo to pick one outcome: the borrowing screen, real-name verification, a plain
 * notice, identity authentication or liveness recognition. The top-right menu opens the
 * application records, and both actions send logged-out users to login first.
 */
package com.my089.activity.gongxindai.product_introduction;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.financing.FinancingJingZhiBiaoActivity;
import com.my089.activity.gongxindai.apply_record.GXD_ApplyRecordActivity;
import com.my089.activity.gongxindai.living_body_recognition.LivingBodyActivity;
import com.my089.activity.gxloan.AuthenticationInfoActivity;
import com.my089.activity.login.LoginActivity;
import com.my089.activity.main.KfHelper;
import com.my089.activity.security.realname.RealnameActivity;
import com.my089.activity.web.MyWebViewClient;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.widgets.loadingview.ZLoadingView;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 产品介绍界面
 */
public class ProductIntroductionActivity extends BaseActivity {
    private ImageView customServiceImage;// 客服按钮
    private TextView submitButton;
    /**
     * Null until the first successful status request, and left as it is when a later request
     * fails. A submit tap while it is null does nothing.
     */
    private PaidLoanCanLoanOrBean loanInfo;
    private final String logTag = "ProductIntroductionActivity";
    private SystemWebView webView;
    private CordovaWebView cordovaWebView;
    private SystemWebViewEngine webViewEngine;
    private ConfigXmlParser configParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_product_introduction);
        super.initTopMenu(this);
        super.initDataFor(this);
        super.setStatusBarColor();
        // Needs the webView field, which only initData assigns, so the layout views must be bound
        // before this runs. The settings call below then uses the engine created here.
        initCordovaWebView();
        Functions.setWebViewSetting(ProductIntroductionActivity.this,
                                    webViewEngine,
                                    webView,
                                    "",
                                    true,
                                    true,
                                    true,
                                    true,
                                    false,
                                    0,
                                    true,
                                    true,
                                    false,
                                    true,
                                    new MyWebViewClient.WebViewClientCallbackInterface() {

                                        @Override
                                        public ZLoadingView getLoadingView() {
                                            return ProductIntroductionActivity.this.getLoadingView();
                                        }

                                        @Override
                                        public void onTitleChanged(String title) {
                                            // The page title is only logged, so the bar keeps the
                                            // text set in initViews.
                                            logger.debug(logTag, "setTitle ::: " + title);
                                        }

                                        @Override
                                        public void onRetry(String url) {
                                            // A retry reloads the failed url through
                                            // loadUrlWithHeaders, the same path as the first load,
                                            // so the request carries the same headers.
                                            Functions.loadUrlWithHeaders(webView, url);
                                        }
                                    });
        // Built from HttpUtil.getBaseUrl(), so the page follows whatever server base the network
        // layer is set to.
        String url = HttpUtil.getBaseUrl() + "/paidLoan/productIntroductionPage";
        Functions.loadUrlWithHeaders(webView, url);


    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText("产品介绍");
        }
        if (rightMenuText != null) {
            rightMenuText.setVisibility(View.VISIBLE);
            rightMenuText.setText("申请记录");
        }
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        customServiceImage = (ImageView) findViewById(R.id.img_gxd_cpjs_custom_service);
        submitButton = (TextView) findViewById(R.id.tv_gxd_cpjs_submit);
        webView = (SystemWebView) findViewById(R.id.webView_product_introduction);
        customServiceImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Parses the app's Cordova config.xml for plugin entries and preferences. It then wraps the
     * existing SystemWebView in a SystemWebViewEngine and a CordovaWebViewImpl initialised with
     * them.
     */
    public void initCordovaWebView() {
        //init config
        configParser = new ConfigXmlParser();
        configParser.parse(this);

        webViewEngine = new SystemWebViewEngine(webView);
        cordovaWebView = new CordovaWebViewImpl(webViewEngine);
        cordovaWebView.init(new CordovaInterfaceImpl(this), configParser.getPluginEntries(),
                            configParser.getPreferences());
    }

    @Override
    protected void onClickView(View v) {
        // Declared once so the last branch can assign either dialog and then run one shared setup
        // and show.
        CenterDialog dialog;
        switch (v.getId()) {
            case R.id.img_gxd_cpjs_custom_service:// 客服
                KfHelper.openCustomerService(this, app.getUserInfo());
                break;
            case R.id.tv_gxd_cpjs_submit:
                // Both submit and the records menu send logged-out users to login and stop.
                // loanInfo is only fetched when logged in, so it stays null until then.
                if (!app.isLoggedIn()) {
                    ActivitySkip.getInstance().startActivity(ProductIntroductionActivity.this, LoginActivity.class);
                    return;
                }
                // The status has not loaded yet, or every request so far has failed, so the tap is
                // ignored.
                if (loanInfo == null)
                    return;
                // Checked first, so an approved user reaches the borrowing screen even when loanOr
                // is "0". This branch passes its own new bundle, and extras is only cleared.
                if ("1".equals(loanInfo.getAuditPassOr())) {
                    extras.clear();
                    Bundle bundle = new Bundle();
                    bundle.putInt("bundle_key_financing_type", 210);
                    ActivitySkip.getInstance().startActivity(this, FinancingJingZhiBiaoActivity.class, bundle);
                } else if ("0".equals(loanInfo.getLoanOr())) {
                    //实名认证弹窗
                    if (loanInfo.getLoanOrTip().contains("您还未完成实名认证，请先完成实名认证。")) {
                        // When the server's tip contains the real-name message, the dialog offers
                        // cancel and confirm, and confirm opens RealnameActivity with
                        // real_name_load_source "1". The check is an exact text match, so any
                        // change to that wording sends the user to the plain notice instead.
                        dialog = new CenterDialog(ProductIntroductionActivity.this, new DialogOnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                extras.clear();
                                extras.putString("real_name_load_source", "1");
                                ActivitySkip.getInstance().startActivity(ProductIntroductionActivity.this, RealnameActivity.class, extras);
                            }
                        }, null);
                        dialog.setup(dialog, "温馨提示", loanInfo.getLoanOrTip(), "取消", "确定");
                        dialog.show();
                    } else {
                        //不可以申请弹窗
                        dialog = new CenterDialog(ProductIntroductionActivity.this, new DialogOnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                            }
                        }, null);
                        // Shows only the tip with one confirm label, and its left listener just
                        // dismisses.
                        dialog.setup(dialog, "温馨提示", loanInfo.getLoanOrTip(), "确定", null);
                        dialog.show();
                    }
                } else {
                    //去认证弹窗
                    if (parseFlag(loanInfo.getApplicationRecordOr())) {
                        extras.clear();
                        // extras is filled before the dialog opens but read only when its button
                        // is tapped, so it must not be cleared in between.
                        extras.putBoolean("is_reapply", parseFlag(loanInfo.getReapplyOr()));
                        dialog =
                                new CenterDialog(ProductIntroductionActivity.this, new DialogOnClickListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                        ActivitySkip.getInstance()
                                                .startActivity(ProductIntroductionActivity.this,
                                                        AuthenticationInfoActivity.class,
                                                        extras);
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                    }
                                }, null);
                    } else {
                        extras.clear();
                        // The liveness screen gets the raw applicationRecordOr string, not the
                        // parsed flag.
                        extras.putString("bundle_key_gxdApplicationRecordOr", loanInfo.getApplicationRecordOr());
                        dialog =
                                new CenterDialog(ProductIntroductionActivity.this, new DialogOnClickListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                        ActivitySkip.getInstance()
                                                .startActivity(ProductIntroductionActivity.this,
                                                        LivingBodyActivity.class,
                                                        extras);
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                    }
                                }, null);
                    }
                    // Shared by both verification dialogs. It has one confirm label on the left,
                    // whose listener dismisses and then starts the chosen screen.
                    dialog.setup(dialog, "温馨提示", loanInfo.getLoanOrTip(), "确定", null);
                    dialog.show();
                }
                break;
            case R.id.txt_top_menu_right_cancel:
                if (!app.isLoggedIn()) {
                    ActivitySkip.getInstance().startActivity(ProductIntroductionActivity.this, LoginActivity.class);
                    return;
                }
                ActivitySkip.getInstance().startActivity(this, GXD_ApplyRecordActivity.class);
                break;
        }
    }

    /**
     * Runs on every onResume, so coming back from login, real-name or verification screens
     * re-reads the status before the next submit tap.
     */
    private void loadLoanStatus() {
        if (!app.isLoggedIn()) {
            return;
        }
        Request request = new Request("/paidLoan/canLoanOr", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PaidLoanCanLoanOrBean>() {
            @Override
            public void onSuccess(PaidLoanCanLoanOrBean result) {
                if (result == null) {
                    return;
                }
                loanInfo = result;
                // Only the approved case changes the label, to 立即借款 (borrow now). Nothing here
                // sets it back, so it stays for the rest of this screen's life.
                if ("1".equals(loanInfo.getAuditPassOr())) {
                    submitButton.setText("立即借款");
                }
            }

            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(PaidLoanCanLoanOrBean.class));
        request.execute(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLoanStatus();
    }

    @Override
    protected void onDestroy() {
        // Destroys the Cordova web view through the shared helper before the base class tears
        // down.
        Functions.destroyWebView(getWindow(), cordovaWebView);
        super.onDestroy();
    }
}
