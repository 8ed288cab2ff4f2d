/*
 * Drives a form for publishing a financing request: the user picks purpose, repayment way, term,
 * minimum and maximum bid and validity period from server-supplied option lists, types an amount
 * and a yearly rate, and submits. On create it posts limitId and limitCategory to the work-config
 * endpoint; the reply fills configEntity and builds all six SpinnerDialogs. Choosing a new
 * repayment way drops the term and validity dialogs and rebuilds them from a second endpoint keyed
 * by that repayment way. Every selection lands in onItemSelected, which stores the option's code
 * in a string id field and its label in a TextView, and validateAndSubmit checks those ids before
 * posting everything to the create-subject endpoint.
 */
package com.my089.activity.financing;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.FinancingSpinnerDataEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.SpinnerDataEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.spinner.SpinnerActionStatus;
import com.my089.widgets.spinner.SpinnerDialog;
import com.my089.widgets.spinner.SpinnerEntity;

import java.util.ArrayList;

public class FinancingInputReleaseActivity extends BaseActivity implements SpinnerDialog.OnSpinnerDialogListener {

    /**
     * Log tag passed to every logger call in this activity.
     */
    private final String tag = FinancingInputReleaseActivity.class.getSimpleName();
    //用途
    private TextView useText;
    private LinearLayout useLayout;
    /**
     * Each SpinnerDialog field stays null until a server reply builds it; clicks on a row test
     * these fields or configEntity to decide between showing the dialog and fetching data first.
     */
    private SpinnerDialog useDialog = null;
    //还款方式
    private LinearLayout wayRepaymentLayout;
    private TextView wayRepaymentText;
    private SpinnerDialog wayRepaymentDialog = null;
    //还款期限
    private LinearLayout timeLayout;
    private TextView timeText;
    /**
     * Set back to null whenever the repayment way changes, so the next click on the term row
     * fetches options for the new repayment way.
     */
    private SpinnerDialog timeDialog = null;
    //最小投标金额
    private LinearLayout minAmountLayout;
    private TextView minAmountText;
    private SpinnerDialog minAmountDialog = null;
    //最大投标金额
    private LinearLayout limitAmountLayout;
    private TextView limitAmountText;
    private SpinnerDialog limitAmountDialog = null;
    //有效期时间
    private LinearLayout effectiveTimeLayout;
    private TextView effectiveTimeText;
    /**
     * Cleared together with timeDialog on a repayment-way change, because both option lists come
     * from the repayment-dependent endpoint.
     */
    private SpinnerDialog effectiveTimeDialog = null;
    //融资金额
    private EditText moneyEdit;
    //发起
    private Button beginButton;
    //年利率
    private EditText rateEdit;
    //年利率右值
    private TextView rateRightText;
    //发起点
    private TextView beginPointText;
    //-----------------------< data >-------------------
    //用途id
    private String useId = "";
    //还款方式id
    private String fundingId = "";
    //还款期限id
    private String termId = "";
    //最小投标金额id
    private String minBid = "";
    //最大投标金额id
    private String maxBid = "";
    //有效期id
    private String potentTimerId = "";
    /**
     * Last reply from the work-config endpoint; null means that request has not yet succeeded, and
     * once it is set the use, min, max and repayment dialogs have been built from it.
     */
    private FinancingSpinnerDataEntity configEntity = null;
    /**
     * Read from the launching bundle in onCreate and sent with every request, so it must be set
     * before loadWorkConfig runs.
     */
    private String limitId = "";
    /**
     * Also from the bundle; the value 20 makes initData apply fixed repayment and term values and
     * leave those two rows without click listeners.
     */
    private int limitCategory = 0;


