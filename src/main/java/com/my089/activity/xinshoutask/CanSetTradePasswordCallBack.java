/*
 * Handles the reply to the request that asks whether the account may set a trade password, and
 * acts on the XinshouTaskActivity held in activity. A success sends the user to the trade-password
 * guide page. A status-code error shows a tips dialog instead.
 */
package com.my089.activity.xinshoutask;

import com.my089.R;
import com.my089.activity.register.guide.GuideTradePasswordSetActivity;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanSetTradePasswordResult;
import com.my089.url.Urls;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

class CanSetTradePasswordCallBack extends JsonCallBack<AccountIsCanSetTradePasswordResult> {  
    /**
     * Must be assigned before either callback runs, because both methods dereference it and read
     * its skipBundle, logger and logTag.
     */
    XinshouTaskActivity activity;  
  
    @Override  
    public void onError(AppException exception) {  
        try {  
            if (exception.getEnumException() == AppException.EnumException.StatusCodeException) {  
                String msg = null;  
                // An empty server message falls back to the bundled limit string. Error kinds
                // other than StatusCodeException show nothing, and any exception thrown while
                // handling is logged with the request URL.
                if (exception == null || StringUtils.isEmpty(exception.getExceptionMessage())) {
                	msg = activity.getString(R.string.str_account_set_trade_password_error_limit);
                } else {
                	msg = exception.getExceptionMessage();
                }
                activity.showTipsDialog(msg);  
            }  
        } catch (Exception e) {  
            activity.logger.e(activity.logTag, activity.logger.formatException(Urls.getIsCanSetTradePassword() + " :: onFailure", e));  
        }  
    }  
  
    @Override  
    public void onSuccess(AccountIsCanSetTradePasswordResult result) {  
		Functions.getApplication().showToastMessage(activity.getString(R.string.str_xinshou_task_error_notPassword));
		
		// Sets the same skipBundle flag the activity sets before its other guide pages, then opens
		// the trade-password guide with that bundle.
		Functions.getApplication().putBundleBoolean(activity.skipBundle,
				"bundle_key_from_xinshou_task_flag", true);
		ActivitySkip.getInstance().startActivity(activity, GuideTradePasswordSetActivity.class, activity.skipBundle);
    }  
}
