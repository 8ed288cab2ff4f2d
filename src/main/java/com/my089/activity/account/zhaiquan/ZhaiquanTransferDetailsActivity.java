/*
 * Read-only screen that shows one transfer's bid and repayment figures, which the caller passes in
 * the extras instead of this screen fetching them. onCreate picks the entity type by
 * BUNDLE_LOAD_SOURCE: "1" means a DisplaceListForSubjectTransferEntity, anything else an
 * AccountZhaiquanTransferDetailsEntity, and both sit under the same key. It then sets up the
 * layout, and bindData copies the fields into the cached text views.
 * ZhaiquanTransferCancelActivity in this document launches it with these extras.
 */
package com.my089.activity.account.zhaiquan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.result.AccountZhaiquanTransferDetailsEntity;
import com.my089.newnet.result.DisplaceListForSubjectTransferEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;

/**
 * 债权转让 -> 转让详情
 */

public class ZhaiquanTransferDetailsActivity extends BaseActivity {
    private final String TAG = ZhaiquanTransferDetailsActivity.class.getSimpleName();
    private TextView bidAmountView, effectiveAmountView, dueinIncomeView, dueinCapitalView, interestRateView,
            periodView, repaymentWayView, nextInterestDayView, borrowTimeView, timeLabelView;
    private boolean isTransferType = true;
    private AccountZhaiquanTransferDetailsEntity detailsEntity = null;
    private DisplaceListForSubjectTransferEntity listEntity = null;
    /**
     * Only "1" is tested for, so an absent extra ("0") or any other value selects detailsEntity.
     */
    private String loadSource = "0";

    /**
     * Copies the entity for the current source into the views and sets the label of the time row:
     * the trading-time string for source "1" and the borrowing-time string otherwise. When the
     * entity for source "0" or "1" is null, it returns before touching any view. An exception from
     * a view or getter is logged, and the rows after it stay unset.
     */
    private void bindData() {
        try {
            if ((loadSource.equals("0") && detailsEntity == null) || (loadSource.equals("1") && listEntity == null))
                return;

            // Source "1" takes the bid amount from subjectAmount, the effective amount from
            // sumAmount and the due-in total from sumTotalAmount.
            if(loadSource.equals("1")) {
                bidAmountView.setText(listEntity.getSubjectAmount());
                effectiveAmountView.setText(listEntity.getSumAmount());
                dueinIncomeView.setText(listEntity.getSumInterest());
                dueinCapitalView.setText(listEntity.getSumTotalAmount());
                interestRateView.setText(listEntity.getInterestRate());
                periodView.setText(listEntity.getTerm());
                repaymentWayView.setText(listEntity.getFunding());
                nextInterestDayView.setText(listEntity.getPlanTime());
                borrowTimeView.setText(listEntity.getBidTime());
                timeLabelView.setText(getString(R.string.str_account_zhaiquan_transfer_details_jiaoyi_time));
            }else{
                // Source "0" shows transfer_amount as the effective amount and repay_total_amount
                // as the due-in total.
                bidAmountView.setText(detailsEntity.getBid_amount());
                effectiveAmountView.setText(detailsEntity.getTransfer_amount());
                dueinIncomeView.setText(detailsEntity.getRepay_accrual());
                dueinCapitalView.setText(detailsEntity.getRepay_total_amount());
                interestRateView.setText(detailsEntity.getRate());
                periodView.setText(detailsEntity.getTerm());
                repaymentWayView.setText(detailsEntity.getFunding());
                nextInterestDayView.setText(detailsEntity.getNext_repay_date());
                borrowTimeView.setText(detailsEntity.getBorrow_date());
                timeLabelView.setText(getString(R.string.str_account_zhaiquan_transfer_details_borrowing_time));
            }
        } catch (Exception exception) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage("setData", exception));
        }
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_account_zhaiquan_transfer_details2));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // The back key goes through onBackClick and returns false. Every other key returns true,
        // and the base class interprets those values.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        bidAmountView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_bid_amount);
        effectiveAmountView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_effective_amount);
        dueinIncomeView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_duein_income);
        dueinCapitalView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_duein_benxi_amount);
        interestRateView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_borrowing_interest_rate);
        periodView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_borrowing_period);
        repaymentWayView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_repayment_way);
        nextInterestDayView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_next_jixi_day);
        borrowTimeView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_details_borrowing_time);
        timeLabelView = (TextView) findViewById(R.id.str_account_zhaiquan_transfer_details_time);
    }

    @Override
    protected void onBackClick() {
        // Back only removes this activity from ActivityManager.
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            MyApplication application = Functions.getMyApplication();
            // The type flag defaults to true when the caller does not send it. The cancel screen
            // sends false.
            isTransferType = application.getBundleBoolean(extras, "bundle_key_account_zhaiquan_transfer_details_type", true);
            loadSource = Functions.getMyApplication().getBundleString(extras,"BUNDLE_LOAD_SOURCE", "0");
            // The same bundle key carries either entity type, so the cast must match the load
            // source the caller sends.
            if(loadSource.equals("1")){
                listEntity = (DisplaceListForSubjectTransferEntity) application.getBundleSerializable(extras, "bundle_key_account_zhaiquan_transfer_details");
            } else {
                detailsEntity = (AccountZhaiquanTransferDetailsEntity) application.getBundleSerializable(extras, "bundle_key_account_zhaiquan_transfer_details");
            }
            setContentView(R.layout.layout_account_zhaiquan_transfer_details);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();//设置状态栏颜色
            // bindData must stay after initDataFor because it needs both the entity read above and
            // the views from initData.
            bindData();
        } catch (Exception exception) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage("onCreate", exception));
        }
    }

}
