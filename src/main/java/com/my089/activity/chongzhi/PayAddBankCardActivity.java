/*
 * Runs a recharge screen where the user picks a bank from a server list, can pick a province and
 * city, types card number, phone and amount, and confirms. The chosen card's cate value picks the
 * payment route. Two routes post to the server and pass the reply to a payment SDK, with results
 * coming back through a Handler or onActivityResult. The other routes pack the form into a Bundle
 * and open a first-pay or normal confirm page. The bank-list reply also carries fee rate, minimum
 * fee, free allowance and tips, which are saved in prefs and read back by the amount watcher to
 * show fee and real total for agreement pay. Bank, province and city lists are fetched on the
 * first tap, kept in fields, and shown in pickers.
 */
package com.my089.activity.chongzhi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlato.verifypaysdk.PellavioPayUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.AppWebUrl;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.llpayer.BaseHelper;
import com.my089.llpayer.MobileSecurePayer;
import com.my089.newnet.Request;
import com.my089.newnet.callback.AbstractCallBack;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.callback.StringCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ChongzhiPayToPellavioEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.newnet.result.ChongzhiUserBankcardEntity;
import com.my089.newnet.result.ChongzhiUserBankcardsEntity;
import com.my089.newnet.result.CityInfo;
import com.my089.newnet.result.CitysResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：添加银行卡，充值
 */
public class PayAddBankCardActivity extends BaseActivity {

    //------------------TAG----------------------------------//

    //日志输出标志
    private final String TAG = PayAddBankCardActivity.class.getSimpleName();

    //------------------全局变量数据----------------------------------//
    private boolean firstPay = false;// 是否是第一次支付
    /**
     * Read from the launch extras in loadPreferences and may be null. submitPay joins its card
     * numbers to decide whether the typed card is new, which forces the first-pay confirm page.
     * initData also reads its tips as starting values before the bank list is fetched.
     */
    private ChongzhiUserAvailableBandcardsEntity availableBankcards;// 用户已支付过的银行卡
    /**
     * Flag read from extras key bundle_key_gxdAccountOr, "0" when absent. It is sent as
     * isLoanAccount in the payment and bank-list requests and passed on to confirm and success
     * pages. A value of "1" hides the withdrawal-check text and the large-recharge menu. Any value
     * other than "0" hides the bottom tip.
     */
    private String loanAccountOr = "0";

    /**
     * Only the amount watcher updates payFee and realPayAmount, and only while agreement pay is
     * selected, so they keep their last values otherwise. The fee confirm dialog, the
     * agreement-pay limit check and the agreement-pay bundle all read them.
     */
    private BigDecimal payFee = new BigDecimal("0.00");// 手续费
    private BigDecimal realPayAmount = new BigDecimal("0.00");// 实际支付金额

    /**
     * bankId, bankName, bankIndex and bankCate are set together in the bank picker's select
     * callback. bankIndex starts at 0, so once a list is loaded getSelectedBankcard returns the
     * first card even before a pick, although validateInput still rejects an empty bankId.
     */
    private String bankId;// 银行卡ID
    private String bankName;//银行名称
    private int bankIndex;// 银行卡位置index
    /**
     * Here the picker only checks it for emptiness. Other code reads cate from the entity through
     * getSelectedBankcard.
     */
    private String bankCate;// 银行卡支付类型
    private List<ChongzhiUserBankcardEntity> bankcardList;
    /**
     * Index-aligned with bankcardList: setBankcards fills it in list order, so one picker index
     * selects both the name shown and the entity used. The province and city name lists pair with
     * their lists the same way.
     */
    private List<String> bankNames = new ArrayList<String>();

    /**
     * A null list means not fetched yet. Tapping the province spinner then sends a request instead
     * of opening the picker.
     */
    private List<CityInfo> provinceList;// 省份列表
    private List<String> provinceNames = new ArrayList<String>();
    private String provinceId;// 省份ID
    private String provinceName;//省份名称
    private int provinceIndex;// 省份位置Index

    /**
     * Reset to null when the province changes, so the next tap on the city spinner fetches cities
     * for the new province.
     */
    private List<CityInfo> cityList;// 城市列表
    private List<String> cityNames = new ArrayList<String>();
    private String cityId;// 城市ID
    private String cityName;// 城市名称
    private int cityIndex;// 城市位置Index

    /**
     * askTips holds HTML shown as plain text in the "?" dialog, and an empty value hides
     * xieyiLayout. kindlyTips is written to the bottom tip by refreshXieyiTip.
     */
    private String askTips; // 手续费说明
    private String kindlyTips;// 底部提示

    //------------------UI----------------------------------//
    private LinearLayout llSelectAddress;// 选择省市布局
    private TextView bankSpinner;// 银行
    private TextView provinceSpinner;// 省份
    private TextView citySpinner;// 城市

    private XEditText bankCardEdit;// 银行卡号
    private XEditText telEdit;// 手机号码
    private EditText amountEdit;// 充值金额
    private TextView tkjcText;// 提款检测
    private Button okButton;// 确认按钮
    private LinearLayout xieyiLayout;// 宝付协议支付小提示
    private ImageView poundageWhyIcon;// 手续费的 “？”
    private TextView poundageText;// 手续费
    private TextView freeLimitText;// 免费额度
    private TextView realityPayAmountText;// 实际支付额
    private TextView bottomTipText;// 底部提示

    /**
     * Created along with the activity and handed to MobileSecurePayer.payAuth in submitPay
     * together with message code 1, so the Lianlian result comes back through handleMessage.
     */
    private LianlianPayAddHandler lianlianHandler = new LianlianPayAddHandler();// 连连支付异步回调

