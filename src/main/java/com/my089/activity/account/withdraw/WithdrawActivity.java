/*
 * Runs a withdrawal form. onCreate reads the account type from the arguments and requests the init
 * data; the reply fills in the withdrawable amounts, the red-packet checkbox and the bank-card
 * list, and selects the first card whose default flag is not "0". When the selected card has no
 * location name, a province, city and branch block is shown. Each level of that block is fetched
 * from the server on the first tap and cached in a list field with a parallel list of display
 * names, and choosing a different higher level clears the cached lower levels. Submitting
 * validates the amount and, when the block is shown, the location choices, then posts the
 * withdrawal and opens the confirmation screen on a non-"0" result. Every request clears and
 * refills the params map inherited from the base class before it is built.
 */
package com.my089.activity.account.withdraw;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.dialog.Dialogs;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.CityInfo;
import com.my089.newnet.result.CitysResult;
import com.my089.newnet.result.IntegralManageUserSetCoinDeductionEntity;
import com.my089.newnet.result.SubbranchInfo;
import com.my089.newnet.result.SubbranchResult;
import com.my089.newnet.result.WithdrawDepositInitAccountInfo;
import com.my089.newnet.result.WithdrawDepositInitBankInfo;
import com.my089.newnet.result.WithdrawDepositInitResult;
import com.my089.newnet.result.WithdrawDepositResult;
import com.my089.url.Urls;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-packet checkbox reports through onCheckedChanged, and the click targets registered in
 * initData are matched by view id in onClickView.
 */
