/*
 * Shows the user's credit-line application record fetched from the server and lets them cancel it
 * or apply again. onCreate registers with ActivityManager, sets the layout and runs the base-class
 * setup, then posts to /paidLoan/applyRecord. That request's success callback stores the record
 * and reveals the section matching its applyStatus. Button clicks arrive in onClickView. Cancel
 * and the reapply buttons of the passed and cancelled sections first ask for the trade password
 * through one lazily created TrandePwdUtil, while the rejected section reapplies directly. Both
 * the cancel and reapply requests read gxdRequestId from the stored applyRecord, so they depend on
 * the record having loaded.
 */
package com.my089.activity.gongxindai.apply_record;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.autobid.TrandePwdUtil;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.gongxindai.product_introduction.ProductIntroductionActivity;
import com.my089.activity.gxloan.AuthenticationInfoActivity;
import com.my089.activity.main.KfHelper;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.PaidLoanApplyRecordEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

/**
 * 申请记录
 */
public class GXD_ApplyRecordActivity extends BaseActivity {
    private final String TAG = GXD_ApplyRecordActivity.class.getSimpleName();

    /**
     * Set by loadApplyRecord's success callback and null until then; reapplyCreditLine and
     * cancelCreditLine read gxdRequestId from it.
     */
    private PaidLoanApplyRecordEntity applyRecord;
    private LinearLayout headLayout;
    private ImageView resultIcon;
    private TextView resultText, resultTitle;
    private LinearLayout rejectedLayout;
    private LinearLayout amountLayout;
    private TextView amountText, borrowTermText, loanUsageText, dbrText;
    private Button submitButton;
    private LinearLayout cancelledLayout;
    private Button cancelApplyButton;
    private TextView rejectContentText;
    private Button rejectSubmitButton;
    private LinearLayout passedLayout;
    private TextView creditAmountText, validPeriodText;
    private Button cancelButton, applyAgainButton;
    private FrameLayout applyRecordLayout;

    /**
     * Created on the first password prompt and then reused by both the cancel path and the reapply
     * path.
     */
    private TrandePwdUtil transPwdUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the shared ActivityManager so the finishAllActivity and finishActivity
        // calls in this class can close it.
        ActivityManager.getInstance().addActivity(this);
        // The content view is set before the base-class setup calls so that any view lookups made
        // during that setup find this layout.
        setContentView(R.layout.activity_gxd__apply__record);

        super.initTopMenu(this);
        super.initDataFor(this);
        super.setStatusBarColor();