    /**
     * 将数据转换为匹配的数据模型
     */
    private ArrayList<SpinnerEntity> toSpinnerEntities(ArrayList<SpinnerDataEntity> entities) {
        // A null input list is allowed and yields an empty list, because the loop condition checks
        // for null before size.
        ArrayList<SpinnerEntity> list = new ArrayList<>();
        for (int i = 0; null != entities && i < entities.size(); i++) {
            SpinnerEntity e = new SpinnerEntity();
            // The server's key_value becomes the entity's code, which onItemSelected later copies
            // into the matching id field; key_text becomes the label shown to the user.
            e.setBankCode(entities.get(i).getKey_value());
            e.setText(entities.get(i).getKey_text());
            list.add(e);
        }
        return list;
    }

    /**
     * 初始化spinner
     */
    private void initTimeDialogs(FinancingSpinnerDataEntity e, SpinnerActionStatus status) {
        //融资期限
        this.timeDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        // The status tag given to setListener is what onItemSelected receives back, so it decides
        // which id field a choice updates.
        this.timeDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_time);
        this.timeDialog.setEntitiesByRes(
                toSpinnerEntities(e.getBORROW_Term()), com.my089.R.string.str_financing_select_time);
        // Only the term and validity dialogs are rebuilt here, since those are the lists that
        // depend on the chosen repayment way; the other four stay as built from configEntity.
        this.timeDialog.notifySelected(0);
        //有效期
        this.effectiveTimeDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        this.effectiveTimeDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_effectivetime);
        this.effectiveTimeDialog.setEntitiesByRes(
                toSpinnerEntities(e.getBORROW_Timer()), com.my089.R.string.str_financing_select_effective_time);
        this.effectiveTimeDialog.notifySelected(0);

        // With init_default nothing is shown, because showSpinnerDialog has no case for it; with
        // financing_time or financing_effectivetime the freshly built dialog opens at once.
        showSpinnerDialog(status);
    }

    /**
     * 加载融资期限信息
     */
    private void loadFundingInfo(final SpinnerActionStatus status) {
        // params is shared by every request in this activity, so it is emptied first to keep keys
        // from an earlier request out of this one.
        params.clear();
        params.put("limit_category", limitCategory + "");
        params.put("limit_id", limitId);
        // fundingId is the repayment-way code the term and validity options are fetched for;
        // onClickView only calls this once fundingId is non-empty.
        params.put("funding", fundingId);
        Request request = new Request(
                Urls.getFinancingGetKeyWorkfunding(), Request.RequestMethod.POST, params);
        // onError does nothing, so a failed load leaves the dialog fields null and the user can
        // simply tap the row again to retry.
        request.setCallBack(new JsonCallBack<FinancingSpinnerDataEntity>() {
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(FinancingSpinnerDataEntity response) {
                try {
                    initTimeDialogs(response, status);
                    setHintText(response.getInterestrate_note(), rateEdit);
                    // The rate unit from the reply is appended after "%/", so a unit string "u"
                    // shows as "%/u" next to the rate field.
                    rateRightText.setText("%/" + response.getInterestrate_unit());
                } catch (Exception e) {
                    logger.e(tag, logger.formatException(Urls.getFinancingGetKeyWorkfunding() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(FinancingSpinnerDataEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 设置借款金额和利率提示文本
     */
    private void setHintText(String note, EditText editText) {
        // An empty note leaves whatever hint the field already had in place.
        if (!StringUtils.isEmpty(note)) {
            SpannableString ss = new SpannableString(note);
            // The second argument true means 12 is read as density-independent pixels, so the hint
            // keeps the same physical size on every screen density.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }

    /**
     * 设置发起提示文本，showPoint为true时显示额外提示
     */
    private void setBeginPointText(boolean showPoint) {
        // When showPoint is true a red extra notice is placed in front of the standard grey
        // notice; otherwise only the grey notice is shown.
        beginPointText.setText(
                showPoint ?
                        Html.fromHtml("<font color='#C60900'>"
                                + getString(com.my089.R.string.str_financing_begin_point2) + "</font>" +
                                "<font color='#8D8D8D'>"
                                + getString(com.my089.R.string.str_financing_begin_point) + "</font>")
                        :
                        Html.fromHtml("<font color='#8D8D8D'>"
                                + getString(com.my089.R.string.str_financing_begin_point) + "</font>"));
    }

    /**
     * 加载融资条件和期限信息
     */
    private void loadWorkConfig(final SpinnerActionStatus status) {
        // Cleared for the same reason as in loadFundingInfo, since params is shared across
        // requests.
        params.clear();
        params.put("limit_id", limitId);
        params.put("limit_category", limitCategory + "");
        Request request = new Request(
                Urls.getFinancingGetKeyWorkConfig(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<FinancingSpinnerDataEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(FinancingSpinnerDataEntity response) {
                try {
                    // configEntity is stored before the dialogs are built because
                    // initSpinnerDialogs reads every option list from this field.
                    configEntity = response;
                    setHintText(response.getInterestrate_note(), rateEdit);
                    // The amt text from the reply becomes the hint of the amount field, next to
                    // the rate hint on the line above.
                    setHintText(response.getAmt(), moneyEdit);
                    // The status chosen by the caller decides what happens next: init_default from
                    // onCreate only prepares the dialogs, while a click-driven status opens the
                    // matching dialog.
                    initSpinnerDialogs(status);
                } catch (Exception e) {
                    logger.e(tag, logger.formatException(Urls.getFinancingGetKeyWorkConfig() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(FinancingSpinnerDataEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 初始化spinner
     */
    private void initSpinnerDialogs(SpinnerActionStatus status) {
        //用途
        this.useDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        // Purpose options come from BORROW_Why; minimum bid, maximum bid, repayment way, term and
        // validity come from BORROW_Min, BORROW_Max, BORROW_Funding, BORROW_Term and BORROW_Timer
        // respectively.
        this.useDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_use);
        this.useDialog.setEntitiesByRes(
                toSpinnerEntities(configEntity.getBORROW_Why()), com.my089.R.string.str_financing_select_use);
        this.useDialog.notifySelected(0);
        //最小投标金额
        this.minAmountDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        this.minAmountDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_minamount);
        this.minAmountDialog.setEntitiesByRes(
                toSpinnerEntities(configEntity.getBORROW_Min()), com.my089.R.string.str_financing_select_min_amount);
        this.minAmountDialog.notifySelected(0);
        //最大投标金额
        this.limitAmountDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        this.limitAmountDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_limit);
        this.limitAmountDialog.setEntitiesByRes(
                toSpinnerEntities(configEntity.getBORROW_Max()), com.my089.R.string.str_financing_select_limit_amount);
        this.limitAmountDialog.notifySelected(0);
        //还款方式
        this.wayRepaymentDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        this.wayRepaymentDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_wayrepayment);
        this.wayRepaymentDialog.setEntitiesByRes(
                toSpinnerEntities(configEntity.getBORROW_Funding()), com.my089.R.string.str_financing_select_way_repayment);
        this.wayRepaymentDialog.notifySelected(0);
        //融资期限
        this.timeDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        // The term and validity dialogs built here from the general config are replaced by
        // initTimeDialogs once a repayment way is picked.
        this.timeDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_time);
        this.timeDialog.setEntitiesByRes(
                toSpinnerEntities(configEntity.getBORROW_Term()), com.my089.R.string.str_financing_select_time);
        this.timeDialog.notifySelected(0);
        //有效期
        this.effectiveTimeDialog = new SpinnerDialog(FinancingInputReleaseActivity.this);
        this.effectiveTimeDialog.setListener(FinancingInputReleaseActivity.this, SpinnerActionStatus.financing_effectivetime);
        this.effectiveTimeDialog.setEntitiesByRes(
                toSpinnerEntities(configEntity.getBORROW_Timer()), com.my089.R.string.str_financing_select_effective_time);
        this.effectiveTimeDialog.notifySelected(0);

        showSpinnerDialog(status);
    }

    /**
     * 显示spinner
     */
    private void showSpinnerDialog(SpinnerActionStatus status) {
        SpinnerDialog dialog;
        // Maps a status to its dialog field; init_default and any other value return without
        // showing anything.
        switch (status) {
            case financing_use: {//用途
                dialog = this.useDialog;
                break;
            }
            case financing_wayrepayment: {//还款方式
                dialog = this.wayRepaymentDialog;
                break;
            }
            case financing_minamount: {//最小投标金额
                dialog = this.minAmountDialog;
                break;
            }
            case financing_limit: {//最大投标金额
                dialog = this.limitAmountDialog;
                break;
            }
            case financing_time: {//融资期限
                dialog = this.timeDialog;
                break;
            }
            case financing_effectivetime: {//有效期
                dialog = this.effectiveTimeDialog;
                break;
            }
            default:
                return;
        }
        // The dialog is assumed to be already built; every caller first builds it or checks it for
        // null.
        dialog.show();
    }

    /**
     * 重设秒标默认值
     */
    private void resetDefaults() {
        // Used when limitCategory is 20: repayment way and term are fixed to preset labels and ids
        // instead of being chosen by the user.
        this.wayRepaymentText.setText(getString(com.my089.R.string.str_financing_miao_way));
        // Any compound drawables are removed from the label, and the row gets no click listener in
        // initData, so the value cannot be changed.
        this.wayRepaymentText.setCompoundDrawables(null, null, null, null);
        this.timeText.setText(getString(com.my089.R.string.str_financing_miao_time));
        this.timeText.setCompoundDrawables(null, null, null, null);
        // Presetting fundingId and termId lets the repayment and term checks in validateAndSubmit
        // pass without any user choice.
        this.fundingId = "0";
        this.termId = "1";
        this.rateRightText.setText(getString(com.my089.R.string.str_financing_rate_year));
    }

    /**
     * 输入验证并提交主题
     */
    private void validateAndSubmit() {
        // The amount is trimmed so that a value typed with spaces, such as " 500 ", still passes
        // the empty check and parses.
        final String amount = this.moneyEdit.getText().toString().trim();
        String message = "";
        // The checks run in form order and stop at the first failure, so only one message is
        // shown, the one for the topmost missing or invalid field.
        if (StringUtils.isEmpty(this.useId)) {
            message = getString(com.my089.R.string.str_financing_select_use);
        } else if (StringUtils.isEmpty(this.fundingId)) {
            message = getString(com.my089.R.string.str_financing_select_way_repayment);
        } else if (StringUtils.isEmpty(this.termId)) {
            message = getString(com.my089.R.string.str_financing_select_time);
        } else if (StringUtils.isEmpty(amount)) {
            message = getString(com.my089.R.string.str_financing_input_money);
        } else if (Double.valueOf(amount) < 500 || Double.valueOf(amount) > 20000000) {//融资金额为500-20000000元
            message = getString(com.my089.R.string.str_financing_money_error);
        } else if (StringUtils.isEmpty(rateEdit.getText().toString().trim())) {
            message = getString(com.my089.R.string.str_financing_input_rate);
        } else if (StringUtils.isEmpty(this.minBid)) {
            message = getString(com.my089.R.string.str_financing_select_min_amount);
        } else if (StringUtils.isEmpty(this.maxBid)) {
            message = getString(com.my089.R.string.str_financing_select_limit_amount);
        } else if (StringUtils.isEmpty(this.potentTimerId)) {
            message = getString(com.my089.R.string.str_financing_select_effective_time);
        }

        // An empty message means every check above passed.
        if (!StringUtils.isEmpty(message)) {
            Functions.getApplication().showToastMessage(message);
        } else {
            // A rate strictly above 16 needs a confirmation first: 16 submits at once, 16.01 opens
            // the dialog.
            if (Double.valueOf(rateEdit.getText().toString().trim()) > 16) {
                logger.d(tag, "年利率>16%将进行人工审核");
                // Only the confirm button submits; cancel just closes the dialog and leaves the
                // form as it is.
                CenterDialog dialog = new CenterDialog(FinancingInputReleaseActivity.this,
                        new DialogOnClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                //提交
                                submitSubject();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                        }, null);
                // The number 16 is formatted into the dialog text, so it must be changed together
                // with the threshold in the comparison above.
                dialog.setup(dialog, getString(com.my089.R.string.str_center_dialog_title)
                        , String.format(getString(com.my089.R.string.str_center_dialog_content), 16)
                        , getString(com.my089.R.string.str_center_dialog_left_button)
                        , getString(com.my089.R.string.str_center_dialog_right_button));
                dialog.show();
            } else {
                submitSubject();
            }
        }
    }

    private void submitSubject() {
        // Sends every selected id together with the raw trimmed amount and rate text; these fields
        // have already passed validateAndSubmit.
        params.clear();
        params.put("limit_id", limitId);
        params.put("limit_category", limitCategory + "");
        params.put("why", useId);
        params.put("funding", fundingId);
        params.put("term", termId);
        params.put("amount", moneyEdit.getText().toString().trim());
        params.put("interest_rate", rateEdit.getText().toString().trim());
        params.put("minbid", minBid);
        params.put("maxbid", maxBid);
        params.put("potent_timer", potentTimerId);

        Request request = new Request(
                Urls.getFinancingCreateSubject(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(PublicEntity response) {
                // On success the activity's own bundle, which also carried limitId and
                // limitCategory in, is forwarded to the confirmation screen; onError does nothing,
                // so a failed post shows no message.
                ActivitySkip.getInstance().startActivity(FinancingInputReleaseActivity.this, FinancingConfirmationActivity.class, bundle);
            }
        }.setReturnClass(PublicEntity.class));
        request.executeInBackground(this);
    }

    // --------------------------- Spinner选项回调 --------------------- //
    @Override
    public void onItemSelected(int position, SpinnerEntity entity, SpinnerActionStatus status) {
        try {
            // Each case copies the option's code into its id field and its label into the matching
            // TextView.
            String value = "";
            switch (status) {
                case financing_use: {//用途
                    useId = entity.getBankCode();
                    value = entity.getText();
                    useText.setText(value);
                    break;
                }
                case financing_wayrepayment: {//还款方式
                    // Picking the repayment way that is already selected only refreshes the label;
                    // a different code invalidates the term and validity choices, because their
                    // options depend on the repayment way.
                    if (!fundingId.equals(entity.getBankCode())) {
                        // Nulling both dialogs makes the next tap on those rows call
                        // loadFundingInfo, and the emptied ids make validateAndSubmit ask for them
                        // again.
                        effectiveTimeDialog = null;
                        timeDialog = null;
                        potentTimerId = "";
                        termId = "";
                        timeText.setText(getResources().getString(com.my089.R.string.str_financing_select_time));
                        effectiveTimeText.setText(getString(com.my089.R.string.str_financing_select_effective_time));
                        // The unit is reset to a bare "%" until loadFundingInfo returns the unit
                        // for the new repayment way.
                        rateRightText.setText("%");
                        // fundingId must be updated before loadFundingInfo, which sends it as the
                        // funding parameter.
                        fundingId = entity.getBankCode();
                        value = entity.getText();
                        wayRepaymentText.setText(value);
                        // init_default rebuilds the term and validity dialogs and refreshes the
                        // rate hint and unit without opening a dialog.
                        loadFundingInfo(SpinnerActionStatus.init_default);
                        logger.d(tag, "selectDialogClick :::::: wayRepayment_id= " + fundingId);
                        // The extra red notice is shown only when the new repayment way equals the
                        // code of INVESTMENT_REPAYMENT_WAY_1.
                        setBeginPointText(fundingId.equals(InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_1.getRepaymentWay()));
                    } else {
                        fundingId = entity.getBankCode();
                        value = entity.getText();
                        wayRepaymentText.setText(value);
                    }
                    break;
                }
                case financing_minamount: {//最小投标金额
                    minBid = entity.getBankCode();
                    value = entity.getText();
                    minAmountText.setText(value);
                    break;
                }
                case financing_limit: {//最大投标金额
                    maxBid = entity.getBankCode();
                    value = entity.getText();
                    limitAmountText.setText(value);
                    break;
                }
                case financing_time: {//融资期限
                    termId = entity.getBankCode();
                    timeText.setText(entity.getText());
                    logger.d(tag, "selectDialogClick :::::: time_id= " + termId + " ::: label= " + entity.getText() + " ::: wayRepayment_id= " + fundingId);
                    // The red notice needs both that repayment way and a term code below 5, so a
                    // term code of "4" shows it and "5" hides it; a code that is not an integer
                    // throws in Integer.valueOf and is logged by the catch below.
                    setBeginPointText(fundingId.equals(InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_1.getRepaymentWay())
                            &&
                            Integer.valueOf(termId) < 5);
                    break;
                }
                case financing_effectivetime: {//有效期
                    potentTimerId = entity.getBankCode();
                    value = entity.getText();
                    effectiveTimeText.setText(value);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure while handling a choice is logged, and the fields set before it stay as
            // they are.
            logger.e(tag, logger.formatException("selectDialogClick", e));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key runs the same close path as the top-bar back action and returns false,
        // while all other keys return true.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        // titleText may be null, so the title is set only when that view exists.
        if (null != titleText) {
            titleText.setText(getResources().getString(com.my089.R.string.str_financing_inputrelease));
        }
    }

    @Override
    protected void initData() {
        // One watcher is shared by both fields, and on every edit it passes both fields to
        // Functions.limitDecimalLength, whichever one changed.
        this.textWatcher = new TextWatcher() {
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
                    logger.e(tag, logger.formatException("afterTextChanged", e));
                }
            }
        };

        // The view lookups must come before setBeginPointText, resetDefaults and the listener
        // setup below, which all use these fields.
        this.useLayout = (LinearLayout) findViewById(com.my089.R.id.ll_financing_use);
        this.wayRepaymentLayout = (LinearLayout) findViewById(com.my089.R.id.ll_financing_way_repayment);
        this.timeLayout = (LinearLayout) findViewById(com.my089.R.id.ll_financing_time);
        this.minAmountLayout = (LinearLayout) findViewById(com.my089.R.id.ll_financing_min_amount);
        this.limitAmountLayout = (LinearLayout) findViewById(com.my089.R.id.ll_financing_limit_amount);
        this.effectiveTimeLayout = (LinearLayout) findViewById(com.my089.R.id.ll_financing_effective_time);
        this.useText = (TextView) findViewById(com.my089.R.id.spinner_financing_use);
        this.wayRepaymentText = (TextView) findViewById(com.my089.R.id.spinner_financing_way_repayment);
        this.timeText = (TextView) findViewById(com.my089.R.id.spinner_financing_time);
        this.moneyEdit = (EditText) findViewById(com.my089.R.id.edt_financing_money);
        this.minAmountText = (TextView) findViewById(com.my089.R.id.spinner_financing_min_amount);
        this.limitAmountText = (TextView) findViewById(com.my089.R.id.spinner_financing_limit_amount);
        this.effectiveTimeText = (TextView) findViewById(com.my089.R.id.spinner_financing_effective_time);
        this.beginButton = (Button) findViewById(com.my089.R.id.btn_financing_begin);
        this.beginPointText = (TextView) findViewById(com.my089.R.id.txt_financing_begin_point);
        this.rateEdit = (EditText) findViewById(com.my089.R.id.edt_financing_rate);
        this.rateRightText = (TextView) findViewById(com.my089.R.id.rate_right);

        // Starts with only the grey notice until a repayment way and term are chosen.
        setBeginPointText(false);

        this.moneyEdit.addTextChangedListener(this.textWatcher);
        this.rateEdit.addTextChangedListener(this.textWatcher);

        // Clicks on these views go to this activity, which routes them by view id in onClickView.
        this.beginButton.setOnClickListener(this);
        this.effectiveTimeLayout.setOnClickListener(this);
        this.limitAmountLayout.setOnClickListener(this);
        this.minAmountLayout.setOnClickListener(this);
        this.useLayout.setOnClickListener(this);
        // limitCategory is read from the bundle in onCreate before initTopMenu and initDataFor are
        // called, so this check sees the real value.
        if (limitCategory == 20) {
            resetDefaults();
        } else {
            this.timeLayout.setOnClickListener(this);
            this.wayRepaymentLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onBackClick() {
        // Removes this activity through ActivityManager, which onCreate registered it with.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            // Routes clicks by view id; every case either opens an existing dialog or starts the
            // load that builds it and then opens it.
            switch (v.getId()) {
                case com.my089.R.id.btn_financing_begin: {//发起融资
                    validateAndSubmit();
                    break;
                }
                case com.my089.R.id.ll_financing_effective_time: {//有效期
                    // Validity options depend on the repayment way, so without one a toast asks
                    // for it first.
                    if (StringUtils.isEmpty(fundingId)) {
                        Functions.getApplication().showToastMessage(
                                getString(com.my089.R.string.str_financing_select_way_repayment));
                    } else {
                        // A non-null dialog means the options for the current repayment way are
                        // already loaded; otherwise loadFundingInfo fetches them and shows the
                        // dialog on success.
                        if (null != effectiveTimeDialog) {
                            effectiveTimeDialog.show();
                        } else {
                            loadFundingInfo(SpinnerActionStatus.financing_effectivetime);
                        }
                    }
                    break;
                }
                case com.my089.R.id.ll_financing_limit_amount: {//最大投标金额
                    // A non-null configEntity means initSpinnerDialogs has already built this
                    // dialog; if the initial load failed, the click retries it and then opens the
                    // dialog.
                    if (null != configEntity) {
                        this.limitAmountDialog.show();
                    } else {
                        loadWorkConfig(SpinnerActionStatus.financing_limit);
                    }
                    break;
                }
                case com.my089.R.id.ll_financing_min_amount: {//最小投标金额
                    if (null != this.configEntity) {
                        this.minAmountDialog.show();
                    } else {
                        loadWorkConfig(SpinnerActionStatus.financing_minamount);
                    }
                    break;
                }
                case com.my089.R.id.ll_financing_use: {//用途
                    if (null != this.configEntity) {
                        this.useDialog.show();
                    } else {
                        loadWorkConfig(SpinnerActionStatus.financing_use);
                    }
                    break;
                }
                case com.my089.R.id.ll_financing_time: {//融资期限
                    // Same rule as the validity row: the term list needs a repayment way, and it
                    // is loaded on demand when the dialog was cleared.
                    if (StringUtils.isEmpty(fundingId)) {
                        Functions.getApplication().showToastMessage(
                                getString(com.my089.R.string.str_financing_select_way_repayment));
                    } else {
                        if (null != timeDialog) {
                            timeDialog.show();
                        } else {
                            loadFundingInfo(SpinnerActionStatus.financing_time);
                        }
                    }
                    break;
                }
                case com.my089.R.id.ll_financing_way_repayment: {//还款方式
                    // The repayment way dialog comes from the general config, not from the
                    // repayment-dependent endpoint.
                    if (null != this.configEntity) {
                        this.wayRepaymentDialog.show();
                    } else {
                        loadWorkConfig(SpinnerActionStatus.financing_wayrepayment);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The whole setup is inside one try, so an exception at any step is logged and the
            // steps after it are skipped.
            super.onCreate(savedInstanceState);
            // Registered here so that onBackClick can close it through ActivityManager.
            ActivityManager.getInstance().addActivity(this);
            setContentView(com.my089.R.layout.layout_financing_input_release);
            MyApplication application = Functions.getApplication();
            // limitId defaults to an empty string and limitCategory to 0 when the bundle lacks
            // these keys.
            limitId = application.getBundleString(
                    bundle, "bundle_key_financing_limit_id", "");
            limitCategory = application.getBundleInt(
                    bundle, "bundle_key_financing_type", 0);

            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();

            // init_default fetches the config and builds the dialogs so that later taps can open
            // them without waiting; no dialog is shown at this point.
            loadWorkConfig(SpinnerActionStatus.init_default);
        } catch (Exception e) {
            logger.e(tag, logger.formatException("onCreate", e));
        }
    }
}
