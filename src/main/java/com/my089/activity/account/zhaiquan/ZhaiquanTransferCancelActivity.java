/*
 * Shows the figures of one transfer on offer and lets the user cancel it, in one of two modes
 * picked by the BUNDLE_LOAD_SOURCE extra: "1" uses a TransferringList from the extras and the
 * /displace endpoints, anything else uses an AccountZhaiquanTransferInfoEntity and the Urls
 * endpoints. onCreate reads the mode and the passed entity, starts a background POST for the
 * figures and stores the cancel URL. When the response arrives, the matching bindDetails overload
 * fills the text views. Pressing OK opens a confirm dialog whose confirm button posts the cancel
 * and, on success, shows a toast and opens ZhaiquanListActivity. The details row passes the loaded
 * entity on to ZhaiquanTransferDetailsActivity.
 */
package com.my089.activity.account.zhaiquan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountZhaiquanTransferCancelEntity;
import com.my089.newnet.result.AccountZhaiquanTransferDetailsEntity;
import com.my089.newnet.result.AccountZhaiquanTransferInfoEntity;
import com.my089.newnet.result.DisplaceListForSubjectTransferEntity;
import com.my089.newnet.result.DisplaceTransferingListEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;

public class ZhaiquanTransferCancelActivity extends BaseActivity {
    private final String TAG = ZhaiquanTransferCancelActivity.class.getSimpleName();
    /**
     * Bid number sent with every request here. onCreate sets it from the passed entity, so it
     * stays empty if that entity is missing and the try block in onCreate stops early.
     */
    private String bidId = "";
    /**
     * Set by the mode "0" bindDetails and later forwarded by the details row; it stays null until
     * the response arrives.
     */
    private AccountZhaiquanTransferDetailsEntity detailsEntity = null;
    /**
     * Entity passed at launch in mode "0". Its valid amount is shown in place of a value from the
     * details response.
     */
    private AccountZhaiquanTransferInfoEntity transferInfoEntity = null;
    /**
     * Mode "1" counterpart of detailsEntity, set when the subject list response is bound.
     */
    private DisplaceListForSubjectTransferEntity subjectListEntity = null;
    /**
     * Mode "1" launch entity and the source of bidId and transferId.
     */
    private DisplaceTransferingListEntity.TransferringList transferringList = null;
    /**
     * Mode flag read from BUNDLE_LOAD_SOURCE, with "0" as the default when the extra is absent.
     * Every branch tests only for "1", so any other value behaves like "0".
     */
    String loadSource = "0";
    /**
     * Read from BUNDLE_SID and sent only in the mode "1" cancel request.
     */
    String subjectId = "";
    /**
     * Passed through unchanged as the sta parameter of the mode "1" list request.
     */
    String sta = "";
    private TextView originalPrincipalView, validAmountView, transferPriceView, discountPriceView;
    private TextView maturityYieldView, dueinCapitalView, dueinIncomeView, detailsItemView;
    private Button okButton;
    /**
     * Chosen per mode in onCreate and read only by submitCancel, which runs only after the user
     * confirms the dialog.
     */
    String cancelUrl = "";
    String transferId = "";
    /**
     * The confirm dialog currently tracked. Its dismiss listener resets it to null, so
     * dismissCancelDialog then has nothing to close.
     */
    private CenterDialog cancelDialog = null;

