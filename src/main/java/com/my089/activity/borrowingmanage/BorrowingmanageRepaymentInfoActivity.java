/*
 * Shows one borrowing subject's repayment details and lets the user pay it off in full. onCreate
 * reads the subject ID and kind from the intent bundle and wires the views found in initData.
 * loadRepaymentInfo then posts both values and fills the views, keeping the result in
 * fullAmountInfo. Tapping the payoff button asks for confirmation in a dialog, disables the button
 * and calls requestPayoff. Its success hands the returned repayment request ID to handler after
 * 500 ms, which calls queryRepaymentResult; that method retries every second on error until
 * queryCount passes 10. The shared params map is cleared before each request, and tapping the
 * publish time opens the records screen with fullAmountInfo.
 */
package com.my089.activity.borrowingmanage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BorrowingmanageRepaymentFullamountInfoResult;
import com.my089.newnet.result.BorrowingmanageRepaymentFullamountResult;
import com.my089.newnet.result.BorrowingmanageRepaymentGetResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;

/**
 * 还款管理详情页
 */
public class BorrowingmanageRepaymentInfoActivity extends BaseActivity {

    /**
     * 已还本息
     */
    private TextView paidBenxiView;

    /**
     * 未还本息
     */
    private TextView unpaidBenxiView;

    /**
     * 全额还款按钮
     */
    private Button payoffButton;

    /**
     * 债权类型
     */
    private ImageView typeImage;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 借款金额
     */
    private TextView amountView;

    /**
     * 借款利率
     */
    private TextView rateView;

    /**
     * 借款期限
     */
    private TextView termView;

    /**
     * 还款方式
     */
    private TextView repaymentWayView;

    /**
     * 发布时间
     */
    private TextView publishDateView;

    /**
     * 借款时间
     */
    private TextView borrowingTimeView;

    /**
     * 应还本息
     */
    private TextView totalBenxiView;

    /**
     * 标识
     */
    private final String tag = BorrowingmanageRepaymentInfoActivity.class.getSimpleName();

    /**
     * 标的ID
     */
    private String subjectId = "";

    /**
     * 全额还款详情数据
     */
    private BorrowingmanageRepaymentFullamountInfoResult fullAmountInfo = null;

    /**
     * 债权标准类型
     */
    private String borrowManageKind = "0";

    /**
     * 还款结果查询次数
     */
    private int queryCount = 0;

