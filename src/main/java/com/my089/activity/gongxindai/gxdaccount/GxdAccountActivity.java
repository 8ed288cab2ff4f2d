/*
 * Shows the loan-account summary (available credit, a usage bar and percentage, total and used
 * credit, balance and frozen amount) and routes to withdraw, recharge, borrowing management,
 * transaction records, intermediary-fee records and the loan-usage note. The view references are
 * filled in initData, and every onResume posts a request to "/paidLoan/account" whose success
 * callback writes each amount into its view. Recharge first asks the server for the user's usable
 * bank cards and then opens either the pay screen or the add-card screen. The inherited extras and
 * params containers are shared across handlers, so each handler clears them before filling them.
 */
package com.my089.activity.gongxindai.gxdaccount;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.withdraw.WithdrawActivity;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.gongxindai.intermediaryfee.IntermediaryActivity;
import com.my089.activity.gongxindai.transaction_record.GxdTransactionRecordActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.newnet.result.PaidLoanAccountEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 工薪贷账户信息
 */
public class GxdAccountActivity extends BaseActivity {
    /**
     * 头
     */
    private LinearLayout headLayout;
    /**
     * 可用金额
     */
    private TextView availableAmountText;
    /**
     * 可用金额进度条
     */
    private ProgressBar availableAmountBar;
    /**
     * 可用金额百分比
     */
    private TextView scaleAvailableAmountText;
    /**
     * 授信总金额
     */
    private TextView totalAmountText;
    /**
     * 已使用金额
     */
    private TextView alreadyUsedText;
    /**
     * 账户金额
     */
    private TextView accountAmountText;
    /**
     * 账户冻结金额
     */
    private TextView frozenAmountText;
    /**
     * 提现
     */
    private TextView withdrawButton;
    /**
     * 充值
     */
    private TextView rechargeButton;
    /**
     * 借款管理
     */
    private RelativeLayout borrowManageLayout;
    /**
     * 交易记录
     */
    private RelativeLayout transactionRecordLayout;
    /**
     * 中介费缴纳记录
     */
    private RelativeLayout middleRepaymentLayout;
    /**
     * 借款用途说明
     */
    private RelativeLayout usageOfLoanLayout;

    /**
     * Tag passed to the logger when a recharge callback throws.
     */
    private final String logTag = "GxdAccountActivity";

    /**
     * 可用金额百分比
     */
    private int progressValue = 0;

