/*
 * Edits or creates one automatic-bid rule. onCreate reads an activity type from the intent bundle
 * and either fetches option lists for a new rule or fetches an existing rule by id. The success
 * callback copies the lists into fields, fills the views and builds the spinner dialogs. Dialog
 * selections and the checkbox write straight into the shared autoBidSetInfo entity, which is the
 * only state the save path reads. Saving runs validateAndSave, then checkLimitCategory, which may
 * pass through a risk-test helper before showOpenConfirmDialog; the user's choice there becomes
 * is_active for the POST in saveAutoBidSet.
 */
package com.my089.activity.account.autobid;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.autobid.cooperationTest.CooperationTestUtil;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.investment.FengxianTestUtils;
import com.my089.activity.investment.FxHelper;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AutoBidSetAddEntity;
import com.my089.newnet.result.AutoBidSetInfoEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.newnet.result.SpinnerDataEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;
import com.my089.widgets.spinner.SpinnerActionStatus;
import com.my089.widgets.spinner.SpinnerDialog;
import com.my089.widgets.spinner.SpinnerEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动投设置页面
 */
public class AutoBidSetInfoActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener,
        CooperationTestUtil.CooperationFengxianTestAutoBidInterface, FengxianTestUtils.FengxianTestAutoBidInterface, SpinnerDialog.OnSpinnerDialogListener {
    /**
     * Logger tag for every error and info line written by this screen.
     */
    private final String tag = AutoBidSetInfoActivity.class.getSimpleName();

    private TextView typeView, minTermView, maxTermView;
    private View bidTypeDefaultView;
    private TextView bidTypeSelectView;
    private Button saveButton;
    private RelativeLayout typeLayout;

    /**
     * Working copy of the rule. In edit mode it is the server response; in add mode onCreate
     * creates it empty. Every selection handler changes it, and saveAutoBidSet reads every rule
     * field from it. It stays null until one of those two paths runs, which is why the term clicks
     * and checkLimitCategory test it first.
     */
    private AutoBidSetInfoEntity autoBidSetInfo;

    /**
     * Shows either the chosen preset rate or "自定义" when the custom edit box is in use.
     */
    private TextView minRateView;   //最小利率
    private LinearLayout rateLayout;
    private TextView rateTipsView;
    /**
     * Visible only in custom-rate mode, inside rateLayout; validateAndSave reads its text when
     * useCustomRate is true.
     */
    private EditText rateEdit;     //最小利率 自定义

    private TextView notBlacklistText;
    private CheckBox notBlacklistCheckBox;
    private EditText remainAmountEdit;
    /**
     * Built once by initRateDialog after a successful fetch; until then tapping minRateView does
     * nothing.
     */
    private SpinnerDialog rateDialog;

    /**
     * Option lists are refilled by loadLists on each successful fetch. The dialogs are built from
     * them only on the first pass, because each init method returns early once its dialog exists.
     */
    private ArrayList<SpinnerDataEntity> fundingList = new ArrayList<>();
    private ArrayList<SpinnerDataEntity> monthMinTermList = new ArrayList<>();
    private ArrayList<SpinnerDataEntity> monthMaxTermList = new ArrayList<>();
    private ArrayList<SpinnerDataEntity> dayTermList = new ArrayList<>();
    private ArrayList<SpinnerDataEntity> maxDayTermList = new ArrayList<>();
    /**
     * 1001 means add and 1002 means edit; any other value closes the screen in onCreate.
     */
    private int activityType;

    /**
     * All seven pickers are null until initSpinnerDialogs runs inside a fetch success callback.
     */
    private SpinnerDialog typeDialog = null;
    private SpinnerDialog minMonthTermDialog = null;
    private SpinnerDialog maxMonthTermDialog = null;
    private SpinnerDialog minDayTermDialog = null;
    private SpinnerDialog maxDayTermDialog = null;
    private SpinnerDialog minTermDialog = null;
    private SpinnerDialog bidCategoryDialog = null;



    /**
     * Created lazily on the first trade-password error and reused by all three request callbacks.
     */
    private TrandePwdUtil trandePwdUtil = null;

    /**
     * Unlike the other lists, these entries also carry IsQuotaRateOr, which initTypeDialog copies
     * into each spinner entity's value.
     */
    private ArrayList<QuotaSpinnerDataEntity> limitList = new ArrayList<>();

    private ArrayList<SpinnerDataEntity> bidCategoryList = new ArrayList<>();

    /**
     * Decides where validateAndSave reads the rate: the rateEdit text when true, selectedMinRate
     * when false. It starts true. applyEntityDisplay clears it when the stored rate matches a
     * preset, and the rate dialog sets it according to whether the "0" entry was picked.
     */
    private boolean useCustomRate = true;

    /**
     * Sentinel written into the term fields that do not belong to the current term category. It is
     * also compared against funding and spinner codes to detect the "no limit" choice.
     */
    private String noValue = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_99.getRepaymentWay();
    private List<SpinnerDataEntity> minRateList = new ArrayList<>();
    /**
     * key_value of the last rate chosen from the preset dialog, or the stored rate loaded from the
     * server.
     */
    private String selectedMinRate;
    /**
     * Holds at most one enable/disable confirm dialog; the dismiss callback sets it back to null.
     */
    private CenterDialog centerDialog = null;

    /**
     * 初始化基本数据
     */
    @Override
    protected void initData() {
        // 自动投标
        // 设置保留款
        remainAmountEdit = (EditText) this.findViewById(R.id.autoBidEdtRemainAmount);
        // 不在免密投标黑名单
        notBlacklistText = findViewById(R.id.txt_autobid_set_relationship1);
        // The row holding this checkbox stays hidden unless the server's NotBlacklistOr flag turns
        // it on.
        notBlacklistCheckBox = findViewById(R.id.checkbox_autobid_set_relationship1);
        // 期限
        minTermView = findViewById(R.id.txt_autobid_minterm);
        maxTermView = findViewById(R.id.txt_autobid_maxterm);
        typeLayout = findViewById(R.id.rl_autobid_type);
        typeView = findViewById(R.id.txt_autobid_type);
        bidTypeDefaultView = findViewById(R.id.auto_bid_select_bid_type_default);
        bidTypeSelectView = findViewById(R.id.auto_bid_select_bid_type_select);
        // 保存按钮
        saveButton = this.findViewById(R.id.btn_autobid_save);

        //监听
        backView.setOnClickListener(this);
        // The ids of these views are the cases handled in onClickView.
        saveButton.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        minTermView.setOnClickListener(this);
        maxTermView.setOnClickListener(this);
        notBlacklistCheckBox.setOnCheckedChangeListener(this);
        minRateView = findViewById(R.id.tv_autobid_minrate);
        // The rate label uses its own listener rather than onClickView. It opens the dialog only
        // after initRateDialog has built it.
        minRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateDialog != null) {
                    rateDialog.show();
                }
            }
        });
        rateTipsView = findViewById(R.id.tv_auto_bid_rate_tips);
        rateEdit = this.findViewById(R.id.autobid_edt_set_rate);
        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface and left empty.
        rateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed rate into the tip line, so typing "8.5" shows the tip text
                // followed by "8.5%".
                if (rateTipsView != null) {
                    String textTips = getString(R.string.str_auto_bid_rate_tips);
                    rateTipsView.setText(String.format("%s%s%s", textTips, s, "%"));
                }
            }
        });
        rateLayout = findViewById(R.id.autobid_ll_set_rate);
    }

    @Override
    protected void onClickView(View v) {
        // Any exception thrown from a click is logged rather than allowed to crash the activity.
        try {
            int id = v.getId();
            switch (id) {
                // The error-page retry shows the loading view again and re-runs the existing-rule
                // fetch.
                case R.id.image_error:
                    showLoadingPage();
                    requestAutoBidSetInfo();
                    break;

                case R.id.rl_autobid_type:
                    // typeDialog is created in initSpinnerDialogs, so this relies on a fetch
                    // having completed.
                    typeDialog.show();
                    break;

                case R.id.txt_autobid_minterm:
                    // The term pickers depend on funding and term_category, so they open only once
                    // the entity exists.
                    if (autoBidSetInfo != null) {
                        showMinTermDialog();
                    }
                    break;

                case R.id.txt_autobid_maxterm:
                    if (autoBidSetInfo != null) {
                        showMaxTermDialog();
                    }
                    break;

                case R.id.btn_autobid_save:
                    validateAndSave();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onClickView", e));
        }

    }

    /**
     * 设置保存
     */
    private void validateAndSave() {
        // Steps run in order: pick the rate source, check the term range, require a rate, store
        // it, then hand off to checkLimitCategory. A failed check shows a tip and returns before
        // anything is stored or sent.
        try {
            String minRateStr = "";
            if (useCustomRate) {
                minRateStr = rateEdit.getText().toString();
            } else {
                minRateStr = selectedMinRate;
            }
            // Only categories "1" (months) and "2" (days) are range-checked; "0" skips the check
            // because all four term fields hold noValue.
            if (autoBidSetInfo.getTerm_category().equals("1")) {        //月
                // The comparison is numeric, not textual. For example, min "12" and max "3" fails
                // because 12 > 3, and min "3" and max "12" passes, although "12" sorts before "3"
                // as text.
                if (Double.parseDouble(autoBidSetInfo.getMinterm()) > Double.parseDouble(autoBidSetInfo.getMaxterm())) {
                    showTipsDialog(getString(R.string.str_maxterm_error));
                    return;
                }
            } else if (autoBidSetInfo.getTerm_category().equals("2")) { //天
                if (Double.parseDouble(autoBidSetInfo.getMindayterm()) > Double.parseDouble(autoBidSetInfo.getMaxdayterm())) {
                    showTipsDialog(getString(R.string.str_maxterm_error));
                    return;
                }
            }
            //协议利率必填
            if (StringUtils.isEmpty(minRateStr)) {
                showTipsDialog("请选择协议利率");
                return;
            }
            // The rate is stored before the risk-test branch because the later saveAutoBidSet call
            // reads it from the entity, not from the views.
            autoBidSetInfo.setMinrate(minRateStr);
            checkLimitCategory();
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("checkAllInput", e));
        }
    }

    /**
     * 按投标项目先做风险测评，否则直接确认是否启用
     */
    private void checkLimitCategory() {
        // Three outcomes: the HE category goes through FengxianTestUtils and the DINGYINGBAO
        // category through CooperationTestUtil, each given this activity as listener. Every other
        // category, including an empty one, goes straight to the confirm dialog.
        if (autoBidSetInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(autoBidSetInfo.getLimit_category())
                && autoBidSetInfo.getLimit_category().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory())) {
            // The listener callbacks onAutoBidResult and onAutoBidNext below both continue to
            // showOpenConfirmDialog.
            FengxianTestUtils.getInstance().init(this, FengxianTestUtils.PageTypeEnum.AutoBid.getType(), null, this, false);
        } else {
            if (!StringUtils.isEmpty(autoBidSetInfo.getLimit_category())
                    && autoBidSetInfo.getLimit_category().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_DINGYINGBAO.getLimitCategory())) {
                logger.info(tag, "==========进入定盈宝==========");
                CooperationTestUtil.getInstance().init(this, FengxianTestUtils.PageTypeEnum.AutoBid.getType(), null, this);
            } else {
                showOpenConfirmDialog();
            }
        }

    }

    /**
     * 隐藏掉对话框
     */
    private void dismissCenterDialog() {
        // Only a dialog that is still showing is dismissed and released; a non-showing one is left
        // in place, and the caller then overwrites the reference.
        if (centerDialog != null) {
            if (!centerDialog.isShowing()) {
                return;
            }
            centerDialog.dismiss();
            centerDialog = null;
        }
    }

    /**
     * 是否启用对话框
     */
    private void showOpenConfirmDialog() {
        // The previous dialog is cleared first so two confirm dialogs never stack.
        dismissCenterDialog();
        centerDialog = new CenterDialog(AutoBidSetInfoActivity.this,
                new DialogOnClickListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Both buttons save the rule. Confirm sends is_active "1" and cancel sends
                        // "0", so cancelling still stores the edits as an inactive rule.
                        saveAutoBidSet("1");
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        saveAutoBidSet("0");
                    }
                }, () -> {
                    // Runs when the dialog closes, so dismissCenterDialog later sees null and
                    // skips it.
                    centerDialog = null;
                });
        centerDialog.setup(centerDialog, getString(R.string.str_title_tips), getString(R.string.str_autobid_is_open),
                getString(R.string.str_is_open), getString(R.string.str_is_close));
        // Outside taps are disabled so the dialog can only close through one of the two buttons,
        // both of which trigger a save.
        centerDialog.setOutsideCancelable(false);
        centerDialog.show();
    }

    //******************************加载数据*********************************************
    private void loadLists(AutoBidSetInfoEntity autoBidSetInfo2) {
        // Each list is cleared before refilling so a repeated fetch replaces entries instead of
        // appending duplicates.
        fundingList.clear();
        fundingList.addAll(autoBidSetInfo2.getList_Funding());
        monthMaxTermList.clear();
        monthMaxTermList.addAll(autoBidSetInfo2.getList_MonthMaxTerm());
        monthMinTermList.clear();
        monthMinTermList.addAll(autoBidSetInfo2.getList_MonthMinTerm());
        dayTermList.clear();
        dayTermList.addAll(autoBidSetInfo2.getList_DayTerm());
        limitList.clear();
        limitList.addAll(autoBidSetInfo2.getList_limit());
        bidCategoryList.clear();
        bidCategoryList.addAll(autoBidSetInfo2.getDefaultBidCategoryList());
        //最低利率
        minRateList.clear();
        minRateList.addAll(autoBidSetInfo2.getMinRateList());
        //最长天
        maxDayTermList.clear();
        maxDayTermList.addAll(autoBidSetInfo2.getMaxDayTermList());
        //是否显示不在免密投标黑名单
        if (parseFlag(autoBidSetInfo2.getNotBlacklistOr())) {
            findViewById(R.id.autoBidLlBlacklist).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存
     *
     * @param isActive
     */
    private void saveAutoBidSet(final String isActive) {
        // params is shared with the other requests, so it is cleared to keep keys from a previous
        // call out of this POST.
        params.clear();
        //设置id
        params.put("autobidrule_id", Functions.getMyApplication().getBundleString(intentBundle, "bundle_key_autobid_id", "-1"));
        params.put("is_active", isActive);
        // These fields are sent as fixed literals, independent of the matching entity values.
        params.put("defaultbid_category", "3");
        params.put("is_firend", "0");
        params.put("is_inbouns", "0");
        params.put("is_outbouns", "0");


        // The rule fields come from the entity, which onItemSelected and onCheckedChanged keep up
        // to date.
        params.put("is_notblack", autoBidSetInfo.getIs_notblack());
        params.put("funding", autoBidSetInfo.getFunding());
        params.put("term_category", autoBidSetInfo.getTerm_category());
        params.put("minterm", autoBidSetInfo.getMinterm());
        params.put("maxterm", autoBidSetInfo.getMaxterm());
        params.put("mindayterm", autoBidSetInfo.getMindayterm());
        params.put("maxdayterm", autoBidSetInfo.getMaxdayterm());
        // is_rate is always sent as "1", and both quota rates are always "0.9".
        params.put("is_rate", "1");
        params.put("minrate", autoBidSetInfo.getMinrate());
        params.put("limit_category", autoBidSetInfo.getLimit_category());
        params.put("minQuotaRate", "0.9");
        params.put("maxQuotaRate", "0.9");

        String remainAmount = "";
        try {
            // A blank box or a value numerically equal to zero sends an empty remainAmount. For
            // example, "0", "0.0" and "0.00" all send "" because compareTo ignores scale, while
            // "100" sends "100". Text such as "abc" makes BigDecimal throw, which shows a tip and
            // aborts before any request.
            if (!remainAmountEdit.getText().toString().trim().equals("") && new BigDecimal(remainAmountEdit.getText().toString().trim()).compareTo(new BigDecimal("0.00")) != 0) {
                remainAmount = remainAmountEdit.getText().toString().trim();
            }
        } catch (NumberFormatException e) {
            showTipsDialog("请输入正确的保留金额");
            return;
        }
        params.put("remainAmount", remainAmount);
        // isActive is captured so the password retry below resends with the same active flag.
        final String finalIsActive = isActive;
        Request request = new Request(Urls.getAutoBidSaveSet(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onSuccess(PublicReturnEntity result) {
                try {
                    Functions.getMyApplication().showToast(result.getErrorMsg());
                    // On success the server message is shown as a toast and the screen closes.
                    ActivityManager.getInstance().finishActivity(AutoBidSetInfoActivity.this);
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getAutoBidSaveSet() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    // Only StatusCodeException is acted on; any other failure kind leaves the
                    // screen as it is, with no dialog.
                    if (exception.getEnumException() == AppException.EnumException.StatusCodeException) {
                        // If FxHelper consumes the message, nothing else is shown.
                        if (FxHelper.handleRiskMessage(AutoBidSetInfoActivity.this, exception.getExceptionMessage())) return;
                        // A trade-password error opens the password dialog; after a correct
                        // password the whole save is repeated. Cancelling the dialog (onFailure)
                        // does nothing.
                        if (exception.getExceptionMessage().contains(getString(R.string.str_trandePwd_error))) {
                            if (trandePwdUtil == null) {
                                trandePwdUtil = new TrandePwdUtil(AutoBidSetInfoActivity.this);
                            }
                            trandePwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {

                                @Override
                                public void onSuccess() {
                                    saveAutoBidSet(finalIsActive);
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        } else {
                            // Any other status-code message is shown as a plain tip.
                            showTipsDialog(exception.getExceptionMessage());
                        }
                    }
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getAutoBidSaveSet() + " :: onFailure", e));
                }
            }
        }.setReturnClass(PublicReturnEntity.class));
        request.disableCallback();
        request.executeWithOption(this, false);
    }

    /***
     * 加载默认投标类型和保留金额
     */
    private void applyBidConfig(AutoBidSetInfoEntity autoBidSetInfo) {
        // A category of "3" keeps auto mode and any other value is normalised to "1". The remain
        // amount is shown only when it is non-empty and non-zero.
        try {
            if (autoBidSetInfo.getDefaultbid_category().equals("3")) {
                setBidCategoryAuto();
            } else {
                setBidCategoryNormal();
            }
            //保留金额
            if (!TextUtils.isEmpty(autoBidSetInfo.getRemainAmount()) && new BigDecimal(autoBidSetInfo.getRemainAmount()).compareTo(new BigDecimal("0.00")) != 0) {
                remainAmountEdit.setText(autoBidSetInfo.getRemainAmount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyNotBlacklist(AutoBidSetInfoEntity autoBidSetInfo) {
        // Any value other than "1" counts as unchecked. setChecked fires onCheckedChanged only
        // when the state changes, and that handler writes the same value back into the entity.
        if (autoBidSetInfo.getIs_notblack().equals("1")) {
            notBlacklistCheckBox.setChecked(true);
            notBlacklistText.setTextColor(getResources().getColor(R.color.text_default_color));
        } else {
            notBlacklistCheckBox.setChecked(false);
            notBlacklistText.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }


    private void applyEntityDisplay(AutoBidSetInfoEntity autoBidSetInfo) {
        // This DINGYINGBAO visibility switch is the same one used in the type case of
        // onItemSelected, so the initial view and later picks agree.
        if (autoBidSetInfo.getLimit_category().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_DINGYINGBAO.getLimitCategory())) {
            bidTypeDefaultView.setVisibility(View.GONE);
            bidTypeSelectView.setVisibility(View.VISIBLE);
        } else {
            bidTypeDefaultView.setVisibility(View.VISIBLE);
            bidTypeSelectView.setVisibility(View.GONE);
        }
        //设置投标项目
        for (int index = 0; index < limitList.size(); index++) {
            if (limitList.get(index).getKey_value().equals(autoBidSetInfo.getLimit_category())) {
                typeView.setText(limitList.get(index).getKey_text());
                break;
            }
        }
        // Term category "0" means no term limit, "1" means months and any other value means days.
        // Each sets the matching rate hint range and term labels.
        if ("0".equals(autoBidSetInfo.getTerm_category())) {
            minTermView.setText(getString(R.string.str_autobid_no));
            maxTermView.setText(getString(R.string.str_autobid_no));
            rateEdit.setHint("5-24");
        } else if ("1".equals(autoBidSetInfo.getTerm_category())) {
            rateEdit.setHint("5-24");
            minTermView.setText(String.format(getString(R.string.str_autobid_term_month), autoBidSetInfo.getMinterm()));
            maxTermView.setText(String.format(getString(R.string.str_autobid_term_month), autoBidSetInfo.getMaxterm()));
        } else {
            rateEdit.setHint("3.6-18.2");
            minTermView.setText(String.format(getString(R.string.str_autobid_term_day), autoBidSetInfo.getMindayterm()));
            maxTermView.setText(String.format(getString(R.string.str_autobid_term_day), autoBidSetInfo.getMaxdayterm()));
        }

        // selectedMinRate starts as the stored rate, so a preset rule saves unchanged if the user
        // never touches the rate picker.
        selectedMinRate = autoBidSetInfo.getMinrate();
        minRateView.setText(String.format("%s%s", selectedMinRate, "%以上"));
        String textTips = getString(R.string.str_auto_bid_rate_tips);
        rateTipsView.setText(String.format("%s%s%s", textTips, selectedMinRate, "%"));

        // A match with any preset turns custom mode off. For example, a stored "8" with a preset
        // key "8" keeps rateLayout hidden. With no match, or with an empty list, useCustomRate
        // stays at its initial true, and the stored value is placed in the edit box.
        for (SpinnerDataEntity minRateEntity : minRateList) {
            if (selectedMinRate.equals(minRateEntity.getKey_value())) {
                useCustomRate = false;
            }
        }
        if (useCustomRate) {
            minRateView.setText("自定义");
            rateLayout.setVisibility(View.VISIBLE);
            rateEdit.setText(selectedMinRate);
        }
        //是否显示不在免密投标黑名单
        if (parseFlag(autoBidSetInfo.getNotBlacklistOr())) {
            findViewById(R.id.autoBidLlBlacklist).setVisibility(View.VISIBLE);
        }
    }

    /**
     * "1" and "3" are the only two default bid categories this screen writes, apart from what the
     * category picker returns.
     */
    private void setBidCategoryNormal() {
        autoBidSetInfo.setDefaultbid_category("1");
    }

    private void setBidCategoryAuto() {
        autoBidSetInfo.setDefaultbid_category("3");
    }

    /**
     * The dialog is chosen by funding: noValue opens the combined days-plus-months picker, "1"
     * opens the days picker and any other value opens the months picker.
     */
    private void showMinTermDialog() {
        SpinnerDialog dialog = null;
        //投资项目
        if (autoBidSetInfo.getFunding().equals(noValue)) {
            dialog = minTermDialog;
        } else if (autoBidSetInfo.getFunding().equals("1")) {
            dialog = minDayTermDialog;
        } else {
            dialog = minMonthTermDialog;
        }
        dialog.show();
    }

    /**
     * With funding noValue, the picker follows term_category ("1" gives months, otherwise days).
     * For the other funding values, a term_category of "0" means there is no maximum to pick, so
     * no dialog opens.
     */
    private void showMaxTermDialog() {
        SpinnerDialog dialog = null;
        //投资项目
        if (autoBidSetInfo.getFunding().equals(noValue)) {
            if (autoBidSetInfo.getTerm_category().equals("1")) {
                dialog = maxMonthTermDialog;
            } else {
                dialog = maxDayTermDialog;
            }
        } else if (autoBidSetInfo.getFunding().equals("1")) {
            if (autoBidSetInfo.getTerm_category().equals("0")) {
                return;
            }
            dialog = maxDayTermDialog;
        } else {
            if (autoBidSetInfo.getTerm_category().equals("0")) {
                return;
            }
            dialog = maxMonthTermDialog;
        }
        dialog.show();
    }

    /**
     * 请求添加
     */
    private void requestAddAutoBid() {
        // No params are sent. The response supplies only option lists, which are copied onto the
        // empty entity created in onCreate; rule values and view labels are not filled in here.
        Request request = new Request(Urls.getUserAutoBidAdd(),
                Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AutoBidSetAddEntity>() {

            @Override
            public void onSuccess(AutoBidSetAddEntity result) {
                try {
                    hideLoadingPage();
                    autoBidSetInfo.setList_DayTerm(result.getList_DayTerm());
                    autoBidSetInfo.setList_Funding(result.getList_Funding());
                    autoBidSetInfo.setList_limit(result.getList_limit());
                    autoBidSetInfo.setList_MonthMaxTerm(result.getList_MonthMaxTerm());
                    autoBidSetInfo.setList_MonthMinTerm(result.getList_MonthMinTerm());
                    autoBidSetInfo.setDefaultBidCategoryList(result.getDefaultBidCategoryList());
                    autoBidSetInfo.setMinQuotaRateList(result.getMinQuotaRateList());
                    autoBidSetInfo.setMaxQuotaRateList(result.getMaxQuotaRateList());
                    autoBidSetInfo.setMaxDayTermList(result.getMaxDayTermList());
                    autoBidSetInfo.setMinRateList((result.getMinRateList()));
                    autoBidSetInfo.setNotBlacklistOr((result.getNotBlacklistOr()));
                    // loadLists must run before initSpinnerDialogs because the dialogs are built
                    // from the list fields.
                    loadLists(autoBidSetInfo);
                    //加载
                    initSpinnerDialogs();
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getUserAutoBidAdd() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    // A trade-password error opens the password dialog, and after a correct
                    // password the add request is retried.
                    if (exception.getEnumException() == AppException.EnumException.StatusCodeException
                            && exception.getExceptionMessage().contains(getString(R.string.str_trandePwd_error))) {
                        if (trandePwdUtil == null) {
                            trandePwdUtil = new TrandePwdUtil(AutoBidSetInfoActivity.this);
                        }
                        trandePwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {

                            @Override
                            public void onSuccess() {
                                showLoadingPage();
                                requestAddAutoBid();
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                    // The error page is shown for every failure, including the password case, and
                    // retrying from it goes through image_error.
                    showLoadingError(exception.getExceptionMessage());
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getUserAutoBidAdd() + " :: onFailure", e));
                }
            }
        }.setReturnClass(AutoBidSetAddEntity.class));
        request.disableCallback();
        request.execute(this);
    }

    /**
     * One list holds every day entry followed by every month entry. The min_term case of
     * onItemSelected then works out the category from whether the chosen text contains the month
     * or day string.
     */
    private void initMinTermDialog() {
        if (minTermDialog == null) {
            minTermDialog = new SpinnerDialog(this);
            ArrayList<SpinnerEntity> list = new ArrayList<>();
            SpinnerEntity entity = null;
            for (int i = 0; i < dayTermList.size(); i++) {
                entity = new SpinnerEntity();
                entity.setBankCode(dayTermList.get(i).getKey_value());
                entity.setText(dayTermList.get(i).getKey_text());
                list.add(entity);
            }
            for (int i = 0; i < monthMinTermList.size(); i++) {
                entity = new SpinnerEntity();
                entity.setBankCode(monthMinTermList.get(i).getKey_value());
                entity.setText(monthMinTermList.get(i).getKey_text());
                list.add(entity);
            }
            minTermDialog.setEntitiesByRes(list, R.string.str_autobid_item_term);
            minTermDialog.setListener(this, SpinnerActionStatus.min_term);
        }
    }

    /**
     * The rule id is taken from the same bundle key that saveAutoBidSet sends back.
     */
    private void requestAutoBidSetInfo() {
        params.clear();
        params.put("autobidrule_id", Functions.getMyApplication().getBundleString(intentBundle, "bundle_key_autobid_id", "-1"));
        Request request = new Request(Urls.getAutoBidSetInfo(), Request.RequestMethod.POST,
                params);
        request.setCallBack(new JsonCallBack<AutoBidSetInfoEntity>() {

            @Override
            public void onSuccess(AutoBidSetInfoEntity result) {
                try {
                    hideLoadingPage();
                    // The entity is assigned first because the apply methods and later clicks read
                    // it. loadLists runs before applyEntityDisplay because that method searches
                    // limitList and minRateList.
                    autoBidSetInfo = result;
                    loadLists(result);
                    applyBidConfig(result);
                    applyNotBlacklist(result);
                    applyEntityDisplay(result);
                    initSpinnerDialogs();
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getAutoBidSetInfo() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException exception) {
                try {
                    if (exception.getEnumException() == AppException.EnumException.StatusCodeException
                            && exception.getExceptionMessage().contains(getString(R.string.str_trandePwd_error))) {
                        if (trandePwdUtil == null) {
                            trandePwdUtil = new TrandePwdUtil(AutoBidSetInfoActivity.this);
                        }
                        // Same retry pattern as in the add request: a correct password shows
                        // loading and repeats this fetch.
                        trandePwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {

                            @Override
                            public void onSuccess() {
                                showLoadingPage();
                                requestAutoBidSetInfo();
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                    showLoadingError(exception.getExceptionMessage());
                } catch (Exception e) {
                    logger.error(tag, logger.formatCrash(Urls.getAutoBidSetInfo() + " :: onFailure", e));
                }
            }
        }.setReturnClass(AutoBidSetInfoEntity.class));
        request.disableCallback();
        request.execute(this);
    }

    /**
     * A dialog that already exists is kept with its old entries. An exception in one init stops
     * the remaining ones, and it is logged.
     */
    private void initSpinnerDialogs() {
        try {
            initTypeDialog();
            initMinMonthTermDialog();
            initMinTermDialog();
            initMaxMonthTermDialog();
            initMinDayTermDialog();
            initMaxDayTermDialog();
            initBidCategoryDialog();
            //加载利率
            initRateDialog();
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("initSpinnerDialog", e));
        }
    }

    private void initRateDialog() {
        if (rateDialog == null) {
            rateDialog = createSpinnerDialog(minRateList, "协议利率");
            // A null entity or text is ignored. The "0" code switches to custom mode and shows the
            // edit box; any other code hides the box so validateAndSave reads selectedMinRate.
            rateDialog.setListener((position, entity, actionStatus) -> {
                if (entity == null || entity.getText() == null) {
                    return;
                }
                minRateView.setText(entity.getText());
                selectedMinRate = entity.getBankCode();
                String textTips = getString(R.string.str_auto_bid_rate_tips);
                if ("0".equals(entity.getBankCode())) {
                    useCustomRate = true;
                    rateLayout.setVisibility(View.VISIBLE);
                    rateTipsView.setText(String.format("%s%s", textTips, rateEdit.getText().toString()));
                } else {
                    useCustomRate = false;
                    rateLayout.setVisibility(View.GONE);
                    rateTipsView.setText(String.format("%s%s", textTips, entity.getText()));
                }
                Logger.getInstance().debug(tag, entity.getBankCode());
            }, null);
        }
    }

    /**
     * Each entry's key_value becomes the spinner bankCode and key_text becomes its text.
     * onItemSelected later reads these back as the code and the label.
     */
    private SpinnerDialog createSpinnerDialog(List<SpinnerDataEntity> dataList, String title) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(this);
        ArrayList<SpinnerEntity> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SpinnerEntity entity = new SpinnerEntity();
            entity.setBankCode(dataList.get(i).getKey_value());
            entity.setText(dataList.get(i).getKey_text());
            list.add(entity);
        }
        spinnerDialog.setEntities(list, title);
        return spinnerDialog;
    }

    /**
     * Built with a string-resource title instead of createSpinnerDialog because each entry also
     * carries the quota flag.
     */
    private void initTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new SpinnerDialog(this);
            ArrayList<SpinnerEntity> list = new ArrayList<>();
            int size = limitList.size();
            for (int i = 0; i < size; i++) {
                SpinnerEntity entity = new SpinnerEntity();
                entity.setBankCode(limitList.get(i).getKey_value());
                entity.setText(limitList.get(i).getKey_text());
                entity.setValue(limitList.get(i).getIsQuotaRateOr());
                list.add(entity);
            }
            typeDialog.setEntitiesByRes(list, R.string.str_auto_bid_biddingType);
            typeDialog.setListener(this, SpinnerActionStatus.type);
        }
    }


    /**
     * In onCreate, the title set here is overwritten for both the add and the edit modes.
     */
    @Override
    protected void initViews() {
        // 顶部标题
        if (titleView != null) {
            titleView.setText(getResources().getString(R.string.str_autobid_set_title));
        }
    }


    private void initMaxMonthTermDialog() {
        if (maxMonthTermDialog == null) {
            maxMonthTermDialog = createSpinnerDialog(monthMaxTermList, getString(R.string.str_autobid_item_term));
            maxMonthTermDialog.setListener(this, SpinnerActionStatus.maxmonth_term);
        }
    }

    private void initMaxDayTermDialog() {
        if (maxDayTermDialog == null) {
            maxDayTermDialog = createSpinnerDialog(maxDayTermList, getString(R.string.str_autobid_item_term));
            maxDayTermDialog.setListener(this, SpinnerActionStatus.max_day_term);
        }
    }

    private void initMinDayTermDialog() {
        if (minDayTermDialog == null) {
            minDayTermDialog = createSpinnerDialog(dayTermList, getString(R.string.str_autobid_item_term));
            minDayTermDialog.setListener(this, SpinnerActionStatus.min_day_term);
        }
    }

    private void initMinMonthTermDialog() {
        if (minMonthTermDialog == null) {
            minMonthTermDialog = createSpinnerDialog(monthMinTermList, getString(R.string.str_autobid_item_term));
            minMonthTermDialog.setListener(this, SpinnerActionStatus.minmonth_term);
        }
    }

    private void initBidCategoryDialog() {
        if (bidCategoryDialog == null) {
            bidCategoryDialog = createSpinnerDialog(bidCategoryList, getString(R.string.str_autobid_category_list));
            bidCategoryDialog.setListener(this, SpinnerActionStatus.auto_bid_category_list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the base init calls, and those must run before the bundle
        // is read, because titleView and intentBundle are used right after.
        try {
            super.onCreate(savedInstanceState);

            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_autobid_set);

            super.initLoadingView();
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            //获取是否编辑模式
            activityType = functions.getBundleInt(intentBundle, "bundle_key_autobidset_activity_type", -1);
            // In add mode the entity is created and set to category "3" before the request,
            // because the add success handler writes its lists into that object.
            if (activityType == 1001) {//添加
                titleView.setText(getResources().getString(R.string.str_autobid_set_title));
                autoBidSetInfo = new AutoBidSetInfoEntity();
                setBidCategoryAuto();
                requestAddAutoBid();
            } else if (activityType == 1002) { //编辑
                titleView.setText(getResources().getString(R.string.str_autobid_set_title2));
                // The existing rule is fetched only when a real id was passed; with the "-1"
                // default no request is made.
                if (!functions.getBundleString(intentBundle, "bundle_key_autobid_id", "-1").equals("-1")) {
                    requestAutoBidSetInfo();
                }
            } else {
                // An unknown activity type closes the screen immediately.
                onBackClick();
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onCreate", e));
        }

    }


    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is handled by finishing through ActivityManager and returning false; every other
        // key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }


    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 合作方风险测评完成后
     */
    @Override
    public void onAutoBidNext() {
        // Both risk-test callbacks lead to the same confirm dialog, and the boolean result is not
        // checked.
        logger.info(tag, "==========cooperationFengxianTestAutoBidNext==========");
        showOpenConfirmDialog();

    }

    @Override
    public void onAutoBidResult(boolean resultOr) {
        showOpenConfirmDialog();
    }


    /**
     * 免密投标复选框
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the blacklist checkbox is handled, and it writes "1" or "0" into is_notblack
        // together with the matching text colour.
        try {
            final int viewId = buttonView.getId();
            switch (viewId) {
                case R.id.checkbox_autobid_set_relationship1:
                    if (isChecked) {
                        notBlacklistText.setTextColor(getResources().getColor(R.color.text_default_color));
                        autoBidSetInfo.setIs_notblack("1");
                    } else {
                        notBlacklistText.setTextColor(getResources().getColor(R.color.text_gray));
                        autoBidSetInfo.setIs_notblack("0");
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("onCheckedChanged", e));
        }

    }

    @Override
    public void onItemSelected(int which, SpinnerEntity entity, SpinnerActionStatus status) {
        // Each term case keeps one rule: the fields outside the active term category hold noValue.
        // For example, picking a month minimum of "3" sets category "1" and minterm "3", and
        // clears mindayterm and maxdayterm to noValue.
        try {
            switch (status) {
                case type:
                    // The picked code becomes limit_category, which checkLimitCategory later reads
                    // to choose the risk-test path.
                    autoBidSetInfo.setLimit_category(entity.getBankCode());
                    typeView.setText(entity.getText());
                    if (entity.getBankCode().equals(InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_DINGYINGBAO.getLimitCategory())) {
                        bidTypeDefaultView.setVisibility(View.GONE);
                        bidTypeSelectView.setVisibility(View.VISIBLE);
                    } else {
                        bidTypeDefaultView.setVisibility(View.VISIBLE);
                        bidTypeSelectView.setVisibility(View.GONE);
                    }
                    break;
                case min_term:
                    minTermView.setText(entity.getText());
                    // The category is inferred from the label text. Text containing neither the
                    // month nor the day string changes only the label.
                    if (entity.getText().indexOf(getString(R.string.str_month)) != -1) {
                        autoBidSetInfo.setIs_rate("1");
                        autoBidSetInfo.setTerm_category("1");
                        autoBidSetInfo.setMinterm(entity.getBankCode());
                        autoBidSetInfo.setMindayterm(noValue);
                        autoBidSetInfo.setMaxdayterm(noValue);
                        // The maximum picker is reset to its first month entry only when the
                        // current max label is not already a month.
                        if (!maxTermView.getText().toString().contains(getString(R.string.str_month))) { // 如果最大期限不为月就设置为第一个月
                            maxMonthTermDialog.notifySelected(0);
                        }
                        rateEdit.setHint("5-24");
                    } else if (entity.getText().indexOf(getString(R.string.str_day)) != -1) {
                        autoBidSetInfo.setIs_rate("1");
                        autoBidSetInfo.setTerm_category("2");
                        autoBidSetInfo.setMinterm(noValue);
                        autoBidSetInfo.setMaxterm(noValue);
                        autoBidSetInfo.setMindayterm(entity.getBankCode());
                        maxDayTermDialog.notifySelected(0);
                        rateEdit.setHint("3.6-18.2");
                    }
                    break;
                case min_day_term:
                    minTermView.setText(entity.getText());
                    // Picking the noValue entry sets category "0", puts noValue in all four term
                    // fields and shows the "no limit" label for the maximum.
                    if (entity.getBankCode().equals(noValue)) {
                        maxTermView.setText(getString(R.string.str_autobid_no));
                        autoBidSetInfo.setMindayterm(noValue);
                        autoBidSetInfo.setMaxdayterm(noValue);
                        autoBidSetInfo.setMaxterm(noValue);
                        autoBidSetInfo.setMinterm(noValue);
                        autoBidSetInfo.setTerm_category("0");
                        break;
                    }
                    autoBidSetInfo.setTerm_category("2");
                    autoBidSetInfo.setMindayterm(entity.getBankCode());
                    autoBidSetInfo.setMinterm(noValue);
                    autoBidSetInfo.setMaxterm(noValue);
                    maxDayTermDialog.notifySelected(0);
                    break;
                // Only maxterm is set here; minterm keeps its earlier value, and validateAndSave
                // compares the two.
                case maxmonth_term:
                    maxTermView.setText(entity.getText());
                    autoBidSetInfo.setMaxterm(entity.getBankCode());
                    autoBidSetInfo.setMaxdayterm(noValue);
                    break;
                case minmonth_term:
                    minTermView.setText(entity.getText());
                    // The same noValue handling as the day case, so either picker can clear the
                    // term limit.
                    if (entity.getBankCode().equals(noValue)) {
                        maxTermView.setText(getString(R.string.str_autobid_no));
                        autoBidSetInfo.setTerm_category("0");
                        autoBidSetInfo.setMinterm(noValue);
                        autoBidSetInfo.setMaxterm(noValue);
                        autoBidSetInfo.setMaxdayterm(noValue);
                        autoBidSetInfo.setMindayterm(noValue);
                        break;
                    }
                    autoBidSetInfo.setTerm_category("1");
                    autoBidSetInfo.setMinterm(entity.getBankCode());
                    autoBidSetInfo.setMindayterm(noValue);
                    autoBidSetInfo.setMaxdayterm(noValue);
                    maxMonthTermDialog.notifySelected(0);
                    break;
                case max_day_term:
                    maxTermView.setText(entity.getText());
                    // A day maximum forces maxterm to noValue so only the day pair is compared at
                    // save time.
                    autoBidSetInfo.setMaxterm(noValue);
                    autoBidSetInfo.setMaxdayterm(entity.getBankCode());
                    break;
                case auto_bid_category_list:
                    autoBidSetInfo.setDefaultbid_category(entity.getBankCode());
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("selectDialogClick", e));
        }
    }

}