public class WithdrawActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Log tag used by every logger call in this class.
     */
    private final String TAG = WithdrawActivity.class.getSimpleName();

    private ImageView imgBankIcon;
    private TextView tvBankEnd;
    private RelativeLayout rlBank;
    private TextView tvCanApplyAmount;
    private TextView tvBankName;
    private LinearLayout llPerfectBankInfo;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvSubbranch;
    private LinearLayout llSubbranchName;
    private XEditText etSubbranchName;
    private TextView tvBankCanWithdrawAmount;
    private XEditText etAmount;
    private CheckBox cbUseHb;
    private TextView tvHbAmount;
    private Button btnOk;
    private RelativeLayout rl_hb;
    private TextView tv_notice;

    /**
     * Last init reply, kept so loadBanks can rebuild the bank picker without a new request; null
     * until the first successful reply.
     */
    private WithdrawDepositInitResult initResult = null;

    /**
     * Mirrors whether the location block is visible. It decides three things: whether a changed
     * bank, province or city clears the lower choices, whether submit requires province, city and
     * branch, and whether the location params are sent.
     */
    private boolean perfectInfoShown = false;
    private String bankName;
    private String bankId;
    /**
     * Position of the chosen card in bankList and bankNames, also used as the preselected row of
     * the bank picker.
     */
    private int bankIndex;
    /**
     * Cards from the init reply, index-aligned with bankNames; null means the bank click must
     * first go through loadBanks.
     */
    private List<WithdrawDepositInitBankInfo> bankList;
    // 支行省份
    private String provinceName;
    private String provinceId;
    private int provinceIndex;
    /**
     * Null means not fetched yet, so the next province tap requests the list instead of showing
     * the picker.
     */
    private List<CityInfo> provinceList;
    // 支行城市
    private String cityName;
    private String cityId;
    private int cityIndex;
    /**
     * Set to null whenever the province changes, which forces a fresh request for the new province
     * on the next city tap.
     */
    private List<CityInfo> cityList;
    // 开户支行
    private String subbranchName;
    private String subbranchId;
    private int subbranchIndex;
    /**
     * Set to null whenever the bank, province or city changes, so the branch list is requested
     * again for the new combination.
     */
    private List<SubbranchInfo> subbranchList;

    /* 签署委托代扣协议显示 */
    private LinearLayout llAgreeRuler;
    private CheckBox cbAgreeRuler;
    private TextView tvAgreeRuler;

    private String bankAccount;

    /**
     * Last values sent to the red-packet switch request; onCheckedChanged overwrites both before
     * each call.
     */
    private String switchType = "";
    private String switchState = "";

    /**
     * Display names shown by the pickers, each list rebuilt in place by its matching setXxxList
     * method so that index i names element i of the info list.
     */
    private List<String> bankNames = new ArrayList<String>();
    private List<String> provinceNames = new ArrayList<String>();
    private List<String> cityNames = new ArrayList<String>();
    private List<String> subbranchNames = new ArrayList<String>();

    /**
     * Only "1" selects the loan-account layout; any other value, including the default "0", shows
     * the red-packet row. The value is also sent as isLoanAccount in the init and submit requests.
     */
    private String accountType = "0"; // 1:使用信贷账户

    @Override
    protected void initViews() {
        // titleView may be absent in this layout, so the title is only set when it exists.
        if (titleView != null) {
            titleView.setText(getString(R.string.str_withdraw_deposit_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is routed to onBackClick, which finishes the activity through ActivityManager;
        // every other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        // bankcard logo
        imgBankIcon = (ImageView) findViewById(R.id.img_bankcard_icon);
        // 银行卡后四位
        tvBankEnd = (TextView) findViewById(R.id.txt_bankcard_end);
        // 银行卡布局
        rlBank = (RelativeLayout) findViewById(R.id.relLayout_withdraw_bank);
        // 可提现金额
        tvCanApplyAmount = (TextView) findViewById(R.id.txt_withdrawDeposit_canApplyWithdrawDepositAmount);
        // 选择银行
        tvBankName = (TextView) findViewById(R.id.spinner_withdrawdeposit_bank);
        // 完善银行信息
        llPerfectBankInfo = (LinearLayout) findViewById(R.id.linLayout_withdrawdeposit_perfectBankInfo);
        // 选择省份
        tvProvince = (TextView) findViewById(R.id.spinner_withdrawdeposit_bankPerfectInfo_province);
        // 选择城市
        tvCity = (TextView) findViewById(R.id.spinner_withdrawdeposit_bankPerfectInfo_city);
        // 选择开户支行
        tvSubbranch = (TextView) findViewById(R.id.spinner_withdrawdeposit_bankPerfectInfo_subbranch);
        // 手动填写开户支行
        llSubbranchName = (LinearLayout) findViewById(R.id.linLayout_withdrawdeposit_bankPerfectInfo_subbranchName);
        etSubbranchName = (XEditText) findViewById(R.id.editTxt_withdrawdeposit_bankPerfectInfo_subbranchName);
        // 银行卡可提现金额
        tvBankCanWithdrawAmount = (TextView) findViewById(R.id.txt_withdrawDeposit_bankCanWithdrawDepositAmount);
        etAmount = (XEditText) findViewById(R.id.editTxt_withdrawdeposit_amount);
        cbUseHb = (CheckBox) findViewById(R.id.checkBox_withdrawDeposit_useHB);
        cbUseHb.setOnCheckedChangeListener(this);
        tvHbAmount = (TextView) findViewById(R.id.txt_withdrawDeposit_useHBAmount);
        btnOk = (Button) findViewById(R.id.btn_withdrawDeposit_ok);

        rl_hb = (RelativeLayout) findViewById(R.id.rl_withdraw_hb);
        tv_notice = (TextView) findViewById(R.id.tv_gxd_withdraw_notice);
        llAgreeRuler = (LinearLayout) findViewById(R.id.ll_gxd_agree_ruler);
        cbAgreeRuler = (CheckBox) findViewById(R.id.checkBox_withdrawDeposit_gxd_agree_ruler);
        tvAgreeRuler = (TextView) findViewById(R.id.txt_withdrawDeposit_gxd_agree_ruler);

        // The agreement label is built from HTML so that only the agreement title is coloured.
        tvAgreeRuler.setText(Html.fromHtml("我已阅读并同意<font color = '#008cd6'>《委托代扣协议》</font>"));
        // Tapping the label opens the withholding agreement page, a fixed path under HttpUtil's
        // base URL, in the web activity. The flags turn off token, cookie sync and SSL handling,
        // turn on the zoom button, and pass -1 as the text size.
        tvAgreeRuler.setOnClickListener(v -> {
            String gxdRulerUrl = HttpUtil.getBaseUrl() + "/paidLoan/withholdingAgreement";
            Bundle bundle = new Bundle();
            bundle.putString("BundleKey_web_url", gxdRulerUrl);
            bundle.putBoolean("BundleKey_web_is_token", false);
            bundle.putBoolean("BundleKey_web_is_synCookie", false);
            bundle.putBoolean("BundleKey_web_is_ssl", false);
            bundle.putBoolean("BundleKey_web_is_showZoomButton", true);

            bundle.putInt("BundleKey_web_text_size", -1);
            ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
        });

        // The loan-account layout hides the red-packet row and shows the notice that the init
        // reply fills in. The other layout does the reverse and also hides the agreement row,
        // while the loan layout leaves that row's visibility as the layout sets it.
        if (accountType.equals("1")) {
            rl_hb.setVisibility(View.GONE);
            tv_notice.setVisibility(View.VISIBLE);
        }
        else {
            rl_hb.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.GONE);

            llAgreeRuler.setVisibility(View.GONE);
        }

        // All of these clicks land in onClickView, where they are dispatched by view id.
        rlBank.setOnClickListener(this);
        tvBankName.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvSubbranch.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // 金额输入监听
        XEditText.OnXTextChangeListener textWatcher = new XEditText.OnXTextChangeListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A failure while limiting the decimals is only logged, so typing in the field
                // never ends the activity.
                try {
                    Functions.limitDecimalLength(WithdrawActivity.this, etAmount);
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException("afterTextChanged", e));
                }
            }
        };
        etAmount.setOnXTextChangeListener(textWatcher);
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 设置红包抵现开关
     *
     * @param switchType
     * @param switchState
     */
    private void setHbDeductionSwitch(String switchType, String switchState) {
        // params is shared with every other request in this class, so it is cleared first to keep
        // keys from an earlier request out of this POST.
        params.clear();
        params.put("switchType", switchType);
        params.put("switchState", switchState);

        // The success reply is ignored. Only status-code errors reach the user, as a toast with
        // the server message, and the checkbox is not reverted when the call fails.
        Request request = new Request(Urls.getHomeRedCurrencyDeductionSwitch(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<IntegralManageUserSetCoinDeductionEntity>() {
            @Override
            public void onSuccess(IntegralManageUserSetCoinDeductionEntity t) {

            }

            @Override
            public void onError(AppException e) {
                if (e.getEnumException().equals(AppException.EnumException.StatusCodeException)) {
                    MyApplication.getInstance().showToastMessage(e.getExceptionMessage());
                }
            }
        }.setReturnClass(IntegralManageUserSetCoinDeductionEntity.class));
        // Sent through executeWithOption with false; the init, list and submit requests use
        // executeInBackground instead.
        request.executeWithOption(WithdrawActivity.this, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the red-packet checkbox is handled. Its new state is sent as "1" or "0" under
        // switch type "2". Because the Android listener also fires on programmatic changes, the
        // setChecked call in the init reply sends this request whenever the server state differs
        // from the box.
        switch (buttonView.getId()) {
            case R.id.checkBox_withdrawDeposit_useHB:
                switchType = "2";
                switchState = isChecked ? "1" : "0";
                setHbDeductionSwitch(switchType, switchState);
                break;
        }
    }

    /**
     * 设置点击事件
     */
    @Override
    protected void onClickView(View v) {
        try {
            // Each picker tap follows the same rule: a null list means it has never been fetched,
            // so a request is sent and its success handler opens the picker; otherwise the cached
            // names are shown at once.
            if (v.getId() == R.id.relLayout_withdraw_bank) {
                if (bankList == null) {
                    loadBanks();
                }
                else {
                    showBankPicker(bankNames, tvBankName);
                }
            }
            else if (v.getId() == R.id.spinner_withdrawdeposit_bankPerfectInfo_province) {
                if (provinceList == null) {
                    requestProvinces();
                }
                else {
                    showProvincePicker(provinceNames, tvProvince);
                }
            }
            else if (v.getId() == R.id.spinner_withdrawdeposit_bankPerfectInfo_city) {
                // Cities can only be loaded for a chosen province, so an empty provinceId stops
                // the tap with a toast.
                if (StringUtils.isEmpty(provinceId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_province_error));
                    return;
                }
                if (cityList == null) {
                    requestCities(provinceId);
                }
                else {
                    showCityPicker(cityNames, tvCity);
                }
            }
            else if (v.getId() == R.id.spinner_withdrawdeposit_bankPerfectInfo_subbranch) {
                // The branch query needs bank, province and city, and the checks run in that
                // order, so only the first missing one is reported.
                if (StringUtils.isEmpty(bankId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_bank_error));
                    return;
                }
                if (StringUtils.isEmpty(provinceId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_province_error));
                    return;
                }
                if (StringUtils.isEmpty(cityId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_city_error));
                    return;
                }
                if (subbranchList == null) {
                    // The bank id for the branch query is read from the card at bankIndex rather
                    // than from the bankId field.
                    requestSubbranches(bankList.get(bankIndex).getId() + "", provinceId, cityId);
                }
                else {
                    showSubbranchPicker(subbranchNames, tvSubbranch);
                }
            }
            else if (v.getId() == R.id.imgView_withdrawDeposit_help) {
                // 提现帮助
                Dialogs.showMsgViewDialog(this, inflater.inflate(R.layout.layout_withdraw_deposit_help_dialog, null), getString(R.string.str_iknow));
            }
            else if (v.getId() == R.id.btn_withdrawDeposit_ok) {
                // 提现确认
                submitWithdraw();
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onClickView", e));
        }
    }

    /**
     * 初始化请求数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try block, so an exception here is logged and whatever
        // remains of the setup is skipped.
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_withdraw);

            // arguments comes from the base class; a caller that does not pass the key gets the
            // "0" account type.
            accountType = arguments.getString("bundle_key_gxdAccountOr", "0");

            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            /* Get bank data */
            requestWithdrawInit();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onCreate", e));
        }
    }

    /**
     * 获取用户银行信息
     */
    private void requestWithdrawInit() {
        // The same request serves both account types; isLoanAccount carries accountType so the
        // server answers for the right account.
        params.clear();
        params.put("isLoanAccount", accountType);
        Request request = new Request(Urls.getWithdrawDepositInit(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<WithdrawDepositInitResult>() {
            @Override
            public void onSuccess(WithdrawDepositInitResult result) {
                try {
                    initResult = result;
                    // A null tip becomes an empty string, so the notice shows nothing rather than
                    // the text "null".
                    tv_notice.setText(result.getLoanAccountTips() != null ? result.getLoanAccountTips() : "");
                    // Sure button
                    btnOk.setEnabled(true);

                    // 账户信息
                    WithdrawDepositInitAccountInfo account = initResult.getAccountinfo();
                    // 可提现金额
                    tvCanApplyAmount.setText(account != null ? account.getMax_withdrawal() : "0.00");
                    // 红包金额
                    tvHbAmount.setText((account != null && account.getHb() != null ? account.getHb() : "0.00") + unit);
                    // The box is checked only for a non-null account whose is_use_hb is non-zero.
                    cbUseHb.setChecked(account != null && account.getIs_use_hb() != 0);

                    // 银行信息
                    setBankList(initResult.getUserbanklist());
                    // Picks the first card whose default flag is not "0". For flags ["0", "1",
                    // "1"] the result is index 1; if every flag is "0", bankIndex stays 0 and the
                    // first card is shown.
                    int index = 0;
                    bankIndex = 0;
                    for (WithdrawDepositInitBankInfo info : bankList) {
                        if (!info.getIs_default().equals("0")) {
                            bankIndex = index;
                            break;
                        }
                        index++;
                    }
                    // Default bank
                    onBankSelected(bankNames, tvBankName, bankIndex);
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getWithdrawDepositInit() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
                // Only status-code errors show a dialog; any other error leaves the button
                // disabled with no message.
                if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
                    showTipsDialog(e.getExceptionMessage());
                }
            }
        }.setReturnClass(WithdrawDepositInitResult.class));
        request.disableCallback();
        request.executeInBackground(WithdrawActivity.this);
    }

    /**
     * Load banks
     */
    private void loadBanks() {
        try {
            // With no cached cards the init request is repeated, and its reply selects the default
            // card without opening the picker. With cached cards, the names are rebuilt, the
            // current index is reapplied and the picker is shown.
            if (initResult == null || initResult.getUserbanklist() == null || initResult.getUserbanklist().size() <= 0) {
                // 请求网络
                requestWithdrawInit();
            }
            else {
                setBankList(initResult.getUserbanklist());
                onBankSelected(bankNames, tvBankName, bankIndex);
                showBankPicker(bankNames, tvBankName);
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("requestBanks", e));
        }
    }

    /**
     * 获取银行列表
     *
     * @param list
     */
    private void setBankList(List<WithdrawDepositInitBankInfo> list) {
        // The list reference is kept as given, and bankNames is refilled in the same order so
        // picker positions map straight back to bankList.
        bankList = list;
        bankNames.clear();
        for (WithdrawDepositInitBankInfo info : bankList) {
            // Each picker label is the bank name followed by the masked card tail from
            // maskBankAccount.
            bankNames.add(info.getName() + maskBankAccount(info.getBank_account()));
        }
    }

    /**
     * Returns "" for an empty card, a single space when the card has 4 or fewer characters, and
     * otherwise three spaces, the suffix string and the last four characters. For example,
     * "12345678" has length 8, so end is 4 and the tail is "5678".
     */
    private String maskBankAccount(String card) {
        final int cardLen = StringUtils.isEmpty(card) ? -1 : card.length();
        if (cardLen == -1) {
            return "";
        }
        final int end = cardLen - 4;
        if (end > 0) {
            return "   " + getString(R.string.str_chongzhi_pay_bank_suffix) + card.substring(end, cardLen);
        }
        return " ";
    }

    /**
     * 选择银行卡显示
     *
     * @param lists
     * @param textView
     */
    private void showBankPicker(final List<String> lists, final TextView textView) {
        // An empty name list returns before the picker is built, so no empty picker is ever shown.
        if (lists == null || lists.size() == 0) {
            return;
        }
        // 条件选择器初始化
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, (options1, opt2, options3, v) -> {
            logger.d(TAG, "onOptionsSelect ::: " + "opt1= " + options1 + " ::: " + "opt2= " + opt2 + " ::: " + "opt3= " + options3);
            onBankSelected(lists, textView, options1);
        }).setTitleText(getString(R.string.str_bank_defaultHint)).build();
        // 设置选项数据
        optionsPickerView.setPicker(lists);
        // 设置默认选中的值
        optionsPickerView.setSelectOptions(bankIndex);
        optionsPickerView.show();
    }

    /**
     * 选中银行后更新显示
     *
     * @param lists
     * @param textView
     * @param index
     */
    private void onBankSelected(List<String> lists, TextView textView, int index) {
        // lists.get(index) and bankList.get(index) rely on the two lists being index-aligned,
        // which setBankList guarantees.
        if (lists == null || lists.size() == 0) {
            return;
        }
        String str = lists.get(index);
        textView.setText(str);
        // Only the bank field gets the extra state updates; any other TextView passed in just
        // receives the text.
        if (textView.getId() == R.id.spinner_withdrawdeposit_bank) {
            WithdrawDepositInitBankInfo info = bankList.get(index);
            // 银行卡无所在地信息时需完善
            setPerfectInfoVisible(StringUtils.isEmpty(info.getBank_locusname()));
            // The branch is cleared only when the block is shown and a previous bank differs from
            // the new one. The first selection, with bankId still empty, keeps any branch state.
            if (perfectInfoShown && !StringUtils.isEmpty(this.bankId) && !this.bankId.equals(info.getBank_id())) {
                subbranchId = "";
                subbranchList = null;
                tvSubbranch.setText(getResources().getString(R.string.str_subbranch_defaultHint));
            }
            bankName = str;
            bankIndex = index;
            // bankId is taken from the card's bank_id and is what the submit request sends.
            bankId = info.getBank_id();
            bankAccount = info.getBank_account();

            tvBankName.setText(bankName);
            tvBankEnd.setText(maskBankAccount(info.getBank_account()));
            //获取银行logo
            imgBankIcon.setImageResource(AccountUtils.getBankCardLogo(info.getBank_logo()));
            // An empty cashable amount is shown as "0.00" with the unit suffix.
            tvBankCanWithdrawAmount.setText((StringUtils.isEmpty(info.getBank_cancashamt()) ? "0.00" : info.getBank_cancashamt())
                    + unit);
            logger.d(TAG, "getBankIndex ::: index= " + index + " ::: bank= " + bankName + " ::: bankId= " + bankId + " ::: bankCard= "
                    + maskBankAccount(bankAccount));
        }
    }

    /**
     * 选择省份显示
     *
     * @param list
     * @param textView
     */
    private void showProvincePicker(final List<String> list, final TextView textView) {
        if (list == null || list.size() == 0) {
            return;
        }
        // 条件选择器初始化
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, (options1, opt2, options3, v) -> {
            String str = list.get(options1);
            textView.setText(str);
            // Choosing a different province resets city and branch: ids emptied, lists nulled so
            // they are fetched again, and labels set back to their hints. Choosing the same
            // province keeps them.
            if (textView.getId() == R.id.spinner_withdrawdeposit_bankPerfectInfo_province) {
                CityInfo info = provinceList.get(options1);
                if (perfectInfoShown && !StringUtils.isEmpty(provinceId) && !provinceId.equals(info.getCity_id())) {
                    cityId = "";
                    subbranchId = "";
                    cityList = null;
                    subbranchList = null;
                    tvCity.setText(getResources().getString(R.string.str_city_defaultHint));
                    tvSubbranch.setText(getResources().getString(R.string.str_subbranch_defaultHint));
                }
                provinceName = str;
                provinceIndex = options1;
                // Provinces come from the city service, so their id is read from getCity_id.
                provinceId = info.getCity_id();
            }
        }).setTitleText(getString(R.string.str_province_defaultHint)).build();
        // 设置选项数据
        optionsPickerView.setPicker(list);
        // 设置默认选中的值
        optionsPickerView.setSelectOptions(provinceIndex);
        // Preselects the last chosen province row.
        optionsPickerView.show();
    }

    /**
     * 获取省份列表
     *
     * @param list
     */
    private void setProvinceList(List<CityInfo> list) {
        // The list is kept as given, and the names are rebuilt in its order for the province
        // picker.
        provinceList = list;
        provinceNames.clear();
        for (CityInfo info : provinceList) {
            provinceNames.add(info.getName());
        }
    }

    /**
     * 选择城市显示
     *
     * @param list
     * @param textView
     */
    private void showCityPicker(final List<String> list, final TextView textView) {
        if (list == null || list.size() == 0) {
            return;
        }
        // 条件选择器初始化
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, (options1, opt2, options3, v) -> {
            String str = list.get(options1);
            textView.setText(str);
            if (textView.getId() == R.id.spinner_withdrawdeposit_bankPerfectInfo_city) {
                CityInfo info = cityList.get(options1);
                // Same reset rule one level down: a different city clears only the branch id, list
                // and label.
                if (perfectInfoShown && !StringUtils.isEmpty(cityId) && !cityId.equals(info.getCity_id())) {
                    subbranchId = "";
                    subbranchList = null;
                    tvSubbranch.setText(getResources().getString(R.string.str_subbranch_defaultHint));
                }
                cityName = str;
                cityIndex = options1;
                // cityId is what the branch request and the submit request send as the city.
                cityId = info.getCity_id();

            }
        }).setTitleText(getString(R.string.str_city_defaultHint)).build();
        // 设置选项数据
        optionsPickerView.setPicker(list);
        // 设置默认选中的值
        optionsPickerView.setSelectOptions(cityIndex);
        optionsPickerView.show();
    }

    /**
     * 获取城市列表
     *
     * @param list
     */
    private void setCityList(List<CityInfo> list) {
        // Replaces the cached cities, typically the reply for the current provinceId, and rebuilds
        // cityNames in the same order.
        cityList = list;
        cityNames.clear();
        for (CityInfo info : cityList) {
            cityNames.add(info.getName());
        }
    }

    /**
     * 选择支行显示
     *
     * @param list
     * @param textView
     */
    private void showSubbranchPicker(final List<String> list, final TextView textView) {
        if (list == null || list.size() == 0) {
            return;
        }
        // 条件选择器初始化
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, (options1, opt2, options3, v) -> {
            String str = list.get(options1);
            textView.setText(str);
            if (textView.getId() == R.id.spinner_withdrawdeposit_bankPerfectInfo_subbranch) {
                // A branch label that contains either "other" resource string opens the manual
                // branch-name field; any other branch hides it.
                if (str.contains(getResources().getString(R.string.str_account_bankcard_binding_other1)) ||
                        str.contains(getResources().getString(R.string.str_account_bankcard_binding_other2))) {
                    setSubbranchNameVisible(true);
                }
                else {
                    setSubbranchNameVisible(false);
                }
                // When the manual field is visible, submitWithdraw later replaces subbranchName
                // with the typed text.
                subbranchName = str;
                subbranchIndex = options1;
                // The id is read from subbranchList at the picked row, so subbranchNames and
                // subbranchList must stay aligned.
                subbranchId = subbranchList.get(options1).getDep_bank_id();
            }
        }).setTitleText(getString(R.string.str_subbranch_defaultHint)).build();
        // 设置选项数据
        optionsPickerView.setPicker(list);
        // 设置默认选中的值
        optionsPickerView.setSelectOptions(subbranchIndex);
        optionsPickerView.show();
    }

    /**
     * 获取支行列表
     *
     * @param list
     */
    private void setSubbranchList(List<SubbranchInfo> list) {
        // Names are taken from getBranch_name in list order, matching the picker rows to
        // subbranchList.
        subbranchList = list;
        subbranchNames.clear();
        for (SubbranchInfo info : subbranchList) {
            subbranchNames.add(info.getBranch_name());
        }
    }

    /**
     * 设置支行显示
     *
     * @param visibile
     */
    private void setSubbranchNameVisible(boolean visibile) {
        // Submit checks this visibility to decide whether the typed branch name is required.
        llSubbranchName.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置完善信息显示
     *
     * @param visibile
     */
    private void setPerfectInfoVisible(boolean visibile) {
        // The flag and the visibility are always set together here, so other code can trust
        // perfectInfoShown instead of reading the view.
        perfectInfoShown = visibile;
        llPerfectBankInfo.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }

    /**
     * 省份
     */
    private void requestProvinces() {
        params.clear();
        // An empty root asks the city service for the top level, which this screen treats as
        // provinces.
        params.put("root", "");
        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult result) {
                try {
                    // The list is stored before the empty check, so an empty reply is cached and
                    // the picker just does not open.
                    setProvinceList(result == null ? null : result.getGetCityInfo());
                    if (result == null || result.getGetCityInfo() == null || result.getGetCityInfo().size() <= 0) {
                        return;
                    }
                    showProvincePicker(provinceNames, tvProvince);
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getCitys() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(CitysResult.class));
        // Errors from this request are ignored, so a failed fetch leaves provinceList null and the
        // next tap tries again.
        request.executeInBackground(WithdrawActivity.this);
    }

    /**
     * 城市
     *
     * @param cityId
     */
    private void requestCities(final String cityId) {
        // The parameter holds the province id; without one no request is made.
        if (StringUtils.isEmpty(cityId)) {
            return;
        }

        params.clear();
        // Passing the province id as root asks for the cities under that province.
        params.put("root", cityId);
        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult result) {
                try {
                    // As with provinces, the reply is cached first and the picker opens only for a
                    // non-empty list.
                    setCityList(result == null ? null : result.getGetCityInfo());
                    if (result == null || result.getGetCityInfo() == null || result.getGetCityInfo().size() <= 0) {
                        return;
                    }
                    showCityPicker(cityNames, tvCity);
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getCitys() + " :: city_id= " + cityId + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(CitysResult.class));
        request.executeInBackground(WithdrawActivity.this);
    }

    /**
     * 开户支行
     *
     * @param bankId
     * @param provinceId
     * @param cityId
     */
    private void requestSubbranches(String bankId, String provinceId, String cityId) {
        params.clear();
        // The query is keyed by bank, province and city, which is why any change to one of them
        // nulls subbranchList.
        params.put("bank_id", bankId);
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        Request request = new Request(Urls.getSubbranch(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<SubbranchResult>() {
            @Override
            public void onSuccess(SubbranchResult result) {
                try {
                    // The branch list is cached and its picker opened only when the reply has
                    // entries.
                    setSubbranchList(result == null ? null : result.getGetBranchBankInfo());
                    if (result == null || result.getGetBranchBankInfo() == null || result.getGetBranchBankInfo().size() <= 0) {
                        return;
                    }
                    showSubbranchPicker(subbranchNames, tvSubbranch);
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getSubbranch() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(SubbranchResult.class));
        request.executeInBackground(WithdrawActivity.this);
    }

    /**
     * 提交
     */
    private void submitWithdraw() {
        logger.d(TAG, "requestWithdrawDeposit :::" + " bankId= " + bankId + " ::: provinceId= " + provinceId + " ::: cityId= " + cityId +
                " ::: subbranchId= " + subbranchId + " ::: subbranch= " + subbranchName);
        // Checks run in order (empty, not decimal, below minimum), and only the first failure
        // marks the amount field and ends the submit.
        String amount = etAmount.getText().toString().trim();
        if (StringUtils.isEmpty(amount)) {
            etAmount.requestFocus();
            Functions.setEditTextError(WithdrawActivity.this, etAmount, Functions
                    .toWhiteHtml(getString(R.string.str_withdraw_deposit_amount_error_null)));
            return;
        }
        if (!MatchUtil.isDecimal(amount)) {
            etAmount.requestFocus();
            Functions.setEditTextError(WithdrawActivity.this, etAmount, Functions
                    .toWhiteHtml(getString(R.string.str_withdraw_deposit_amount_error_format)));
            return;
        }
        // The minimum is 100: "99.5" is rejected here, while "100" passes on to the card checks.
        if (Double.valueOf(amount) < 100) {
            etAmount.requestFocus();
            Functions.setEditTextError(WithdrawActivity.this, etAmount, Functions
                    .toWhiteHtml(getString(R.string.str_withdraw_deposit_amount_error_min)));
            return;
        }
        // The selected card is read only if bankIndex is inside the list; with no card, submit
        // does nothing.
        WithdrawDepositInitBankInfo bankItem =
                bankList != null && bankList.size() > bankIndex ? bankList.get(bankIndex) : null;
        if (bankItem != null) {
            if (StringUtils.isEmpty(bankItem.getBank_cancashamt()))
                return;
            // The card limit applies only when the cashable amount parses as a decimal. With
            // "120.00", an amount of "150" is rejected as over the maximum.
            if (MatchUtil.isDecimal(bankItem.getBank_cancashamt())
                    && Double.valueOf(amount) > Double.valueOf(bankItem.getBank_cancashamt())) {
                etAmount.requestFocus();
                Functions.setEditTextError(WithdrawActivity.this, etAmount, Functions
                        .toWhiteHtml(getString(R.string.str_withdraw_deposit_amount_error_max)));
                return;
            }
            // Location fields are required only while the block is shown, and the checks stop at
            // the first missing one, in the order bank, province, city, branch.
            if (perfectInfoShown) {
                if (StringUtils.isEmpty(bankId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_bank_error));
                    return;
                }
                if (StringUtils.isEmpty(provinceId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_province_error));
                    return;
                }
                if (StringUtils.isEmpty(cityId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_city_error));
                    return;
                }
                if (StringUtils.isEmpty(subbranchId)) {
                    Functions.getMyApplication().showToastMessage(getString(R.string.str_subbranch_error));
                    return;
                }
            }

            // 如果选择其他, 则需要填写支行名.
            boolean shouldCheckSubbranchName = llSubbranchName.getVisibility() == View.VISIBLE;
            String localSubBranchName = subbranchName;
            if (shouldCheckSubbranchName) {
                localSubBranchName = etSubbranchName.getTrimmedString();
                localSubBranchName = Functions.removeSpaces(localSubBranchName);
                if (StringUtils.isEmpty(localSubBranchName)) {
                    etSubbranchName.requestFocus();
                    Functions.setEditTextError(WithdrawActivity.this, etSubbranchName, Functions.toWhiteHtml(getString(R.string
                            .str_account_bankcard_binding_bankSubbranchName_error_null)));
                    return;
                }
                subbranchName = localSubBranchName;
            }


            // 请求网络
            params.clear();
            // The amount is sent as the trimmed text that passed validation, not as a parsed
            // number.
            params.put("amount", amount);
            params.put("bank_id", bankId);
            params.put("is_use_hb", cbUseHb.isChecked() ? "1" : "0");
            // Without the location block, province, city and branch name are all sent as empty
            // strings.
            params.put("bank_locusprovince", perfectInfoShown ? provinceId : "");
            params.put("bank_locusCity", perfectInfoShown ? cityId : "");
            params.put("bank_locusname", perfectInfoShown ? subbranchName : ""); // 支行名称
            // Source and account type are sent with every submission; source is the fixed value
            // "11".
            params.put("source", "11");
            params.put("isLoanAccount", accountType);
            Request request = new Request(Urls.getWithdrawDeposit(), Request.RequestMethod.POST, params);
            request.setCallBack(new JsonCallBack<WithdrawDepositResult>() {
                @Override
                public void onSuccess(WithdrawDepositResult t) {
                    // A null reply is dropped with no message.
                    if (t == null) {
                        return;
                    }
                    try {
                        // A result of "0" shows the server message and keeps the user on this
                        // screen.
                        if (t.getResult().equals("0")) {
                            app.showToastMessage(t.getMessage());
                            return;
                        }
                        // The confirmation screen receives the card label, the card object, the
                        // withdrawal reply and the account type.
                        Bundle bundle = new Bundle();
                        WithdrawDepositInitBankInfo info = bankList.get(bankIndex);
                        bundle.putString("BundleKey_withdrawDepositDataBanknameName",
                                info.getName() + maskBankAccount(info.getBank_account()));
                        bundle.putSerializable("bundle_account_bank", info);
                        bundle.putSerializable("BundleKey_withdrawDepositDataName", t);
                        bundle.putString("bundle_key_gxdAccountOr", accountType);

                        // A non-empty fee tip is shown first. Only the dialog's right button
                        // dismisses it and continues; the left button does nothing.
                        if (t.getLoanUserFeeTips() != null && !t.getLoanUserFeeTips().equals("")) {
                            CenterDialog dialog = new CenterDialog(WithdrawActivity.this, new DialogOnClickListener() {
                                @Override
                                public void onLeftClick(Dialog dialog) {

                                }

                                @Override
                                public void onRightClick(Dialog dialog) {
                                    dialog.dismiss();
                                    ActivitySkip.getInstance().startActivity(WithdrawActivity.this, WithdrawConfirmActivity.class, bundle);
                                }
                            }, null);

                            // The dialog shows the fee tip under a fixed title with a single
                            // confirm button and no left label.
                            dialog.setup(dialog, "温馨提示", t.getLoanUserFeeTips(), null, "确定");
                            dialog.show();
                        }
                        else
                            ActivitySkip.getInstance().startActivity(WithdrawActivity.this, WithdrawConfirmActivity.class, bundle);
                    } catch (Exception e) {
                        logger.e(TAG, logger.formatException(Urls.getWithdrawDeposit() + " :: onSuccess", e));
                    }
                }

                @Override
                public void onError(AppException e) {

                }
            }.setReturnClass(WithdrawDepositResult.class));
            // Submit errors are ignored here, so a failure leaves the form as it was.
            request.executeInBackground(WithdrawActivity.this);
        }
    }

}
