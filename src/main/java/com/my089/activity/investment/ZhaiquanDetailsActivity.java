/*
 * Shows one debt-transfer listing, lets the user buy it, and routes to recharge, borrower info,
 * record lists and red-packet selection. onCreate reads the transfer ID and calls loadDetails,
 * whose success callback stores detailsEntity and calls fillDetails to fill the views. A buy tap
 * goes through confirmBuy to either the captcha dialog or the plain confirm dialog, and both end
 * in buyTransfer, which shows a success dialog or handles the server's error message. The
 * inherited params map is cleared before each request that uses it. redPacketReceiveId is set in
 * onActivityResult and is read by confirmBuy and buyTransfer.
 */
package com.my089.activity.investment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.investment.redpacket.RedPacketSelectActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.newnet.result.ZhaiquanDetailsInfoEntity;
import com.my089.newnet.result.ZhaiquanDetailsLoanDescriptionEntity;
import com.my089.newnet.result.ZhaiquanListInfoEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.InputCodeDialog;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.rowview.OnRowViewClickListener;
import com.my089.widgets.rowview.RowViewAction;
import com.my089.widgets.rowview.RowViewEntity;
import com.my089.widgets.rowview.RowViewGroup;

import java.util.ArrayList;

/**
 * 购买债权页面
 */
@Deprecated
public class ZhaiquanDetailsActivity extends BaseActivity implements OnRowViewClickListener {
    /**
     * Tag passed to every logger.e call in this activity, so each log line names this class.
     */
    private final String logTag = ZhaiquanDetailsActivity.class.getSimpleName();

    /** 类型。 */
    private ImageView typeImageView;
    /** 标题。 */
    private TextView titleView;
    /** 历史年化收益率。 */
    private TextView yearRateView;
    /** 总期数。 */
    private TextView termView;
    /** 本金。 */
    private TextView principalView;
    /** 还款方式。 */
    private TextView repaymentWayView;
    /** 借款人。 */
    private TextView borrowerView;
    /** 下一还款日。 */
    private TextView nextPayDayView;
    /** 净投资利率。 */
    private TextView jingRateView;
    /** 剩余期数。 */
    private TextView remainingTermView;
    /** 转让总金额。 */
    private TextView transferAmountView;
    /** 标的状态。 */
    private ImageView statusImageView;
    /** 折议价。 */
    private TextView expectedRateView;
    /** 可用余额。 */
    private TextView availableAmountView;

    /** 充值按钮。 */
    private Button rechargeButton;
    /** 购买按钮。 */
    private Button buyButton;

    /** 其它选项组。 */
    private RowViewGroup otherRowGroup;
    /** 其它选项。 */
    private ArrayList<RowViewEntity> rowEntities = new ArrayList<RowViewEntity>();

    /** 列表信息对象。 */
    private ZhaiquanListInfoEntity listInfoEntity = null;
    /** 详情信息对象。 */
    private ZhaiquanDetailsInfoEntity detailsEntity = null;

    /** 转让ID。 */
    private String transferId = "";

    /**
     * Used by buyTransfer's error path to show the server message as a toast.
     */
    private MyApplication application = MyApplication.getInstance();
    /**
     * Built once by showRiskTipsDialog and reused on later taps, so the risk tip dialog is only
     * set up the first time.
     */
    private CenterDialog loanDialog = null;

    /**
     * Value of the "LimitCategory" intent extra; when it is empty, the red-packet click handler
     * sends the subject category from detailsEntity instead.
     */
    private String limitCategory;

    /**
     * Selected red packet; empty means none is selected. onActivityResult sets it, confirmBuy
     * checks it, and buyTransfer sends it only when it is non-empty.
     */
    String redPacketReceiveId="";
    /** 红包视图 */
    private View redPacketLayout;

    /** 红包个数 */
    private TextView redPacketCountView;
    /** 红包金额 */
    TextView redPacketAmountView;
    /** 选择红包金额布局 */
    View redPacketAmountLayout;
    /**
     * Holds the electronic-signature dialog so its submit and cancel buttons can dismiss it.
     */
    private TipsDialog tipsDialog;

