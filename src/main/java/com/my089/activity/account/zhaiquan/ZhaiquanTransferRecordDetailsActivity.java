/*
 * Read-only screen that shows the details of one transfer record passed in the extras. With
 * BUNDLE_LOAD_SOURCE "1" it reads a TransferredList under the zhihuan record key; with anything
 * else it reads an AccountZhaiquanTransferRecordInfoEntity under the zhaiquan record key. onCreate
 * reads the entity, inflates the layout and calls bindData, which copies nine fields into the
 * views that initData cached.
 */
package com.my089.activity.account.zhaiquan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.result.AccountZhaiquanTransferRecordInfoEntity;
import com.my089.newnet.result.DisplaceTransferedListEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;

public class ZhaiquanTransferRecordDetailsActivity extends BaseActivity {
    private final String TAG = ZhaiquanTransferRecordDetailsActivity.class.getSimpleName();
    private TextView acquiringFirmView, transactionTimeView, earningsYieldView, discountPriceView;
    private TextView transferAmountView, dueinCapitalView, sumPeriodsView, holdPeriodsView, repaymentWayView;
    private AccountZhaiquanTransferRecordInfoEntity recordInfoEntity = null;
    /**
     * Load source read in onCreate, with "0" as the default when the extra is absent. Only "1"
     * selects transferredList.
     */
    String loadSource = "0";
    /**
     * Source "1" entity. If onCreate finds none, it stays null and bindData returns early.
     */
    private DisplaceTransferedListEntity.TransferredList transferredList = null;

    /**
     * Fills the buyer, time, yield, discount, amount, due-in principal, total periods, held
     * periods and repayment way from the entity that matches loadSource. When that entity is
     * missing for source "0" or "1", it returns and leaves the views unchanged. Exceptions are
     * logged, and the rows after the failing one stay unset.
     */
    private void bindData() {
        try {
            if ((loadSource.equals("0") && recordInfoEntity == null) || (loadSource.equals("1") && transferredList == null))
                return;
            if (loadSource.equals("1")) {
                // Source "1" getters use camel-case names, such as buyUser and transferredAmt,
                // while source "0" uses underscore names. Both branches fill the same nine views
                // in the same order.
                acquiringFirmView.setText(transferredList.getBuyUser());
                transactionTimeView.setText(transferredList.getTransferTime());
                earningsYieldView.setText(transferredList.getEndRate());
                discountPriceView.setText(transferredList.getDpRate());
                transferAmountView.setText(transferredList.getTransferredAmt());
                dueinCapitalView.setText(transferredList.getTransferCorpus());
                sumPeriodsView.setText(transferredList.getOriginalTerm());
                holdPeriodsView.setText(transferredList.getHoldTerm());
                repaymentWayView.setText(transferredList.getRepaymentWay());
            } else {
                acquiringFirmView.setText(recordInfoEntity.getAccept_user());
                transactionTimeView.setText(recordInfoEntity.getAccept_time());
                earningsYieldView.setText(recordInfoEntity.getEnd_rate());
                discountPriceView.setText(recordInfoEntity.getDp_rate());
                transferAmountView.setText(recordInfoEntity.getTrans_amount());
                dueinCapitalView.setText(recordInfoEntity.getRepay_amount());
                sumPeriodsView.setText(recordInfoEntity.getTerm());
                holdPeriodsView.setText(recordInfoEntity.getHold_term());
                repaymentWayView.setText(recordInfoEntity.getPayment_way());
            }
        } catch (Exception exception) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage("setData", exception));
        }
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_account_zhaiquan_transfer_record_details));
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
        acquiringFirmView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_acquiring_firm);
        transactionTimeView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_transaction_time);
        earningsYieldView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_predict_earnings_yield);
        discountPriceView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_discount_price);
        transferAmountView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_transfer_amount);
        dueinCapitalView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_duein_capital);
        sumPeriodsView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_sum_periods);
        holdPeriodsView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_hold_periods);
        repaymentWayView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_record_details_repayment_way);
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
            loadSource = Functions.getMyApplication().getBundleString(extras,"BUNDLE_LOAD_SOURCE", "0");
            // The constant-first equals would treat a null source as "0" here instead of throwing,
            // while bindData calls equals on loadSource itself.
            if ("1".equals(loadSource)) {
                // The two sources use different bundle keys, so a caller must put the entity under
                // the key that matches the load source it sends.
                transferredList = (DisplaceTransferedListEntity.TransferredList) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhihuan_zhaiquan_transfer_record_details");
            } else {
                recordInfoEntity = (AccountZhaiquanTransferRecordInfoEntity) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhaiquan_transfer_record_details");
            }
            setContentView(R.layout.layout_account_zhaiquan_transfer_record_details);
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