    /**
     * Fills the views from a mode "0" details response. The original principal and due-in capital
     * rows both show transfer_amount, while the valid amount row reads transferInfoEntity from the
     * launch extras. The two total views are looked up by id on each call. An exception thrown
     * partway is logged, and the rows after it stay unset.
     */
    private void bindDetails(AccountZhaiquanTransferDetailsEntity result) {
        // A null response is ignored, so detailsEntity stays null and the details row forwards
        // null.
        if (result == null)
            return;
        try {
            detailsEntity = result;

            originalPrincipalView.setText(result.getTransfer_amount());
            validAmountView.setText(transferInfoEntity.getValid_amount());
            transferPriceView.setText(result.getTransfer_ZY_amount());
            discountPriceView.setText(result.getDp_rate());
            maturityYieldView.setText(result.getEnd_rate());
            dueinCapitalView.setText(result.getTransfer_amount());
            dueinIncomeView.setText(result.getRepay_accrual());

            ((TextView) findViewById(R.id.transferCancelTvSumBenJin)).setText(result.getTotalTransferCorpus());
            ((TextView) findViewById(R.id.transferCancelTvSumPrice)).setText(result.getTotalTransferAmt());

        } catch (Exception e) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage(Urls.getAccountZhaiquanTransferDetails() + " :: onSuccess", e));

        }
    }

    /**
     * Mode "1" version. The rows show the cancel-prefixed figures of the subject list response.
     * Valid amount and due-in capital both come from cancelSumAmount, and only the original
     * principal uses sumAmount.
     */
    private void bindDetails(DisplaceListForSubjectTransferEntity result) {
        if (result == null)
            return;
        try {
            subjectListEntity = result;

            originalPrincipalView.setText(result.getSumAmount());
            validAmountView.setText(result.getCancelSumAmount());
            transferPriceView.setText(result.getCancelTransAmount());
            discountPriceView.setText(result.getCancelDpRate());
            maturityYieldView.setText(result.getCancelInterestRate());
            dueinCapitalView.setText(result.getCancelSumAmount());
            dueinIncomeView.setText(result.getCancelApplyInterest());

            ((TextView) findViewById(R.id.transferCancelTvSumBenJin)).setText(result.getTotalTransferCorpus());
            ((TextView) findViewById(R.id.transferCancelTvSumPrice)).setText(result.getTotalTransferAmt());

        } catch (Exception e) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage(Urls.getAccountZhaiquanTransferDetails() + " :: onSuccess", e));

        }
    }

    /**
     * Asks /displace/listForSubjectTransfer for the mode "1" figures, sending bid and sta, and
     * binds them through the matching bindDetails overload on success. A failed call changes
     * nothing on screen.
     */
    private void loadSubjectList() {
        // params is a shared map that every request here reuses. It is cleared first so that keys
        // left by an earlier call, such as note or bid_id, are not sent.
        params.clear();
        params.put("bid", bidId);// 债权转让投标编号
        params.put("sta", sta);
        Request request = new Request("/displace/listForSubjectTransfer", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<DisplaceListForSubjectTransferEntity>() {

            @Override
            public void onError(AppException ex) {

            }

            @Override
            public void onSuccess(DisplaceListForSubjectTransferEntity result) {
                bindDetails(result);
            }

        }.setReturnClass(DisplaceListForSubjectTransferEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 加载详情
     **/
    private void loadDetails() {
        // Cleared for the same reason as in loadSubjectList. This mode sends the bid under bid_id,
        // not bid.
        params.clear();
        params.put("bid_id", bidId);// 债权转让投标编号
        Request request = new Request(Urls.getAccountZhaiquanTransferDetails(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<AccountZhaiquanTransferDetailsEntity>() {

            @Override
            public void onError(AppException ex) {

            }

            @Override
            public void onSuccess(AccountZhaiquanTransferDetailsEntity result) {
                bindDetails(result);
            }

        }.setReturnClass(AccountZhaiquanTransferDetailsEntity.class));
        request.executeInBackground(this);
    }

    /**
     * Closes the tracked dialog only while it is showing, then drops the reference.
     */
    private void dismissCancelDialog() {
        if (cancelDialog != null) {
            if (cancelDialog.isShowing() == false)
                return;
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    /**
     * Closes any dialog that is still showing before building a new one, so repeated OK taps leave
     * one dialog on screen. Confirm submits the cancel and then closes the dialog; cancel only
     * closes it.
     */
    private void showCancelDialog() {
        dismissCancelDialog();
        cancelDialog = new CenterDialog(this, new DialogOnClickListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                submitCancel();
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, new DialogOnDismissListener() {

            @Override
            public void onDismiss() {
                // Clears the field when the dialog goes away, so the next dismissCancelDialog call
                // skips it.
                cancelDialog = null;
            }
        });
        // The dialog is passed into its own setup, together with the title, message and button
        // labels taken from string resources.
        cancelDialog.setup(cancelDialog, getString(R.string.str_title_tips), getString(R.string.str_account_zhaiquan_transfer_cancel_dialog_msg), getString(R.string.str_ok), getString(R.string.str_cancel));
        cancelDialog.show();
    }

    /**
     * Posts the cancel to cancelUrl. For example, in mode "1" with bidId B, subjectId S and
     * transferId T, the body holds bidId=B, subjectId=S, transferId=T and an empty note. In mode
     * "0" it holds bid_id=B and the empty note.
     */
    private void submitCancel() {
        params.clear();
        if(loadSource.equals("1")){
            params.put("bidId", bidId);
            params.put("subjectId", subjectId);
            params.put("transferId", transferId);
        } else {
        params.put("bid_id", bidId);// 债权转让投标编号
        }
        params.put("note", "");// 取消转让理由
        Request request = new Request(cancelUrl, Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<AccountZhaiquanTransferCancelEntity>() {

            @Override
            public void onError(AppException ex) {

            }

            @Override
            public void onSuccess(AccountZhaiquanTransferCancelEntity result) {
                Functions.getMyApplication().showToastMessage(getString(R.string.str_account_zhaiquan_transfer_cancel_success));
                // After a successful cancel, the list screen opens with request code -1. This
                // method does not call removeActivity for the current screen.
                ActivitySkip.getInstance().startActivityForResult(ZhaiquanTransferCancelActivity.this, ZhaiquanListActivity.class, -1);
            }

        }.setReturnClass(AccountZhaiquanTransferCancelEntity.class));
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {
        if (titleView != null) {
            titleView.setText(getString(R.string.str_account_zhaiquan_transfer_cancel));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        // Caches the views that bindDetails and the click listeners in onCreate rely on, so it
        // must run after setContentView.
        originalPrincipalView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_original_principal);
        validAmountView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_original_principal_truth);
        transferPriceView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_transfer_price);
        discountPriceView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_discount_price);
        maturityYieldView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_maturity_earnings_yield);
        dueinCapitalView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_duein_capital);
        dueinIncomeView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_duein_income);
        detailsItemView = (TextView) findViewById(R.id.txt_account_zhaiquan_transfer_cancel_details_item);
        okButton = (Button) findViewById(R.id.btn_account_zhaiquan_transfer_cancel_ok);
    }

    @Override
    protected void onBackClick() {
        // Back only removes this activity from ActivityManager and sends no result.
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_account_zhaiquan_transfer_cancel_ok:
                    showCancelDialog();
                    break;
                // Details row: builds extras for ZhaiquanTransferDetailsActivity with the type
                // flag false, the same load source and whichever entity this mode loaded. Before
                // the response arrives that entity is null, and the details screen then shows
                // nothing because its bindData returns early.
                case R.id.txt_account_zhaiquan_transfer_cancel_details_item: {
                    // extras still holds the launch values, such as the bid entity. Clearing it
                    // keeps them from being forwarded.
                    extras.clear();
                    if(loadSource.equals("1")){
                        extras.putBoolean("bundle_key_account_zhaiquan_transfer_details_type", false);
                        extras.putString("BUNDLE_LOAD_SOURCE", "1");
                        extras.putSerializable("bundle_key_account_zhaiquan_transfer_details", subjectListEntity);
                    } else {
                        extras.putString("BUNDLE_LOAD_SOURCE", "0");
                        extras.putBoolean("bundle_key_account_zhaiquan_transfer_details_type", false);
                        extras.putSerializable("bundle_key_account_zhaiquan_transfer_details", detailsEntity);
                    }
                    ActivitySkip.getInstance().startActivity(this, ZhaiquanTransferDetailsActivity.class, extras);
                }
                break;
            }
        } catch (Exception exception) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage("onClickView", exception));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            // Launch values are read before setContentView. sta and subjectId default to empty
            // strings when absent.
            loadSource = Functions.getMyApplication().getBundleString(extras, "BUNDLE_LOAD_SOURCE", "0");
            sta = Functions.getMyApplication().getBundleString(extras, "BUNDLE_STA", "");
            subjectId = Functions.getMyApplication().getBundleString(extras, "BUNDLE_SID", "");
            setContentView(R.layout.layout_account_zhaiquan_transfer_cancel);
            // The two listener lines below use view fields that only initData assigns, so this
            // base setup must run first.
            super.initDataFor(this);
            super.initTopMenu(this);
            super.setStatusBarColor();//设置状态栏颜色

            detailsItemView.setOnClickListener(this);
            okButton.setOnClickListener(this);
            if(loadSource.equals("1")){
                // Mode "1": the launch entity is a TransferringList. If it is missing, getBidId
                // throws and the catch below logs it, leaving the screen with no request sent and
                // no cancel URL.
                transferringList = ( DisplaceTransferingListEntity.TransferringList) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhaiquan_bid_id");
                bidId = transferringList.getBidId();
                transferId = transferringList.getTransferId();
                loadSubjectList();
                cancelUrl = "/displace/CancelTransfer";
            }else{
                // Mode "0": the same bundle key holds an AccountZhaiquanTransferInfoEntity
                // instead. It is also kept because bindDetails reads its valid amount.
                transferInfoEntity = (AccountZhaiquanTransferInfoEntity) Functions.getMyApplication().getBundleSerializable(extras, "bundle_key_account_zhaiquan_bid_id");
                bidId = transferInfoEntity.getBid_id();
                loadDetails();
                cancelUrl = Urls.getAccountZhaiquanTransferCancel();
            }
        } catch (Exception exception) {
            ErrorLogger.logError(TAG, ErrorLogger.buildMessage("onCreate", exception));
        }
    }

}
