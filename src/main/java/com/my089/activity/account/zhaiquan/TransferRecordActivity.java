/*
 * Shows the details of one debt-transfer record that the caller puts into the start extras. A
 * string flag under "BUNDLE_LOAD_SOURCE" chooses between two record types. initData reads the flag
 * first, casts the stored Serializable to the matching entity and passes it to one of two bind
 * methods. Both bind methods fill the same eight text views and set up the "view details" link, so
 * one layout serves both kinds of record. loadSource must be set before binding because the link
 * for displaced records passes it on to the next screen. A missing record leaves the views empty
 * and the link without a listener.
 */
package com.my089.activity.account.zhaiquan;

import android.os.Bundle;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.BaseAppCompatActivity;
import com.my089.activity.investment.creditorRightDetail.CreditorRightDetailTransferActivity;
import com.my089.activity.investment.displacetransfer.DisplaceTransferDetailActivity;
import com.my089.newnet.result.AccountZhaiquanTransferRecordInfoEntity;
import com.my089.newnet.result.DisplaceTransferedListEntity;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;

/**
 * 我的账户：债权转让记录界面
 */
public class TransferRecordActivity extends BaseAppCompatActivity {

    // 加载的来源标志，值：1，表示：置换债权的转让记录；其他值表示：债权转让记录；默认值：2
    String loadSource;

    @Override
    protected int getTitleResId() {
        return R.string.transfer_record_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_record;
    }

    /**
     * Left empty on purpose: the only clickable element, the details link, gets its listener
     * inside the bind methods.
     */
    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initData(Bundle bundle) {
        // Bundle.getString with a default returns "2" when the key is absent or maps to null. Only
        // "1" takes the displaced branch, so "2", "3" or any other value shows an ordinary
        // transfer record.
        loadSource = extras.getString("BUNDLE_LOAD_SOURCE", "2");// 加载来源，值：1，表示：置换债权的转让记录；默认值：2

        if ("1".equals(loadSource)) {
            // 绑定：置换债权的转让记录详情信息到控件上
            DisplaceTransferedListEntity.TransferredList transferredList = (DisplaceTransferedListEntity.TransferredList) (Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhihuan_zhaiquan_transfer_record_details"));
            bindTransferredList(transferredList);
        } else {
            // 绑定转让记录的详情信息到控件上
            AccountZhaiquanTransferRecordInfoEntity recordInfo = (AccountZhaiquanTransferRecordInfoEntity) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhaiquan_transfer_record_details");
            bindRecordInfo(recordInfo);
        }

    }

    // 绑定：置换债权的转让记录详情信息到控件上
    private void bindTransferredList(final DisplaceTransferedListEntity.TransferredList transferredList) {
        // If the record is null, no view is filled and no click listener is set, so the details
        // link does nothing.
        if (transferredList == null) {
            return;
        }

        findTextView(R.id.transferRecordTvDate, transferredList.getTransferTime());// 转让时间

        findTextView(R.id.transferRecordTvPrice, transferredList.getTransferredAmt());// 转让金额

        // The principal comes from getTransferCorpus here, while bindRecordInfo fills the same
        // view from getRepay_amount.
        findTextView(R.id.transferRecordTvBenJin, transferredList.getTransferCorpus());// 转让本金

        findTextView(R.id.transferRecordTvAlreadyPrice, transferredList.getTransferredAmtSum());// 已转让金额

        findTextView(R.id.transferRecordTvAlreadyBenJin, transferredList.getTransferredCorpusSum());// 已转让本金

        findTextView(R.id.transferRecordTvOverflowPrice, transferredList.getDpRate());// 折让率

        findTextView(R.id.transferRecordTvSumPhase, transferredList.getOriginalTerm());// 共分期

        findTextView(R.id.transferRecordTvKeepPhase, transferredList.getHoldTerm());// 持有期

        // 查看详情
        findViewById(R.id.transferRecordTvDetail).setOnClickListener(
                view -> {
                    // 去往详情页：置换债权转让详情页
                    Bundle bundle = new Bundle();
                    // This method is called only from the "1" branch of initData, so the value
                    // passed on here is always "1".
                    bundle.putString("Substitution_Zhihuan_Touzi_Manage", loadSource);// 加载来源
                    bundle.putString("SUBSTITUTION_SUBJECT_ID", transferredList.getSubjectId());// 标的id
                    bundle.putString("SUBSTITUTION_TID", transferredList.getTransferId());// 转让id
                    bundle.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", "3");
                    // The listener reads the subject and transfer ids from the captured record
                    // when it is tapped, not when it is bound.
                    ActivitySkip.getInstance().startActivity(TransferRecordActivity.this, DisplaceTransferDetailActivity.class, bundle);
                });
    }

    // 绑定转让记录的详情信息到控件上
    private void bindRecordInfo(final AccountZhaiquanTransferRecordInfoEntity recordInfo) {
        // If the record is null, the screen stays unfilled and the details link gets no listener.
        if (recordInfo == null) {
            return;
        }

        findTextView(R.id.transferRecordTvDate, recordInfo.getAccept_time());// 转让时间

        findTextView(R.id.transferRecordTvPrice, recordInfo.getTrans_amount());// 转让金额

        findTextView(R.id.transferRecordTvBenJin, recordInfo.getRepay_amount());// 转让本金

        findTextView(R.id.transferRecordTvAlreadyPrice, recordInfo.getTransferredAmtSum());// 已转让金额

        findTextView(R.id.transferRecordTvAlreadyBenJin, recordInfo.getTransferredCorpusSum());// 已转让本金

        findTextView(R.id.transferRecordTvOverflowPrice, recordInfo.getDp_rate());// 折让率

        findTextView(R.id.transferRecordTvSumPhase, recordInfo.getTerm());// 共分期

        findTextView(R.id.transferRecordTvKeepPhase, recordInfo.getHold_term());// 持有期

        // 查看详情
        findViewById(R.id.transferRecordTvDetail).setOnClickListener(
                view -> {
                    // 去往详情页：债权转让详情页
                    Bundle bundle = new Bundle();
                    // Fixed at "2" for every record, not taken from the record's own data.
                    bundle.putString("LimitCategory", "2");
                    bundle.putString("SUBSTITUTION_SUBJECT_ID", recordInfo.getSubject_id());// 标的id
                    // The transfer id goes under "BundleKey_zhaiquanEntityName" here, while the
                    // displaced path uses "SUBSTITUTION_TID". Each detail screen reads its own
                    // key.
                    bundle.putString("BundleKey_zhaiquanEntityName", recordInfo.getTransferId());// 转让id
                    ActivitySkip.getInstance().startActivity(TransferRecordActivity.this, CreditorRightDetailTransferActivity.class, bundle);
                });
    }
}