    // 延时查询还款结果
    private Handler handler = new Handler() {
        // Each message carries a repayment request ID in obj. Both the first result query
        // scheduled by requestPayoff and every retry scheduled by queryRepaymentResult arrive
        // here, so this is the only place a result query starts.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                // The cast relies on obj always being set from the request ID; a failing cast or
                // query setup is caught and only logged below.
                String repayreqId = (String) message.obj;
                queryRepaymentResult(repayreqId);
            } catch (Exception e) {
                logger.error(tag, logger.formatStackTrace("handleMessage", e));
            }
        }
    };

    /**
     * 加载标的信息
     */
    private void loadRepaymentInfo(String subjectId) {
        //mBaseActivity.params的初始化
        params.clear();

        // 标的ID
        params.put("subject_id", subjectId);

        //债权标类型
        params.put("loanAccountOr", borrowManageKind);

        // Request对象
        Request request = new Request(Urls.getBorrowingmanageRepaymentFullamountInfo(), Request.RequestMethod.POST, params);

        // 设置请求返回内容的类对象
        request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentFullamountInfoResult>() {

            // Errors are ignored: the views keep their layout contents and fullAmountInfo keeps
            // its previous value, null on first load.
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(BorrowingmanageRepaymentFullamountInfoResult result) {
                try {
                    // Kept so that a tap on the publish time can pass the whole result to the
                    // records screen.
                    fullAmountInfo = result;

                    // 债权类型
                    int imageResId = InvestmentUtils.getLimitCategoryIcon("" + result.getLimit_category());
                    // getLimitCategoryIcon returns -1 when the category has no icon; in that case
                    // the image is hidden and no resource is set, otherwise it is shown with the
                    // returned resource.
                    typeImage.setVisibility(imageResId == -1 ? View.GONE : View.VISIBLE);
                    if (imageResId != -1) {
                        typeImage.setImageResource(imageResId);
                    }

                    titleView.setText(result.getTitle());
                    // Amount values are shown exactly as the server returns them, with only a
                    // currency sign put in front; no number formatting is done here.
                    amountView.setText("\u00a5" + result.getAmount());
                    rateView.setText(result.getInterest_rate());
                    termView.setText(result.getTerm());
                    repaymentWayView.setText(result.getFunding());
                    publishDateView.setText(result.getPublish_date());
                    borrowingTimeView.setText(result.getPaymentapprove_date());
                    totalBenxiView.setText("\u00a5" + result.getMonthmotal_amount());
                    paidBenxiView.setText("\u00a5" + result.getPayback_amount());
                    unpaidBenxiView.setText("\u00a5" + result.getPaybackbalance());
                } catch (Exception e) {
                    // An exception part way through leaves the views already set showing new data
                    // and the rest showing old data.
                    logger.error(tag, logger.formatStackTrace(
                            Urls.getBorrowingmanageRepaymentFullamountInfo() + " :: onSuccess", e));
                }
            }

        }.setReturnClass(BorrowingmanageRepaymentFullamountInfoResult.class));

        // 执行请求
        request.executeInBackground(this);
    }

    // 将控件缓存到bitmap位图中
    private void enableDrawingCache() {
        try {
            typeImage.setDrawingCacheEnabled(true);
            payoffButton.setDrawingCacheEnabled(true);
        } catch (Exception e) {
            logger.error(tag, logger.formatStackTrace("setWidgetsToDrawingCacheEnabled", e));
        }
    }

    /**
     * 全额还款
     */
    private void requestPayoff(String subjectId) {
        // Resets the retry counter so every payoff attempt gets the full number of result queries.
        queryCount = 0;

        // params is a map shared by all requests of this activity; clearing it drops keys from the
        // previous request, such as repayreq_id from a result query.
        params.clear();

        // 标的ID
        params.put("subject_id", subjectId);

        //债权标类型
        params.put("loanAccountOr", borrowManageKind);

        Request request = new Request(Urls.getBorrowingmanageRepaymentFullamount(), Request.RequestMethod.POST, params);

        request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentFullamountResult>() {

            @Override
            public void onError(AppException e) {
                // The button was disabled in the dialog's onConfirm; enabling it again lets the
                // user retry after a failed request.
                payoffButton.setEnabled(true);
            }

            @Override
            public void onSuccess(BorrowingmanageRepaymentFullamountResult result) {
                // A null result gives no request ID to poll, so the attempt ends here and the
                // button is enabled again.
                if (result == null) {
                    payoffButton.setEnabled(true);
                    return;
                }
                try {
                    // 延时查询还款结果
                    Message message = new Message();
                    // The payoff call only returns a request ID; the outcome is fetched 500 ms
                    // later by queryRepaymentResult through handler.
                    message.obj = result.getRepayreq_id();
                    handler.sendMessageDelayed(message, 500L);
                } catch (Exception e) {
                    logger.error(tag, logger.formatStackTrace(
                            Urls.getBorrowingmanageRepaymentFullamount() + " :: onSuccess", e));
                }
            }

        }.setReturnClass(BorrowingmanageRepaymentFullamountResult.class));

        request.executeInBackground(this);
    }

    /**
     * 查询还款结果，失败时重试
     */
    private void queryRepaymentResult(final String repayreqId) {
        // Counted before the request is sent, so the onError check sees this attempt. Trace: the
        // first query makes it 1; errors at 1 to 10 schedule another query, and an error at 11
        // stops retrying and enables the button, so at most 11 queries are sent.
        queryCount++;

        params.clear();

        // 还款请求ID
        params.put("repayreq_id", repayreqId);

        //债权标类型
        params.put("loanAccountOr", borrowManageKind);

        Request request = new Request(Urls.getBorrowingmanageRepaymentGet(), Request.RequestMethod.POST, params);

        request.setCallBack(new JsonCallBack<BorrowingmanageRepaymentGetResult>() {

            @Override
            public void onError(AppException e) {
                try {
                    // 最多重试查询
                    if (queryCount <= 10) {
                        // A fresh message with the same request ID is queued one second later;
                        // handler calls this method again with it.
                        Message message = new Message();
                        message.obj = repayreqId;
                        handler.sendMessageDelayed(message, 1000L);
                    } else {
                        payoffButton.setEnabled(true);
                    }
                } catch (Exception e1) {
                    logger.error(tag, logger.formatStackTrace(
                            Urls.getBorrowingmanageRepaymentGet() + " :: onFailure", e1));
                }
            }

            @Override
            public void onSuccess(BorrowingmanageRepaymentGetResult result) {
                try {
                    // Because && binds tighter than ||, this is two separate tests: result equal
                    // to "1", or an error message that contains the fixed text in the escape. Each
                    // side checks for empty before use. Either one counts as paid off, and the
                    // server's message is shown.
                    if (!StringUtils.isEmpty(result.getResult()) && result.getResult().equals("1")
                            || !StringUtils.isEmpty(result.getErrorMsg()) && result.getErrorMsg().contains("\u6210\u529f")) {
                        Functions.getMyApplication().showToastMessage(result.getErrorMsg());
                        queryCount = 0;
                        // A successful payoff closes this screen; the button stays disabled.
                        onBackClick();
                        return;
                    }

                    // Any other answered result counts as a failure and is not retried; only
                    // network or parse errors in onError lead to another query.
                    Functions.getMyApplication().showToastMessage(
                            getString(R.string.str_borrowingmanage_repayment_menuRepaymentFullamount_payoff_fail));
                    queryCount = 0;
                    payoffButton.setEnabled(true);
                } catch (Exception e) {
                    logger.error(tag, logger.formatStackTrace(
                            Urls.getBorrowingmanageRepaymentGet() + " :: onSuccess", e));
                }
            }

        }.setReturnClass(BorrowingmanageRepaymentGetResult.class));

        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {

        // title
        if (null != titleText) {

            titleText.setText(getString(R.string.str_borrowingmanage_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {

        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackClick();

            // BACK键拦截
            return false;
        }

        // 继续执行
        return true;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Drops the stored response when base resources are released.
        fullAmountInfo = null;
    }

    @Override
    protected void initData() {
        // These lookups need the layout set in onCreate; payoffButton and publishDateView must be
        // bound before onCreate registers their click listeners.
        typeImage = (ImageView) findViewById(R.id.imgView_borrowingmanage_repaymentInfo_type);
        titleView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_title);
        amountView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_borrowingAmount);
        rateView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_borrowingRate);
        termView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_borrowingTimelimit);
        repaymentWayView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_repaymentWay);
        publishDateView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_publishTime);
        borrowingTimeView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_borrowingTime);
        totalBenxiView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_terminallyBenxi);
        paidBenxiView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_hasBenxi);
        unpaidBenxiView = (TextView) findViewById(R.id.txt_borrowingmanage_repaymentInfo_notBenxi);
        payoffButton = (Button) findViewById(R.id.btn_borrowingmanage_repaymentInfo_payoff);
    }

    @Override
    protected void onBackClick() {
        // Closes the screen through the ActivityManager it was added to in onCreate; both the back
        // key and a successful payoff end here.
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onClickView(View view) {
        try {
            // Only the publish time text and the payoff button are handled; clicks on other views
            // fall through to default.
            switch (view.getId()) {

            //查看还款记录
            case R.id.txt_borrowingmanage_repaymentInfo_publishTime:
                // The keys must match the ones read in
                // BorrowingmanageRepaymentQueryDetailsActivity.onCreate. fullAmountInfo is
                // whatever loadRepaymentInfo last stored.
                Bundle bundle = new Bundle();
                bundle.putString("BundleKey_subjectIdName", subjectId);
                //全额还款详情数据
                bundle.putSerializable(
                        "BundleKey_borrowingmanageRepaymentFullamountInfoDataName", fullAmountInfo);
                //债权标准类型
                bundle.putString("bundle_key_gxdBorrowManageKind", borrowManageKind);
                ActivitySkip.getInstance().startActivity(this, BorrowingmanageRepaymentQueryDetailsActivity.class, bundle);
                break;

            // 还款
            case R.id.btn_borrowingmanage_repaymentInfo_payoff:
                // Confirming disables the button before requestPayoff, so repeated taps cannot
                // start a second payoff while one is pending; it stays disabled until a failure
                // path enables it again.
                CenterDialog payoffDialog = new CenterDialog(this, new DialogOnClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        payoffButton.setEnabled(false);

                        // 确定全额还款
                        requestPayoff(subjectId);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                }, null);
                // The second argument is passed as null; the message, confirm label and cancel
                // label come from string resources.
                payoffDialog.setup(
                        payoffDialog, null,
                        getString(R.string.str_borrowingmanage_repayment_menuRepaymentFullamount_payoff_msg),
                        getString(R.string.str_borrowingmanage_repayment_menuRepaymentFullamount_payoff_ok),
                        getString(R.string.str_cancel));
                payoffDialog.show();

                break;

            default:
                break;
            }
        } catch (Exception e) {
            logger.error(tag, logger.formatStackTrace("onClickView", e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // 传递的数据
            subjectId = Functions.getMyApplication().getBundleString(intentBundle, "BundleKey_subjectIdName", "");
            // Falls back to "0", the same value as the field's initial value, when the bundle
            // lacks the kind.
            borrowManageKind = Functions.getMyApplication().getBundleString(
                    intentBundle, "bundle_key_gxdBorrowManageKind", "0");

            // Registers the screen so that onBackClick can finish it through the same
            // ActivityManager.
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_borrowingmanage_repayment_info);

            // 初始化
            super.initDataFor(this);

            // 设置导航
            super.initTopMenu(this);

            // 状态栏颜色
            super.setStatusBarColor();

            // Runs after view setup because it calls methods on typeImage and payoffButton; a
            // failure there is only logged.
            enableDrawingCache();

            // The activity itself is the listener for both views; the cases are told apart by view
            // ID in onClickView.
            publishDateView.setOnClickListener(this);
            payoffButton.setOnClickListener(this);

            //加载标的信息
            loadRepaymentInfo(subjectId);
        } catch (Exception e) {
            // Any failure during creation is only logged, so the screen can stay open with partly
            // set up views.
            logger.error(tag, logger.formatStackTrace("onCreate", e));
        }
    }

}
