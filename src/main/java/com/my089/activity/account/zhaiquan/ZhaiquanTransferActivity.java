/*
 * Screen that puts a held claim up for transfer: it loads the claim, asks the server to
 * recalculate price and yield as the user types, checks the amounts, asks for the trade password
 * and submits. The loadSource extra picks one of two flows. "1" uses loadTransferList,
 * requestEndRate, transferListEntity and /displace/submitTransferApply; any other value uses
 * loadTransferDetails, requestMaturityYieldRate, transferDetails and the Urls transfer endpoint. A
 * single TextWatcher is attached to both the principal and discount inputs, so an edit in either
 * one fires the rate request for the current flow. Every request reuses the shared params map and
 * clears it first. A failed submit leads to a retry dialog, an e-signature dialog or the password
 * dialog again, and tradePassword is kept so those paths can resubmit without asking for it.
 */
package com.my089.activity.account.zhaiquan;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountZhaiquanTransferDetailsEntity;
import com.my089.newnet.result.AccountZhaiquanTransferGetYieldrateEntity;
import com.my089.newnet.result.AccountZhaiquanTransferOk;
import com.my089.newnet.result.DisplaceGetEndRateEntity;
import com.my089.newnet.result.DisplaceListForSubjectTransferEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.spinner.SpinnerActionStatus;
import com.my089.widgets.spinner.SpinnerDialog;
import com.my089.widgets.spinner.SpinnerEntity;

import java.math.BigDecimal;

/**
 * 债权转让页面
 */
public class ZhaiquanTransferActivity extends BaseActivity implements SpinnerDialog.OnSpinnerDialogListener {

    /**
     * Shows the total transferable principal returned by whichever load ran.
     */
    private TextView originalPrincipalView;
    /**
     * Shows the loaded amount first, then the recalculated price from each rate response.
     */
    private TextView transferPriceView;
    /**
     * Package-private so MaturityErrorClickListener can clear and refocus it; its text is sent as
     * the discount rate on submit.
     */
    EditText discountPriceInput;
    /**
     * Amount the user chooses to transfer; filled with the whole amount and disabled when that
     * amount is below 50.
     */
    private EditText principalInput;
    /**
     * Yield from the load, replaced by each rate response.
     */
    private TextView yieldRateView;
    /**
     * Transfer fee, updated by each rate response and, in the list flow, by the load.
     */
    private TextView transferPayCostView;
    private TextView maturityDaysView;
    private TextView detailsItemView;
    private Button okButton;
    /**
     * Re-bound to a freshly inflated view each time validateAndShowPasswordDialog builds the
     * password dialog, so it refers to the latest one.
     */
    private EditText tradePasswordInput;
    /**
     * Error line inside that dialog; submitTransfer's error path writes the server message here
     * after rebuilding the dialog.
     */
    private TextView tradePasswordErrorView;

    private TextView infoTextView;

    /**
     * Hidden when the loaded tip text is null or empty, shown with the HTML-rendered tip
     * otherwise.
     */
    private LinearLayout infoLayout;

    /**
     * Built by showElectronSignDialog; its submit and cancel buttons dismiss it when it is
     * showing.
     */
    private TipsDialog electronSignDialog;

    /**
     * Package-private so MaturityErrorClickListener can tag its log entries the same way.
     */
    final String TAG = ZhaiquanTransferActivity.class.getSimpleName();

    // 债权ID
    private String bidId = "";
    // 债权详情Entity
    private AccountZhaiquanTransferDetailsEntity transferDetails = null;
    /**
     * Loaded entity for the "1" flow; requestEndRate and the validation read it, so both need
     * loadTransferList to have succeeded.
     */
    private DisplaceListForSubjectTransferEntity transferListEntity = null;
    /**
     * Latest trimmed discount text, captured by the watcher on every edit.
     */
    String discountPrice = "0";
    /**
     * Latest trimmed principal text, captured together with discountPrice.
     */
    String principalText = "0";
    /**
     * Principal captured when the OK button passes validation; sent as transferAmount or
     * total_amount on submit.
     */
    String transferAmount = "0.00";
    /**
     * Taken from the loaded entity and sent with each submission; the maturity-error dialog
     * resubmits with "0" in its place.
     */
    String addInterestTransferOr = "0";
    /**
     * Read from the BUNDLE_STA extra and sent as sta when loading the list.
     */
    String status = "";
    /**
     * "1" selects the list flow; any other value, including the default "0", selects the details
     * flow.
     */
    String loadSource = "0";
    /**
     * Sent as subject_id in the details load and as sid in the list-flow submit.
     */
    String subjectId = "";
    /**
     * Fee rate from the list load, passed to getEndRate.
     */
    String transferRate = "";
    // 请求的URL
    private String requestUrl = "";