    /**
     * Whole-number value the progress bar was last set to in the normal branch; the 0-to-1 branch
     * sets the bar to 1 and leaves this field unchanged.
     */
    private int zeroCounter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the app-wide ActivityManager, which onBackClick later asks to
        // finish it.
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_gxd_account);
        initDataFor(this);
        initTopMenu(this);
        setStatusBarColor();
    }

    @Override
    protected void onClickView(View view) {

        // Each case needs its view registered with setOnClickListener in initData, or the click
        // never reaches here.
        switch (view.getId()) {
            case R.id.tv_accountGxdWithdraw:
                // extras is shared with goToRecharge's callback, so it is cleared first; otherwise
                // keys from an earlier navigation would ride along to the next screen.
                extras.clear();
                extras.putString("bundle_key_gxdAccountOr", "1");
                ActivitySkip.getInstance().skipTo(this, WithdrawActivity.class,extras);
                break;
            case R.id.tv_accountGxdRecharge:
                goToRecharge();
                break;
            case R.id.rl_gxdAccountBorrowManage:
                extras.clear();
                extras.putString("bundle_key_gxdBorrowManageKind", "1");
                ActivitySkip.getInstance().skipTo(this, BorrowingmanageActivity.class, extras);
                break;
            case R.id.rl_gxdAccountTransactionRecord:
                // These three targets get no extras.
                ActivitySkip.getInstance().skipTo(this, GxdTransactionRecordActivity.class);
                break;
            case R.id.rl_gxdAccountMiddleRepayment:
                ActivitySkip.getInstance().skipTo(this, IntermediaryActivity.class);
                break;
            case R.id.rl_gxdAccountUsageOfLoan:
                ActivitySkip.getInstance().skipTo(this, UsageOfLoanActivity.class);
                break;
        }
    }

    @Override
    protected void initViews() {
        // titleView is checked for null because this layout may not contain a title view.
        if (this.titleView != null)
            this.titleView.setText("借款账户");

    }

    @Override
    protected void initData() {
        this.headLayout = (LinearLayout) findViewById(R.id.ll_gxdAccountHead);
        this.availableAmountText = (TextView) findViewById(R.id.tv_availableAmount);
        this.availableAmountBar = (ProgressBar) findViewById(R.id.pBAvailableAmount);
        this.scaleAvailableAmountText = (TextView) findViewById(R.id.tv_scaleAvailableAmount);
        this.totalAmountText = (TextView) findViewById(R.id.tv_totalAmount);
        this.alreadyUsedText = (TextView) findViewById(R.id.tv_alreadyUsed);
        this.accountAmountText = (TextView) findViewById(R.id.tv_accountGxdAmount);
        this.frozenAmountText = (TextView) findViewById(R.id.tv_accountGxdFrozenAmount);
        this.withdrawButton = (TextView) findViewById(R.id.tv_accountGxdWithdraw);
        this.rechargeButton = (TextView) findViewById(R.id.tv_accountGxdRecharge);
        this.borrowManageLayout = (RelativeLayout) findViewById(R.id.rl_gxdAccountBorrowManage);
        this.transactionRecordLayout = (RelativeLayout) findViewById(R.id.rl_gxdAccountTransactionRecord);
        this.middleRepaymentLayout = (RelativeLayout) findViewById(R.id.rl_gxdAccountMiddleRepayment);
        this.usageOfLoanLayout = (RelativeLayout) findViewById(R.id.rl_gxdAccountUsageOfLoan);

        this.withdrawButton.setOnClickListener(this);
        this.rechargeButton.setOnClickListener(this);
        this.borrowManageLayout.setOnClickListener(this);
        this.transactionRecordLayout.setOnClickListener(this);
        this.middleRepaymentLayout.setOnClickListener(this);
        this.usageOfLoanLayout.setOnClickListener(this);
        // Run after the views are found, since it needs the header view's background and size.
        setWrapContentNotOfBackground(headLayout);


    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the amounts each time the user returns,
        // for example after a withdrawal or recharge.
        loadAccountInfo();
    }

    /**
     * 获取借款账户信息
     */
    private void loadAccountInfo() {
        // Posted with no body parameters.
        Request request = new Request("/paidLoan/account", Request.RequestMethod.POST, null);
        JsonCallBack<PaidLoanAccountEntity> callback = new JsonCallBack<PaidLoanAccountEntity>() {
            @Override
            public void onSuccess(PaidLoanAccountEntity paidLoanAccountEntity) {
                // A null amount is shown as empty text rather than "null".
                availableAmountText.setText(paidLoanAccountEntity.getCanUseAmt() == null ? "" : paidLoanAccountEntity.getCanUseAmt());
                // 介于0和1之间的进度至少显示1
                if (paidLoanAccountEntity.getProgress() != null &&
                        new BigDecimal(1).compareTo(new BigDecimal(paidLoanAccountEntity.getProgress())) > 0 &&
                        new BigDecimal(paidLoanAccountEntity.getProgress()).compareTo(new BigDecimal("0.00")) > 0) {
                    // The first case covers values strictly above 0 and below 1: "0.35" gives bar
                    // 1, so a small share stays visible instead of being cut to 0 by intValue; "0"
                    // and "1" go to the else branch.
                    availableAmountBar.setProgress(1);
                } else {
                    // A null progress shows as 0. Otherwise the string is parsed and its whole
                    // part is used, e.g. "37" or "37.50" gives 37.
                    progressValue = paidLoanAccountEntity.getProgress() == null ? 0 : new BigDecimal(paidLoanAccountEntity.getProgress()).intValue();
                    availableAmountBar.setProgress(progressValue);
                }
                // The label shows the server string as sent, so "0.35" reads "0.35%" while the bar
                // shows 1.
                scaleAvailableAmountText.setText(paidLoanAccountEntity.getProgress() == null ? "0%" : (paidLoanAccountEntity.getProgress()) + "%");
                totalAmountText.setText(paidLoanAccountEntity.getTotalAmt() == null ? "" : paidLoanAccountEntity.getTotalAmt());
                alreadyUsedText.setText(paidLoanAccountEntity.getUsedAmt() == null ? "" : paidLoanAccountEntity.getUsedAmt());
                // Balance and frozen amount carry their caption and unit inside the text, so a
                // null value still reads as the caption followed by the unit with nothing between.
                accountAmountText.setText("账户余额： " + (paidLoanAccountEntity.getAccountAmt() == null ? "" : paidLoanAccountEntity.getAccountAmt()) + "元");
                frozenAmountText.setText("冻结金额： " + (paidLoanAccountEntity.getFreezeAmt() == null ? "" : paidLoanAccountEntity.getFreezeAmt()) + "元");
            }

            // Errors are ignored, leaving the views with whatever the last successful load wrote.
            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(PaidLoanAccountEntity.class);
        request.setCallBack(callback);
        request.executeInBackground(this);
    }

    /**
     * 去充值
     */
    private void goToRecharge() {
        // params is cleared because it is shared with other requests; isLoanAccount "1" is then
        // the only parameter sent.
        this.params.clear();
        this.params.put("isLoanAccount", "1");
        Request request = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, params);
        JsonCallBack<ChongzhiUserAvailableBandcardsEntity> callBack = new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {
            @Override
            public void onSuccess(ChongzhiUserAvailableBandcardsEntity chongzhiUserAvailableBandcardsEntity) {
                try {
                    ArrayList<ChongzhiUserAvailableBandcardEntity> list = chongzhiUserAvailableBandcardsEntity.getList();
                    // A null list counts as empty, which sends the user to add a card.
                    int size = list == null ? 0 : list.size();
                    GxdAccountActivity.this.extras.clear();
                    if (size > 0) {
                        GxdAccountActivity.this.extras.putString("bundle_key_gxdAccountOr", "1");
                        // With at least one card, the whole response is passed on so the pay
                        // screen receives the fetched cards without a new request.
                        GxdAccountActivity.this.extras.putSerializable("shared_pre_key_chongzhi_user_bankcards", chongzhiUserAvailableBandcardsEntity);
                        ActivitySkip.getInstance().skipTo(GxdAccountActivity.this, PayActivity.class, GxdAccountActivity.this.extras);
                    } else {
                        GxdAccountActivity.this.extras.putString("bundle_key_gxdAccountOr", "1");
                        // With no cards, the add-card screen is opened with the first-pay flag set
                        // to true.
                        GxdAccountActivity.this.extras.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
                        ActivitySkip.getInstance().skipTo(GxdAccountActivity.this, PayAddBankCardActivity.class, GxdAccountActivity.this.extras);
                    }
                } catch (Exception e) {
                    // Any exception while building extras or navigating is logged under logTag, so
                    // the tap then does nothing visible.
                    GxdAccountActivity.this.logger.e(logTag, GxdAccountActivity.this.logger.formatException(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException appException) {
                try {
                    // Only status-code errors show the server's message in a dialog; every other
                    // error type returns without feedback.
                    if (appException.getEnumException() == AppException.EnumException.StatusCodeException)
                        showTipsDialog(appException.getExceptionMessage());
                    else return;
                } catch (Exception e) {
                    GxdAccountActivity.this.logger.e(logTag, GxdAccountActivity.this.logger.formatException(Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", e));
                }
            }
        }.setReturnClass(ChongzhiUserAvailableBandcardsEntity.class);
        request.setCallBack(callBack);
        request.disableCallback();
        request.executeInBackground(this);
    }

    /**
     * setBackground was added in API level 16, hence the annotation.
     */
    @TargetApi(16)
    public void setWrapContentNotOfBackground(final View view) {

        // The background is removed so the next layout pass sizes the view by its content alone.
        Drawable bg = view.getBackground();
        view.setBackground(null);
        // post defers this until the view has been laid out, when getWidth and getHeight hold real
        // values.
        view.post(new Runnable() {
            @Override
            public void run() {
                final int width = view.getWidth();
                final int height = view.getHeight();
                // The background goes back only after the content size is read, so it is drawn
                // behind the view without changing that size.
                view.setBackground(bg);

                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Pinning the layout params to the measured size keeps a later layout pass from
                // growing the view to the background's own size.
                params.width = width;
                params.height = height;
            }
        });
    }


    @Override
    protected boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back finishes this screen through onBackClick and returns false; any other key returns
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        } else {
            return true;
        }
    }
}
