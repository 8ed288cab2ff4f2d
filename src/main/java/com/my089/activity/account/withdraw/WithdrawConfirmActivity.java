/*
 * Shows a withdrawal confirmation screen built from objects passed in the launch bundle (bank card
 * info and an earlier withdraw result), then posts the confirmation with a trade password.
 * onCreate reads the bundle, sets the layout, runs the base initialisation and calls showData to
 * fill the views. The OK button runs validateTradePassword and then submitWithdraw. That sends the
 * earlier result's key and an MD5 of the password in a background POST. On success a toast is
 * shown and both WithdrawActivity and this screen are closed. Each edit of the password field
 * restarts the screen timeout timer.
 */
package com.my089.activity.account.withdraw;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.Dialogs;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.InitEntity;
import com.my089.newnet.result.WithdrawDepositConfirmResult;
import com.my089.newnet.result.WithdrawDepositInitBankInfo;
import com.my089.newnet.result.WithdrawDepositResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

import java.math.BigDecimal;

/**
 * 提现确认界面<br>
 * <br>
 * WithdrawConfirmActivity<br>
 */
public class WithdrawConfirmActivity extends BaseActivity {

    private final String logTag = WithdrawConfirmActivity.class.getSimpleName();
    private String bankName = "";

    private TextView amountText;//金额
    private ImageView bankIcon;
    private TextView bankEndText;//银行卡尾号
    private TextView accountText;//账户
    private RelativeLayout strokeCountRelLayout;
    private RelativeLayout nobidPoundageRelLayout; //竞标外手续费
    private TextView strokeCountText;// 拆分笔数
    private LinearLayout strokeCountLayout;
    private RelativeLayout poundageRelLayout;
    private TextView poundageText;// 提现手续费
    private LinearLayout nobidPoundageLayout; // 竞标外手续费的LinearLayout
    private ImageView helpIcon;

    private TextView nobidPoundageText;// 竞标外手续费
    private TextView nobidPoundageHbText;
    private TextView nobidPoundageMoneyText;
    private TextView actualAmountText;// 实际金额


    private XEditText tradePasswordInput;
    private Button okButton;


    private TextView hbText;//红包抵用金字段
    /**
     * Defaults to "0" and is replaced in onCreate by the bundle value, then sent as isLoanAccount.
     */
    private String loanAccountFlag="0";

    /**
     * Both objects come from the launch bundle in onCreate; showData and submitWithdraw read them
     * without null checks.
     */
    private WithdrawDepositResult withdrawResult = null;
    private WithdrawDepositInitBankInfo bankInfo=null;