    /**
     * 请求动态计算实际利率
     */
    private void requestMaturityYieldRate(String discountPrice) {
        // Asks the server for price, yield and fee for the entered principal and discount in the
        // details flow; with either input empty it returns without a request, so the last figures
        // stay on screen.
        final String originalPrincipal = principalInput.getText().toString().trim();
        // 取得原始本金
        if (StringUtils.isEmpty(originalPrincipal)) {
            return;
        }
        // 如果折扣价格为空
        if (StringUtils.isEmpty(discountPrice)) {
            return;
        }
        // params is shared by every request here, so keys left from the previous call are dropped
        // first.
        params.clear();
        params.put("bid_id", bidId);
        // 折扣价格
        params.put("dp_rate", discountPrice);
        // 原始本金
        params.put("transferCorpus", originalPrincipal.equals("") ? "0.00" : originalPrincipal);
        // Needs transferDetails loaded; before loadTransferDetails succeeds this throws, and
        // afterTextChanged, the only caller, catches and logs it.
        params.put("holdDays", transferDetails.getHold_day());

        Request request = new Request(Urls.getAccountZhaiquanTransferGetMaturityYieldRate(), Request.RequestMethod.POST, params);
        JsonCallBack<AccountZhaiquanTransferGetYieldrateEntity> jsonCallBack = new JsonCallBack<AccountZhaiquanTransferGetYieldrateEntity>() {
            // Failures are ignored, leaving the previously shown figures.
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(AccountZhaiquanTransferGetYieldrateEntity entity) {
                if (entity == null) {
                    return;
                }
                try {
                    // The price goes through a format string resource and the yield gets the
                    // per-year suffix appended, while the fee is shown as sent.
                    transferPriceView.setText(String.format(getString(R.string.str_account_zhaiquan_transfer_transfer_price_number), entity.getNew_price()));
                    yieldRateView.setText(entity.getNew_end_rate() + getString(R.string.str_rate_year2));
                    transferPayCostView.setText(entity.getTransferFee());
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage(Urls.getAccountZhaiquanTransferGetMaturityYieldRate() + " :: onSuccess", ex));
                }
            }
        };
        request.setCallBack(jsonCallBack.setReturnClass(AccountZhaiquanTransferGetYieldrateEntity.class));
        request.execute(this);
    }

    /**
     * 债权转让
     */
    private void submitTransfer(final String tradePassword, String addInterestTransferOr) {
        // Builds the submission for the current flow. The list flow sends bid, rate,
        // transferAmount and sid, and the details flow sends bid_id, dp_rate and total_amount.
        // Both send the password hashed with MD5.md5 and addInterestTransferOr, and they post to
        // requestUrl, which onCreate chose.
        params.clear();
        if (loadSource.equals("1")) {
            // 债权ID
            params.put("bid", bidId);
            // 折扣率
            params.put("rate", discountPriceInput.getText().toString().trim());
            // 可转让本金
            params.put("transferAmount", transferAmount);
            // 交易密码
            params.put("dealpwd", MD5.md5(tradePassword, 32));
            // 是否以奖励或加息
            params.put("addInterestTransferOr", addInterestTransferOr);
            params.put("sid", subjectId);
        } else {
            // 债权ID
            params.put("bid_id", bidId);
            // 折扣率
            params.put("dp_rate", discountPriceInput.getText().toString().trim());
            // 可转让本金
            params.put("total_amount", transferAmount);
            // 交易密码
            params.put("dealpwd", MD5.md5(tradePassword, 32));
            // 是否以奖励或加息
            params.put("addInterestTransferOr", addInterestTransferOr);
        }

        Request request = new Request(requestUrl, Request.RequestMethod.POST, params);
        JsonCallBack<AccountZhaiquanTransferOk> jsonCallBack = new JsonCallBack<AccountZhaiquanTransferOk>() {
            @Override
            public void onError(AppException e) {
                // Errors are handled in priority order, stopping at the first match: risk messages
                // handled by FxHelper, the rate-zone prefix, the e-signature notice, and then
                // anything else goes back to the password dialog.
                try {
                    // The password dialog is closed first so none of the branches below opens on
                    // top of it.
                    dismissPasswordDialog();
                    if (FxHelper.handleRiskMessage(ZhaiquanTransferActivity.this, e.getExceptionMessage())) {
                        return;
                    }
                    if (e.getExceptionMessage().contains("无法进入加息专区转让确认：")) {
                        // The prefix is stripped so the dialog shows only the server's
                        // explanation; its left button resubmits with addInterestTransferOr "0".
                        showMaturityErrorDialog(e.getExceptionMessage().replace("无法进入加息专区转让确认：", ""));
                        Functions.hideInputMethod(ZhaiquanTransferActivity.this, tradePasswordInput);
                        return;
                    }
                    if (e.getExceptionMessage().contains("已上线电子签名功能")) {
                        // Once the user agrees there, submitElectronSign resubmits with the stored
                        // password.
                        showElectronSignDialog();
                        return;
                    }

                    // Rebuilds the password dialog, running the input checks again (a failed check
                    // shows its toast instead). It must come before the next two lines, because
                    // rebuilding re-binds tradePasswordErrorView to a new, hidden view.
                    validateAndShowPasswordDialog();

                    tradePasswordErrorView.setVisibility(View.VISIBLE);
                    // Falls back to the generic wrong-password text when the server sends no
                    // message.
                    tradePasswordErrorView.setText(StringUtils.isEmpty(e.getExceptionMessage()) ? getString(R.string.str_account_zhaiquan_transfer_trade_password_error) : e.getExceptionMessage());
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage(Urls.getAccountZhaiquanTransferOk() + " :: onFailure", ex));
                }
            }

            @Override
            public void onSuccess(AccountZhaiquanTransferOk entity) {
                try {
                    dismissPasswordDialog();
                    // 转让成功
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_success));
                    tradePasswordErrorView.setVisibility(View.GONE);
                    ActivitySkip.getInstance().skipWithCode(ZhaiquanTransferActivity.this, ZhaiquanListActivity.class, -1);
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage(Urls.getAccountZhaiquanTransferOk() + " :: onSuccess", ex));
                }
            }
        };
        request.setCallBack(jsonCallBack.setReturnClass(AccountZhaiquanTransferOk.class));
        request.disableCallback();
        request.execute(this);
    }

    /**
     * 加载转让信息根据验证状态
     */
    private void loadTransferList() {
        // Loads the transferable totals for the list flow (bid plus sta); a failure shows the
        // loading-error page, whose retry image calls this again through onClickView.
        params.clear();
        params.put("bid", bidId);
        params.put("sta", status);

        Request request = new Request("/displace/listForSubjectTransfer", Request.RequestMethod.POST, params);
        JsonCallBack<DisplaceListForSubjectTransferEntity> jsonCallBack = new JsonCallBack<DisplaceListForSubjectTransferEntity>() {
            @Override
            public void onError(AppException e) {
                showLoadingError(e.getExceptionMessage());
            }

            @Override
            public void onSuccess(DisplaceListForSubjectTransferEntity entity) {
                if (entity == null) {
                    return;
                }
                try {
                    hideLoadingPage();

                    // Stored before principalInput.setText below, because setting that text fires
                    // the watcher and requestEndRate reads this entity.
                    transferListEntity = entity;

                    // 转让金额
                    originalPrincipalView.setText(entity.getSumAmount());
                    // 转让价格
                    transferPriceView.setText(entity.getSumAmount());
                    // 收益率
                    yieldRateView.setText(entity.getInterestRate());
                    // 到期天数
                    maturityDaysView.setText(entity.getHoldDays());

                    // assistAmount drives the amount rules in validateAndShowPasswordDialog.
                    assistAmount = transferListEntity.getAssistAmt();

                    // Strips thousands separators and the currency sign so BigDecimal can parse
                    // the value, e.g. "￥1,234.50" becomes "1234.50". A value that still isn't
                    // numeric throws, and the catch below logs it, leaving the later fields unset.
                    String sumAmount = entity.getSumAmount().replace(",", "").replace("￥", "");
                    // Below 50 the field is filled with the whole amount and disabled, so no
                    // partial amount can be entered: 42.50 locks it at 42.50, while 50.00 leaves
                    // it editable.
                    if (new BigDecimal(sumAmount).compareTo(new BigDecimal("50")) < 0) {
                        principalInput.setText(sumAmount);
                        principalInput.setEnabled(false);
                    }
                    principalInput.requestFocus();

                    addInterestTransferOr = transferListEntity.getAddInterestTransferOr();
                    // A null or empty tip hides the info block; otherwise the tip is rendered as
                    // HTML.
                    if (transferListEntity.getTip() == null || transferListEntity.getTip().equals("")) {
                        infoLayout.setVisibility(View.GONE);
                    } else {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoTextView.setText(Html.fromHtml(transferListEntity.getTip()));
                    }
                    // The server's discount hint, or no hint when it is null.
                    discountPriceInput.setHint(transferListEntity.getDpRateTip() != null ? transferListEntity.getDpRateTip() : "");

                    // Kept for requestEndRate, which sends it as transferRate.
                    transferRate = entity.getTransferRate();
                    transferPayCostView.setText(entity.getTransAmount());

                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage(Urls.getAccountZhaiquanTransferDetails() + " :: onSuccess", ex));
                }
            }
        };
        request.setCallBack(jsonCallBack.setReturnClass(DisplaceListForSubjectTransferEntity.class));
        request.execute(this);
    }

    /**
     * 加载债权转让详情
     */
    private void loadTransferDetails() {
        // Loads the claim details for the non-list flow with bid_id and subject_id; as in
        // loadTransferList, errors show the loading-error page and success fills the summary
        // views.
        params.clear();
        params.put("bid_id", bidId);
        params.put("subject_id", subjectId);

        Request request = new Request(Urls.getAccountZhaiquanTransferDetails(), Request.RequestMethod.POST, params);
        JsonCallBack<AccountZhaiquanTransferDetailsEntity> jsonCallBack = new JsonCallBack<AccountZhaiquanTransferDetailsEntity>() {
            @Override
            public void onError(AppException e) {
                showLoadingError(e.getExceptionMessage());
            }

            @Override
            public void onSuccess(AccountZhaiquanTransferDetailsEntity entity) {
                if (entity == null) {
                    return;
                }
                try {
                    hideLoadingPage();

                    // Assigned before the setText below, which fires the watcher;
                    // requestMaturityYieldRate then reads hold days from this entity.
                    transferDetails = entity;

                    // 转让金额
                    originalPrincipalView.setText(entity.getTransfer_amount());
                    // 转让价格
                    transferPriceView.setText(entity.getTransfer_ZY_amount());
                    // 收益率
                    yieldRateView.setText(entity.getEnd_rate() + getString(R.string.str_rate_year2));
                    // 到期天数
                    maturityDaysView.setText(entity.getHold_day());

                    // Same cleanup and the same 50 threshold as the list flow, applied here to the
                    // transfer amount.
                    String sumAmount = entity.getTransfer_amount().replace(",", "").replace("￥", "");

                    assistAmount = transferDetails.getAssistAmt();

                    if (new BigDecimal(sumAmount).compareTo(new BigDecimal("50")) < 0) {
                        principalInput.setText(sumAmount);
                        principalInput.setEnabled(false);
                    }
                    principalInput.requestFocus();

                    discountPriceInput.setHint(transferDetails.getDpRateTip() != null ? transferDetails.getDpRateTip() : "");

                    addInterestTransferOr = transferDetails.getAddInterestTransferOr();
                    // This flow takes its info tip from getHelpTransferRemainAmtTips rather than
                    // from a tip field.
                    if (transferDetails.getHelpTransferRemainAmtTips() == null || transferDetails.getHelpTransferRemainAmtTips().equals("")) {
                        infoLayout.setVisibility(View.GONE);
                    } else {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoTextView.setText(Html.fromHtml(transferDetails.getHelpTransferRemainAmtTips()));
                    }
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage(Urls.getAccountZhaiquanTransferDetails() + " :: onSuccess", ex));
                }
            }
        };
        request.setCallBack(jsonCallBack.setReturnClass(AccountZhaiquanTransferDetailsEntity.class));
        request.execute(this);
    }


    /**
     * 请求实际收益率
     */
    private void requestEndRate(String discountPrice) {
        // List-flow counterpart of requestMaturityYieldRate: sends the totals from
        // transferListEntity with the entered amount and discount to /displace/getEndRate and
        // shows the returned price, planned yield and fee; empty inputs skip the request.
        final String amount = principalInput.getText().toString().trim();
        // 取得原始本金
        if (StringUtils.isEmpty(amount)) {
            return;
        }
        // 如果折扣价格为空
        if (StringUtils.isEmpty(discountPrice)) {
            return;
        }
        params.clear();
        // Sent as the entity returned it, without the comma and currency stripping applied
        // locally.
        params.put("availableBa", transferListEntity.getSumAmount());
        params.put("si", transferListEntity.getSumInterest());
        params.put("rate", discountPrice);
        params.put("ba", amount.equals("") ? "0.00" : amount);
        params.put("balanceDayStr", transferListEntity.getBalanceDays());
        params.put("transferRate", transferRate);

        Request request = new Request("/displace/getEndRate", Request.RequestMethod.POST, params);
       JsonCallBack<DisplaceGetEndRateEntity> jsonCallBack = new JsonCallBack<DisplaceGetEndRateEntity>() {
            // Errors are dropped silently, so the screen keeps its last figures.
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(DisplaceGetEndRateEntity entity) {
                if (entity == null) {
                    return;
                }
                try {
                    transferPriceView.setText(String.format(getString(R.string.str_account_zhaiquan_transfer_transfer_price_number), entity.getTransSumAmount()));
                    yieldRateView.setText(entity.getPlanEndRate());
                    transferPayCostView.setText(entity.getTransAmount());
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage(Urls.getAccountZhaiquanTransferGetMaturityYieldRate() + " :: onSuccess", ex));
                }
            }
        };
        request.setCallBack(jsonCallBack.setReturnClass(DisplaceGetEndRateEntity.class));
        request.execute(this);
    }

    /**
     * Tips dialog for the top-right question button; nulled by its dismiss listener.
     */
    private CenterDialog questionDialog = null;

    /**
     * Package-private so PendingDialogDismissListener can reset it to null on dismissal.
     */
    CenterDialog pendingDialog = null;

    /**
     * 显示问题对话框
     */
    private void showQuestionDialog() {
        // Closes any open copy first, so repeated taps don't stack dialogs.
        dismissQuestionDialog();
        questionDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onClickLeftBtn(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClickRightBtn(Dialog dialog) {
                dialog.dismiss();
            }
        }, new DialogOnDismissListener() {
            @Override
            public void onDismiss() {
                questionDialog = null;
            }
        });
        // Both button handlers only dismiss; the body text is set separately after setup.
        questionDialog.setup(questionDialog, getString(R.string.str_title_tips), "", getString(R.string.str_iknow), "");
        questionDialog.setContentText(getString(R.string.str_account_zhaiquan_transfer_question));
        questionDialog.show();
    }

    /**
     * 关闭问题对话框
     */
    private void dismissQuestionDialog() {
        // Does nothing unless the dialog exists and is showing; only then is it dismissed and the
        // reference dropped.
        if (questionDialog == null) return;
        if (!questionDialog.isShowing()) return;
        questionDialog.dismiss();
        questionDialog = null;
    }

    /**
     * Dialog shown when the server refuses the rate-zone confirmation.
     */
    private CenterDialog errorDialog = null;

    /**
     * 显示确认收益率错误对话框
     */
    private void showMaturityErrorDialog(String text) {
        // Replaces any error dialog that is still open.
        dismissErrorDialog();
        errorDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onClickLeftBtn(Dialog dialog) {
                try {
                    dialog.dismiss();
                    // Resubmits with the password kept from the last password dialog and with
                    // addInterestTransferOr forced to "0".
                    submitTransfer(tradePassword, "0");
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage("howInputMaturityYieldRateErrorDialog :: onClickLeftBtn", ex));
                }
            }

            @Override
            public void onClickRightBtn(Dialog dialog) {
                dialog.dismiss();
            }
        }, new DialogOnDismissListener() {
            @Override
            public void onDismiss() {
                errorDialog = null;
            }
        });
        // Touches outside can't close it, so the user has to pick one of the two buttons.
        errorDialog.setOutsideCancelable(false);
        // The left label is the continue option handled above; the right label declines and only
        // closes.
        errorDialog.setup(errorDialog, getString(R.string.str_title_tips), text, "继续转让", "暂不转让");
        errorDialog.show();
    }

    /**
     * 关闭确认收益率错误对话框
     */
    private void dismissErrorDialog() {
        if (errorDialog == null) return;
        if (!errorDialog.isShowing()) return;
        errorDialog.dismiss();
        errorDialog = null;
    }

    /**
     * 电子签名对话框
     */
    private void showElectronSignDialog() {
        // Builds the e-signature consent dialog from a custom layout. The rule text opens the
        // protocol page in a web view, the checkbox controls whether submit can be clicked, submit
        // calls submitElectronSign, and cancel only closes.
        View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);

        CheckBox isAgree = view.findViewById(R.id.checkBox_isAgreeElectronSign);

        TextView textView_ruler = view.findViewById(R.id.textView_ruler);
        // Prefix text followed by the protocol name in link colour, rendered with Html.fromHtml.
        textView_ruler.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
        textView_ruler.setOnClickListener(view1 -> {
            // The protocol page comes from the HttpUtil base URL; the bundle flags turn off token,
            // cookie sync and SSL options, turn on zoom buttons and pass -1 as text size.
            String url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";

            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", url);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().skipWithBundle(this, CordovaWebViewActivity.class, bundle);
        });

        Button submitBtn = view.findViewById(R.id.button_submit);
        submitBtn.setOnClickListener(view1 -> {
            // Closes the dialog before submitting so it isn't left open while the request runs.
            if (electronSignDialog != null && electronSignDialog.isShowing()) {
                electronSignDialog.dismiss();
            }
            submitElectronSign();
        });

        Button cancel = view.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(view1 -> {
            if (electronSignDialog != null && electronSignDialog.isShowing()) {
                electronSignDialog.dismiss();
            }
        });

        isAgree.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Unchecking makes submit unclickable and swaps in the disabled background; checking
            // restores both.
            submitBtn.setClickable(isChecked);
            submitBtn.setBackgroundResource(isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });

        // The builder gets the custom view, centred, on a transparent background.
        electronSignDialog = new TipsDialog.Builder(this)
                .setCustomView(view)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();
    }

    /**
     * 提交 电子签名
     */
    private void submitElectronSign() {
        // Records consent with no parameters. On success the transfer is resubmitted with the
        // stored tradePassword and the current addInterestTransferOr; failures are ignored.
        Request request = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
        JsonCallBack<PublicEntity> jsonCallBack = new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(PublicEntity publicEntity) {
                submitTransfer(tradePassword, addInterestTransferOr);
            }
        };
        request.setCallBack(jsonCallBack.setReturnClass(PublicEntity.class));

        request.execute(this);
    }



    /*****************************
     * Implement SpinnerDialog.OnSpinnerDialogListener
     *****************************/
    @Override
    public void onItemSelected(int id, SpinnerEntity spinnerEntity, SpinnerActionStatus spinnerActionStatus) {
        try {
            // Writing the chosen item into the discount field fires the watcher, which
            // recalculates the rate.
            discountPriceInput.setText(spinnerEntity.getText());
        } catch (Exception e) {
            errorLogger.e(TAG, errorLogger.buildMessage("selectDialogClick", e));
        }
    }

    @Override
    protected void initViews() {
        // Either header view can be null here, so each is set only when present.
        if (titleView != null) {
            titleView.setText(getString(R.string.str_account_zhaiquan_transfer));
        }
        if (sighView != null) {
            sighView.setBackgroundResource(R.mipmap.img_sigh);
            sighView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按键处理，返回键时关闭页面
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back goes to onBackClick, which finishes through ActivityManager, and returns false;
        // every other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    /**
     * Creates the shared TextWatcher and binds the views. The watcher is attached to
     * principalInput here and to discountPriceInput in onCreate, so both inputs drive
     * recalculation.
     */
    @Override
    protected void initData() {
        // 初始化文本监听器
        textWatcher = new TextWatcher() {
            /**
             * 当输入框中的内容，变化时触发
             */
            @Override
            public void afterTextChanged(Editable editable) {
                // On each edit: restarts TimeoutTimer, trims both inputs to their allowed decimals
                // and records their text. While the discount field has focus, an empty or
                // non-decimal discount is rejected with a toast; otherwise the rate is requested
                // for the current flow.
                try {
                    // 启动定时器
                    TimeoutTimer.getInstance().startTimeout(ZhaiquanTransferActivity.this);
                    // 限制并处理折扣金额的输入情况
                    Functions.limitDecimalLength(ZhaiquanTransferActivity.this, discountPriceInput);
                    // 限制并处理转让金额的输入情况
                    Functions.limitDecimalLength(ZhaiquanTransferActivity.this, principalInput);

                    principalText = principalInput.getText().toString().trim();
                    discountPrice = discountPriceInput.getText().toString().trim();
                    // Discount checks apply only while that field has focus, so editing the
                    // principal with an empty discount shows no toast; the rate request then
                    // returns early on the empty discount.
                    if (discountPriceInput.isFocused() && StringUtils.isEmpty(discountPrice)) {
                        Functions.getMyApplication().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_discount_price_error_format_empty));
                        return;
                    }
                    if (discountPriceInput.isFocused() && !MatchUtil.isDecimal(discountPrice)) {
                        Functions.getMyApplication().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_discount_price_error_format));
                        return;
                    }
                    if (loadSource.equals("1")) {
                        requestEndRate(discountPrice);
                    } else {
                        requestMaturityYieldRate(discountPrice);
                    }
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage("afterTextChanged", ex));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // 初始化控件
        originalPrincipalView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_original_principal);
        transferPriceView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_transfer_price);
        discountPriceInput = (EditText) findViewById(R.id.editTxt_account_zhaiquan_transfer_discount_price);
        principalInput = (EditText) findViewById(R.id.edit_account_zhaiquan_transfer_original_principal_truth);
        yieldRateView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_maturity_earnings_yield);
        transferPayCostView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_transfer_pay_cost);
        maturityDaysView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_maturity_days);
        detailsItemView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_item);
        okButton = (Button) findViewById(R.id.btn_account_zhaiquan_transfer_ok);
        infoLayout = (LinearLayout) findViewById(R.id.ll_transfer_info);
        infoTextView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_info);
        // Routed to onClickView, where it opens the question dialog.
        findViewById(R.id.imgBtn_top_menu_right_other).setOnClickListener(this);
        principalInput.addTextChangedListener(textWatcher);
        principalInput.requestFocus();
    }

    /**
     * 后退按钮点击事件处理
     */
    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        try {
            // Exceptions from any branch, including number parsing in validation, are caught and
            // logged below.
            switch (view.getId()) {
                case R.id.imgBtn_top_menu_right_other:
                    // 点击了问好的按钮
                    showQuestionDialog();
                    break;
                case R.id.txt_account_zhaiquan_transfer_details_item:
                    // 点这了查看详细信息
                    bundleData.clear();
                    // Passes the loaded entity of the current flow with BUNDLE_LOAD_SOURCE; the
                    // entity is null if its load has not succeeded.
                    if (loadSource.equals("1")) {
                        bundleData.putBoolean("bundle_key_account_zhaiquan_transfer_details_type", true);
                        bundleData.putString("BUNDLE_LOAD_SOURCE", "1");
                        bundleData.putSerializable("bundle_key_account_zhaiquan_transfer_details", transferListEntity);
                    } else {
                        bundleData.putString("BUNDLE_LOAD_SOURCE", "0");
                        bundleData.putBoolean("bundle_key_account_zhaiquan_transfer_details_type", true);
                        bundleData.putSerializable("bundle_key_account_zhaiquan_transfer_details", transferDetails);
                    }
                    ActivitySkip.getInstance().skipWithBundle(this, ZhaiquanTransferDetailsActivity.class, bundleData);
                    break;
                case R.id.btn_account_zhaiquan_transfer_ok:
                    // OK按钮点击了
                    validateAndShowPasswordDialog();
                    break;
                case R.id.image_error:
                    // Retry from the loading-error page: shows the loader again and repeats the
                    // load for the current flow.
                    showLoadingPage();
                    if (loadSource.equals("1")) {
                        loadTransferList();
                    } else {
                        loadTransferDetails();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            errorLogger.e(TAG, errorLogger.buildMessage("onClickView", e));
        }
    }

    /**
     * Activity创建初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Reads the bid, status, load source and subject id from bundleData before any request
            // uses them; the load source decides which load runs and which submit URL is stored.
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);

            // 债权ID
            bidId = Functions.getMyApplication().getBundleString(bundleData, "bundle_key_account_zhaiquan_bid_id", "");
            status = Functions.getMyApplication().getBundleString(bundleData, "BUNDLE_STA", "");
            // 加载来源
            loadSource = Functions.getMyApplication().getBundleString(bundleData, "BUNDLE_LOAD_SOURCE", "0");
            subjectId = Functions.getMyApplication().getBundleString(bundleData, "BUNDLE_SID", "");

            // Set before any view lookup in this class.
            setContentView(R.layout.layout_account_zhaiquan_transfer);
            // 初始化加载位置
            super.initLoadingView();
            // 初始化数据
            super.initDataFor(this);
            // 初始化顶部菜单
            super.initTopMenu(this);
            // 修改状态栏颜色
            super.setStatusBarColor();

            // Relies on discountPriceInput and textWatcher, both assigned in initData, already
            // being set.
            discountPriceInput.addTextChangedListener(textWatcher);

            // 设置点击事件
            detailsItemView.setOnClickListener(this);
            okButton.setOnClickListener(this);

            // The load and the submit URL must follow the same mode, since submitTransfer's
            // parameter names also follow loadSource.
            if (loadSource.equals("1")) {
                loadTransferList();
                // url
                requestUrl = "/displace/submitTransferApply";
            } else {
                loadTransferDetails();
                // url
                requestUrl = Urls.getAccountZhaiquanTransferOk();
            }
        } catch (Exception e) {
            errorLogger.e(TAG, errorLogger.buildMessage("onCreate", e));
        }
    }

    /**
     * 交易密码对话框
     */
    private CenterDialog passwordDialog;

    /**
     * 关闭密码对话框
     */
    private void dismissPasswordDialog() {
        // Same guard as the other dismiss helpers; called before a new password dialog is built
        // and at the start of both submit callbacks.
        if (passwordDialog == null) return;
        if (!passwordDialog.isShowing()) return;
        passwordDialog.dismiss();
        passwordDialog = null;
    }

    /**
     * Last password entered in the password dialog; kept so the error and e-signature dialogs can
     * resubmit without asking again.
     */
    String tradePassword = "";
    /**
     * Assisted amount from the loaded entity; the validation rules parse it as a number, so it
     * needs to be numeric once a load has succeeded.
     */
    String assistAmount = "";

    /**
     * 输入验证，显示密码对话框
     */
    private void validateAndShowPasswordDialog() {
        // 验证折扣价格
        String discountPrice = discountPriceInput.getText().toString().trim();
        // Checks the discount, then the entered principal against the total (sumAmount) and
        // assistAmount, showing a toast and stopping at the first failure; the password dialog is
        // built and shown only when every check passes.
        if (StringUtils.isEmpty(discountPrice)) {
            Functions.getMyApplication().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_discount_price_error_null));
            return;
        }
        if (!MatchUtil.isDecimal(discountPrice)) {
            Functions.getMyApplication().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_discount_price_error_format));
            return;
        }

        // 验证可转让金额
        transferAmount = principalInput.getText().toString().trim();

        String sumAmount = "";
        if (loadSource.equals("1")) {
            sumAmount = transferListEntity.getSumAmount();
        } else {
            sumAmount = transferDetails.getTransfer_amount();
        }
        // Only the currency sign is removed here; commas are stripped at each numeric use below.
        sumAmount = sumAmount.replace("￥", "");


        if (transferAmount.equals("")) {
            Functions.getMyApplication().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_amount_error_format_empty));
            return;
        }
        // Total above 10000 and assisted amount above 10000: entries under 10000 are rejected,
        // e.g. total 20000, assisted 15000: 9000 fails while 12000 passes.
        if (Double.valueOf(sumAmount.replace(",", "")) > 10000
                && Double.valueOf(transferAmount) < 10000 && Double.valueOf(assistAmount) > 10000) {
            MyApplication.getInstance().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_amount_error_format));
            return;
        }
        // Total above 10000 but assisted amount below it: an entry under 10000 is accepted only if
        // it equals the assisted amount, e.g. total 20000, assisted 5000: 7000 fails, 5000 and
        // 12000 pass. BigDecimal compareTo ignores scale, so 5000 matches 5000.00.
        if (Double.valueOf(sumAmount.replace(",", "")) > 10000
                && Double.valueOf(assistAmount) < 10000
                && new BigDecimal(transferAmount).compareTo(new BigDecimal(10000)) < 0 && new BigDecimal(transferAmount).compareTo(new BigDecimal(assistAmount)) != 0
                ) {
            MyApplication.getInstance().showToastMessage(String.format(getString(R.string.str_account_zhaiquan_transfer_amount_error_format2), assistAmount));
            return;
        }

        // Total and assisted amount both below 10000: the entry must equal one of them, e.g. total
        // 8000, assisted 3000 accepts only 3000 or 8000. When the assisted amount is zero the
        // toast names only the total.
        if (new BigDecimal(sumAmount.replace(",", "")).compareTo(new BigDecimal("10000")) < 0 && new BigDecimal(assistAmount).compareTo(new BigDecimal("10000")) < 0
                && new BigDecimal(sumAmount.replace(",", "")).compareTo(new BigDecimal(transferAmount)) != 0 && new BigDecimal(assistAmount).compareTo(new BigDecimal(transferAmount)) != 0) {

            if (new BigDecimal(assistAmount).compareTo(new BigDecimal("0")) == 0) {
                MyApplication.getInstance().showToastMessage(String.format(getString(R.string.str_account_zhaiquan_transfer_amount_error_format4), sumAmount.replace(",", "")));
            } else {
                MyApplication.getInstance().showToastMessage(String.format(getString(R.string.str_account_zhaiquan_transfer_amount_error_format3), assistAmount, sumAmount.replace(",", "")));
            }
            return;
        }
        // 交易密码
        View tradePasswordView = getLayoutInflater().inflate(R.layout.layout_account_zhaiquan_transfer_trade_password_dialog, null);
        // A fresh view is inflated for each dialog and both fields are re-bound to it, so the
        // error callbacks write into the dialog now being shown.
        tradePasswordInput = (EditText) tradePasswordView.findViewById(R.id.editTxt_account_zhaiquan_transfer_tradePassword);
        tradePasswordErrorView = (TextView) tradePasswordView.findViewById(R.id.txt_account_zhaiquan_transfer_tradePassword_error);
        tradePasswordErrorView.setVisibility(View.GONE);

        // Closes any earlier password dialog before the new one replaces the reference.
        dismissPasswordDialog();
        passwordDialog = new CenterDialog(this, new DialogOnClickListener() {
            @Override
            public void onClickLeftBtn(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClickRightBtn(Dialog dialog) {
                try {
                    // Stored in the field rather than a local because the maturity-error and
                    // e-signature paths resubmit with it later.
                    tradePassword = tradePasswordInput.getText().toString().trim();
                    // An empty password keeps the dialog open with an inline error instead of
                    // submitting.
                    if (StringUtils.isEmpty(tradePassword)) {
                        tradePasswordErrorView.setVisibility(View.VISIBLE);
                        tradePasswordErrorView.setText(getString(R.string.str_account_zhaiquan_transfer_trade_password_error_null));
                        tradePasswordErrorView.requestFocus();
                        return;
                    }
                    dialog.dismiss();
                    tradePasswordErrorView.setVisibility(View.GONE);
                    submitTransfer(tradePassword, addInterestTransferOr);
                } catch (Exception ex) {
                    errorLogger.e(TAG, errorLogger.buildMessage("tradePasswordVerify :: onClickRightBtn", ex));
                }
            }
        }, new DialogOnDismissListener() {
            @Override
            public void onDismiss() {
                passwordDialog = null;
            }
        });
        passwordDialog.addCustomView(tradePasswordView);
        passwordDialog.setup(passwordDialog, getString(R.string.str_account_zhaiquan_transfer_trade_password), "", getString(R.string.str_cancel), getString(R.string.str_ok));
        passwordDialog.hideContent();
        passwordDialog.show();
        Functions.toggleInputMethod(this);
    }
}
