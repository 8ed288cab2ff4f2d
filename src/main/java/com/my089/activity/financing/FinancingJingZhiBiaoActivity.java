/*
 * Runs the form screen where a user sets up and submits a financing request. On create it loads
 * the user's limit, first binding a limit when the extras ask for it, and it also fetches the
 * option lists (use, repayment, term, validity) in the background. A second request, made once a
 * repayment way is chosen, rebuilds the term, validity and daily-rate pickers. Choices come back
 * through onItemSelected into string fields that createSubject later posts. Submitting runs
 * validateAndSubmit, then an optional over-max-rate warning, then checkUserLever, then
 * createSubject, then the confirm screen. Every request clears and refills the shared params map,
 * so each builder must finish filling it before it executes.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gxloan.bean.BidCreateSubjectBean;
import com.my089.activity.integralmanage.RedCoinsServerExchangeActivity;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.main.MainActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.entity.bean.base.BaseBean;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BindLimitEntity;
import com.my089.newnet.result.BorrowCheckUserLever;
import com.my089.newnet.result.FinancingGetKeyWorkfundingEntity;
import com.my089.newnet.result.FinancingSpinnerDataEntity;
import com.my089.newnet.result.LimitInfoByCateEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.SpinnerDataEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;
import com.my089.utils.ToastUtil;
import com.my089.widgets.dialog.TipsDialog;
import com.my089.widgets.spinner.SpinnerActionStatus;
import com.my089.widgets.spinner.SpinnerDialog;
import com.my089.widgets.spinner.SpinnerEntity;

import java.util.ArrayList;

/**
 * Acts as the listener for every SpinnerDialog it creates. Each dialog is registered with its own
 * SpinnerActionStatus, and onItemSelected switches on that status to decide which field the choice
 * fills.
 */