    /**
     * 充值。
     */
    private void payOrAddBankCard() {
        // Requests the user's usable bank cards; the reply decides whether the user goes to the
        // pay screen or the add-card screen.
        Request request = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {

            @Override
            public void onError(AppException e) {
                try {
                    // Only server status-code errors are shown to the user as a tips dialog; any
                    // other kind of failure is silent here.
                    if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                        showTipsDialog(e.getExceptionMessage());
                    }
                } catch (Exception e1) {
                    logger.e(logTag, logger.formatMessage(Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(ChongzhiUserAvailableBandcardsEntity result) {
                try {
                    ArrayList<ChongzhiUserAvailableBandcardEntity> listAmts = result.getList();
                    // A null list counts as length 0, so a reply without a list is treated the
                    // same as one with no cards.
                    int length = listAmts == null ? 0 : listAmts.size();
                    Bundle bundle = new Bundle();
                    // With at least one card, the whole reply goes to PayActivity under the
                    // bankcards key. With none, PayAddBankCardActivity opens with the first-pay
                    // flag set to true.
                    if (length > 0) {
                        bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", result);
                        ActivitySkip.getInstance().startActivity(ZhaiquanDetailsActivity.this, PayActivity.class, bundle);
                    } else {
                        bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
                        ActivitySkip.getInstance().startActivity(ZhaiquanDetailsActivity.this, PayAddBankCardActivity.class, bundle);
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatMessage(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
                }
            }
        }.setResultClass(ChongzhiUserAvailableBandcardsEntity.class));
        request.disableCallback();
        request.executeInBackground(this);

    }

    /**
     * 借款人信息。
     */
    private void showBorrowerInfo() {
        // Needs the subject ID from the loaded details; before loadDetails has succeeded this does
        // nothing.
        if (detailsEntity == null) return;
        // params is shared by every request in this class, so it is cleared first to keep keys
        // from an earlier request out of this one.
        params.clear();
        params.put("subject_id", detailsEntity.getSubjectID());
        final Request request = new Request(Urls.getLoanDescription(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ZhaiquanDetailsLoanDescriptionEntity>() {

            @Override
            public void onError(AppException e) {
                try {
                    // A failure here is shown through the loading-error view, the same view a
                    // failed detail load uses.
                    showLoadingError(e.getExceptionMessage());
                } catch (Exception e1) {
                    logger.e(logTag, logger.formatMessage(Urls.getLoanDescription() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(ZhaiquanDetailsLoanDescriptionEntity result) {
                try {
                    hideLoadingPage();
                    // Opens the web screen only when the description is non-empty. The description
                    // string goes under the URL key with the load-URL flag set to false.
                    if (request != null && !StringUtils.isEmpty(result.getLoanDescription())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("BundleKey_web_is_loadUrl", false);
                        bundle.putString("BundleKey_web_url", result.getLoanDescription());
                        bundle.putString("BundleKey_web_title", getString(R.string.str_zhaiquan_details_borrowerInfo));
                        bundle.putBoolean("BundleKey_web_is_token", false);
                        bundle.putBoolean("BundleKey_web_is_synCookie", false);
                        bundle.putBoolean("BundleKey_web_is_ssl", false);
                        bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                        ActivitySkip.getInstance().startActivity(ZhaiquanDetailsActivity.this, CordovaWebViewActivity.class, bundle);
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatMessage(Urls.getLoanDescription() + " :: onSuccess", e));
                }
            }
        }.setResultClass(ZhaiquanDetailsLoanDescriptionEntity.class));
        request.execute(this);
    }

    /**
     * 购买转让标。
     *
     * @param codeKey
     * @param rndCode
     */
    private void buyTransfer(String codeKey, String rndCode) {

        // Without loaded details there is no transfer ID to buy, so the purchase is skipped.
        if (detailsEntity == null) return;
        params.clear();
        // The plain confirm dialog calls this with two empty strings, so the server gets empty
        // captcha fields when no captcha is shown.
        params.put("code_key", codeKey);
        params.put("rnd_code", rndCode);
        params.put("transfer_id", detailsEntity.getTransfer_id());
        // The red-packet key is added only when a packet was chosen, so purchases without a packet
        // do not send it.
        if(!TextUtils.isEmpty(redPacketReceiveId))
        params.put("redPacketReceiveId",redPacketReceiveId);
        final Request request = new Request(Urls.getZhaiquanBuy(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {

            @Override
            public void onError(AppException e) {
                try {
                    if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                        // Status-code errors are checked in order: FxHelper's risk handling first,
                        // then the electronic-signature message, then a plain toast. An earlier
                        // match stops the later checks.
                        if (FxHelper.handleRiskMessage(ZhaiquanDetailsActivity.this, e.getExceptionMessage())) {
                            // 已由 FxHelper 处理
                        } else {
                            // The signature case is found by matching a fixed Chinese phrase in
                            // the server message, so the dialog only opens if the server's wording
                            // still contains that phrase.
                            if (e.getExceptionMessage().contains("已上线电子签名功能")) {
                                // 电子签名
                                showElectronSignDialog();
                            } else {
                                application.showToastMessage(e.getExceptionMessage());
                            }
                        }
                    }
                } catch (Exception e1) {
                    logger.e(logTag, logger.formatMessage(Urls.getZhaiquanBuy() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(PublicReturnEntity result) {
                // 购买成功
                showBuySuccessDialog();
            }
        }.setResultClass(PublicReturnEntity.class));
        request.disableCallback();
        request.executeInBackground(this);

    }

    /**
     * 电子签名弹框。
     */
    private void showElectronSignDialog() {
        // Builds the signature-consent view. The checkbox gates the submit button, the link text
        // opens the protocol page, and submit sends the agreement.
        View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
        CheckBox isAgreeElectronSign = (CheckBox) view.findViewById(R.id.checkBox_isAgreeElectronSign);
        TextView tvBeiZhu2  = (TextView) view.findViewById(R.id.textView_ruler);
        // Only the second string is wrapped in a font tag, so after Html.fromHtml only the
        // protocol name is colored as a link.
        String beiZhu2 = getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>";
        tvBeiZhu2.setText(Html.fromHtml(beiZhu2));
        tvBeiZhu2.setOnClickListener(v -> { // 电子签章协议
            // The protocol page address is the HttpUtil base URL plus a fixed path, opened in the
            // web screen with a text size of -1.
            String url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", url);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(ZhaiquanDetailsActivity.this, CordovaWebViewActivity.class, bundle);
        });
        Button btn = (Button) view.findViewById(R.id.button_submit);
        btn.setOnClickListener(v -> {
            // The dialog is dismissed before the agreement request goes out, so the user sees it
            // close right away whatever the request returns.
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            agreeElectronicSignature(); // 同意签名
        });
        Button btnCancel = (Button) view.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(v -> {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
        });
        // Each check change sets clickability and background together: checked makes the button
        // clickable with the submit background, unchecked makes it non-clickable with the disabled
        // image.
        isAgreeElectronSign.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btn.setClickable(isChecked);
            btn.setBackgroundResource(isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });

        // The builder's result is stored in tipsDialog so the submit and cancel listeners above
        // can dismiss it.
        tipsDialog = new TipsDialog.Builder(this)
                .setCustomView(view)
                .setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent)
                .create();

    }

    /**
     * Sends the user's consent to electronic signing. It uses a relative path rather than a Urls
     * helper, and its callbacks do nothing, so no outcome reaches the user.
     */
    private void agreeElectronicSignature() {
        Request request = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>() {

            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(PublicEntity result) {

            }
        }.setResultClass(PublicEntity.class));
        request.execute(this);
    }

    /**
     * 设置详情。
     */
    private void fillDetails() {
        try {
            // Called from loadDetails' success path after detailsEntity is set. Any exception
            // while filling views is caught and logged under "setData".
            if (detailsEntity == null) return;
            int typeRes = InvestmentUtils.getLimitCategoryIcon(String.valueOf(detailsEntity.getSubjectCategory()));
            // A return of -1 from getLimitCategoryIcon hides the type icon; any other value is
            // used as the image resource.
            typeImageView.setVisibility(typeRes == -1 ? View.GONE : View.VISIBLE);
            if (typeRes != -1) typeImageView.setImageResource(typeRes);
            titleView.setText(detailsEntity.getTitle());
            yearRateView.setText(detailsEntity.getRate());
            termView.setText(detailsEntity.getTerm());
            principalView.setText(detailsEntity.getTotal_amt());
            repaymentWayView.setText(detailsEntity.getPayment_way());
            borrowerView.setText(detailsEntity.getLoginUserName());
            nextPayDayView.setText(detailsEntity.getNext_pay_day());

            String endRate = "";
            // Adds the extra interest only when both rates are present and the extra is non-empty.
            // For example, end rate "9.5" with extra "1.0" shows "9.5+1.0%"; with no extra it
            // shows "9.5", and a null end rate shows an empty string.
            if (detailsEntity.getEnd_rate() != null && detailsEntity.getAddInterestRate() != null && !detailsEntity.getAddInterestRate().equals("")) {
                endRate = detailsEntity.getEnd_rate() + "+" + detailsEntity.getAddInterestRate() + "%";
            } else {
                endRate = detailsEntity.getEnd_rate() != null ? detailsEntity.getEnd_rate() : "";
            }
            jingRateView.setText(endRate);
            remainingTermView.setText(detailsEntity.getNew_term());
            transferAmountView.setText(detailsEntity.getTrans_amt());
            expectedRateView.setText(detailsEntity.getDp_rate());
            // The color depends on the sign in the text: a "-" gives the green color and a "+"
            // gives the other color. Text with neither sign keeps the layout's color.
            if (detailsEntity.getDp_rate().contains("-")) {
                expectedRateView.setTextColor(getResources().getColor(R.color.color_font_zhaiquan_details_zheyijia_green));
            } else if (detailsEntity.getDp_rate().contains("+")) {
                expectedRateView.setTextColor(getResources().getColor(R.color.color_font_zhaiquan_details_zheyijia));
            }
            availableAmountView.setText(detailsEntity.getUser_amt());

            // ---------禁用购买按钮------------//
            boolean isDisable = false;
            // Compares the numeric amounts, not the display strings. For example, 500 available
            // against 1000 for the transfer gives 500 < 1000, so the buy button is disabled; equal
            // amounts leave it enabled.
            Double available = Double.valueOf(detailsEntity.getUser_amt_int().doubleValue());
            Double target = Double.valueOf(detailsEntity.getTrans_amt_int().doubleValue());
            isDisable = available < target;

            buyButton.setEnabled(!isDisable);
            // Disabled uses the img_btn_submit_enabled image and enabled uses the img_btn_submit
            // drawable. The resource names are the reverse of the state they show.
            buyButton.setBackgroundResource(isDisable ? R.mipmap.img_btn_submit_enabled : R.drawable.img_btn_submit);


            // 设置评级分层
            ImageView riskLevelPicUrl = (ImageView) findViewById(R.id.zhaiquanDetailsIvRiskLevelPicUrl);
            // The rating image loads from the URL in the details, and tapping it shows the rating
            // tips through FxHelper.
            ImageLoader.getProxy().displayImage(getApplicationContext(), detailsEntity.getRiskLevelPicUrl(), riskLevelPicUrl);
            riskLevelPicUrl.setOnClickListener((v) -> FxHelper.showRiskLevelDescription(ZhaiquanDetailsActivity.this, detailsEntity.getRiskLevelTips()));


            // The red-packet views are looked up here, after details arrive, because
            // showRedPacketCount and onActivityResult need them.
            redPacketLayout = findViewById(R.id.selectRedPacketLl);
            //红包个数
            redPacketCountView = (TextView) findViewById(R.id.redPacketCount);
            showRedPacketCount();


        } catch (Exception e) {
            logger.e(logTag, logger.formatMessage("setData", e));
        }

    }

    /**
     * Needs detailsEntity, redPacketLayout and redPacketCountView to be set, so it only works
     * after fillDetails has run. A count of "0" hides the row; any other value shows it, for
     * example "3" shows "3个可用".
     */
    private void showRedPacketCount() {
        String  redPacketCount = detailsEntity.getRedPacketCount();
        if("0".equals(redPacketCount)){
            redPacketLayout.setVisibility(View.GONE);
        }else{
            redPacketLayout.setVisibility(View.VISIBLE);
            redPacketCountView.setTextColor(getResources().getColor(R.color.color_bule_light));
            redPacketCountView.setText(String.format("%s个可用", redPacketCount));
        }

    }

    /**
     * Picks the purchase path. If red packets are available and none is selected, a tip dialog
     * appears first and its confirm button continues the same way the other branch does. Cancel
     * leaves the purchase untouched.
     */
    private void confirmBuy() {
        if (detailsEntity == null) return;
        if ((!TextUtils.isEmpty(detailsEntity.getRedPacketCount()) && !"0".equals(detailsEntity.getRedPacketCount()))
                && TextUtils.isEmpty(redPacketReceiveId)) {

            // getIs_show_rand returning "1" means the captcha dialog is used. Any other value,
            // including null, uses the plain confirm dialog.
            if ("1".equals(detailsEntity.getIs_show_rand())) {
                new TipsDialog.Builder(this)
                        .setMessage(detailsEntity.getRedPacketTip())
                        .setTitle("温馨提示")
                        .setCancelButton(() -> {
                        })
                        .setConfirmButton(() -> {
                            showCaptchaDialog();
                        })
                        .create();
            } else {
                new TipsDialog.Builder(this)
                        .setMessage(detailsEntity.getRedPacketTip())
                        .setTitle("温馨提示")
                        .setCancelButton(() -> {
                        })
                        .setConfirmButton(() -> {
                            showBuyConfirmDialog();
                        })
                        .create();
            }

        } else {
            // Same choice as above without the red-packet reminder: "1" opens the captcha dialog
            // and anything else opens the plain confirm dialog.
            if ("1".equals(detailsEntity.getIs_show_rand())) {
                showCaptchaDialog();
            } else {
                showBuyConfirmDialog();
            }
        }
    }


    /**
     * 获取详情信息。
     */
    private void loadDetails() {
        // Also called from the error-image retry in onClickView, which shows the loading page
        // first.
        params.clear();
        params.put("transfer_id", transferId);
        final Request request = new Request(Urls.getZhaiquanDetails(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ZhaiquanDetailsInfoEntity>() {
            @Override
            public void onError(AppException e) {
                try {
                    showLoadingError(e.getExceptionMessage());
                } catch (Exception e1) {
                    logger.e(logTag, logger.formatMessage(Urls.getZhaiquanDetails() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(ZhaiquanDetailsInfoEntity result) {
                try {
                    hideLoadingPage();
                    // A null reply is shown as a no-data error instead of being stored, so
                    // detailsEntity keeps its earlier value.
                    if (result == null) {
                        // 为空获取数据失败
                        showLoadingError(getString(R.string.str_touzi_details_error_notData));
                    } else {
                        // Assigning before fillDetails matters because fillDetails and every later
                        // purchase step read detailsEntity.
                        detailsEntity = result;
                        fillDetails();
                    }
                } catch (Exception e) {
                    logger.e(logTag, logger.formatMessage(Urls.getZhaiquanDetails() + " :: onSuccess", e));
                }
            }
        }.setResultClass(ZhaiquanDetailsInfoEntity.class));
        request.execute(this);
    }

    /**
     * 显示购买成功对话框。
     */
    private void showBuySuccessDialog() {
        try {
            // Only an OK button is set up and tapping outside does nothing. Confirming returns the
            // user to ZhaiquanFragment through ActivitySkip.backTo.
            CenterDialog buySuccessDialog = new CenterDialog(this, new DialogOnClickListener() {

                @Override
                public void onConfirmClick(Dialog dialog) {
                    dialog.dismiss();
                    //返回到到列表
                    ActivitySkip.getInstance().backTo(ZhaiquanDetailsActivity.this, ZhaiquanFragment.class, -1);
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            buySuccessDialog.setOutsideCancelable(false);
            buySuccessDialog.setup(buySuccessDialog, getString(R.string.str_title_tips), getString(R.string.str_zhaiquan_details_success), getString(R.string.str_ok), null);
            buySuccessDialog.show();
        } catch (Exception e) {
            logger.e(logTag, logger.formatMessage("showBuySuccessDialog", e));
        }
    }

    /**
     * 购买确认对话框。
     */
    private void showBuyConfirmDialog() {
        try {
            // Path used when no captcha is needed. Confirming calls buyTransfer with empty code
            // fields; cancelling only closes the dialog.
            CenterDialog buySuccessDialog = new CenterDialog(this, new DialogOnClickListener() {

                @Override
                public void onConfirmClick(Dialog dialog) {
                    // 购买操作
                    dialog.dismiss();
                    buyTransfer("", "");
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);

            buySuccessDialog.setOutsideCancelable(false);
            // The risk message is filled with the text currently in remainingTermView, so it shows
            // whatever fillDetails last put there.
            buySuccessDialog.setup(buySuccessDialog, getString(R.string.str_title_tips), String.format(getString(R.string.str_zhaiquan_details_buy_tip_fengxian2), remainingTermView.getText()), getString(R.string.str_ok), getString(R.string.str_cancel));
            buySuccessDialog.show();
        } catch (Exception e) {
            logger.e(logTag, logger.formatMessage("showBuyDialogNoCode", e));
        }
    }

    /**
     * 验证码对话框。
     */
    private void showCaptchaDialog() {
        try {
            // If either captcha field is empty, a toast is shown and the dialog stays open. Only
            // when both are present does it close and start the purchase.
            InputCodeDialog dialog = new InputCodeDialog(this, (dialog1, codeKey, rndCode) -> {
                if (StringUtils.isEmpty(rndCode) || StringUtils.isEmpty(codeKey)) {
                    Functions.getInstance().showToastMessage(getString(R.string.str_zhaiquan_details_buy_error_captchaNull));
                } else {
                    dialog1.dismiss();
                    // 购买操作
                    buyTransfer(codeKey, rndCode);
                }
            });
            dialog.setDialog(dialog);
            dialog.setTitleText(getString(R.string.str_title_tips));
            dialog.setContentText(String.format(getString(R.string.str_zhaiquan_details_buy_tip_fengxian2), remainingTermView.getText()));
            // The captcha image is refreshed before the dialog is shown, and the input method is
            // toggled after it so the user can type the code.
            dialog.refreshCaptcha();
            dialog.show();
            Functions.toggleInputMethod(this);
        } catch (Exception e) {
            logger.e(logTag, logger.formatMessage("showBuyDialog", e));
        }
    }

    private void showRiskTipsDialog() {
        // Built on first use only; later taps show the same dialog again.
        if (loanDialog == null) {
            loanDialog = new CenterDialog(this, new DialogOnClickListener() {

                @Override
                public void onConfirmClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, null);
            loanDialog.setup(loanDialog, getString(R.string.str_title_tips), getString(R.string.str_zhaiquan_details_buy_tip_fengxian1), getString(R.string.str_iknow), null);
        }
        loanDialog.show();
    }

    @Override
    protected void initViews() {
        // Null checks guard the inherited top-menu views, which only sets the title and shows the
        // right-hand icon when the layout has them.
        if (topTitleView != null) {
            topTitleView.setText(getString(R.string.str_zhaiquan_details_title));
        }
        if (topRightButton != null) {
            topRightButton.setBackgroundResource(R.mipmap.img_sigh);
            topRightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRowViewClick(RowViewAction rowViewAction) {
        try {
            // Row actions need the subject ID, so taps before the details have loaded are ignored.
            if (detailsEntity == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_investment_id", detailsEntity.getSubjectID());
            // The bidding-record and pending-repayment rows both open ToubiaoRecordActivity and
            // differ only by the record type value (1 or 2). The repayment row also passes the
            // user ID.
            switch (rowViewAction) {
                case borrowerInfo:
                    showBorrowerInfo();
                    break;
                case biddingRecord:
                    bundle.putInt("bundle_key_investment_record_type", 1);
                    ActivitySkip.getInstance().startActivity(ZhaiquanDetailsActivity.this, ToubiaoRecordActivity.class, bundle);
                    break;
                case stayStillRecord:
                    // 待还记录,放在投标记录一起！
                    bundle.putInt("bundle_key_investment_record_type", 2);
                    bundle.putString("BundleKey_userIdName", detailsEntity.getUserId());
                    ActivitySkip.getInstance().startActivity(ZhaiquanDetailsActivity.this, ToubiaoRecordActivity.class, bundle);
                    break;
                case login:
                    ExitUtils.logoutToLogin(null, ZhaiquanDetailsActivity.this);
                    break;
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatMessage("onRowViewClick", e));
        }
    }

    @Override
    public boolean onKeyAction(int KeyCode, KeyEvent event) {
        // The back key goes through onBackClick so the activity is removed through
        // ActivityManager. It returns false for back and true for every other key.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {

        // Binds every detail view used later by fillDetails and the dialogs; these views stay null
        // until this method runs.
        typeImageView = (ImageView) findViewById(R.id.imgView_zhaiquan_details_type);
        titleView = (TextView) findViewById(R.id.txt_zhaiquan_details_title);
        yearRateView = (TextView) findViewById(R.id.txt_zhaiquan_details_yearRate);
        termView = (TextView) findViewById(R.id.txt_zhaiquan_details_sumQishu);
        principalView = (TextView) findViewById(R.id.txt_zhaiquan_details_benjin);
        repaymentWayView = (TextView) findViewById(R.id.txt_zhaiquan_details_repaymentWay);
        borrowerView = (TextView) findViewById(R.id.txt_zhaiquan_details_borrower);
        nextPayDayView = (TextView) findViewById(R.id.txt_zhaiquan_details_nextPayTime);
        jingRateView = (TextView) findViewById(R.id.txt_zhaiquan_details_jingRate);
        remainingTermView = (TextView) findViewById(R.id.txt_zhaiquan_details_yuQishu);
        transferAmountView = (TextView) findViewById(R.id.txt_zhaiquan_details_transferSumAmount);
        statusImageView = (ImageView) findViewById(R.id.imgView_zhaiquan_details_transfer_biaoStatus);
        expectedRateView = (TextView) findViewById(R.id.txt_zhaiquan_details_zheyijia);
        availableAmountView = (TextView) findViewById(R.id.txt_zhaiquan_details_keyongAmount);

        rechargeButton = (Button) findViewById(R.id.btn_zhaiquan_details_chongzhi);
        buyButton = (Button) findViewById(R.id.btn_zhaiquan_details_buy);

        // 其它选项组
        otherRowGroup = (RowViewGroup) findViewById(R.id.rowViewGroup_zhaiquan_details_other);
        // 清空
        otherRowGroup.removeAllViews();
        // 添加布局行的描述
        rowEntities.add(new RowViewEntity(R.string.str_zhaiquan_details_borrowerInfo, RowViewAction.borrowerInfo, this));
        // Adds three rows whose taps come back to onRowViewClick through this listener. No login
        // row is added here.
        rowEntities.add(new RowViewEntity(R.string.str_zhaiquan_details_toubiaoRecord, RowViewAction.biddingRecord, this));
        rowEntities.add(new RowViewEntity(R.string.str_zhaiquan_details_daihuanRecord, RowViewAction.stayStillRecord, this));
        otherRowGroup.initData(rowEntities);
        otherRowGroup.setLongLine();
        otherRowGroup.notityDataChange();
        // 增加按钮点击监听
        rechargeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        errorImageView.setOnClickListener(this);
        redPacketAmountLayout = findViewById(R.id.selectRedPacketAmountLl);
        findViewById(R.id.selectRedPacketLl).setOnClickListener(v -> {
            // Selection is allowed only when details are loaded and a packet count is present.
            if(detailsEntity==null || TextUtils.isEmpty(detailsEntity.getRedPacketCount()))return;
            Bundle bundle = new Bundle();
            bundle.putString("limitCategory",TextUtils.isEmpty(limitCategory)?""+detailsEntity.getSubjectCategory():limitCategory);

            // 投资金额
            bundle.putString("amount",detailsEntity.getTrans_amt());

            // 标的期限
            bundle.putString("term",detailsEntity.getNew_term());
            bundle.putString("redPacketReceiveId",redPacketReceiveId);

            // The choice comes back through onActivityResult, which reads the extras
            // redPacketReceiveId, redPacketReceiveAmount and redPacketMoney.
            ActivitySkip.getInstance().startActivityForResult(ZhaiquanDetailsActivity.this, RedPacketSelectActivity.class,bundle,100);
        });


    }

    @Override
    protected void onBackClick() {
        // Removes this activity through ActivityManager, matching the addActivity call in
        // onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the current red-packet selection
        // unchanged.
        if(resultCode != RESULT_OK || data==null)return;

         redPacketReceiveId = data.getStringExtra("redPacketReceiveId");

        // An empty ID clears the selection: the count text is restored and the amount row is
        // hidden.
        if(TextUtils.isEmpty(redPacketReceiveId)){
            showRedPacketCount();
            redPacketAmountLayout.setVisibility(View.GONE);
            return;
        }
       //设置金额
        String redPacketReceiveAmount = data.getStringExtra("redPacketReceiveAmount");
        if(redPacketAmountView==null){
            redPacketAmountView = (TextView) findViewById(R.id.redPacketAmount);
        }
        redPacketAmountLayout.setVisibility(View.VISIBLE);
        // Shows the chosen amount, for example "10" becomes "10 元". The count line switches to red
        // and shows "- money 元" from the redPacketMoney extra.
        redPacketAmountView.setText(String.format("%s 元", redPacketReceiveAmount));

        String redPacketMoney = data.getStringExtra("redPacketMoney");
        if(redPacketCountView!=null) {
            redPacketCountView.setTextColor(getResources().getColor(R.color.text_red));
            redPacketCountView.setText(String.format("- %s 元", redPacketMoney));
        }
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_zhaiquan_details_buy:// 购买
                    // Buy taps are subject to the balance check in fillDetails, which disables the
                    // button when the available amount is below the transfer amount.
                    confirmBuy();
                    break;
                case R.id.btn_zhaiquan_details_chongzhi:// 充值
                    // Recharge needs a login; otherwise a toast is shown and ExitUtils sends the
                    // user to login.
                    if (Functions.getInstance().isLogin()) {
                        payOrAddBankCard();
                    } else {
                        Functions.getInstance().showToastMessage(getString(R.string.str_login_not));
                        ExitUtils.logoutToLogin(null, ZhaiquanDetailsActivity.this);
                    }
                    break;
                case R.id.image_error:// 重新加载
                    showLoadingPage();
                    loadDetails();
                    break;
                case R.id.imgBtn_top_menu_right_other:// 风险提示
                    showRiskTipsDialog();
                    break;
            }
        } catch (Exception e) {
            logger.e(logTag, logger.formatMessage("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The whole setup is wrapped in try, so any exception during creation is logged under
            // "onCreate" and not rethrown.
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            // 获取上一页面传过来的转让ID
            transferId = MyApplication.getInstance().getBundleString(intentBundle, "BundleKey_zhaiquanEntityName", "");
            setContentView(R.layout.layout_zhaiquan_details);
            super.initLoadingView();
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            limitCategory = getIntent().getStringExtra("LimitCategory");
            // Called last, after setContentView, so the findViewById lookups in fillDetails can
            // find the layout's views.
            loadDetails();
        } catch (Exception e) {
            logger.e(logTag, logger.formatMessage("onCreate", e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
