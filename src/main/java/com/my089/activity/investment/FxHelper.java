/*
 * Shows the risk-disclosure and risk-evaluation dialogs and records the user's agreement with the
 * server. showRiskReveal loads the disclosure page into a WebView inside a TipsDialog. Its agree
 * button posts to the agree endpoint through agreeRiskReveal, which reports success through
 * MyDialogOnDismissListener. handleRiskMessage matches a server message against fixed texts to
 * choose which dialog to build. The evaluation dialog's start button opens the evaluation page in
 * CordovaWebViewActivity. Nothing is kept between calls; each dialog's click handlers close over
 * that call's locals.
 */
package com.my089.activity.investment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.entity.bean.base.BaseBean;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.utils.ActivitySkip;
import com.my089.widgets.dialog.TipsDialog;

public class FxHelper {

    public static TipsDialog showRiskReveal(final Activity context) {
        // Without a listener, the agree button only dismisses the dialog and sends no agreement
        // request, because agreeRiskReveal runs only for a non-null listener.
        return showRiskReveal(context, (MyDialogOnDismissListener) null);
    }

    public static TipsDialog showRiskReveal(final Activity context, final MyDialogOnDismissListener dialogOnDismissListener) {
        // A null activity yields null rather than a dialog, so callers must check the result.
        if (context == null) {
            return null;
        }
        LayoutInflater mInflater = context.getLayoutInflater();
        View myView = mInflater.inflate(R.layout.dialog_home_fx_tips, null);

        WebView webView = (WebView) myView.findViewById(R.id.fxWebView);
        // The disclosure text comes from the server page at the base URL plus /home/riskReveal,
        // not from local resources.
        webView.loadUrl(HttpUtil.getBaseUrl() + "/home/riskReveal");

        // setCancelable(false) is passed, leaving closing to the close and agree buttons wired
        // below.
        final TipsDialog dialog = new TipsDialog.Builder(context)
                .setCustomView(myView)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setEdgeToEdge(true)
                .setBackgroundResource(R.color.color_transparent)
                .create();

        // Close dismisses the dialog and reports onDismiss; it sends nothing to the server.
        myView.findViewById(R.id.fxTipsClose).setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
                if (dialogOnDismissListener != null) {
                    dialogOnDismissListener.onDismiss();
                }
            }
        });
        // Agree dismisses at once and then sends the agreement; onDismiss is not called on this
        // path, and the success callback dismisses again.
        myView.findViewById(R.id.fxAgree).setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
                if (dialogOnDismissListener != null) {
                    agreeRiskReveal(context, dialog, dialogOnDismissListener);
                }
            }
        });

        return dialog;
    }

    // 用户测评弹窗
    private static TipsDialog showEvaluationDialog(final Activity context, String message, String okStr, String cancleStr) {
        // Builds the evaluation prompt; okStr and cancleStr label its two buttons, so one layout
        // serves both the first-evaluation and re-evaluation prompts.
        LayoutInflater mInflater = context.getLayoutInflater();
        View myView = mInflater.inflate(R.layout.dialog_account_fx_test, null);
        final TipsDialog mDialogFxTest = new TipsDialog.Builder(context)
                .setCustomView(myView)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setEdgeToEdge(true)
                .setBackgroundResource(R.color.color_transparent)
                .create();

        // An empty message keeps the layout's own text in the content view.
        if (!TextUtils.isEmpty(message)) {
            TextView accountTvContent = (TextView) myView.findViewById(R.id.accountTvContent);
            accountTvContent.setText(message);
        }

        TextView accountTvCancel = (TextView) myView.findViewById(R.id.accountTvCancel);
        accountTvCancel.setText(cancleStr);
        accountTvCancel.setOnClickListener(view -> {
            if (mDialogFxTest != null) {
                mDialogFxTest.dismiss();
            }
        });

        TextView accountTvStartTest = (TextView) myView.findViewById(R.id.accountTvStartTest);
        accountTvStartTest.setText(okStr);
        // Start opens the evaluation page with cookie sync and the SSL flag on and no token; this
        // handler does not dismiss the dialog.
        accountTvStartTest.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", Request.buildBaseUrl() + "/home/riskEvaluation/");
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", true);
            bundle.putBoolean("BundleKey_web_is_ssl", true);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().skipActivity(context, CordovaWebViewActivity.class, bundle);
        });
        return mDialogFxTest;
    }

    private static void agreeRiskReveal(final Activity context, final TipsDialog dialog, final MyDialogOnDismissListener dialogOnDismissListener) {
        // On success the dialog is dismissed again and the parsed BaseBean goes to the listener;
        // onError takes no action.
        new Request("/home/agreeRiskReveal/")
                .withCallBack(new JsonCallBack<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean result) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (dialogOnDismissListener != null) {
                            dialogOnDismissListener.onResultReceived(result);
                        }
                    }

                    @Override
                    public void onError(AppException e) {
                    }
                }.setReturnClass(BaseBean.class))
                .execute(context);
    }

    // 判断是否需要风险测评
    public static boolean handleRiskMessage(final Activity context, String message) {
        // Tests the message against three fixed texts in order and shows the matching dialog. It
        // returns true when a dialog was shown and false otherwise, so the caller can handle the
        // message itself. A null message throws.
        if (message.contains("\u60a8\u8fd8\u672a\u540c\u610f\u98ce\u9669\u63ed\u793a\u4e66\uff0c\u8bf7\u524d\u5f80PC\u7aef\u6216\u5347\u7ea7\u5ba2\u6237\u7aef\u540c\u610f\u540e\u518d\u8fdb\u884c\u64cd\u4f5c")) {
            // The listener has empty bodies but is non-null, and that is what makes the agree
            // button send the agreement request.
            showRiskReveal(context, new MyDialogOnDismissListener() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onResultReceived(BaseBean baseBean) {
                }
            });
            return true;
        } else if (message.contains("\u60a8\u8fd8\u672a\u8fdb\u884c\u98ce\u9669\u6d4b\u8bc4\uff0c\u8bf7\u5148\u5b8c\u6210\u98ce\u9669\u6d4b\u8bc4")) {
            // The server message itself becomes the dialog text, since showEvaluationDialog
            // replaces the content only for non-empty text.
            showEvaluateDialog(context, message);
            return true;
        } else if (message.contains("\u51fa\u501f\u91d1\u989d\u5df2\u8d85\u51fa\u98ce\u9669\u627f\u53d7\u8303\u56f4")) {
            showReEvaluateDialog(context, message);
            return true;
        }
        return false;
    }

    public static TipsDialog showReEvaluateDialog(final Activity context, String message) {
        // Re-evaluation labels the buttons for re-testing and for continuing to lend; the continue
        // side only closes the dialog.
        return showEvaluationDialog(context, message, "重新评测", "继续出借");
    }

    public static TipsDialog showEvaluateDialog(final Activity context, String message) {
        return showEvaluationDialog(context, message, "测评", "取消");
    }

    /***
     * 风险等级说明
     */
    public static void showRiskLevelDescription(final Activity context, String riskLevelDes){
        // A null activity or an empty description returns without building anything.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(riskLevelDes)) {
            return;
        }
        final TipsDialog.Builder builder = new TipsDialog.Builder(context);
        builder.setMessage(riskLevelDes);
        builder.setTitle("风险等级说明");
        builder.setGravity(Gravity.CENTER);
        builder.setConfirmButton(() -> {
        });
        builder.create();
    }

    /**
     * Callback for a level selection, giving the clicked view and an index string.
     */
    public interface LevelOnClickListener {
        public void onLevelClick(View view, String idx);
    }

    /**
     * Adds a result callback that agreeRiskReveal calls with the server response after the
     * agreement succeeds.
     */
    public interface MyDialogOnDismissListener extends DialogOnDismissListener {
        public void onResultReceived(BaseBean result);
    }
}
