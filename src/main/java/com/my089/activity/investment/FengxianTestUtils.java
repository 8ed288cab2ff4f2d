/*
 * Runs a risk-assessment gate and reports the outcome through callbacks. A caller passes its
 * activity, page type and callbacks to init on the shared instance, which at once POSTs for the
 * survey status. The reply decides whether the test passes outright, the user is asked to take the
 * survey, or an agreement must first be accepted and submitted. Passing by any route, including
 * FengxianTestActivity, ends in passTest, which calls whichever callbacks the latest init stored.
 * All state lives in the singleton, so a second init replaces the first caller's activity and
 * callbacks.
 */
package com.my089.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.CooperationBiddingExchangeAgreedEntity;
import com.my089.newnet.result.CooperationBiddingIsExchangeSurveyEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

public class FengxianTestUtils {

    private final String logTag = FengxianTestUtils.class.getSimpleName();

    private Logger logger = Logger.getInstance();

    /**
     * Created lazily by getInstance and never replaced, so every caller of getInstance shares the
     * fields below.
     */
    private static FengxianTestUtils instance;

    /**
     * Used as the context for dialogs, layout inflation, string lookups, requests and starting
     * activities; only init sets it.
     */
    private Activity activity = null;
    // 来自哪个页面
    private String pageType = null;
    private FengxianTestInterface testInterface = null;
    private FengxianTestAutoBidInterface autoBidInterface = null;
    // true is auto bid , false is manual bid
    private boolean isAutoBid = false;
    /**
     * Kept as a field so the button handlers and submitAgreement's success callback can dismiss
     * it; the success callback also sets it to null.
     */
    CenterDialog agreeClauseDialog = null;
    /**
     * Inflated anew by each showAgreeClause call; the right-button handler reads its check box.
     */
    View agreeClauseView = null;

    public static FengxianTestUtils getInstance() {
        if (instance == null) {
            instance = new FengxianTestUtils();
        }
        return instance;
    }

    // 传入当前的activity，是谁传过来的，还有风险测评成功后的一个接口
    public FengxianTestUtils init(Activity activity, String pageType, FengxianTestInterface testInterface, FengxianTestAutoBidInterface autoBidInterface, boolean isAutoBid) {
        // These fields are read later by the dialogs, the requests and passTest, and each init
        // call overwrites all of them.
        this.activity = activity;
        this.pageType = pageType;
        this.testInterface = testInterface;
        this.autoBidInterface = autoBidInterface;
        this.isAutoBid = isAutoBid;
        // 获取当前的风险状态
        requestSurveyStatus();
        return instance;
    }

    /**
     * Set from the status reply, or from outside through setSurveyEntity; handleSurveyStatus
     * branches on it.
     */
    private CooperationBiddingIsExchangeSurveyEntity surveyEntity = null;

    public void setSurveyEntity(CooperationBiddingIsExchangeSurveyEntity surveyEntity) {
        this.surveyEntity = surveyEntity;
    }