    /**
     * 连连支付异步回调
     */
    private class LianlianPayAddHandler extends Handler {
        /**
         * Decodes the Lianlian result string. A ret_code of "0000" with result_pay "SUCCESS" opens
         * the success page with the typed amount. A "2008" code with "PROCESSING" shows a dialog
         * and returns to main. Every other case shows ret_msg plus the code. For example, "0000"
         * with result_pay "FAIL" shows "<ret_msg>，交易状态码：0000".
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                // A null message, a null obj or an empty string returns early and also skips
                // super.handleMessage.
                if (msg == null) return;
                if (msg.obj == null) return;
                String strRet = (String) msg.obj;
                if (StringUtils.isEmpty(strRet)) return;
                switch (msg.what) {
                    // Code 1 is the value submitPay passes to payAuth. Other codes fall through
                    // with no action.
                    case 1: {
                        JSONObject objContent = BaseHelper
                                .string2JSON(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");
                        if (!StringUtils.isEmpty(retCode)
                                && retCode.trim().equals("0000")) {
                            // 判断交易结果result_pay是"SUCCESS" 才认为支付成功
                            String resultPay = objContent
                                    .optString("result_pay");
                            if (!StringUtils.isEmpty(resultPay)
                                    && resultPay.trim().equalsIgnoreCase(
                                    "SUCCESS")) {
                                // 交易成功
                                String amount = amountEdit.getText().toString().trim();
                                // The amount is read before the field is cleared at the end of
                                // this case, so the success page gets the amount the user typed.
                                PayUtils.openPaySuccess(PayAddBankCardActivity.this, amount, retMsg, loanAccountOr);
                            } else {
                                PayUtils.showDialogAndBackToMain(PayAddBankCardActivity.this, retMsg + "，交易状态码：" + retCode);
                            }
                        } else if (!StringUtils.isEmpty(retCode)
                                && retCode.trim().equals("2008")) {
                            // 判断交易结果result_pay是"PROCESSING" 才认为支付处理中
                            String resultPay = objContent
                                    .optString("result_pay");
                            if (!StringUtils.isEmpty(resultPay)
                                    && resultPay.trim().equalsIgnoreCase(
                                    "PROCESSING")) {

                                // 支付进行中
                                String retMsg2 = objContent
                                        .optString("ret_msg");
                                // retMsg2 reads the same ret_msg key as retMsg, so both 2008
                                // outcomes show the same text.
                                PayUtils.showDialogAndBackToMain(PayAddBankCardActivity.this, retMsg2 + "，交易状态码：" + retCode);
                            } else {
                                PayUtils.showDialogAndBackToMain(PayAddBankCardActivity.this, retMsg + "，交易状态码：" + retCode);
                            }
                        } else {
                            // 其他错误码， 表示支付失败
                            PayUtils.showDialogAndBackToMain(PayAddBankCardActivity.this, retMsg + "，交易状态码：" + retCode);
                        }
                        // Runs for every result code in case 1. Clearing the field fires
                        // amountWatcher, which under agreement pay sets the fee and total labels
                        // back to ￥0.00.
                        amountEdit.setText("");// 清除文本框中的数据
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception while decoding or routing is only logged, and the user gets no
                // dialog.
                logger.e(TAG, logger.formatException("handleMessage", e));
            }
            super.handleMessage(msg);
        }

        ;
    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);//添加Activity
            setContentView(R.layout.layout_chongzhi_addcard);
            // Falls back to "0" when the key is missing.
            loanAccountOr = extras.getString("bundle_key_gxdAccountOr", "0");
            // 读取数据
            loadPreferences();
            // 初始化基础数据
            super.initDataFor(this);
            // 初始化头部菜单
            super.initTopMenu(this);
            //设置状态栏颜色
            super.setStatusBarColor();
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onCreate", e));
        }
    }

    /**
     * 监听回退键
     */
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back calls onBackClick and returns false. Every other key returns true. What the return
        // value means is set by the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    /**
     * Builds the amount watcher, binds the views, registers listeners, then sets tip text and
     * visibility from the launch extras.
     */
    @Override
    protected void initData() {
        // Besides real edits, the bank picker calls afterTextChanged directly after a card change,
        // so fee labels are recomputed without new typing.
        amountWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Each edit of the amount restarts the inactivity timeout.
                    TimeoutTimer.getInstance().startTimeout(PayAddBankCardActivity.this);// 计时监听
                    Functions.limitDecimalLength(PayAddBankCardActivity.this, amountEdit);
                    // 判断是否是宝付协议支付，是的话：计算手续费与实际支付额
                    if (isPellavioXieyiSelected()) {
                        // Fee rule for Pellavio agreement pay. With no free allowance the fee is
                        // amount × rate, raised to the minimum fee. With a free allowance, only
                        // the part above it is charged, also raised to the minimum; nothing is
                        // charged up to the allowance. Example with rate 0.003 and minimum 2.00:
                        // 500 with no allowance gives 1.50, raised to 2.00. 5000 with an allowance
                        // of 2000 gives 3000 × 0.003 = 9.00.
                        String payAmountString = s.toString().trim();
                        // Empty text counts as 0.00. Text such as "." makes the BigDecimal
                        // constructor throw, the catch logs it, and the labels keep their old
                        // values.
                        BigDecimal payAmount = new BigDecimal(StringUtils.isEmpty(payAmountString) ? "0.00" : payAmountString);
                        String freeLimitetString = prefs.getString(PayAddBankCardActivity.this, "shared_pre_key_chongzhi_xieyi_pay_pellavioSurplusAmount");
                        // compareTo returns 1 only for strictly greater, so an amount of zero
                        // takes the else branch and shows ￥0.00 for both fee and total.
                        if (payAmount.compareTo(new BigDecimal("0.00")) == 1) {// 是否大于零
                            String rateString = prefs.getString(PayAddBankCardActivity.this, "shared_pre_key_chongzhi_xieyi_pay_pellavioRate");
                            String minPoundageString = prefs.getString(PayAddBankCardActivity.this, "shared_pre_key_chongzhi_xieyi_pay_pellavioMinAmount");

                            BigDecimal rate = new BigDecimal(StringUtils.isEmpty(rateString) ? "0.00" : rateString);
                            BigDecimal freeLimite = new BigDecimal(StringUtils.isEmpty(freeLimitetString) ? "0.00" : freeLimitetString);
                            BigDecimal poundage = new BigDecimal("0.00");// 手续费
                            // compareTo ignores scale, so "0" and "0.00" both count as no free
                            // allowance.
                            if (freeLimite.compareTo(new BigDecimal("0.00")) == 0) { // 免费额度为0
                                if (rate.compareTo(new BigDecimal("0.00")) == 0) {
                                    poundage = new BigDecimal("0.00"); // 手续费为零
                                } else {
                                    // Rounds half-even to two places. For example, 1235.00 × 0.003
                                    // = 3.705 becomes 3.70 and 1255.00 × 0.003 = 3.765 becomes
                                    // 3.76, since ties go to the even digit.
                                    poundage = payAmount.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                                }
                                // The minimum is applied after the rate branch, so with no
                                // allowance and a zero rate the fee still equals the minimum fee.
                                if (poundage.compareTo(new BigDecimal(minPoundageString)) == -1) {
                                    poundage = new BigDecimal(minPoundageString);// 如果手续费小于最小手续费
                                }
                            } else { // 免费额度不为零
                                // An amount equal to the allowance is not greater, so it is free.
                                // For example, 2000.00 with an allowance of 2000 gives a fee of
                                // 0.00.
                                if (payAmount.compareTo(freeLimite) == 1) {// 如果支付金额大于免费额度
                                    if (rate.compareTo(new BigDecimal("0.00")) == 0) {
                                        // Above the allowance with a zero rate, the fee is exactly
                                        // the minimum fee.
                                        poundage = new BigDecimal(minPoundageString);// 最小手续费
                                    } else {
                                        poundage = payAmount.subtract(freeLimite).multiply(rate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                                        if (poundage.compareTo(new BigDecimal(minPoundageString)) == -1) { // 如果手续费小于最小手续费
                                            poundage = new BigDecimal(minPoundageString);
                                        }
                                    }
                                } else {
                                    poundage = new BigDecimal("0.00");
                                }
                            }
                            PayAddBankCardActivity.this.payFee = poundage;// 手续费
                            // Example: 1000.00 with a 3.00 fee gives realPayAmount 1003.00. The
                            // Pellavio agreement limit check and the confirm bundle use this total,
                            // not the typed amount.
                            PayAddBankCardActivity.this.realPayAmount = payAmount.add(poundage).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                            poundageText.setText("￥" + poundage.toString());
                            // Shows the stored allowance string as saved by saveSurplusAmount,
                            // with commas already removed.
                            freeLimitText.setText("￥" + freeLimitetString);
                            realityPayAmountText.setText("￥" + realPayAmount.toString());
                        } else {
                            poundageText.setText("￥0.00");
                            freeLimitText.setText("￥" + freeLimitetString);
                            realityPayAmountText.setText("￥0.00");
                        }
                    }
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException("afterTextChanged", e));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };

        llSelectAddress = findViewById(R.id.ll_select_address);
        bankSpinner = findViewById(R.id.spinner_chongzhi_payAdd_bank);
        provinceSpinner = findViewById(R.id.spinner_chongzhi_payAddBank_address_province);
        citySpinner = findViewById(R.id.spinner_chongzhi_payAddBank_address_city);
        tkjcText = findViewById(R.id.tv_Tkjc);//提款检测
        // The withdrawal-check text is hidden only when the flag is "1".
        tkjcText.setVisibility(loanAccountOr.equals("1")?View.GONE:View.VISIBLE);
        bankCardEdit = findViewById(R.id.editTxt_chongzhi_payAdd_bankcard);
        telEdit = findViewById(R.id.editTxt_chongzhi_payAdd_tel);
        amountEdit = findViewById(R.id.editTxt_chongzhi_payAdd_amount);
        okButton = findViewById(R.id.btn_chongzhi_pay_add_ok);
        xieyiLayout = findViewById(R.id.linLayout_chongzhi_pay_pellavioXieyi);
        poundageWhyIcon = findViewById(R.id.imgView_chongzhi_pay_pellavioXieyi_poundage_why);
        poundageText = findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_poundage);
        freeLimitText = findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_freeLimit);
        realityPayAmountText = findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_realityPayAmount);
        bottomTipText = findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_bottomTip);

        poundageWhyIcon.setOnClickListener(this);
        amountEdit.addTextChangedListener(amountWatcher);
        bankSpinner.setOnClickListener(this);
        provinceSpinner.setOnClickListener(this);
        citySpinner.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The formatter puts spaces into the card number as it is typed, and its callback only
        // restarts the timeout. That is why submitPay and validateInput call removeSpaces before
        // using the number.
        Functions.addBankCardSpaceFormatter(bankCardEdit, new Functions.EdittextBankCardNumAddSpaceInterface() {
            @Override
            public void onFormatted(Editable s) {
                TimeoutTimer.getInstance().startTimeout(PayAddBankCardActivity.this);// 计时监听
            }
        });

        // These tips come from the launch extras. requestBankcards later replaces askTips and
        // kindlyTips with the server values.
        askTips = (availableBankcards != null && availableBankcards.getAskTips() != null) ? availableBankcards.getAskTips() : "";
        xieyiLayout.setVisibility("".equals(askTips) ? View.GONE : View.VISIBLE);
        kindlyTips = (availableBankcards != null && availableBankcards.getKindlyTips() != null) ? availableBankcards.getKindlyTips() : "";
        logger.d(TAG, "loanAccountOr==" + loanAccountOr);
        // The bottom tip shows only when the flag is exactly "0".
        bottomTipText.setVisibility(loanAccountOr.equals("0") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_chongzhi_title));
        }
        // The right-hand text appears only when the flag is not "1". Its clicks come back to
        // onClickView as txt_top_menu_right_cancel, which opens the large-recharge web page.
        if (!loanAccountOr.equals("1")) {
            setRightCancelText("大额充值");
        }
    }

    @Override
    protected void onClickView(View v) {
        try {
            CenterDialog dialog;
            if (v.getId() == R.id.btn_chongzhi_pay_add_ok) {// 确认
                // Routes other than agreement pay go straight to submitPay, which validates on its
                // own. Agreement pay validates first, so the fee dialog appears only for valid
                // input, and submitPay then validates again.
                if (!isPellavioXieyiSelected()) {
                    submitPay();
                } else {
                    if (!validateInput()) return;
                    // A fee above zero asks for confirmation with the fee in the message, and OK
                    // submits. A fee of zero submits at once.
                    if (payFee.compareTo(new BigDecimal("0.00")) == 1) {// 有手续费
                        String message = getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_content1) + payFee.toString() + getString(R.string.str_amount_unit_chinese) + getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_content2);
                        dialog = new CenterDialog(this, new DialogOnClickListener() {
                            @Override
                            public void onOkClick(Dialog dialogParam) {
                                submitPay();
                                dialogParam.dismiss();
                            }

                            @Override
                            public void onCancelClick(Dialog dialogParam) {
                                dialogParam.dismiss();
                            }
                        }, null);
                        dialog.setup(dialog, getString(R.string.str_title_tips), message, getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_ok), getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_cancel));
                        dialog.show();
                    } else {
                        submitPay();
                    }
                }
            } else if (v.getId() == R.id.spinner_chongzhi_payAdd_bank) {//选择银行
                // The first tap fetches the list, and requestBankcards opens the picker itself
                // when the result is non-empty. A non-null empty list stays cached, so later taps
                // reach showOptionsPicker, which returns at once without fetching again.
                if (bankcardList == null) {
                    requestBankcards();
                } else {
                    showOptionsPicker(bankNames, bankSpinner);//选择银行
                }
            } else if (v.getId() == R.id.spinner_chongzhi_payAddBank_address_province) {
                if (provinceList == null) {
                    requestProvinces();
                } else {
                    showProvincePicker(provinceNames, provinceSpinner);//选择省费
                }
            } else if (v.getId() == R.id.spinner_chongzhi_payAddBank_address_city) {
                // Cities need a province id, so without one only a toast is shown.
                if (StringUtils.isEmpty(provinceId)) {
                    Functions.getInstance().showToast(getString(R.string.str_province_error));
                    return;
                }
                if (cityList == null) {
                    requestCities(provinceId);
                } else {
                    showCityPicker(cityNames, citySpinner);//选择城市
                }
            } else if (v.getId() == R.id.imgView_chongzhi_pay_pellavioXieyi_poundage_why) {// “？”，详细手续费说明
                dialog = new CenterDialog(this, new DialogOnClickListener() {
                    @Override
                    public void onOkClick(Dialog dialogParam) {
                        dialogParam.dismiss();
                    }

                    @Override
                    public void onCancelClick(Dialog dialogParam) {
                        dialogParam.dismiss();
                    }
                }, null);
                // The HTML in askTips is shown as plain text. An empty cancel label is passed for
                // this info-only dialog.
                dialog.setup(dialog, getString(R.string.str_title_tips), Html.fromHtml(askTips).toString(), getString(R.string.str_iknow), "");
                dialog.show();
            } else if (v.getId() == R.id.txt_top_menu_right_cancel) {// 大额充值
                // Opens the guide page with no token appended, no cookie sync and no https flag.
                String url = AppWebUrl.largeChargeGuideUrl;
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_web_url", url);// H5页面的URL
                bundle.putBoolean("BundleKey_web_is_token", false);// false：不需要在url后面加上token字符串
                bundle.putBoolean("BundleKey_web_is_synCookie", false);// false：不同步cookie
                bundle.putBoolean("BundleKey_web_is_ssl", false);// false：不需要https访问
                bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
                bundle.putInt("BundleKey_web_text_size", -1);
                ActivitySkip.getInstance().skipTo(this, CordovaWebViewActivity.class, bundle);
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onClickView", e));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().removeActivity(this);//将当前Activity移除
    }

    /**
     * 支付返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 is handled. A code of "1" opens the success page with the typed
        // amount, and any other non-empty code shows a failure dialog. With no data the code stays
        // empty, so neither page nor dialog opens and only the amount field is cleared.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1001) {
                String result = "";
                String message;
                if (data != null && data.getExtras() != null) {
                    result = data.getStringExtra("code");
                    message = data.getStringExtra("message");
                } else {
                    message = "支付已被取消";
                }
                logger.d(TAG, " ::: onActivityResult ::: result= " + result);
                if (!StringUtils.isEmpty(result)) {
                    if (result.equals("1")) {// 成功
                        PayUtils.openPaySuccess(this, amountEdit.getText().toString().trim(), message, loanAccountOr);
                    } else {// 失败
                        PayUtils.showDialogAndBackToMain(PayAddBankCardActivity.this, message);
                    }
                }
                amountEdit.setText("");// 清除文本框中的数据
            }
        } catch (Exception e) {
            logger.e(TAG, logger.formatException("onActivityResult", e));
        }
    }

    /**
     * 检测输入是否有效
     */
    private boolean validateInput() {
        String payAmount = amountEdit.getText().toString().trim();
        if (StringUtils.isEmpty(payAmount)) {
            amountEdit.requestFocus();
            Functions.showEditError(PayAddBankCardActivity.this, amountEdit, Functions.toErrorText(getString(R.string.str_chongzhi_pay_add_amount_error_null)));
            return false;
        }
        if (!MatchUtil.isDecimal(payAmount)) {
            amountEdit.requestFocus();
            Functions.showEditError(PayAddBankCardActivity.this, amountEdit, Functions.toErrorText(getString(R.string.str_chongzhi_pay_add_amount_error_format)));
            return false;
        }
        if (StringUtils.isEmpty(bankId)) {
            Functions.getInstance().showToast(getString(R.string.str_bank_error));
            return false;
        }
        if (StringUtils.isEmpty(Functions.removeSpaces(bankCardEdit.getTrimmedString()))) {
            bankCardEdit.requestFocus();
            Functions.showEditError(PayAddBankCardActivity.this, bankCardEdit, Functions.toErrorText(getString(R.string.str_bankCard_error_null)));
            return false;
        }
        String tel = Functions.removeSpaces(telEdit.getTrimmedString());
        if (StringUtils.isEmpty(tel)) {
            telEdit.requestFocus();
            Functions.showEditError(PayAddBankCardActivity.this, telEdit, Functions.toErrorText(getString(R.string.str_tel_error_null)));
            return false;
        }
        if (!MatchUtil.isPhone(tel)) {
            telEdit.requestFocus();
            Functions.showEditError(PayAddBankCardActivity.this, telEdit, Functions.toErrorText(getString(R.string.str_tel_error_format)));
            return false;
        }
        // Compared as a double: 99.99 fails and 100 passes.
        if (Double.valueOf(payAmount) < 100) {//充值金额最低为100元
            amountEdit.requestFocus();
            Functions.showEditError(PayAddBankCardActivity.this, amountEdit, Functions.toErrorText(getString(R.string.str_chongzhi_pay_add_amount_error_min)));
            return false;
        }
        // Null here means the list is not loaded, the index is out of range, or the card's cate is
        // empty. This returns false without a message.
        ChongzhiUserBankcardEntity selectedBankcard = getSelectedBankcard();
        if (selectedBankcard == null) {
            return false;
        }
        // Each cap has its commas stripped, so "50,000.00" becomes 50000.00. The cap applies only
        // when it is positive, so an empty or zero cap means no limit, and only a strictly larger
        // amount fails, so exactly 50000.00 passes.
        if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_LIANLIAN.getPayType())) {//连连支付单笔限额判断
            String maxAmount = "0.00";
            if (selectedBankcard != null && !StringUtils.isEmpty(selectedBankcard.getLLPItemMaxAmt())) {
                maxAmount = selectedBankcard.getLLPItemMaxAmt().replaceAll(",", "");
            }
            if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1 && new BigDecimal(payAmount).compareTo(new BigDecimal(maxAmount)) == 1) {
                // The toast shows the cap as received, commas included, followed by the inherited
                // unit text.
                prefs.showToast(getString(R.string.str_chongzhi_pay_add_amount_error_max) + selectedBankcard.getLLPItemMaxAmt() + unit + " !");// 单笔
                return false;
            }
        } else if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_YIZHIFU.getPayType())) {//易致富支付单笔限额判断
            String maxAmount = "0.00";
            if (selectedBankcard != null && !StringUtils.isEmpty(selectedBankcard.getBEPItemMaxAmt())) {
                maxAmount = selectedBankcard.getBEPItemMaxAmt().replaceAll(",", "");
            }
            if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1 && new BigDecimal(payAmount).compareTo(new BigDecimal(maxAmount)) == 1) {
                prefs.showToast(getString(R.string.str_chongzhi_pay_add_amount_error_max) + selectedBankcard.getBEPItemMaxAmt() + unit + " !");// 单笔
                return false;
            }
            // Only this route requires province and city, which matches the bank picker showing
            // the address layout only for this cate or an empty one.
            if (StringUtils.isEmpty(provinceId)) { // 是否选择省份
                prefs.showToast(getString(R.string.str_province_error));
                return false;
            }
            if (StringUtils.isEmpty(cityId)) { // 是否选择城市
                prefs.showToast(getString(R.string.str_city_error));
                return false;
            }
        } else if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType())) {// 宝付协议支付单笔限额判断
            String maxAmount = "0.00";
            if (selectedBankcard != null && !StringUtils.isEmpty(selectedBankcard.getPellaVioPItemMaxAmt())) {
                maxAmount = selectedBankcard.getPellaVioPItemMaxAmt().replaceAll(",", "");
            }
            // Compares the total including the fee. For example, with a cap of 5000, a typed
            // 4990.00 with a 15.00 fee gives 5005.00 and is rejected.
            if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1 && realPayAmount.compareTo(new BigDecimal(maxAmount)) == 1) {
                prefs.showToast(getString(R.string.str_chongzhi_pay_add_amount_error_max) + selectedBankcard.getPellaVioPItemMaxAmt() + unit + " !");// 单笔
                return false;
            }
        } else if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_PELLAVIO.getPayType())) { // 宝付快捷支付单笔限额判断
            String maxAmount = "0.00";
            if (selectedBankcard != null && !StringUtils.isEmpty(selectedBankcard.getPellaVioPItemMaxAmt())) {
                maxAmount = selectedBankcard.getPellaVioPItemMaxAmt().replaceAll(",", "");
            }
            if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1 && new BigDecimal(payAmount).compareTo(new BigDecimal(maxAmount)) == 1) {
                prefs.showToast(getString(R.string.str_chongzhi_pay_add_amount_error_max) + selectedBankcard.getPellaVioPItemMaxAmt() + unit + " !");// 单笔
                return false;
            }
        } else {// 富友支付单笔限额判断
            String maxAmount = "0.00";
            if (selectedBankcard != null && !StringUtils.isEmpty(selectedBankcard.getFuiouPItemMaxAmt())) {
                maxAmount = selectedBankcard.getFuiouPItemMaxAmt().replaceAll(",", "");
            }
            if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1 && new BigDecimal(payAmount).compareTo(new BigDecimal(maxAmount)) == 1) {
                prefs.showToast(getString(R.string.str_chongzhi_pay_add_amount_error_max) + selectedBankcard.getFuiouPItemMaxAmt() + unit + " !");// 单笔
                return false;
            }
        }
        return true;
    }

    /**
     * 提交充值申请
     */
    private void submitPay() {
        String amount = amountEdit.getText().toString().trim();
        // Spaces added by the formatter are removed so the number matches saved card numbers and
        // what the server receives.
        String cardNo = Functions.removeSpaces(bankCardEdit.getTrimmedString());
        String tel = Functions.removeSpaces(telEdit.getTrimmedString());
        if (!validateInput()) return;

        Request request = null;
        AbstractCallBack callBack = null;
        Bundle bundle = null;// 传递的参数
        ChongzhiUserBankcardEntity selectedBankcard = getSelectedBankcard();
        // params is an inherited shared map, so it is cleared first to keep keys from earlier
        // requests out of this POST. The string reply goes to payAuth with lianlianHandler and
        // code 1, and the result later arrives in handleMessage.
        if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_LIANLIAN.getPayType())) {//连连
            params.clear();
            params.put("cardNo", cardNo);
            params.put("bankID", bankId);
            params.put("Amt", amount);
            params.put("isLoanAccount", loanAccountOr);

            request = new Request(Urls.getLLPayer(), Request.RequestMethod.POST, params);
            callBack = new StringCallBack<String>() {
                @Override
                public void onSuccess(String pay_info) {
                    try {
                        MobileSecurePayer msp = new MobileSecurePayer();
                        msp.payAuth(pay_info, lianlianHandler, 1, PayAddBankCardActivity.this, false);
                    } catch (Exception e) {
                        logger.e(TAG, logger.formatException(Urls.getLLPayer() + " :: onSuccess", e));
                    }
                }

                @Override
                public void onError(AppException error) {

                }
            };
        } else if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_YIZHIFU.getPayType())) {//易致付
            bundle = new Bundle();
            bundle.putString("shared_pre_key_recharge_cate", selectedBankcard.getCate());
            bundle.putString("shared_pre_key_chongzhi_bank_id", bankId);
            bundle.putString("shared_pre_key_chongzhi_bank_name", bankName);
            bundle.putString("shared_pre_key_chongzhi_province_id", provinceId);
            bundle.putString("shared_pre_key_chongzhi_province_name", provinceName);
            bundle.putString("shared_pre_key_chongzhi_city_id", cityId);
            bundle.putString("shared_pre_key_chongzhi_city_name", cityName);
            bundle.putString("shared_pre_key_chongzhi_bankcard", cardNo);
            bundle.putString("shared_pre_key_chongzhi_amount", amount);
            // This route computes no fee, so the typed amount also goes under the real-pay key.
            bundle.putString("share_pre_key_pellavioXieyiPay_realityPayAmount", amount);// 宝付支付-实际支付
            bundle.putString("shared_pre_key_chongzhi_tel", tel);
            bundle.putInt("shared_pre_key_bankcard_logo", AccountUtils.getBankCardLogo(selectedBankcard.getBankLogo()));
            bundle.putString("bundle_key_gxdAccountOr", loanAccountOr);
            // The saved card numbers are joined with " + " and searched for the typed number. For
            // example, saved "1111" and "2222" with typed "3333" sets firstPay. An empty list
            // leaves firstPay unchanged, and once true it stays true for the life of this
            // activity.
            if (firstPay == false && availableBankcards != null) {
                String availableBankCardNos = "";
                for (ChongzhiUserAvailableBandcardEntity item : availableBankcards.getList()) {
                    availableBankCardNos += (item.getCardNo() + " + ");
                }
                if (!StringUtils.isEmpty(availableBankCardNos) && !availableBankCardNos.contains(cardNo)) {// 当前输入银行卡不在已支付银行卡列表中，转向首支页面
                    firstPay = true;
                }
            }
            // firstPay, from the extras or set above, picks FirstPayConfirmActivity over
            // PayConfirmNormalActivity.
            if (!firstPay) {// 非首次支付
                ActivitySkip.getInstance().skipTo(this, PayConfirmNormalActivity.class, bundle);
            } else {
                ActivitySkip.getInstance().skipTo(this, FirstPayConfirmActivity.class, bundle);
            }
        } else if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType())) {//宝付协议支付
            // Same first-pay detection as the other confirm-page routes. The bundle holds no
            // firstPay value, so running this before building it changes nothing there.
            if (firstPay == false && availableBankcards != null) {
                String availableBankCardNos = "";
                for (ChongzhiUserAvailableBandcardEntity item : availableBankcards.getList()) {
                    availableBankCardNos += (item.getCardNo() + " + ");
                }
                if (!StringUtils.isEmpty(availableBankCardNos) && !availableBankCardNos.contains(cardNo)) {// 当前输入银行卡不在已支付银行卡列表中，转向首支页面
                    firstPay = true;
                }
            }
            bundle = new Bundle();
            bundle.putString("shared_pre_key_recharge_cate", selectedBankcard.getCate());
            bundle.putString("shared_pre_key_chongzhi_bank_id", bankId);
            bundle.putString("shared_pre_key_chongzhi_bank_name", bankName);
            bundle.putString("shared_pre_key_chongzhi_province_id", provinceId);
            bundle.putString("shared_pre_key_chongzhi_province_name", provinceName);
            bundle.putString("shared_pre_key_chongzhi_city_id", cityId);
            bundle.putString("shared_pre_key_chongzhi_city_name", cityName);
            bundle.putString("shared_pre_key_chongzhi_bankcard", cardNo);
            bundle.putString("shared_pre_key_chongzhi_amount", amount);
            // The fee and total come from the amount watcher's last run, so they match the amount
            // on screen only if the watcher ran after the last edit or card change.
            bundle.putString("share_pre_key_pellavioXieyiPay_realityPayAmount", realPayAmount.toString());// 宝付支付-实际支付
            bundle.putString("shared_pre_key_chongzhi_payFee", payFee.toString());
            bundle.putString("shared_pre_key_chongzhi_tel", tel);
            bundle.putInt("shared_pre_key_bankcard_logo", AccountUtils.getBankCardLogo(selectedBankcard.getBankLogo()));
            bundle.putString("bundle_key_gxdAccountOr", loanAccountOr);
            if (!firstPay) {// 非首次支付
                ActivitySkip.getInstance().skipTo(this, PayConfirmNormalActivity.class, bundle);
            } else {
                ActivitySkip.getInstance().skipTo(this, FirstPayConfirmActivity.class, bundle);
            }
        } else if (selectedBankcard.getCate().equals(PayTypeEnum.PAY_TYPE_PELLAVIO.getPayType())) {
            // The quick-pay POST also sends the phone number. The server reply is parsed into
            // ChongzhiPayToPellavioEntity.
            params.clear();
            params.put("bankID", bankId);
            params.put("cardNo", cardNo);
            params.put("mobile", tel);
            params.put("Amt", amount);
            params.put("isLoanAccount", loanAccountOr);

            request = new Request(Urls.getChongzhiPellavioPay(), Request.RequestMethod.POST, params);
            callBack = new JsonCallBack<ChongzhiPayToPellavioEntity>() {
                @Override
                public void onSuccess(ChongzhiPayToPellavioEntity entity) {
                    try {
                        PellavioPayUtil bfPayUtil = new PellavioPayUtil(PayAddBankCardActivity.this);
                        // Only the trade number from the server response is passed to the Pellavio
                        // SDK.
                        bfPayUtil.setIsSkipResult(true);
                        bfPayUtil.toPay(entity.getTradeNo(), "white", "1", 10);
                    } catch (Exception e) {
                        logger.e(TAG, logger.formatException(Urls.getChongzhiPellavioPay() + " :: onSuccess", e));
                    }
                }

                @Override
                public void onError(AppException error) {

                }
            }.setReturnClass(ChongzhiPayToPellavioEntity.class);
        } else {//填写银行申请
            // Fallback confirm-page route for any other cate. It carries no fee, and the typed
            // amount doubles as the real-pay amount.
            if (firstPay == false && availableBankcards != null) {
                String availableBankCardNos = "";
                for (ChongzhiUserAvailableBandcardEntity item : availableBankcards.getList()) {
                    availableBankCardNos += (item.getCardNo() + " + ");
                }
                if (!StringUtils.isEmpty(availableBankCardNos) && !availableBankCardNos.contains(cardNo)) {// 当前输入银行卡不在已支付银行卡列表中，转向首支页面
                    firstPay = true;
                }
            }
            bundle = new Bundle();
            bundle.putString("shared_pre_key_recharge_cate", selectedBankcard.getCate());
            bundle.putString("shared_pre_key_chongzhi_bank_id", bankId);
            bundle.putString("shared_pre_key_chongzhi_bank_name", bankName);
            bundle.putString("shared_pre_key_chongzhi_province_id", provinceId);
            bundle.putString("shared_pre_key_chongzhi_province_name", provinceName);
            bundle.putString("shared_pre_key_chongzhi_city_id", cityId);
            bundle.putString("shared_pre_key_chongzhi_city_name", cityName);
            bundle.putString("shared_pre_key_chongzhi_bankcard", cardNo);
            bundle.putString("shared_pre_key_chongzhi_amount", amount);
            bundle.putString("share_pre_key_pellavioXieyiPay_realityPayAmount", amount);// 宝付支付-实际支付
            bundle.putString("shared_pre_key_chongzhi_tel", tel);
            bundle.putInt("shared_pre_key_bankcard_logo", AccountUtils.getBankCardLogo(selectedBankcard.getBankLogo()));
            bundle.putString("bundle_key_gxdAccountOr", loanAccountOr);
            if (!firstPay) {// 非首次支付
                ActivitySkip.getInstance().skipTo(this, PayConfirmNormalActivity.class, bundle);
            } else {
                ActivitySkip.getInstance().skipTo(this, FirstPayConfirmActivity.class, bundle);
            }
        }
        // Only the Lianlian and Pellavio quick-pay branches set request and callBack. The other
        // branches go straight to a confirm page.
        if (request != null && callBack != null) {
            request.setCallBack(callBack);
            request.executeInBackground(this);
        }
    }

    /**
     * 获取已选择银行卡实体
     */
    private ChongzhiUserBankcardEntity getSelectedBankcard() {
        // Guards on size greater than bankIndex so a stale index never reads past the list. A card
        // with an empty cate returns null, so validateInput rejects it and isPellavioXieyiSelected
        // treats it as not agreement pay.
        ChongzhiUserBankcardEntity result = null;
        if (bankcardList != null && bankcardList.size() > bankIndex) {
            result = bankcardList.get(bankIndex);
        }
        if (result != null) {
            if (StringUtils.isEmpty(result.getCate())) {
                return null;
            }
        }
        return result;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     * 设置省份
     */
    private void setProvinces(List<CityInfo> provinces) {
        // Replaces the list and rebuilds provinceNames in the same order in the same list object
        // the picker receives, which keeps names and entities index-aligned.
        this.provinceList = provinces;
        provinceNames.clear();
        for (CityInfo item : provinces) {
            provinceNames.add(item.getName());
        }
    }

    /**
     * 设置城市
     */
    private void setCities(List<CityInfo> cities) {
        // Same pairing rule as setProvinces, for cityList and cityNames.
        this.cityList = cities;
        cityNames.clear();
        for (CityInfo item : cities) {
            cityNames.add(item.getName());
        }
    }

    /**
     * 设置银行卡
     */
    private void setBankcards(List<ChongzhiUserBankcardEntity> bankcards) {
        // A null input clears the names and stores null, so the next tap on the bank spinner
        // fetches again.
        this.bankcardList = bankcards;
        bankNames.clear();
        if (bankcards != null) {
            for (ChongzhiUserBankcardEntity item : bankcards) {
                bankNames.add(item.getBankName());
            }
        }
    }

    /**
     * 显示银行选择
     */
    private void showOptionsPicker(final List<String> options, final TextView textView) {
        // The select handler updates bank state only when the text view is the bank spinner. An
        // empty option list returns without showing anything.
        if (options == null || options.size() == 0) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(PayAddBankCardActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String selectedBankName = options.get(options1);
                textView.setText(selectedBankName);
                if (textView.getId() == R.id.spinner_chongzhi_payAdd_bank) {
                    // Indexes bankcardList with the picker position, which relies on bankNames
                    // being built from the same list in the same order.
                    ChongzhiUserBankcardEntity bankcard = bankcardList.get(options1);
                    bankName = selectedBankName;
                    bankIndex = options1;
                    bankId = bankcard.getBankID();
                    bankCate = bankcard.getCate();//赋值
                    // A card with an empty cate skips both the tip refresh and the fee
                    // recomputation.
                    if (!StringUtils.isEmpty(bankCate)) {
                        refreshXieyiTip(isPellavioXieyiSelected());
                        amountWatcher.afterTextChanged(amountEdit.getText());
                    }
                    amountEdit.setHint(getString(R.string.str_chongzhi_pay_add_amount_hint));
                    // The address layout shows when cate is empty or is the YIZHIFU type, the only
                    // route that validates province and city.
                    llSelectAddress.setVisibility(StringUtils.isEmpty(bankcard.getCate()) || bankcard.getCate().equals(PayTypeEnum.PAY_TYPE_YIZHIFU.getPayType()) ? View.VISIBLE : View.GONE);
                }
            }
        }).setTitleText(getString(R.string.str_bank_defaultHint)).build();
        pvOptions.setPicker(options);
        // Reopens at the last chosen index, which is 0 before any pick.
        pvOptions.setSelectOptions(bankIndex);
        pvOptions.show();
    }

    /**
     * 显示省份
     */
    private void showProvincePicker(final List<String> options, final TextView textView) {
        if (options == null || options.size() == 0) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(PayAddBankCardActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String selectedProvinceName = options.get(options1);
                textView.setText(selectedProvinceName);
                if (textView.getId() == R.id.spinner_chongzhi_payAddBank_address_province) {
                    CityInfo province = provinceList.get(options1);
                    // A change to a different province clears cityId and cityList, so the next
                    // city tap fetches again. The first pick, or picking the same province again,
                    // keeps city state.
                    if (!StringUtils.isEmpty(provinceId) && !provinceId.equals(province.getCity_id())) {// 省份发生变化，清空城市
                        cityId = "";
                        cityList = null;
                        citySpinner.setHint(getString(R.string.str_city_defaultHint));
                    }
                    provinceName = selectedProvinceName;
                    provinceIndex = options1;
                    provinceId = province.getCity_id();
                }
            }
        }).setTitleText(getString(R.string.str_province_defaultHint)).build();
        pvOptions.setPicker(options);
        pvOptions.setSelectOptions(provinceIndex);
        pvOptions.show();
    }

    /**
     * 显示城市
     */
    private void showCityPicker(final List<String> options, final TextView textView) {
        if (options == null || options.size() == 0) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(PayAddBankCardActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String selectedCityName = options.get(options1);
                textView.setText(selectedCityName);
                if (textView.getId() == R.id.spinner_chongzhi_payAddBank_address_city) {
                    cityName = selectedCityName;
                    cityIndex = options1;
                    // Takes the id from cityList at the same index, relying on cityNames being
                    // built from that list in order.
                    cityId = cityList.get(cityIndex).getCity_id();
                }
            }
        }).setTitleText(getString(R.string.str_city_defaultHint)).build();
        pvOptions.setPicker(options);
        pvOptions.setSelectOptions(cityIndex);
        pvOptions.show();
    }

    /**
     * 是否宝付协议支付
     */
    private boolean isPellavioXieyiSelected() {
        // Relies on getSelectedBankcard, so this is false until the bank list loads. After that,
        // index 0 decides it until the user picks.
        ChongzhiUserBankcardEntity selectedBankCard = getSelectedBankcard();
        if (selectedBankCard == null) return false;
        return (selectedBankCard != null && selectedBankCard.getCate().equals(PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType()));
    }

    /**
     * 刷新提示信息
     */
    private void refreshXieyiTip(boolean isPellaVioXieyiPay) {
        // The panel shows only for agreement pay with non-empty askTips. This narrows the
        // visibility that requestBankcards set from askTips alone.
        xieyiLayout.setVisibility(isPellaVioXieyiPay && !"".equals(askTips) ? View.VISIBLE : View.GONE);
        if (isPellaVioXieyiPay) {
            String pellavio_xieyi_pay_pellavioRate = prefs.getString(PayAddBankCardActivity.this, "shared_pre_key_chongzhi_xieyi_pay_pellavioRate");
            String pellavio_xieyi_pay_pellavioMinAmount = prefs.getString(PayAddBankCardActivity.this, "shared_pre_key_chongzhi_xieyi_pay_pellavioMinAmount");
            if (StringUtils.isEmpty(pellavio_xieyi_pay_pellavioRate)) pellavio_xieyi_pay_pellavioRate = "0.00";
            if (StringUtils.isEmpty(pellavio_xieyi_pay_pellavioMinAmount)) pellavio_xieyi_pay_pellavioMinAmount = "0.00";
            String pellavio_xieyi_pay_pellavioRatePercent = Double.valueOf(pellavio_xieyi_pay_pellavioRate) * 100 + "%";
            String tip = getString(R.string.str_chongzhi_pay_pellavioXieyi_bottomTip) + pellavio_xieyi_pay_pellavioRatePercent + getString(R.string.str_chongzhi_pay_pellavioXieyi_bottomTip2) + pellavio_xieyi_pay_pellavioMinAmount + getString(R.string.str_chongzhi_pay_pellavioXieyi_bottomTip3);
            // kindlyTips HTML is shown as plain text in the bottom tip.
            bottomTipText.setText(Html.fromHtml(kindlyTips).toString()); // 将html样式转化成普通文字样式
        }
    }

    /**
     * 保存宝付费率
     */
    private void savePellavioRate(String pellavioRate) {
        // Empty becomes "0.00" and commas are removed, so "1,000.00" is stored as "1000.00" and
        // parses in the amount watcher's BigDecimal calls. saveMinAmount and saveSurplusAmount
        // follow the same rule.
        if (StringUtils.isEmpty(pellavioRate)) pellavioRate = "0.00";
        String rateString = pellavioRate.replaceAll(",", "");
        prefs.saveStringPref(this, "shared_pre_key_chongzhi_xieyi_pay_pellavioRate", rateString);
    }

    /**
     * 保存宝付最小手续费
     */
    private void saveMinAmount(String minAmount) {
        if (StringUtils.isEmpty(minAmount)) minAmount = "0.00";
        String minAmountString = minAmount.replaceAll(",", "");
        prefs.saveStringPref(this, "shared_pre_key_chongzhi_xieyi_pay_pellavioMinAmount", minAmountString);
    }

    /**
     * 保存宝付免费额度
     */
    private void saveSurplusAmount(String surplusAmount) {
        if (StringUtils.isEmpty(surplusAmount)) surplusAmount = "0.00";
        String freeLimitetString = surplusAmount.replaceAll(",", "");
        prefs.saveStringPref(this, "shared_pre_key_chongzhi_xieyi_pay_pellavioSurplusAmount", freeLimitetString);
        // Also updates the free-allowance label right away, before any amount is typed.
        freeLimitText.setText("￥" + freeLimitetString);
    }

    /**
     * 加载数据
     */
    private void loadPreferences() {
        // 读取首次支付标识
        firstPay = prefs.getBundleBoolean(extras, "shared_pre_key_chongzhi_is_first_pay", false);
        // 读取用户已支付过的银行卡
        Serializable result = prefs.getBundleSerializable(extras, "shared_pre_key_chongzhi_user_bankcards");
        availableBankcards = (result == null ? null : (ChongzhiUserAvailableBandcardsEntity) result);
    }

    /**
     * 请求银行卡列表
     */
    private void requestBankcards() {
        // Clears the shared params map and posts the flag. On success it stores the list, opens
        // the picker if the list is non-empty, saves the fee settings, and replaces the tips. The
        // picker opens before the prefs are written, but fees are read only after a user pick, so
        // the values are in place by then.
        params.clear();
        params.put("isLoanAccount", loanAccountOr);

        Request request = new Request(Urls.getChongzhiUserBandcards(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<ChongzhiUserBankcardsEntity>() {
            @Override
            public void onSuccess(ChongzhiUserBankcardsEntity bankcards) {
                try {
                    setBankcards(bankcards == null ? null : bankcards.getList());
                    if (bankcards != null && bankcards.getList() != null && bankcards.getList().size() > 0) {
                        showOptionsPicker(bankNames, bankSpinner);
                    }
                    savePellavioRate(bankcards == null ? "" : bankcards.getPellaVioRate());// 保存宝付费率
                    saveSurplusAmount(bankcards == null ? "" : bankcards.getPellaVioSurplusAmount());// 保存宝付免费额度
                    saveMinAmount(bankcards == null ? "" : bankcards.getPellaVioMinAmount());// 保存最低手续费
                    askTips = (bankcards == null || bankcards.getAskTips() == null) ? "" : bankcards.getAskTips();// 手续费说明
                    // Visibility here depends only on askTips. refreshXieyiTip later narrows it to
                    // agreement pay after a card is picked.
                    xieyiLayout.setVisibility("".equals(askTips) ? View.GONE : View.VISIBLE);
                    kindlyTips = (bankcards == null || bankcards.getKindlyTips() == null) ? "" : bankcards.getKindlyTips();// 宝付提示
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getChongzhiUserBandcards() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error) {

            }
        }.setReturnClass(ChongzhiUserBankcardsEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 请求省份列表
     */
    private void requestProvinces() {
        // An empty root asks for the top-level list, which is used as provinces.
        params.clear();
        params.put("root", "");

        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult result) {
                try {
                    setProvinces(result == null ? null : result.getGetCityInfo());
                    if (result != null && result.getGetCityInfo() != null && result.getGetCityInfo().size() > 0) {
                        showProvincePicker(provinceNames, provinceSpinner);
                    }
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getCitys() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error) {

            }
        }.setReturnClass(CitysResult.class));
        request.executeInBackground(this);
    }

    /**
     * 请求城市列表
     */
    private void requestCities(String cityId) {
        // The parameter cityId holds a province id and shadows the field of the same name. The
        // field is not changed here, and an empty id returns without a request.
        if (StringUtils.isEmpty(cityId)) {
            return;
        }
        params.clear();
        params.put("root", cityId);

        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult result) {
                try {
                    // Replaces cityList and cityNames, then opens the city picker only when the
                    // result has entries.
                    setCities(result == null ? null : result.getGetCityInfo());
                    if (result != null && result.getGetCityInfo() != null && result.getGetCityInfo().size() > 0) {
                        showCityPicker(cityNames, citySpinner);
                    }
                } catch (Exception e) {
                    logger.e(TAG, logger.formatException(Urls.getCitys() + " :: city_id= " + cityId + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error) {

            }
        }.setReturnClass(CitysResult.class));
        request.executeInBackground(this);
    }
}