public class FinancingJingZhiBiaoActivity extends BaseActivity implements
		SpinnerDialog.OnSpinnerDialogListener {

	/**
	 * Tag passed to every logger call in this class.
	 */
	private final String tag = FinancingJingZhiBiaoActivity.class
			.getSimpleName();
	// 提示弹框
	private CenterDialog centerDialog = null;
	// 借款类型
	private int financingType = 0;

    //融资金额
    private EditText moneyEdit;

    //年利率
    private EditText rateEdit;
    // 编辑----"资金用途"、"还款方式"、"借款期限"、
    private TextView useView, repaymentView, timeView, dayRateView;

    // 融资总额度、已使用额度、不可用额度、可用额度
    private TextView userAmountView, usedAmountView, unusableAmountView, usableAmountView;

    //  资金用途的对话框
    private SpinnerDialog useDialog = null;

    // 还款方式
    private SpinnerDialog repaymentDialog = null;

    // 借款期限
    private SpinnerDialog timeDialog = null;

    //期望有效期
    private SpinnerDialog effectiveTimeDialog = null;

    //每天利率
    private SpinnerDialog dayRateDialog = null;

    //融资用途，还款方式，借款期限
    private String useReason = "", repaymentId = "", termId = "";

    // 最大投标限制
    private String maxBid = "13901";

    //期望有效期
    private String potentTimer = "";

    //利率
    private String interestRate = "";

    //融资规则请求的数据
    private FinancingGetKeyWorkfundingEntity workfundingEntity = null;

    //融资规则,标类型,利率类型,用途等等
    private FinancingSpinnerDataEntity spinnerDataEntity = null;

    //额度信息
    private LimitInfoByCateEntity limitInfo = null;

    //  "可用额度...."的布局
    private LinearLayout showInfoLayout;

    //"资金用途"布局
    private LinearLayout useLayout;

    //"还款方式"布局
    private LinearLayout repaymentLayout;

    //"借款期限"布局
    private LinearLayout timeLayout;

    //"可用额度..."布局
    private LinearLayout amountLayout;

    /**
     * Disabled when the rules response has a term whose key is "-999". Enabled again when the
     * limit-info request succeeds.
     */
    private Button beginButton;

    /**
     * Switched between img_arrow2 (collapsed) and img_arrow3 (expanded) by hideAmountSection and
     * showAmountSection.
     */
    private ImageView arrowImage;

    //普通利率布局和还款方式是每天的利率布局
    private RelativeLayout commonRateLayout, dayRateLayout;

    //温馨提示
    private TextView tipTextView;

    //额度id
    private String limitId = "";

    //兑换红币按钮
    private TextView exchangeHbView;

    //红币布局
    private LinearLayout hbLayout;

    /**
     * Compared with repaymentId when a term is picked, to choose between the "less than" and
     * "greater than" rate hints.
     */
    private final String dayRepaymentWayId = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_1
            .getRepaymentWay();
    /**
     * Also compared in the term handler. With a long term it forces the "greater than" rate hint.
     */
    private final String seasonRepaymentWayId = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_2
            .getRepaymentWay();


    //弹窗提示是否同意电子签名
    private TipsDialog tipsDialog;

    //短期贷额度布局
    private View hxQuotaLayout;

    /**
     * Used after the e-signature agreement succeeds, to store the updated user info.
     */
    private MyApplication app = MyApplication.getInstance();

    /**
     * Builds picker rows from server key/value pairs. key_value goes into the bankCode slot and
     * key_text becomes the label, so selection handlers read getBankCode() back as the id to post.
     * A null list gives an empty list rather than an exception.
     */
    private ArrayList<SpinnerEntity> convertToSpinnerEntities(
            ArrayList<SpinnerDataEntity> dataList) {
        ArrayList<SpinnerEntity> spinnerList = new ArrayList<SpinnerEntity>();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            SpinnerEntity spinner = new SpinnerEntity();
            spinner.setBankCode(dataList.get(i).getKey_value());
            spinner.setText(dataList.get(i).getKey_text());
            spinnerList.add(spinner);
        }
        return spinnerList;
    }

    //绑定额度返回处理
    private void handleBindLimit(BindLimitEntity entity) {
        // Reads the type from extras again instead of using financingType. Only type 90 gets a
        // follow-up after binding.
        int type = extras.getInt("bundle_key_financing_type");

        switch (type) {

            // For type 90, a net-value bind goes on to load limit info. Otherwise the user sees an
            // error toast and the screen is closed through onBackClick.
            case 90:
                if (entity.isIsnetvalue()) {
                    requestLimitInfo();

                } else {
                    Functions.getMyApplication().showToastMessage(
                            getString(R.string.str_financing_error));
                    onBackClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据融资规则初始化借款期限、期望有效期和每天利率的选择框
     *
     * @param statusAction
     */
    private void initSpinnerDialogsForOther(
            FinancingGetKeyWorkfundingEntity mworkfundingEntity,
            SpinnerActionStatus statusAction) {
        logger.debug(tag, " :::::::::::::::::::::::::::::::::::initSpinnerDialogForOther");

        // The whole rebuild sits in a try, so a null list from the rules response is logged and no
        // dialog is shown.
        try {
            // Reuses existing dialogs. onItemSelected sets timeDialog and effectiveTimeDialog to
            // null when the repayment way changes, so they are rebuilt here from the new rules.
            if (timeDialog == null) {
                timeDialog = new SpinnerDialog(this);
                timeDialog.setListener(this, SpinnerActionStatus.financing_time);
            }

            // The term entries come from the rules response, not from the config response that
            // initSpinnerDialogs used, so the rules request decides which terms are available.
            timeDialog.setEntitiesByRes(
                    convertToSpinnerEntities(mworkfundingEntity.getBORROW_Term()),
                    R.string.str_financing_select_time);

            // When the repayment id is "1" the term picker starts at index 4; for any other
            // repayment it starts at index 0.
            if (repaymentId.equals("1")) {
                timeDialog.notifySelected(4);
            } else {
                timeDialog.notifySelected(0);

            }

            if (effectiveTimeDialog == null) {

                //期望有效期
                effectiveTimeDialog = new SpinnerDialog(this);
                effectiveTimeDialog.setListener(this, SpinnerActionStatus.financing_effectivetime);
            }

            effectiveTimeDialog.setEntitiesByRes(
                    convertToSpinnerEntities(mworkfundingEntity.getBORROW_Timer()),
                    R.string.str_financing_select_effective_time);

            effectiveTimeDialog.notifySelected(0);

            // The daily-rate picker is built only for repayment "1", which matches the case where
            // requestWorkfunding shows dayRateLayout instead of the annual-rate input.
            if (repaymentId.equals("1")) {
                if (dayRateDialog == null) {

                    //还款方式为每天的利率
                    dayRateDialog = new SpinnerDialog(this);
                    dayRateDialog.setListener(this, SpinnerActionStatus.financing_day_rate);
                }

                dayRateDialog.setEntitiesByRes(
                        convertToSpinnerEntities(mworkfundingEntity.getInterestrate()),
                        R.string.str_financing_select_rate_day);

                dayRateDialog.notifySelected(0);

            }

            // Opens the picker whose click triggered the request. With init_default nothing is
            // opened, so a reload after a repayment change stays silent.
            showDialogWithAction(statusAction);
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("initSpinnerDialogForOther", e));
        }

    }


    /**
     * 在融资中获取融资规则相关 / financingGetKeyWorkfunding/ post
     * <p/>
     * 同投标类型获取融资规则
     *
     * @param status
     */
    private void requestWorkfunding(final SpinnerActionStatus status) {
        // params is shared by every request in this class. It is cleared first so keys left by an
        // earlier request, such as why or amount, are not sent here.
        params.clear();

        params.put("limit_category", financingType + "");

        // limitId stays empty until the limit-info response sets it.
        params.put("limit_id", limitId);

        params.put("funding", repaymentId);

        Request request = new Request(Urls.getFinancingGetKeyWorkfunding(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<FinancingGetKeyWorkfundingEntity>() {
            // A failed request does nothing, so the pickers keep whatever state they had and no
            // message is shown.
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(FinancingGetKeyWorkfundingEntity entity) {
                try {
                    workfundingEntity = entity;

                    // Repayment "1" swaps the free annual-rate input for the daily-rate picker.
                    // validateAndSubmit and createSubject use the same split to decide where the
                    // rate comes from.
                    if (repaymentId.equals("1")) {
                        commonRateLayout.setVisibility(View.GONE);
                        dayRateLayout.setVisibility(View.VISIBLE);
                    } else {
                        commonRateLayout.setVisibility(View.VISIBLE);
                        dayRateLayout.setVisibility(View.GONE);
                        setStyledHint(entity.getInterestrate_note(), rateEdit);
                    }

                    // Only after the layouts are switched and the entity is stored does it rebuild
                    // and maybe open the dependent pickers.
                    initSpinnerDialogsForOther(workfundingEntity, status);

                    //判断是否禁用立即融资的按钮
                    for (SpinnerDataEntity mapEntity : workfundingEntity
                            .getBORROW_Term()) {
                        // One "-999" term anywhere in the list is enough to disable submit. Only
                        // requestLimitInfo's success enables the button again.
                        if (mapEntity.getKey_value().equals("-999")) {
                            beginButton.setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getFinancingGetKeyWorkfunding() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(FinancingGetKeyWorkfundingEntity.class));
        request.execute(this);
    }

    /**
     * A blank hint leaves the field's current hint as it is. Otherwise the whole hint text is set
     * to 14 dip.
     */
    private void setStyledHint(String hint, EditText editText) {
        if (!StringUtils.isBlank(hint)) {
            SpannableString ss = new SpannableString(hint);
            // The true flag makes 14 a dip size rather than raw pixels.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }

    // 获取融资参数 post
    private void requestSpinnerConfig(final SpinnerActionStatus status) {
        // Clears the shared params before adding this request's two keys.
        params.clear();

        params.put("limit_id", limitId);

        params.put("limit_category", financingType + "");

        Request request = new Request(Urls.getFinancingGetKeyWorkConfig(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<FinancingSpinnerDataEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(FinancingSpinnerDataEntity entity) {

                try {
                    // Stored before the dialogs are built. onClickView checks it against null to
                    // choose between fetching and showing a picker directly.
                    spinnerDataEntity = entity;
                    setStyledHint(spinnerDataEntity.getInterestrate_note(), rateEdit);
                    // Rebuilds all four basic pickers. Each starts at index 0, and the one for the
                    // triggering click is opened.
                    initSpinnerDialogs(status);

                    // Hides the red-coin section for type 210 or when loanFeeSwitchOr is "1". For
                    // example, type 0 with a switch of "0" or null shows it.
                    hbLayout.setVisibility(financingType == 210 ? View.GONE :
                            (spinnerDataEntity.getLoanFeeSwitchOr() != null
                                    && spinnerDataEntity.getLoanFeeSwitchOr().equals("1") ? View.GONE : View.VISIBLE));
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getFinancingGetKeyWorkConfig() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(FinancingSpinnerDataEntity.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * Always creates new dialogs, so any dialog from an earlier config response is discarded. The
     * daily-rate picker is not built here; only initSpinnerDialogsForOther creates it.
     */
    private void initSpinnerDialogs(SpinnerActionStatus statusAction) {
        useDialog = new SpinnerDialog(this);

        useDialog.setListener(this, SpinnerActionStatus.financing_use);

        useDialog.setEntitiesByRes(
                convertToSpinnerEntities(spinnerDataEntity.getBORROW_Why()),
                R.string.str_financing_select_use);

        useDialog.notifySelected(0);

        repaymentDialog = new SpinnerDialog(this);

        repaymentDialog.setListener(this,
                SpinnerActionStatus.financing_wayrepayment);

        repaymentDialog.setEntitiesByRes(
                convertToSpinnerEntities(spinnerDataEntity.getBORROW_Funding()),
                R.string.str_financing_select_way_repayment);

        repaymentDialog.notifySelected(0);

        timeDialog = new SpinnerDialog(this);

        timeDialog.setListener(this, SpinnerActionStatus.financing_time);

        timeDialog.setEntitiesByRes(
                convertToSpinnerEntities(spinnerDataEntity.getBORROW_Term()),
                R.string.str_financing_select_time);

        timeDialog.notifySelected(0);

        effectiveTimeDialog = new SpinnerDialog(this);

        //期望有效期
        effectiveTimeDialog.setListener(this, SpinnerActionStatus.financing_effectivetime);

        effectiveTimeDialog.setEntitiesByRes(
                convertToSpinnerEntities(spinnerDataEntity.getBORROW_Timer()),
                R.string.str_financing_select_effective_time);

        effectiveTimeDialog.notifySelected(0);

        showDialogWithAction(statusAction);
    }

    /**
     * Opens the picker that matches the action. init_default and any other value fall to default
     * and open nothing.
     */
    private void showDialogWithAction(SpinnerActionStatus statusAction) {
        switch (statusAction) {
            case financing_use:
                useDialog.show();
                logger.debug(tag, "::::::::::::::::showDialogWithAction::::financing_use");
                break;
            case financing_wayrepayment:
                repaymentDialog.show();
                logger.debug(tag, "::::::::::::::::::showDialogWithAction::::financing_wayrepayment");
                break;
            case financing_time:
                timeDialog.show();
                logger.debug(tag, ":::::::::::::::::::::::showDialogWithAction::::financing_time");
                break;
            case financing_effectivetime:
                effectiveTimeDialog.show();
                logger.debug(tag, "::::::::::::::::showDialogWithAction::::financing_effectivetime");
                break;
            case financing_day_rate:
                dayRateDialog.show();
                logger.debug(tag, ":::::::::::::::::showDialogWithAction::::financing_day_rate");
                break;
            default:
                break;
        }
    }

    /**
     * 需要时先绑定融资额度，否则直接请求融资额度信息
     */
    private void loadBindOrLimit() {
        // When the extras flag is true the limit is bound first, and handleBindLimit loads limit
        // info afterwards. Otherwise limit info is loaded directly.
        if (extras.getBoolean("bundle_key_neet_to_request")) {
            requestBindLimit();
        } else {
            requestLimitInfo();
        }
    }

    /**
     * 验证之后提交数据
     */
    private void validateAndSubmit() {
        // Trimmed so that input made only of spaces counts as blank.
        final String amount = moneyEdit.getText().toString().trim();
        // Checks use, repayment, term, amount and rate in that order. The first one missing shows
        // its toast and stops the submit.
        if (StringUtils.isBlank(useReason)) {
            Functions.getMyApplication().showToastMessage(
                    getString(R.string.str_financing_select_use));
        } else if (StringUtils.isBlank(repaymentId)) {
            Functions.getMyApplication().showToastMessage(
                    getString(R.string.str_financing_select_way_repayment));
        } else if (StringUtils.isBlank(termId)) {
            Functions.getMyApplication().showToastMessage(
                    getString(R.string.str_financing_select_time));

        } else if (!StringUtils.isBlank(amount)) {

            // The rate source follows the visible layout. With the annual-rate layout shown, the
            // text field must be filled; otherwise a daily rate must have been picked into
            // interestRate.
            if (commonRateLayout.getVisibility() == View.VISIBLE ? (StringUtils.isBlank(rateEdit.getText().toString().trim())) : (StringUtils.isBlank(interestRate))) {

                Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_input_rate));

            } else {
                //超过服务器返回的最大利率也可以发布，会进行人工审核
                //如果输入的利率大于服务器返回的最大利率就给个warning 照样可以发布

                //工薪贷不校验最大利率，直接发布
                if (financingType != 210) {
                    if (commonRateLayout.getVisibility() == View.VISIBLE) {

                        // Compares the entered rate with the server maximum as doubles. For
                        // example, entering 15 with a maximum of "12" opens the warning, and
                        // entering 10 goes straight to checkUserLever. With no limit info or no
                        // maximum, there is no warning.
                        if (limitInfo != null && limitInfo.getMax_limit_rate() != null && Double.valueOf(rateEdit.getText().toString().trim()) > Double.valueOf(limitInfo.getMax_limit_rate())) {
                            // The maximum rate is placed into the dialog text through the format
                            // string resource.
                            String content = String.format(getString(R.string.str_center_dialog_content), limitInfo.getMax_limit_rate());
                            logger.debug(tag, "年利率>服务器返回的利率将进行人工审核");
                            // A local dialog, separate from the centerDialog field used by
                            // showTipDialog. Confirming goes on to the level check, and cancelling
                            // only closes the dialog.
                            CenterDialog centerDialog = new CenterDialog(this, new DialogOnClickListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {

                                    FinancingJingZhiBiaoActivity.this.checkUserLever(amount);

                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, null);
                            centerDialog.setup(centerDialog, getString(R.string.str_center_dialog_title),
                                    content, getString(R.string.str_center_dialog_left_button),
                                    getString(R.string.str_center_dialog_right_button));

                            centerDialog.show();

                        } else {
                            checkUserLever(amount);
                        }
                    } else {
                        checkUserLever(amount);
                    }
                } else {
                    checkUserLever(amount);
                }
            }
        } else {
            Functions.getMyApplication().showToastMessage(
                    getString(R.string.str_financing_input_money));
        }
    }

    /**
     * Posts the amount to the level check. If the response has a tip, it is shown in a dialog
     * where the cancel callback goes on to createSubject and the confirm callback only closes.
     * Without a tip, createSubject runs at once. A failed request does nothing.
     */
    private void checkUserLever(final String amount) {
        params.clear();
        params.put("amount", amount);
        Request request = new Request("/Borrow/checkUserLever/", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<BorrowCheckUserLever>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(BorrowCheckUserLever entity) {
                if (entity != null && !StringUtils.isBlank(entity.getTip())) {
                    CenterDialog centerDialog = new CenterDialog(FinancingJingZhiBiaoActivity.this, new DialogOnClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {

                            dialog.dismiss();

                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            createSubject();

                            dialog.dismiss();
                        }
                    }, null);
                    centerDialog.setup(centerDialog, getString(R.string.str_center_dialog_title),
                            entity.getTip(), getString(R.string.str_center_dialog_left_financing),
                            getString(R.string.str_center_dialog_right_financing));
                    centerDialog.show();
                } else {
                    createSubject();
                }
            }
        }.setReturnClass(BorrowCheckUserLever.class));
        request.cancel();
        request.executeInBackground(this);
    }

    //融资成功跳转的dialog
    private void showConfirmTip(String tip) {
        // An empty or null tip skips the dialog and opens the confirm screen at once, passing the
        // financing type on.
        if (TextUtils.isEmpty(tip)) {
            Bundle b = new Bundle();
            b.putInt("bundle_key_financing_type", financingType);
            ActivitySkip.getInstance().startActivity(this,
                    FinancingJingZhiBiaoConfirmActivity.class, b);
            return;
        }
        CenterDialog centerDialog = new CenterDialog(this,
                new DialogOnClickListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {

                        Bundle b = new Bundle();
                        b.putInt("bundle_key_financing_type", financingType);
                        ActivitySkip.getInstance().startActivity(
                                FinancingJingZhiBiaoActivity.this,
                                FinancingJingZhiBiaoConfirmActivity.class, b);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, null);
        // A single "确定" button and no right button. Only the confirm callback moves on to the
        // confirm screen.
        centerDialog.setup(centerDialog, getString(R.string.str_center_dialog_title),
                tip, "确定", null);
        centerDialog.show();
    }

    // 发标接口 post
    private void createSubject() {

        // The rate comes from the daily-rate choice when repayment is "1", and from the typed
        // annual rate otherwise, matching the layout rule used by validateAndSubmit.
        String rate = "";

        if (repaymentId.equals("1")) {

            rate = interestRate;
        } else {
            rate = rateEdit.getText().toString().trim();
        }

        params.clear();

        params.put("limit_id", limitId);

        params.put("limit_category", financingType + "");

        params.put("why", useReason);

        params.put("funding", repaymentId);

        params.put("term", termId);

        // The amount is read again from the field at send time, not passed in from
        // validateAndSubmit.
        params.put("amount", moneyEdit.getText().toString().trim());

        params.put("interest_rate", rate);

        // maxBid keeps its declared value; nothing in this class assigns it again.
        params.put("maxbid", maxBid);

        // Sent as currently held. The repayment handler resets it to empty whenever the repayment
        // way changes.
        params.put("potent_timer", potentTimer);

        Request request = new Request(Urls.getFinancingCreateSubject(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<BidCreateSubjectBean>() {

            @Override
            public void onSuccess(BidCreateSubjectBean entity) {
                // A null success body does nothing, so the user stays on the form.
                if (entity != null) {
                    showConfirmTip(entity.getPaidLoanTip());
                }
            }

            @Override
            public void onError(AppException tl) {
                String exceptionMessage = tl.getExceptionMessage();
                // Removes "<br/>" markup from the server message before the toast. For example,
                // "A<br/>B" is shown as "AB".
                if (exceptionMessage.contains("<br/>")) {
                    exceptionMessage = exceptionMessage.replaceAll("<br/>", "");
                }
                ToastUtil.showToast(getApplicationContext(), exceptionMessage);
            }
        }.setReturnClass(BidCreateSubjectBean.class));
        request.disableCallback();
        request.execute(this);

    }

    /**
     * 重置利率输入框提示：大于XX
     */
    private void setInterestRateGreaterHint() {
        // The "greater than" hint is set to 12 dip. The "less than" hint below has no size span
        // and keeps the field's default size.
        SpannableString hint = new SpannableString(getResources().getString(R.string.str_financing_rate_range_jing_greater));

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);

        hint.setSpan(ass, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        rateEdit.setHint(new SpannedString(hint));
        logger.debug(tag, ":::::::::::::::::::::setInterestRateGreater" + getResources().getString(R.string.str_financing_rate_range_jing_greater));
    }

    /**
     * 重置利率输入框提示：小于XX
     */
    private void setInterestRateLessHint() {
        SpannableString hint = new SpannableString(getResources().getString(R.string.str_financing_rate_range_jing));

        rateEdit.setHint(new SpannedString(hint));

        logger.debug(tag, "::::::::::::::::::::::::setInterestRateLess" + getResources().getString(R.string.str_financing_rate_range_jing));
    }

    /**
     * 隐藏"可用额度..."内容
     */
    private void hideAmountSection() {
        // Type 200 uses its own short-loan quota layout instead of amountLayout. The arrow icon is
        // changed either way.
        if (financingType == 200) {
            hxQuotaLayout.setVisibility(View.GONE);
        } else {
            amountLayout.setVisibility(View.GONE);
        }
        arrowImage.setImageResource(R.mipmap.img_arrow2);
    }

    /**
     * 显示"可用额度..."内容
     */
    private void showAmountSection() {
        if (financingType == 200) {
            hxQuotaLayout.setVisibility(View.VISIBLE);
        } else {
            amountLayout.setVisibility(View.VISIBLE);
        }

        arrowImage.setImageResource(R.mipmap.img_arrow3);
    }

    // 绑定融资额度 post
    private void requestBindLimit() {
        // The bind request sends no parameters, but clearing still stops stale keys from going
        // out.
        params.clear();
        Request request = new Request(Urls.getFinancingBindLimit(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<BindLimitEntity>() {
            @Override
            public void onError(AppException e) {

                // Only status-code errors are handled. Any other failure leaves the screen as it
                // is.
                if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                    String exceptionMessage = e.getExceptionMessage();
                    // This message triggers the e-signature dialog setup instead of the general
                    // tips dialog.
                    if (exceptionMessage.contains("已上线电子签名功能")) {
                        showElectronSignDialog();
                        return;
                    }

                    // For this message the risk disclosure is shown. Dismissing it finishes every
                    // activity, and a received result retries loadBindOrLimit, which may bind
                    // again.
                    if (exceptionMessage.contains("您还未同意风险揭示书，请前往PC端或升级客户端同意后再进行操作")) {
                        FxHelper.showRiskReveal(FinancingJingZhiBiaoActivity.this, new FxHelper.MyDialogOnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ActivityManager.getInstance().finishAll();
                            }

                            @Override
                            public void onResultReceived(BaseBean result) {
                                loadBindOrLimit();
                            }
                        });
                        return;
                    }

                    // Any other status-code message goes to the base-class tips dialog.
                    showTipsDialog(e.getExceptionMessage());
                }
            }

            @Override
            public void onSuccess(BindLimitEntity entity) {
                handleBindLimit(entity);
            }
        }.setReturnClass(BindLimitEntity.class));
        request.disableCallback();
        request.executeWithOption(this, false);
    }

    /**
     * Inflates the e-signature layout and wires its controls, then builds a non-cancelable
     * centered TipsDialog and stores it in tipsDialog. The submit and cancel handlers act on that
     * stored dialog.
     */
    private void showElectronSignDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_isAgreeElectronSign);
        TextView textView = (TextView) view.findViewById(R.id.textView_ruler);
        // Uses HTML so the agreement name after the lead-in text is shown in a different colour.
        textView.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) +
                "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
        // Tapping the agreement text opens the protocol page in the web view, with token, cookie
        // sync and SSL flags off and zoom buttons on.
        textView.setOnClickListener(view2 -> {
            String url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", url);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
            // -1 is passed as the text size extra to the web view.
            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
        });
        final Button submitButton = (Button) view.findViewById(R.id.button_submit);
        // Closes the dialog if it is showing, then posts the agreement. Its success path retries
        // the bind.
        submitButton.setOnClickListener(view1 -> {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            agreeElectronicSignature();
        });
        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
        // Cancelling finishes every activity, but only when the stored dialog is showing.
        cancelButton.setOnClickListener(view12 -> {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
                ActivityManager.getInstance().finishAll();
            }
        });
        // The checkbox decides whether submit can be clicked and swaps its background to match.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            submitButton.setClickable(b);
            submitButton.setBackgroundResource(b ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
        });
        tipsDialog = new TipsDialog.Builder(this).setCustomView(view).setCancelable(false).setGravity(Gravity.CENTER)
                .setBackgroundResource(R.color.color_transparent).create();
    }

    /**
     * Posts with no parameters. On success it records the agreement as "1" in the stored user
     * info, then retries loadBindOrLimit, so the bind that failed earlier runs again.
     */
    private void agreeElectronicSignature() {
        Request request = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(PublicEntity entity) {
                UserInfo userInfo = app.getUserInfo();
                userInfo.setAgreeElectronicSignatureOr("1");
                app.setUserInfo(userInfo);
                loadBindOrLimit();
            }
        }.setReturnClass(PublicEntity.class));
        request.execute(this);
    }

    // 返回用户融资额度信息 post
    private void requestLimitInfo() {

        // Only the category is sent. The limit id is what this request returns, not something it
        // needs.
        params.clear();

        params.put("limit_category", String.valueOf(financingType));

        Request request = new Request(Urls.getFinancingLimitInfoByCate(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<LimitInfoByCateEntity>() {
            @Override
            public void onError(AppException e) {
                // Status-code errors open showTipDialog, whose confirm sends the user back to the
                // main screen.
                if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                    showTipDialog(e.getExceptionMessage());
                }
            }

            @Override
            public void onSuccess(LimitInfoByCateEntity entity) {
                try {
                    limitInfo = entity;
                    // Type 200 fills only the usable amount in its short-loan quota view. Other
                    // types fill all four amount views.
                    if (financingType == 200) {
                        TextView textView = (TextView) findViewById(R.id.financingTvHxShortLoanQuota);
                        textView.setText(limitInfo.getCanuse_amount());
                    } else {
                        userAmountView.setText(limitInfo.getAmount());
                        usedAmountView.setText(limitInfo.getTotaluse_amount());
                        usableAmountView.setText(limitInfo.getCanuse_amount());
                        unusableAmountView.setText(limitInfo.getEnabled_amount());
                    }

                    // Sets the limit id used afterwards by the rules, config and create-subject
                    // requests.
                    limitId = entity.getLimitId();

                    // Enables submit even if a previous rules response had disabled it.
                    beginButton.setEnabled(true);

                    // The tip is rendered as HTML so server markup shows as formatting.
                    tipTextView.setText(Html.fromHtml(limitInfo.getTip()));
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getFinancingLimitInfoByCate() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(LimitInfoByCateEntity.class));
        request.disableCallback();
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {

        // rightText comes from the base class and may be missing on some layouts, hence the null
        // check.
        if (rightText != null) {
            rightText.setText(getString(R.string.str_financing_inputrelease));
        }
    }

    /**
     * Writes the picked item into the field for its picker and updates the matching label. Any
     * exception inside is logged and the rest of the handler is skipped.
     */
    @Override
    public void onItemSelected(int position, SpinnerEntity spinnerEntity,
                               SpinnerActionStatus statusAction) {

        try {
            switch (statusAction) {

                case financing_use:
                    // The bankCode slot holds the server key value, as set by
                    // convertToSpinnerEntities.
                    useReason = spinnerEntity.getBankCode();
                    useView.setText(spinnerEntity.getText());
                    break;
                case financing_wayrepayment:

                    // A different repayment way drops the term and validity pickers and clears the
                    // chosen term and validity, because both depend on the repayment. It then
                    // reloads the rules silently with init_default.
                    if (!repaymentId.equals(spinnerEntity.getBankCode())) {
                        effectiveTimeDialog = null;
                        timeDialog = null;
                        //清空期望有效期
                        potentTimer = "";
                        termId = "";
                        timeView.setText(getResources().getString(R.string.str_financing_select_time));

                        repaymentId = spinnerEntity.getBankCode();

                        repaymentView.setText(spinnerEntity.getText());

                        // init_default rebuilds the dependent pickers without opening one, and
                        // switches between the annual-rate and daily-rate layouts.
                        requestWorkfunding(SpinnerActionStatus.init_default);

                        logger.debug(tag, "selectDialogClick :::::: wayRepayment_id= " + repaymentId);

                    } else {
                        repaymentId = spinnerEntity.getBankCode();
                        repaymentView.setText(spinnerEntity.getText());
                    }

                    logger.debug(tag, "selectDialogClick :::::: wayRepayment_id= " + repaymentId);

                    repaymentId = spinnerEntity.getBankCode();
                    repaymentView.setText(spinnerEntity.getText());
                    break;
                case financing_time:

                    // The term id and label are set before parsing, so a non-numeric key still
                    // keeps the selection, and the exception is caught by the surrounding try.
                    termId = spinnerEntity.getBankCode();
                    timeView.setText(spinnerEntity.getText());
                    int termResponse_id = Integer.parseInt(termId);
                    // Type 210 keeps the current rate hint and skips the threshold checks below.
                    if (financingType == 210) {
                        return;
                    }
                    // Example: with repayment neither daily nor seasonal, term 10306 gets the
                    // "less than" hint and term 10307 gets the "greater than" hint. Daily or
                    // seasonal repayment always starts with "less than".
                    if (repaymentId.equals(dayRepaymentWayId) || repaymentId.equals(seasonRepaymentWayId) || termResponse_id <= 10306) {
                        setInterestRateLessHint();
                    } else {
                        setInterestRateGreaterHint();
                    }

                    // Applied after the first choice so it overrides it. For example, seasonal
                    // repayment with term 13901 first gets "less than" and then "greater than".
                    if (repaymentId.equals(seasonRepaymentWayId) && (termResponse_id > 13806)) {
                        //按季还款且期限较长时也显示"大于"提示

                        setInterestRateGreaterHint();

                    }

                    logger.debug(tag, "selectDialogClick :::::: time_id= " + termId
                            + " ::: label= " + spinnerEntity.getText()
                            + " ::: wayRepayment_id= " + repaymentId
                            + "::::::::::id= " + spinnerEntity.getBankCode()
                            + "numWaypaymentIdDay= " + dayRepaymentWayId
                            + "numWaypaymentIdSeason= " + seasonRepaymentWayId);

                    break;
                case financing_day_rate:

                    // The daily rate is posted exactly as the picker's key value.
                    interestRate = spinnerEntity.getBankCode();
                    dayRateView.setText(spinnerEntity.getText());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("selectDialogClick", e));
        }
    }

    /**
     * Keeps a single dialog in the field. Later calls only replace its text and show it again. Its
     * confirm opens the main activity at the loan tab with clear-top, and cancel does nothing.
     */
    public void showTipDialog(String message) {
        if (centerDialog != null) {
            centerDialog.setContentText(message);
        } else {
            centerDialog = new CenterDialog(this, new DialogOnClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", Functions.MainTabEnum.JIEKUAN.getIndex());
                    ActivitySkip.getInstance().startActivityClearTop(FinancingJingZhiBiaoActivity.this, MainActivity.class, bundle);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                }
            }, null);
            // Touching outside does not close it, so the user has to press the button that leaves
            // this screen.
            centerDialog.setOutsideCancelable(false);
            centerDialog.setup(centerDialog, getString(R.string.str_title_tips), message, getString(R.string.str_iknow), null);
        }
        centerDialog.show();
    }

    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick, the same removal path used when binding fails.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackClick();
            return false;
        }

        return true;
    }

    @Override
    protected void initData() {

        // Stored in the base-class textWatcher field. After an edit in either field, both the
        // amount and the rate are passed to limitDecimalLength.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Functions.limitDecimalLength(getApplicationContext(), moneyEdit);
                    Functions.limitDecimalLength(getApplicationContext(), rateEdit);
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash("afterTextChanged", e));
                }
            }
        };

        // 可用额度..图标布局
        showInfoLayout = (LinearLayout) findViewById(R.id.ll_financing_jingzhi_showInfo);

        // 资金用途布局
        useLayout = (LinearLayout) findViewById(R.id.ll_financing_use);

        // 还款方式
        repaymentLayout = (LinearLayout) findViewById(R.id.ll_financing_way_repayment);

        // 借款期限
        timeLayout = (LinearLayout) findViewById(R.id.ll_financing_time);

        // 整个中间“可用额度...”的布局
        amountLayout = (LinearLayout) findViewById(R.id.ll_financing_jingzhi_amount);

        // 普通利率输入框布局
        commonRateLayout = (RelativeLayout) findViewById(R.id.rl_financing_common_rate);
        // The daily-rate row is also clickable. It replaces the annual-rate input when repayment
        // "1" is chosen.
        dayRateLayout = (RelativeLayout) findViewById(R.id.rl_financing_day_rate);

        // 融资金额输入
        moneyEdit = (EditText) findViewById(R.id.edt_financing_money);

        // 年利率
        rateEdit = (EditText) findViewById(R.id.edt_financing_rate);

        // 资金用途
        useView = (TextView) findViewById(R.id.spinner_financing_use);

        // 还款方式
        repaymentView = (TextView) findViewById(R.id.spinner_financing_way_repayment);

        // 借款期限
        timeView = (TextView) findViewById(R.id.spinner_financing_time);

        // Label for the chosen daily rate, set in the financing_day_rate branch of onItemSelected.
        dayRateView = (TextView) findViewById(R.id.spinner_financing_day_rate);
        // 融资总额度
        userAmountView = (TextView) findViewById(R.id.txt_user_financing_amount);

        // 已使用额度
        usedAmountView = (TextView) findViewById(R.id.txt_user_financing_be_used);

        // 不可用额度
        unusableAmountView = (TextView) findViewById(R.id.txt_user_financing_cant_use);

        // 可用额度
        usableAmountView = (TextView) findViewById(R.id.txt_user_financing_useful);

        // 温馨提示
        tipTextView = (TextView) findViewById(R.id.txt_wenxintishi);

        //兑换按钮
        exchangeHbView = (TextView) findViewById(R.id.tv_ship_to_exchange_hb);

        //红币布局按钮
        hbLayout = (LinearLayout) findViewById(R.id.rl_hb_is_show);

        //兑换红币
        exchangeHbView.setOnClickListener(this);

        // 立即融资按钮
        beginButton = (Button) findViewById(R.id.btn_financing_begin);

        // "可用额度..."的箭头图标
        arrowImage = (ImageView) findViewById(R.id.financing_jingzhibiao_arrow);

        // 设置所有点击事件
        showInfoLayout.setOnClickListener(this);

        // The same watcher is shared by both fields.
        moneyEdit.addTextChangedListener(textWatcher);

        rateEdit.addTextChangedListener(textWatcher);

        // Every clickable view routes to onClickView through this activity as the listener.
        beginButton.setOnClickListener(this);

        useLayout.setOnClickListener(this);

        timeLayout.setOnClickListener(this);

        repaymentLayout.setOnClickListener(this);

        dayRateLayout.setOnClickListener(this);

        // The default hint is "less than" until a term choice changes it.
        setInterestRateLessHint();

        // Looked up before the type check because the early return for type 200 uses it.
        hxQuotaLayout = findViewById(R.id.financingLlHxShortLoanQuota);

        // Type 200 shows its quota layout, icon and title, then returns, so amountLayout is left
        // as the layout defines it. Type 210 only changes the icon and title. Every type except
        // 200 shows amountLayout.
        if (financingType == 200) {
            hxQuotaLayout.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.financingImgType)).setImageResource(R.drawable.financing_hx_short);
            ((TextView) findViewById(R.id.financingTvTypeTitle)).setText("宏信短期贷");
            return;
        } else if (financingType == 210) {
            ((ImageView) findViewById(R.id.financingImgType)).setImageResource(R.mipmap.img_financing_gong);
            ((TextView) findViewById(R.id.financingTvTypeTitle)).setText("工薪贷");
        }
        amountLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackClick() {

        // Removes this activity from ActivityManager; onCreate registered it there.
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {

                // The daily rate depends on the repayment way. Without one the user gets a toast;
                // otherwise the rules are fetched the first time and the picker is shown directly
                // after that.
                case R.id.rl_financing_day_rate://每天利率
                    if (StringUtils.isBlank(repaymentId)) {
                        Functions.getMyApplication().showToastMessage(getString(R.string.str_financing_select_way_repayment));
                    } else {
                        if (dayRateDialog == null) {
                            requestWorkfunding(SpinnerActionStatus.financing_day_rate);
                        } else {
                            dayRateDialog.show();
                        }
                    }

                    break;

                // 可用额度图标
                case R.id.ll_financing_jingzhi_showInfo:

                    // Either quota layout being visible counts as expanded, so one tap collapses
                    // whichever one the type uses.
                    if (amountLayout.getVisibility() == View.VISIBLE || hxQuotaLayout.getVisibility() == View.VISIBLE) {
                        hideAmountSection();
                    } else {
                        showAmountSection();
                    }

                    break;
                case R.id.btn_financing_begin://立即融资
                    validateAndSubmit();
                    break;

                case R.id.ll_financing_use://使用用途

                    // Fetches config on first use and opens the picker when it arrives. After the
                    // onCreate prefetch succeeds, the built dialog is shown directly.
                    if (spinnerDataEntity == null) {
                        requestSpinnerConfig(SpinnerActionStatus.financing_use);
                    } else {
                        useDialog.show();
                    }

                    break;
                case R.id.ll_financing_time://借款期限

                    if (StringUtils.isBlank(repaymentId)) {
                        Functions
                                .getMyApplication()
                                .showToastMessage(
                                        getString(R.string.str_financing_select_way_repayment));
                    } else {
                        // timeDialog is null before the first rules fetch and after a repayment
                        // change, so a rules fetch is made in those cases.
                        if (timeDialog == null) {
                            requestWorkfunding(SpinnerActionStatus.financing_time);
                        } else {
                            timeDialog.show();
                        }
                    }

                    break;

                case R.id.ll_financing_way_repayment://还款方式

                    if (spinnerDataEntity == null) {
                        requestSpinnerConfig(SpinnerActionStatus.financing_wayrepayment);
                    } else {
                        repaymentDialog.show();
                    }

                    break;

                //点击兑换红币
                case R.id.tv_ship_to_exchange_hb:
                    // Opens the red-coin exchange screen with no extras.
                    ActivitySkip.getInstance().startActivity(this, RedCoinsServerExchangeActivity.class);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            this.setContentView(R.layout.layout_financingjingzhibiao);

            // Defaults to 0 when the extra is missing. It is set before the base setup calls that
            // follow.
            financingType = Functions.getMyApplication().getBundleInt(extras, "bundle_key_financing_type", 0);

            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            // Registered so that onBackClick can remove it and finishAll can close it.
            ActivityManager.getInstance().addActivity(this);

            // Starts the limit chain: bind if needed, then limit info, which sets limitId and
            // enables submit.
            loadBindOrLimit();

            // Prefetches the option lists silently, so a later tap on use or repayment can open
            // its picker without a request.
            requestSpinnerConfig(SpinnerActionStatus.init_default);
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onCreate", e));
        }
    }
}