        // The record is requested last because its callback writes straight into the view fields.
        loadApplyRecord();
    }

    @Override
    protected void initData() {
        // Looks up the amount, passed, cancelled and rejected sections and wires each section's
        // buttons to this activity, whose onClickView dispatches by view id.
        applyRecordLayout = (FrameLayout) findViewById(R.id.fm_applyRecord);

        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        resultIcon = (ImageView) findViewById(R.id.img_SHJG);
        resultText = (TextView) findViewById(R.id.tv_SHJG);
        resultTitle = (TextView) findViewById(R.id.tv_SHJG_title);

        amountLayout = (LinearLayout) findViewById(R.id.ll_sHZ);
        amountText = (TextView) findViewById(R.id.tv_sHZ_amount);
        borrowTermText = (TextView) findViewById(R.id.tv_sHZ_borrowTerm);
        loanUsageText = (TextView) findViewById(R.id.tv_sHZ_loanUsage);
        dbrText = (TextView) findViewById(R.id.tv_sHZ_dBR);
        submitButton = (Button) findViewById(R.id.btn_sHZ_submit);
        submitButton.setOnClickListener(this);

        passedLayout = (LinearLayout) findViewById(R.id.ll_sHTG);
        creditAmountText = (TextView) findViewById(R.id.tv_sHTG_amount);
        validPeriodText = (TextView) findViewById(R.id.tv_sHTG_usefulTime);
        cancelButton = (Button) findViewById(R.id.btn_sHTG_cancel);
        applyAgainButton = (Button) findViewById(R.id.btn_sHTG_applyAgain);
        cancelButton.setOnClickListener(this);
        applyAgainButton.setOnClickListener(this);

        cancelledLayout = (LinearLayout) findViewById(R.id.ll_qXSQ);
        cancelApplyButton = (Button) findViewById(R.id.btn_qXSQ_CXSQ);
        // Although looked up with the cancelled section, this is the view loadApplyRecord fills
        // with the cancelled or expired message.
        rejectContentText = (TextView) findViewById(R.id.tv_shbtg_content);
        cancelApplyButton.setOnClickListener(this);

        rejectedLayout = (LinearLayout) findViewById(R.id.ll_sHBTG);
        rejectSubmitButton = (Button) findViewById(R.id.btn_sHBTG_submit);
        rejectSubmitButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // titleText and customServiceView come from the base class, so each is null-checked before
        // use.
        if (null != titleText)
            titleText.setText("申请记录");
        if (null != customServiceView) {
            customServiceView.setVisibility(LinearLayout.VISIBLE);
            customServiceView.setBackgroundResource(R.mipmap.img_gxd_custom_service_icon);
        }
    }

    @Override
    protected boolean onKeyAction(int i, KeyEvent keyEvent) {
        // The back key is routed to onBackClick and returns false; every other key code returns
        // true.
        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return true;
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_sHZ_submit:
                // Closes every activity tracked by ActivityManager, not just this one.
                ActivityManager.getInstance().finishAllActivity();
                break;
            case R.id.btn_sHTG_cancel:      // 授信已通过 -> 取消申请
                if (null == transPwdUtil)
                    transPwdUtil = new TrandePwdUtil(this);
                // Cancelling needs the trade password, and cancelCreditLine runs only from
                // onSuccess; onFailure does nothing.
                transPwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {
                    @Override
                    public void onSuccess() {
                        cancelCreditLine();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.btn_sHTG_applyAgain:      // 授信已通过 -> 重新申请
                verifyThenReapply();
                break;
            case R.id.btn_qXSQ_CXSQ:            // 信用已取消/已过期 -> 重新申请
                verifyThenReapply();
                break;
            case R.id.btn_sHBTG_submit:         // 授信被拒绝 -> 重新申请
                // The rejected state skips the password prompt and sends the reapply request at
                // once.
                reapplyCreditLine();
                break;

            case R.id.imgBtn_top_menu_right_other:
                KfHelper.openCustomerService(this, helper.getUserInfo());
                break;
        }
    }

    @Override
    protected void onBackClick() {
        // Back always opens ProductIntroductionActivity and then finishes this screen.
        ActivitySkip.getInstance().startActivity(this, ProductIntroductionActivity.class);
        ActivityManager.getInstance().finishActivity(this);
    }

    private void loadApplyRecord() {
        // No parameters are sent with this request.
        final Request request = new Request("/paidLoan/applyRecord", Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PaidLoanApplyRecordEntity>() {
            // Errors are ignored, so the sections keep whatever visibility the layout declares.
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(PaidLoanApplyRecordEntity o) {
                if (null == o)
                    return;
                applyRecord = o;
                // A non-null but empty gxdRequestId reveals only applyRecordLayout and skips every
                // status branch; a null id falls through to the status handling.
                if (null != applyRecord.getGxdRequestId() && applyRecord.getGxdRequestId().equals("")) {
                    applyRecordLayout.setVisibility(View.VISIBLE);
                    return;
                }

                // Status "1" copies amount, term and usage into the amount section as-is. Any
                // other status first restyles the header icon, dot and title colour, then picks a
                // section.
                if (applyRecord.getApplyStatus().equals("1")) {
                    amountLayout.setVisibility(View.VISIBLE);
                    amountText.setText(applyRecord.getApplyAmt());
                    borrowTermText.setText(applyRecord.getLoanTerm());
                    loanUsageText.setText(applyRecord.getLoanUse());
                } else {
                    resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_lb_blue_line_selected));
                    resultText.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_lb_blue_dot_select));
                    resultTitle.setTextColor(getResources().getColor(R.color.C008CD6));

                    if (applyRecord.getApplyStatus().equals("2")) {
                        passedLayout.setVisibility(View.VISIBLE);
                        // Example: a credit line of "50000" displays as "50000元", and the validity
                        // line reads "有效时间：start - end".
                        creditAmountText.setText(applyRecord.getCreditLine() + "元");
                        validPeriodText.setText("有效时间：" + applyRecord.getStartValidDate() + " - " + applyRecord.getEndValidDate());
                    }

                    // Statuses "4" and "5" share the cancelled section and hide the header, and
                    // differ only in the message text. Both messages contain "如需要请重新申请", pointing
                    // to the reapply button in that section.
                    if (applyRecord.getApplyStatus().equals("4")) {
                        headLayout.setVisibility(View.GONE);
                        cancelledLayout.setVisibility(View.VISIBLE);
                        rejectContentText.setText("您的授信额度已取消，如需要请重新申请！");
                    } else if (applyRecord.getApplyStatus().equals("5")) {
                        headLayout.setVisibility(View.GONE);
                        cancelledLayout.setVisibility(View.VISIBLE);
                        rejectContentText.setText("您的授信额度已过期，如需要请重新申请！");
                    }

                    // Status "3" shows the rejected section and keeps the restyled header visible.
                    // A status outside "1" to "5" gets only the restyling.
                    if (applyRecord.getApplyStatus().equals("3"))
                        rejectedLayout.setVisibility(View.VISIBLE);
                }
            }
        }.setReturnClass(PaidLoanApplyRecordEntity.class));
        request.executeInBackground(GXD_ApplyRecordActivity.this);
    }

    /**
     * 重新申请
     */
    private void verifyThenReapply() {
        // Reapplying from the passed or cancelled state needs the trade password first; only
        // onSuccess continues to reapplyCreditLine.
        if (null == transPwdUtil)
            transPwdUtil = new TrandePwdUtil(this);
        transPwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {
            @Override
            public void onSuccess() {
                reapplyCreditLine();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 重新申请接口
     */
    private void reapplyCreditLine() {
        // params is the base class's shared map, cleared so keys from an earlier request are not
        // sent along.
        params.clear();
        params.put("gxdRequestId", applyRecord.getGxdRequestId());
        Request request = new Request("/paidLoan/reApplyCreditLine", Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(PublicEntity o) {
                // The response body is not read. Success opens AuthenticationInfoActivity with
                // is_reapply set to true and finishes this screen.
                extras.clear();
                extras.putBoolean("is_reapply", true);
                ActivitySkip.getInstance().startActivityWithExtras(GXD_ApplyRecordActivity.this, AuthenticationInfoActivity.class, extras);
                ActivityManager.getInstance().finishActivity(GXD_ApplyRecordActivity.this);
            }
        }.setReturnClass(PublicEntity.class));
        request.executeInBackground(this);
    }

    /**
     * 取消申请接口
     */
    private void cancelCreditLine() {
        // Same shared-map clearing as reapplyCreditLine, with the same gxdRequestId key.
        params.clear();
        params.put("gxdRequestId", applyRecord.getGxdRequestId());

        Request r = new Request("/paidLoan/cancleCreditLine", Request.RequestMethod.POST, params);
        r.setCallBack(new JsonCallBack<PublicEntity>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(PublicEntity o) {
                // Success switches the view locally to the cancelled section without reloading the
                // record. applyRecord and rejectContentText's text are left unchanged.
                passedLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                cancelledLayout.setVisibility(View.VISIBLE);
            }
        }.setReturnClass(PublicEntity.class));
        r.executeInBackground(this);
    }

}
