/*
 * Walks a user through the partner steps of SMS authority, compliance survey and legal fund source
 * commitment before the calling screen may continue. init stores the activity and listeners on the
 * shared singleton and fetches the authorisation state. The returned isSaveYdy code then picks the
 * next step in setAuthStep. Confirming the authority dialog posts the switch and fetches the state
 * again, and confirming the survey dialog opens CooperationTestActivity. Agreeing to the
 * commitment posts the agreement and then calls proceedNext, which notifies whichever listeners
 * are set. The activity and listeners live on the singleton, so each init call replaces those of
 * the previous caller.
 */
package com.my089.activity.account.autobid.cooperationTest;

import android.app.Activity;
import android.app.Dialog;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.account.autobid.LegalFundSourceDialog;
import com.my089.activity.account.autobid.TrandePwdUtil;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.CooperationAuthInfoEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;
import com.my089.widgets.utils.CenterDialogForCooperation;

import java.util.HashMap;

/**
 * 合作方 风险评测
 */
public class CooperationTestUtil {

    /**
     * A single shared instance; its activity and listener fields belong to whichever caller last
     * called init.
     */
    private static CooperationTestUtil instance;

    private final String tag = CooperationTestUtil.class.getSimpleName();
    private Logger logger = Logger.getInstance();

    private String pageType = "";
    private CooperationAuthInfoEntity authInfo = null;
    private Activity activity;
    private MyApplication app;

    public static CooperationTestUtil getInstance() {
        if (instance == null) {
            instance = new CooperationTestUtil();
        }
        return instance;
    }

    /**
     * The shared parameter map is cleared before each postAuthority call, so only isAuthority is
     * sent.
     */
    public HashMap<String, Object> params = new HashMap<String, Object>();

    /**
     * Created on the first trading-password error and reused afterwards, bound to the activity
     * that was current at that time.
     */
    private TrandePwdUtil tradePwdUtil = null;
    private CooperationFengxianTestInterface testListener = null;
    private CooperationFengxianTestAutoBidInterface autoBidListener = null;

    /**
     * Holds the latest isSaveYdy code: "0" means all done, "1" SMS authority pending, "2" survey
     * pending and "3" commitment pending.
     */
    private String authStep;

    /**
     * @param cooperationAuthEntity 状态判断
     */
    private void setAuthStep(CooperationAuthInfoEntity cooperationAuthEntity) {
        logger.info(tag, "==========setAuthStep==========");
        // A null response or null code stops here. Otherwise the branch reads authStep, which
        // requestCooperationAuth copied from this entity just before the call, and any code other
        // than "0" to "3" leaves the flow stopped.
        if (cooperationAuthEntity == null || cooperationAuthEntity.getIsSaveYdy() == null) {
            return;
        }

        if ("0".equals(authStep)) {  // 结束
            // With code "0" every step is finished, so the listeners are told to continue at once.
            proceedNext();
        } else if ("1".equals(authStep)) { // 短信授权未完成
            showAuthDialog();
        } else if ("2".equals(authStep)) { // 合规测评未完成
            showTestConfirmDialog();
        } else if ("3".equals(authStep)) { // 合法资金来源承诺函未同意
            showLegalFundSourceDialog();
        }
    }