    private void handleSurveyStatus() {
        try {
            if (surveyEntity == null) {
                return;
            }
            // An empty status counts as "0". A value matching none of the four branches shows
            // nothing and fires no callback.
            if (StringUtils.isEmpty(surveyEntity.getIsExchangeSurvey()) || surveyEntity.getIsExchangeSurvey().equals("0")) {
                // 0：直接通过
                passTest();
                logger.debug(logTag, " ::: getStatus  0 !!!");
            } else if (surveyEntity.getIsExchangeSurvey().equals("1")) {
                // 1：确认提示框，询问是否测评
                showConfirmDialog();
                logger.debug(logTag, " ::: getStatus  1 !!!");
            } else if (surveyEntity.getIsExchangeSurvey().equals("2")) {
                // 2：先同意协议，再询问是否测评
                showAgreeClauseWhenSurveyRequired();
                logger.debug(logTag, " ::: getStatus  2 !!!");
            } else if (surveyEntity.getIsExchangeSurvey().equals("3")) {
                // 3：同意协议后直接通过
                showAgreeClauseWhenSurveyNotRequired();
                logger.debug(logTag, " ::: getStatus  3 !!!");
            }
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("getStatus", e));
        }
    }

    /**
     * 显示确认弹窗，询问是否要答题，（取消（false），是（true））
     */
    private void showConfirmDialog() {
        try {
            CenterDialog confirmDialog = new CenterDialog(activity, new DialogOnClickListener() {
                @Override
                public void onClickLeftBtn(Dialog dialog) {
                    // 取消
                    if (!StringUtils.isEmpty(pageType) && pageType.equals(PageTypeEnum.TouziList.getType())) {
                        passTest();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onClickRightBtn(Dialog dialog) {
                    // The survey itself runs in FengxianTestActivity, whose success dialog calls
                    // passTest on this same instance.
                    openTestPage();
                    // 是，开始答题操作
                    dialog.dismiss();
                }
            }, null);
            confirmDialog.setup(confirmDialog, activity.getString(R.string.str_title_tips), activity.getString(R.string.str_fengxian_test_confirm_message), activity.getString(R.string.str_fengxian_test_confirm_cancel), activity.getString(R.string.str_fengxian_test_confirm_ok));
            confirmDialog.setOutsideCancelable(false);
            confirmDialog.show();
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("showConfirm", e));
        }
    }


    /**
     * 协议类型需要答题测评
     */
    private void showAgreeClauseWhenSurveyRequired() {
        showAgreeClause(true);
    }

    /**
     * 协议类型不需要答题
     */
    private void showAgreeClauseWhenSurveyNotRequired() {
        showAgreeClause(false);
    }


    /**
     * 打开测评协议
     */
    public void showAgreeClause(final boolean surveyRequired) {
        try {
            agreeClauseView = LayoutInflater.from(activity).inflate(R.layout.layout_fengxian_test_agree_clause, null);
            TextView mainView = (TextView) agreeClauseView.findViewById(R.id.txt_fengxianTest_agreeClause_xuzhi);
            // Tapping the notice text opens the purchase-notice page in CordovaWebViewActivity
            // with cookie sync on, the token and SSL flags off, and the zoom button shown.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = Urls.getApiBaseUrl(true) + Urls.getCooperationBiddingPurchaseNotice();
                    Bundle bundleData = new Bundle();
                    bundleData.putString("BundleKey_web_url", url);
                    bundleData.putBoolean("BundleKey_web_is_token", false);
                    bundleData.putBoolean("BundleKey_web_is_synCookie", true);
                    bundleData.putBoolean("BundleKey_web_is_ssl", false);
                    bundleData.putBoolean("BundleKey_web_is_showZoomButton", true);
                    ActivitySkip.getInstance().startActivity(activity, CordovaWebViewActivity.class, bundleData);
                }
            });
            agreeClauseDialog = new CenterDialog(activity, new DialogOnClickListener() {
                @Override
                public void onClickLeftBtn(Dialog dialog) {
                    try {
                        // Same rule as in the confirm dialog: declining passes only for the
                        // TouziList page.
                        if (!StringUtils.isEmpty(pageType) && pageType.equals(PageTypeEnum.TouziList.getType())) {
                            passTest();
                        }
                        // Falls back to the field when the handler receives no dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        } else {
                            agreeClauseDialog.dismiss();
                        }
                    } catch (Exception e) {
                        logger.error(logTag, logger.formatCrash("showAgreeClause :: onClickLeftBtn", e));
                    }
                }

                @Override
                public void onClickRightBtn(Dialog dialog) {
                    try {
                        CheckBox checkBox = (CheckBox) agreeClauseView.findViewById(R.id.checkBox_fengxianTest_agreeClause);
                        // With the box unchecked, only a toast is shown; nothing is submitted and
                        // the dialog stays open.
                        if (!checkBox.isChecked()) {
                            Functions.getMyApplication().showToastMessage(activity.getString(R.string.str_fengxian_test_agreeClause_fail));
                            return;
                        }
                        submitAgreement(surveyRequired);
                        // The dialog is dismissed once submitAgreement returns; the next step is
                        // decided in the request's success callback.
                        if (dialog != null) {
                            dialog.dismiss();
                        } else {
                            agreeClauseDialog.dismiss();
                        }
                    } catch (Exception e) {
                        logger.error(logTag, logger.formatCrash("showAgreeClause :: onClickRightBtn", e));
                    }
                }
            }, null);
            // 添加自定义的弹窗
            agreeClauseDialog.addCustomView(agreeClauseView);
            // 设置弹窗的头部头部
            agreeClauseDialog.setTitleText(activity.getString(R.string.str_title_tips));
            // 隐藏一下底部按钮的分割横线
            agreeClauseDialog.hideBottomLine();
            // 设置底部按钮的左右按钮的文本
            agreeClauseDialog.setLeftText(activity.getString(R.string.str_fengxian_test_agreeClause_cancel));
            agreeClauseDialog.setRightText(activity.getString(R.string.str_fengxian_test_agreeClause_ok));
            // 是否可以切出点击外部，取消弹窗
            agreeClauseDialog.setOutsideCancelable(false);
            // 显示弹窗
            agreeClauseDialog.show();
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("showAgreeClause", e));
        }
    }

    /**
     * 测评通过，通知调用方
     */
    public void passTest() {
        logger.debug(logTag, " ::: tongguo !!!!");
        // Both callbacks are optional and are called in this order. The auto-bid one receives the
        // isAutoBid flag given to init.
        if (testInterface != null) {
            testInterface.onTestPassed();
        }
        if (autoBidInterface != null) {
            autoBidInterface.onAutoBidResult(isAutoBid);
        }
    }

    /**
     * 提交同意协议
     *
     * @param needConfirm 成功后是否弹出测评确认框
     */
    public void submitAgreement(final boolean needConfirm) {
        Request request = new Request(Urls.getCooperationBiddingExchangeAgreed(),
                Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<CooperationBiddingExchangeAgreedEntity>() {
            @Override
            public void onSuccess(CooperationBiddingExchangeAgreedEntity entity) {
                try {
                    // Goes on only when a reply arrived and agreeClauseDialog is still set, so a
                    // call made without a shown agreement dialog stops here. Clearing the field
                    // means a second success callback also stops here.
                    if (entity != null && agreeClauseDialog != null) {
                        agreeClauseDialog.dismiss();
                        agreeClauseDialog = null;
                        // needConfirm is true for status "2", which asks about the survey next,
                        // and false for status "3", which passes at once.
                        if (needConfirm) {
                            // 确认提示框，还未测评
                            showConfirmDialog();
                        } else {
                            // 不需要答题，直接通过
                            passTest();
                        }
                    }
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getCooperationBiddingExchangeAgreed() + " :: onSuccess", e));
                }
            }

            @Override
            public void onError(AppException e) {
            }
        }.setReturnClass(CooperationBiddingExchangeAgreedEntity.class));
        request.executeInBackground(activity);
    }

    /**
     * 打开测评答题页面
     */
    public void openTestPage() {
        // 进入答题页面
        ActivitySkip.getInstance().startActivity(activity, FengxianTestActivity.class);
    }

    /**
     * 请求风险测评状态
     */
    public void requestSurveyStatus() {
        Request bindingRequest = new Request(Urls.getCooperationBiddingIsExchangeSurvey(), Request.RequestMethod.POST, null);
        bindingRequest.setCallBack(new JsonCallBack<CooperationBiddingIsExchangeSurveyEntity>() {
            @Override
            public void onSuccess(CooperationBiddingIsExchangeSurveyEntity entity) {
                // The reply is stored even when it is null, replacing any earlier entity, but only
                // a non-null reply moves the flow on.
                surveyEntity = entity;
                if (entity != null) {
                    handleSurveyStatus();
                }
            }

            @Override
            public void onError(AppException e) {
                // A failed status request shows its message as a toast when it has one; nothing
                // else happens and no callback fires.
                if (e != null && !StringUtils.isEmpty(e.getExceptionMessage())) {
                    Functions.getMyApplication().showToastMessage(e.getExceptionMessage());
                }
            }
        }.setReturnClass(CooperationBiddingIsExchangeSurveyEntity.class));
        bindingRequest.disableCallback();
        bindingRequest.executeInBackground(activity);
    }

    /**
     * passTest calls this each time the gate is passed.
     */
    public interface FengxianTestInterface {

        void onTestPassed();
    }

    /**
     * passTest also calls this, with the isAutoBid flag from init.
     */
    public interface FengxianTestAutoBidInterface {

        void onAutoBidResult(boolean isAutoBid);
    }

    /**
     *  来自于哪个页面
     */
    public enum PageTypeEnum {

        /**
         * Each constant carries the string that getType returns. In this class only TouziList is
         * compared, by matching pageType against "0".
         */
        TouziList("0"),//标的列表
        TouziDetails("1"),//标的详情
        AutoBid("2");//自动投资页面


        private String status;

        PageTypeEnum(String status) {
            this.status = status;
        }

        public String getType() {
            return status;
        }
    }
}