    /**
     * Keeps only the last four digits when the account is longer than four characters. For
     * example, "123456789" (length 9) gives substring(5, 9) = "6789", shown as "  尾号6789".
     * Otherwise it returns a single space, which the caller trims away.
     */
    private String maskAccount(String bankAcount) {
        String m = " ";
        int len = bankAcount.length();
        if ((len - 4) > 0) {
            m = "  尾号" + bankAcount.substring(len - 4, len);
        }
        return m;
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_withdrawDeposit_confirm_title));
        }
    }

    @Override
    public boolean onKeyAction(int event, KeyEvent keyEvent) {
        // The back key closes the screen through onBackClick and returns false. Every other key
        // returns true.
        switch (event) {
            case KeyEvent.KEYCODE_BACK: {
                onBackClick();
                return false;
            }
        }
        return true;
    }


    @Override
    protected void initData() {
        // 获取初始化控件对象
        strokeCountLayout = (LinearLayout) findViewById(R.id.ll_confirm_strokeCount);// 拆分笔数布局
        nobidPoundageLayout = (LinearLayout) findViewById(R.id.ll_nobidpoundage);// 竞标外手续费布局
        bankIcon = (ImageView) findViewById(R.id.img_bankcard_icon);// 银行图片
        bankEndText = (TextView) findViewById(R.id.txt_bankcard_end); // 银行卡尾号
        accountText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_account); // 账户姓名
        amountText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_amount); // 金额
        strokeCountRelLayout = (RelativeLayout) findViewById(R.id.relLayout_withdrawDeposit_confirm_strokeCount); // 拆分笔数大的layout
        strokeCountText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_strokeCount); // 拆分笔数
        poundageRelLayout = (RelativeLayout) findViewById(R.id.relLayout_withdrawDeposit_confirm_poundage); // 本次提现手续费大的layout
        poundageText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_poundage); // 本次提现手续费
        hbText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_hb);
        nobidPoundageRelLayout = (RelativeLayout) findViewById(R.id.relLayout_withdrawDeposit_confirm_nobidPoundage); // 竞标外手续费大的layout
        nobidPoundageText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_nobidPoundage); // 竞标外手续费
        helpIcon = (ImageView) findViewById(R.id.imgView_withdrawDeposit_confirm_help);
        nobidPoundageHbText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_nobidPoundage_hb);
        nobidPoundageMoneyText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_nobidPoundage_money);
        actualAmountText = (TextView) findViewById(R.id.txt_withdrawDeposit_confirm_actualAmount1); // 实际金额
        tradePasswordInput = (XEditText) findViewById(R.id.editTxt_withdrawDeposit_confirm_tradePassword);
        okButton = (Button) findViewById(R.id.btn_withdrawDeposit_confirm_ok);



        // Only afterTextChanged does work: each change to the password restarts the timeout timer.
        tradePasswordInput.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // 界面超时计时，每作一次操作，计时重置
                TimeoutTimer.getInstance().startTimeout(WithdrawConfirmActivity.this);
            }
        });

        // 实例事件监听
        helpIcon.setOnClickListener(this);
        // The activity itself is the listener; onClickView below tells the help icon and the OK
        // button apart by view id.
        okButton.setOnClickListener(this);
    }



    /**
     * Every step runs inside one try. An exception at any field, such as a null or non-numeric
     * number string, is logged, and the fields after it stay unfilled.
     */
    private void showData() {
        try {
            // 可变数据初始化
            bankIcon.setImageResource(AccountUtils.getBankCardLogo(bankInfo.getBank_logo())); // 银行图片
            bankEndText.setText(maskAccount(
                    bankInfo.getBank_account()).trim()); // 银行卡尾号
            accountText.setText(bankInfo.getName()); // 账户姓名
            amountText.setText(withdrawResult.getApply_amount() + moneyUnit); // 金额

            // 拆分笔数
            String stroke_count = withdrawResult.getCash_number();
            // The split-count row is hidden when the count is empty or at most 1. For example, "1"
            // hides it and "3" shows it.
            if (StringUtils.isEmpty(stroke_count)
                    || Double.valueOf(stroke_count) <= 1) {
                strokeCountLayout.setVisibility(View.GONE);
            } else {
                strokeCountLayout.setVisibility(View.VISIBLE);
            }
            // The text is set even when the row is hidden, so showing the row later needs no
            // rebind.
            strokeCountText.setText(String
                    .format(getString(R.string.str_withdraw_deposit_many),
                            stroke_count));
            // 提现手续费
            String poundage = withdrawResult.getCash_fee();
            poundageText.setText(poundage + moneyUnit);
            // BigDecimal compares the amount by value, so "0.00" or "0" hides the red-packet line
            // and "2.50" shows it. A null or non-numeric string throws here.
            if (new BigDecimal(withdrawResult.getCash_fee_hb()).compareTo(new BigDecimal(
                    "0.00")) > 0) {
                //红包抵手续费
                hbText.setText(String.format(getString(R.string.str_withdraw_redmoeny),
                        withdrawResult.getCash_fee_hb()));
            } else {
                hbText.setVisibility(View.GONE);
            }
            // 竞标外手续费
            String noBid_poundage = withdrawResult.getFullmoney_cash_fee();
            // The non-bid fee row is shown only for a positive amount; empty or zero hides it.
            if (StringUtils.isEmpty(noBid_poundage)
                    || Double.valueOf(noBid_poundage) <=0) {
                nobidPoundageLayout.setVisibility(View.GONE);
            } else {
                nobidPoundageLayout.setVisibility(View.VISIBLE);
            }
            nobidPoundageText.setText(noBid_poundage + moneyUnit);
            // 实际金额
            actualAmountText.setText(withdrawResult.getAcccess_money()); // 实际金额

        } catch (Exception e) {
            logger.error(logTag, logger.formatMessage("setData", e));
        }
    }

    @Override
    protected void onClickView(View view) {
        try {
            // The help icon opens a dialog built from its own layout, with a single acknowledge
            // button.
            if (view.getId() == R.id.imgView_withdrawDeposit_confirm_help) {
                View dialogView = inflater.inflate(R.layout.layout_withdraw_confirm_deposit_help_dialog,null);
                Dialogs.showMsgViewDialog(this, dialogView,getString(R.string.str_iknow));
            } else if (view.getId() == R.id.btn_withdrawDeposit_confirm_ok) {
                submitWithdraw();
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatMessage("onClickView", e));
        }
    }

    // 验证交易密码
    private boolean validateTradePassword() {
        boolean flag = false;
        // Spaces are stripped before checking, so input made only of spaces counts as empty.
        String tradePassword = Functions.removeSpaces(tradePasswordInput
                .getTrimmedString()); // 交易密码
        if (StringUtils.isEmpty(tradePassword)) {
            tradePasswordInput.requestFocus();
            Functions.setEditTextError(this, tradePasswordInput, Functions
                    .toWhiteHtml(getString(R.string.str_password_trade_error_null)));
        } else if (!MatchUtil.isPasswordOld(tradePassword, "^[A-Za-z0-9]+$")) {
            tradePasswordInput.requestFocus();
            Functions.setEditTextError(this, tradePasswordInput, Functions
                    .toWhiteHtml(getString(R.string.str_password_trade_error_format)));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 提交确认信息<br>
     * submitWithdraw<br>
     */
    private void submitWithdraw() {
        // Nothing is sent unless validation passes.
        if (!validateTradePassword()) {
            return;
        }
        // The password is read again with the same space removal that validation used, so the
        // hashed value is the one that was checked.
        String tradePassword = Functions.removeSpaces(tradePasswordInput.getTrimmedString()); // 交易密码

        // 黑匣子
        String blackBoxToken = MyApplication.getInstance()
                .getBlackBoxToken();
        InitEntity initEntity = Functions.getMyApplication().getInitInfo();
        // params is cleared first so that no keys from an earlier request are sent with this one.
        params.clear();
        params.put("key", withdrawResult.getKey());
        // Only the MD5 digest of the password goes into the request, never the plain text.
        params.put("deal_pass_word", MD5.md5(tradePassword, 32)); // 交易密码
        params.put("source", "11"); // 来源
        // Without init info an empty tdtkid is sent instead of failing.
        params.put("tdtkid", initEntity == null ? "" : initEntity.getTdtkid());
        params.put("black_box", blackBoxToken); // 黑盒
        params.put("isLoanAccount", loanAccountFlag); // 是否借款账户


        // The key from the earlier withdraw result links this confirmation to that request.
        Request request = new Request(Urls.getWithdrawDepositConfirm(),
                Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<WithdrawDepositConfirmResult>() {

            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(WithdrawDepositConfirmResult result) {
                // A non-empty server message replaces the default success text. In either case the
                // withdraw screen and this screen are then closed.
                String message = result != null && !StringUtils.isEmpty(result.getErrorMsg()) ? result.getErrorMsg() : getString(R.string.str_withdrawDeposit_confirm_success);
                Functions.getMyApplication().showToastMessage(message);

                // 关闭提现界面
                ActivityManager.getInstance().finishActivity(WithdrawActivity.class);

                onBackClick();
            }
        }.setReturnClass(WithdrawDepositConfirmResult.class));
        // The request runs in the background, and the callback above handles the result.
        request.executeInBackground(this);
    }

    @Override
    protected void onBackClick() {
        // The screen is finished through ActivityManager, which registered it in onCreate.
        ActivityManager.getInstance().finishActivity(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Registration here lets ActivityManager finish this screen later, from onBackClick.
            ActivityManager.getInstance().addActivity(this);

            MyApplication mApplication = Functions.getMyApplication();
            // Reads the bank card and withdraw result that showData and submitWithdraw depend on.
            bankInfo = (WithdrawDepositInitBankInfo)mApplication.getBundleSerializable(bundleData,"bundle_account_bank");
            bankName = mApplication.getBundleString(bundleData,"BundleKey_withdrawDepositDataBanknameName", "");
            withdrawResult = (WithdrawDepositResult)mApplication.getBundleSerializable(bundleData,"BundleKey_withdrawDepositDataName");
            // Read straight from bundleData, defaulting to "0" when the key is absent.
            loanAccountFlag=bundleData.getString("bundle_key_gxdAccountOr","0");

            // The layout is set before the base initialisation and showData, because they work on
            // views from this layout.
            setContentView(R.layout.layout_withdraw_confirm);

            // showData comes after these calls. It reads bankInfo and withdrawResult loaded above
            // and writes into the view fields assigned in initData.
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();

            // 初始化成功时数据加载
            showData();

        } catch (Exception e) {
            logger.error(logTag, logger.formatMessage("onCreate", e));
        }

    }


}