    /**
     * 切换合作方授权，交易密码错误时先校验交易密码
     *
     * @param isAuthority 授权开关
     */
    private void postAuthority(final String isAuthority) {
        logger.info(tag, "==========openCoopAgreeAndAuthority==========");
        params.clear();
        // The SMS authority dialog sends "1", and a retry after the password check resends the
        // same value.
        params.put("isAuthority", isAuthority);

        Request request = new Request(Urls.getUserAuthoritySwitch(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onError(AppException e) {
                try {
                    // A status-code error whose message contains the trading-password error text
                    // opens the password dialog. A correct password then posts the same switch
                    // again.
                    if (e.getEnumException() == AppException.EnumException.StatusCodeException && e.getExceptionMessage().contains(activity.getString(R.string.str_trandePwd_error))) {
                        if (tradePwdUtil == null) {
                            tradePwdUtil = new TrandePwdUtil(activity);
                        }
                        tradePwdUtil.showPasswordDialog(new TrandePwdUtil.OnTransPwdDialogCallBack() {
                            @Override
                            public void onSuccess() {
                                postAuthority(isAuthority);
                            }

                            // A wrong password ends this flow, and the password dialog shows its
                            // own error.
                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                    // The toast appears for every error, including the password case where the
                    // dialog also opens.
                    app.showToastMessage(e.getExceptionMessage());
                } catch (Exception ex) {
                    logger.error(tag, logger.formatStackTrace(Urls.getUserAuthoritySwitch() + " :: onFailure", ex));
                }
            }

            @Override
            public void onSuccess(PublicReturnEntity t) {
                // On success the state is fetched again, so setAuthStep moves on to whatever step
                // the server now reports.
                requestCooperationAuth();
            }
        }.setReturnClass(PublicReturnEntity.class));

        request.executeWithOption(activity, false);
    }

    /**
     * 获取合作方的授权状态
     */
    private void requestCooperationAuth() {
        logger.info(tag, "==========requestCooperationAuth==========");
        Request request = new Request(Urls.getUserIsSaveYdy(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<CooperationAuthInfoEntity>() {
            @Override
            public void onError(AppException e) {
                // An error with no message is ignored without a toast.
                if (e != null && !StringUtils.isEmpty(e.getExceptionMessage())) {
                    app.showToastMessage(e.getExceptionMessage());
                }
            }

            @Override
            public void onSuccess(CooperationAuthInfoEntity t) {
                // A null body leaves authInfo and authStep unchanged and shows no step.
                if (t != null) {
                    authInfo = t;
                    authStep = authInfo.getIsSaveYdy();
                    setAuthStep(authInfo);
                }
            }
        }.setReturnClass(CooperationAuthInfoEntity.class));

        request.execute(activity);
    }

    /**
     * 授权（短信）确认
     */
    private void showAuthDialog() {
        logger.info(tag, "==========showAuthDialogAndPost==========");
        CenterDialogForCooperation centerDialog = new CenterDialogForCooperation(activity, new DialogOnClickListener() {
            @Override
            public void onClickLeftBtn(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClickRightBtn(Dialog dialog) {
                logger.info(tag, "==========showAuthDialogAndPost======right====");
                // Confirming turns authority on and closes the dialog at once, before the request
                // returns.
                postAuthority("1");
                dialog.dismiss();
            }
        }, null, "2");
        centerDialog.setDialogInfo(centerDialog, activity.getString(R.string.str_account_autobid_cooperation_title), activity.getString(R.string.str_account_autobid_cooperation_title_left_button), activity
                .getString(R.string.str_account_autobid_cooperation_title_right_button));
        centerDialog.setOutsideTouchCancelable(false);
        centerDialog.show();
    }

    /**
     * 合规测评确认
     */
    private void showTestConfirmDialog() {
        logger.info(tag, "==========CooperationOfTest==========");
        CenterDialog centerDialog = new CenterDialog(activity, new DialogOnClickListener() {
            @Override
            public void onClickLeftBtn(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClickRightBtn(Dialog dialog) {
                logger.info(tag, "==========CooperationOfTest=====right=====");
                // Opens the survey screen; a pass there shows the commitment dialog through this
                // same instance.
                showTestActivity();
                dialog.dismiss();
            }
        }, null);
        centerDialog.setup(centerDialog, activity.getString(R.string.str_title_tips), activity.getString(R.string.str_fengxian_test_confirm_message), activity.getString(R.string.str_fengxian_test_confirm_cancel), activity.getString(R.string.str_fengxian_test_confirm_ok));
        centerDialog.setOutsideCancelable(false);
        centerDialog.show();
    }

    /**
     * 同意合法资金来源承诺函
     */
    private void agreeCommitment() {
        logger.info(tag, "==========agreeInvestorPromiseFile==========");
        Request request = new Request(Urls.getUserInvestorCommitmentAgree(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<PublicReturnEntity>() {
            @Override
            public void onError(AppException e) {
                if (e != null && !StringUtils.isEmpty(e.getExceptionMessage())) {
                    app.showToastMessage(e.getExceptionMessage());
                }
            }

            @Override
            public void onSuccess(PublicReturnEntity t) {
                // After the agreement succeeds, the flow ends by notifying the listeners rather
                // than fetching the state again.
                proceedNext();
            }
        }.setReturnClass(PublicReturnEntity.class));
        request.execute(activity);
    }

    public CooperationTestUtil init(Activity activity, String pageType, CooperationFengxianTestInterface testListener, CooperationFengxianTestAutoBidInterface autoBidListener) {
        this.activity = activity;
        this.pageType = pageType;
        this.testListener = testListener;
        this.autoBidListener = autoBidListener;

        // The application object is stored because the request callbacks show their toasts through
        // it.
        this.app = MyApplication.getInstance();
        // Fetching the state starts the flow, and returning the singleton lets callers chain
        // calls.
        requestCooperationAuth();

        return instance;
    }

    // <editor-fold defaultstate="collapsed" desc="通用方法">

    /**
     * 合法资金来源承诺函
     */
    public void showLegalFundSourceDialog() {
        logger.info(tag, "==========invertorAuthFile==========");
        try {
            // The dialog is built and shown on the stored activity's UI thread, so this method can
            // be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog gets empty extra text and no dismiss listener. Close only
                    // dismisses it, while agree dismisses it and then posts the agreement.
                    LegalFundSourceDialog legalFundSourceDialog = new LegalFundSourceDialog(activity, "", new DialogOnClickListener() {
                        @Override
                        public void onClickLeftBtn(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClickRightBtn(Dialog dialog) {
                            logger.info(tag, "==========invertorAuthFile====right======");
                            dialog.dismiss();
                            agreeCommitment();
                        }
                    }, null);

                    legalFundSourceDialog.show();
                }
            });
        } catch (Exception e) {
            logger.error(tag, logger.formatStackTrace("invertorAuthFile", e));
        }
    }

    /**
     * 风险测试成功跳转下一步
     */
    public void proceedNext() {
        logger.info(tag, "==========next==========");
        // Each listener that is set is called, so a caller that passed both gets both callbacks.
        if (testListener != null) {
            testListener.onTestNext();
        }
        if (autoBidListener != null) {
            autoBidListener.onAutoBidNext();
        }
    }

    /**
     * 跳转到风险测试页面
     */
    public void showTestActivity() {
        {
            logger.info(tag, "==========showTest==========");
            // Started from the activity given to the most recent init call.
            ActivitySkip.getInstance().startActivity(activity, CooperationTestActivity.class);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="回调">

    /**
     * 风险测试回调接口
     */
    public interface CooperationFengxianTestInterface {
        /**
         * Called through proceedNext when the server reports every step done or the commitment
         * agreement succeeds.
         */
        void onTestNext();
    }

    /**
     * 开通自动投标风险测试回调接口
     */
    public interface CooperationFengxianTestAutoBidInterface {
        /**
         * Called through proceedNext at the same points as onTestNext, right after it.
         */
        void onAutoBidNext();
    }

    // </editor-fold>

    /**
     * 哪个页面调用的
     */
    public enum PageTypeEnum {
        TouziList("0"),
        TouziDetails("1"),
        AutoBid("2");

        private String status;

        PageTypeEnum(String status) {
            this.status = status;
        }

        public String getType() {
            // Returns each constant's string code, for example "0" for TouziList.
            return status;
        }
    }
}
