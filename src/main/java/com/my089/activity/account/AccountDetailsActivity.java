/*
 * Shows a read-only summary of the user's account. On creation it inflates the details layout,
 * lets the base class set up the top menu and status bar, then posts one request for account
 * details. initData binds ten TextViews, and the request's callback fills them from
 * AccountDetailsResult once the response arrives. The back key and onBackClick both end the
 * activity through the same ActivityManager it registers with in onCreate. Nothing here reloads
 * the figures, so they reflect the single request made at creation.
 */
package com.my089.activity.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountDetailsResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;

/**
 * 账户详情 活动
 */
public class AccountDetailsActivity extends BaseActivity {

    private final String logTag = AccountDetailsActivity.class.getSimpleName();

    private TextView cumulativeEarnings;
    private TextView collectingProceeds;
    private TextView tomorrowProceeds;
    private TextView accountTotal;
    private TextView availableBalance;
    private TextView waitingTotal;
    private TextView frozenTotal;
    private TextView repaymentTotal;

    private TextView redPacketBalance;
    private TextView principal;                      //待收本金


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup, including the request, sits in one try, so a failure at any step is
        // logged and the later steps are skipped rather than crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            this.setContentView(R.layout.layout_account_details);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();
            // The request starts only after setContentView, because its callback writes into views
            // that are looked up from this layout.
            loadAccountDetails();
        } catch (Exception e) {
            logger.e(logTag, logger.formatException("onCreate", e));
        }

    }

    @Override
    protected void initViews() {
        if (titleText != null) {
            titleText.setText(getString(R.string.str_account_details_title));
        }
    }

    @Override
    protected void onClickView(View view) {
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is handed to onBackClick and answered with false; every other key code returns
        // true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        // Each lookup depends on layout_account_details having been set first; an id absent from
        // it would leave the field null and make the matching setText in onSuccess throw.
        cumulativeEarnings = (TextView) this.findViewById(R.id.txt_account_details_leijiNetEarningsProceeds);
        collectingProceeds = (TextView) this.findViewById(R.id.txt_account_details_daishouProceeds);
        tomorrowProceeds = (TextView) this.findViewById(R.id.txt_account_details_yujiTomorrowProceeds);
        accountTotal = (TextView) this.findViewById(R.id.txt_account_details_accountTotalsum);
        availableBalance = (TextView) this.findViewById(R.id.txt_account_details_keyongBalance);
        waitingTotal = (TextView) this.findViewById(R.id.txt_account_details_daishouTotalsum);
        frozenTotal = (TextView) this.findViewById(R.id.txt_account_details_dongjieTotalsum);
        repaymentTotal = (TextView) this.findViewById(R.id.txt_account_details_daihuanTotalsum);

        redPacketBalance = (TextView) findViewById(R.id.txt_account_details_hongbiBalance);
        principal = (TextView) findViewById(R.id.txt_account_details_benjin);

    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }


    private void loadAccountDetails() {
        // POST with a null parameter argument; the callback is given AccountDetailsResult.class as
        // its return class, matching its generic type.
        Request request = new Request(Urls.getAccountDetails(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<AccountDetailsResult>() {

            @Override
            public void onSuccess(AccountDetailsResult result) {
                try {
                    // Accumulated earnings, account total and available balance are shown as
                    // returned, while the seven other amounts get unitText appended; a waiting
                    // interest of 12.50, for example, displays as 12.50 followed by unitText.
                    cumulativeEarnings.setText(result.getGeted_amount());
                    collectingProceeds.setText(result.getWaiting_interest() + unitText);// 待收收益
                    tomorrowProceeds.setText(result.getTomorrow_interest() + unitText);// 明日预计收益
                    accountTotal.setText(result.getTotal_amount());
                    availableBalance.setText(result.getActive_amount());
                    waitingTotal.setText(result.getWaiting_total() + unitText); // 待收总额
                    frozenTotal.setText(result.getLock_amount() + unitText); // 冻结总额
                    repaymentTotal.setText(result.getStay_total() + unitText); // 待还总额
                    redPacketBalance.setText(result.getHb() + unitText);
                    principal.setText(result.getWaiting_principal() + unitText);
                } catch (Exception e) {
                    // Any exception while filling the views is logged together with the URL, and
                    // the views keep whatever text they already had.
                    logger.e(logTag, logger.formatException(Urls.getAccountDetails() + ":: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException error) {
            }
        }.setReturnClass(AccountDetailsResult.class));
        request.executeInBackground(AccountDetailsActivity.this);
    }
}
