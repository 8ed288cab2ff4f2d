/*
 * Read-only screen that shows one transferee record passed in the extras. With BUNDLE_LOAD_SOURCE
 * "1" it reads an AccepedtList under the zhihuan transferee key; with anything else it reads an
 * AccountZhaiquanTransfereeRecordInfoEntity under the zhaiquan transferee key. onCreate reads the
 * entity, inflates the layout and calls bindData, which writes eight fields to the views.
 */
package com.my089.activity.account.zhaiquan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.result.AccountZhaiquanTransfereeRecordInfoEntity;
import com.my089.newnet.result.DisplaceAcceptTransferListEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;

public class ZhaiquanTransfereeRecordDetailsActivity extends BaseActivity {
    private final String TAG = ZhaiquanTransfereeRecordDetailsActivity.class.getSimpleName();
    /**
     * These seven views are cached by initData. The purchase principal view is looked up inside
     * bindData instead.
     */
    private TextView repaymentWayView, transactionTimeView, sumPeriodsView, surplusPeriodsView, earningsYieldView, discountPriceView, purchaseTotalView;
    private AccountZhaiquanTransfereeRecordInfoEntity recordInfoEntity = null;
    /**
     * Load source with "0" as the default. Only "1" selects acceptedList.
     */
    String loadSource = "0";
    private DisplaceAcceptTransferListEntity.AccepedtList acceptedList = null;

    /**
     * Looks up the purchase principal view first, then returns early if the entity for source "0"
     * or "1" is missing, leaving every view unchanged. Otherwise it fills the repayment way, time,
     * total and remaining periods, yield, discount, purchase total and purchase principal from the
     * matching entity, and logs any exception.
     */
    private void bindData() {
        try {
            TextView purchaseCapitalView = (TextView) findViewById(R.id.account_zhaiquan_transferee_record_details_purchase_benjin);
            if ((loadSource.equals("0") && recordInfoEntity == null) || (loadSource.equals("1") && acceptedList == null))
                return;

            if (loadSource.equals("1")) {
                // Source "1" takes the remaining periods from remindTerm and the discount from
                // dbRate. Source "0" uses repay_term and dp_rate for the same rows.
                repaymentWayView.setText(acceptedList.getRepaymentWay());
                transactionTimeView.setText(acceptedList.getAcceptedTime());
                sumPeriodsView.setText(acceptedList.getOriginalTerm());
                surplusPeriodsView.setText(acceptedList.getRemindTerm());
                earningsYieldView.setText(acceptedList.getEndRate());
                discountPriceView.setText(acceptedList.getDbRate());
                purchaseTotalView.setText(acceptedList.getTransferredAmt());
                purchaseCapitalView.setText(acceptedList.getAcceptCorpus());
            } else {
                repaymentWayView.setText(recordInfoEntity.getPayment_way());
                transactionTimeView.setText(recordInfoEntity.getAccept_time());
                sumPeriodsView.setText(recordInfoEntity.getTerm());
                surplusPeriodsView.setText(recordInfoEntity.getRepay_term());
                earningsYieldView.setText(recordInfoEntity.getEnd_rate());
                discountPriceView.setText(recordInfoEntity.getDp_rate());
                purchaseTotalView.setText(recordInfoEntity.getAccept_amt());
                purchaseCapitalView.setText(recordInfoEntity.getAcceptCorpus());
            }
        } catch (Exception exception) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage("setData", exception));
        }
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_account_zhaiquan_transferee_record_details));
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
        repaymentWayView = (TextView) findViewById(R.id.txt_account_zhaiquan_transferee_record_details_repayment_way);
        transactionTimeView = (TextView) findViewById(R.id.txt_account_zhaiquan_transferee_record_details_transaction_time);
        sumPeriodsView = (TextView) findViewById(R.id.txt_account_zhaiquan_transferee_record_details_sum_periods);
        surplusPeriodsView = (TextView) findViewById(R.id.txt_account_zhaiquan_transferee_record_details_surplus_periods);
        earningsYieldView = (TextView) findViewById(R.id.txt_account_zhaiquan_transferee_record_details_maturity_earnings_yield);
        discountPriceView = (TextView) findViewById(R.id.txt_account_zhaiquan_transferee_record_details_discount_price);
        purchaseTotalView = (TextView) findViewById(R.id.txt_account_zhaiquan_transferee_record_details_purchase_total);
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
            loadSource = Functions.getMyApplication().getBundleString(extras, "BUNDLE_LOAD_SOURCE", "0");
            // Each source has its own bundle key, so the entity must sit under the key that
            // matches the load source the caller sends.
            if (loadSource.equals("1")) {
                acceptedList = (DisplaceAcceptTransferListEntity.AccepedtList) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhihuan_zhaiquan_transferee_record_details");
            } else {
                recordInfoEntity = (AccountZhaiquanTransfereeRecordInfoEntity) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhaiquan_transferee_record_details");
            }
            setContentView(R.layout.layout_account_zhaiquan_transferee_record_details);
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();//设置状态栏颜色
            // bindData runs last because it needs the entity read above and the views assigned by
            // initData.
            bindData();
        } catch (Exception exception) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage("onCreate", exception));
        }
    }
}
