/*
 * Runs one Request off the main thread and delivers its outcome to the request's callback on the
 * main thread. doInBackground sends the request through HttpClientUtil.execute, and
 * callBack.parseResponse turns the response into a result. Any AppException is returned as the
 * result rather than thrown. onPostExecute hands the result to handleResult, which sends a
 * non-exception result to onSuccess and routes exceptions to a session-expired logout, a
 * maintenance dialog, a toast or onFailure. The loading dialog from onPreExecute is cancelled at
 * these endings and on cancellation, and setShowLoading must be called before execute to suppress
 * it.
 */
package com.my089.newnet;

import android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.my089.MyApplication;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.netutil.AppException.EnumException;
import com.my089.newnet.netutil.LoadingDialog;
import com.my089.utils.ActivityManager;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.ToastUtil;

import org.apache.http.HttpResponse;

public class HttpRequestTask extends AsyncTask<Object, R.integer, Object> {
    private final String tag = HttpRequestTask.class.getSimpleName();

    private LoadingDialog loadingDialog;
    private Context context;
    private Request request;
    private Logger log = Logger.getInstance();
    private boolean showLoading = true;


    public HttpRequestTask(Request _request, Context context, boolean showLoading) {
        this.context = context;
        this.request = _request;
        this.showLoading = showLoading;
    }

    /**
     * Decides what the user sees for an exception. Branches that end in handleSessionExpired or
     * the maintenance dialog return early and never call onFailure. Every other exception is
     * logged, has its message passed through ToastUtil.filterErrorMessage, and is sent to
     * onFailure.
     */
    private void handleResult(Object result) {
        MyApplication myApp= Functions.getMyApplication();
        if (result instanceof AppException) {
            AppException exception = (AppException) result;
            String exceptionMessage = exception.getExceptionMessage();
            // SessionExpired logs the user out only while logged in; otherwise it falls through to
            // onFailure without a toast.
            if (exception.getEnumException() == EnumException.SessionExpired) {
                log.warn(tag, "onPostExecute ::: onFailure ::: SessionExpired :: url=  "
                        + request.url);

                if(myApp.isLoggedIn()){
                    handleSessionExpired(exceptionMessage);
                    return;
                }
            }else if(exception.getExceptionMessage().contains(context.getString(com.my089.R.string.str_error_msg))){
                CenterDialog centerDialog = new CenterDialog(context, new DialogOnClickListener() {
                    @Override
                    public void onClickLeftBtn(Dialog dialog) {
                        try {
                            ActivityManager.getInstance().finishAllActivities(context);
                        } catch (Exception e) {
                            log.error(tag, log.formatStackTrace("executeResult :: onClickLeftBtn", e));
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRightBtn(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, null);
                centerDialog.setup(centerDialog, context.getString(com.my089.R.string.str_title_tips), context.getString(com.my089.R.string.str_error_weihu), context.getString(com.my089.R.string.str_ok), null);
                centerDialog.setCancelable(false);
                centerDialog.show();
                if (loadingDialog != null)
                    loadingDialog.cancel();
                return;
            } else if (exception.getEnumException() == EnumException.StatusCodeException) {
                // && binds tighter than ||, so the two expiry texts lead to logout only while
                // logged in. A message containing login_exception_error_tips leads to logout in
                // any state. Otherwise a toast appears only when callbackEnabled is set, and
                // onFailure still runs.
                if(myApp.isLoggedIn() && (exceptionMessage.contains(context.getString(com.my089.R.string.str_login_fail_expire1)) || exceptionMessage.contains(context.getString(com.my089.R.string.str_login_fail_expire2)))
                        || (exceptionMessage.contains(context.getString(com.my089.R.string.login_exception_error_tips)))){
                    handleSessionExpired(exceptionMessage);
                    return;
                }else if(request.callbackEnabled){
                    if(TextUtils.isEmpty(exceptionMessage)){
                        exceptionMessage = "错误信息为空，请检查一下！";
                    }
                    ToastUtil.showToast(context,exceptionMessage);
                }

            } else {
                // Any other exception type shows its message as a toast, unless it carries an
                // expiry text while the user is logged in.
                if(myApp.isLoggedIn() && (exceptionMessage.contains(context.getString(com.my089.R.string.str_login_fail_expire1)) || exceptionMessage.contains(context.getString(com.my089.R.string.str_login_fail_expire2)))){
                    handleSessionExpired(exceptionMessage);
                    return;
                }else{
                    ToastUtil.showToast(context, exceptionMessage);
                }
            }
            log.warn(tag, " :: error :: getEnumException= " + exception.getEnumException() + " ::: AppException= "
                    + exception.getExceptionMessage());
            log.error(tag, request.url + "---onPostExecute ::: onFailure ::: msg=  "
                    + exception.getExceptionMessage());
            exception.setExceptionMessage(ToastUtil.filterErrorMessage(context, exception.getExceptionMessage()));
            request.callBack.onFailure(exception);
        }

        else {
            request.callBack.onSuccess(result);
        }
        if (loadingDialog != null)
            loadingDialog.cancel();

    }

    /**
     * Shows the message, marks the app logged out and clears its cookies, then goes to login. If
     * the message contains login_exception_error_tips, the login screen gets a Bundle with
     * Login_Exception_Tips set to true; otherwise the bundle is null.
     */
    private void handleSessionExpired(String exceptionMessage){
        MyApplication myApp= Functions.getMyApplication();
        ToastUtil.showToast(context, exceptionMessage);

        myApp.setLoggedIn(false);
        myApp.clearCookies();

        Bundle bundle=null;
        String loginErrorMsg = context.getString(com.my089.R.string.login_exception_error_tips);
        if(!TextUtils.isEmpty(exceptionMessage) && exceptionMessage.contains(loginErrorMsg)){
            bundle = new Bundle();
            bundle.putBoolean("Login_Exception_Tips",true);
        }
        ExitUtils.logoutToLogin(bundle, context);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Turns the loading dialog off, with effect only when called before onPreExecute runs.
     */
    public void setShowLoading() {
        showLoading = false;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Only AppException becomes a return value; handleResult tells failure from success by
            // checking whether the result is an AppException.
            HttpResponse response = HttpClientUtil.execute(request, context);
            return request.callBack.parseResponse(response);
        } catch (AppException e) {
            return e;
        }

    }

    /*
     * 调用cancel方法，doInBackground被调用完后
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A null from parseResponse is turned into CallbackSetDataException, so onSuccess never
        // receives null.
        if (result == null) {
            result = new AppException(EnumException.CallbackSetDataException, "result数据为空。");
        }
        try {
            handleResult(result);
        } catch (Throwable e) {
            // A failure inside handleResult is logged and printed, the loading dialog is closed and
            // the callback is told through onFailure.
            try {
                log.warn(tag, " :: error :: onPostExecute= " + e.getMessage());
                // The exception is thrown only to be caught just below and printed there; its
                // message is an empty string when context is null.
                throw new AppException(EnumException.CallbackSetDataException,
                        context == null ? "" : context.getResources()
                        .getString(com.my089.R.string.str_request_error_data));
            } catch (AppException e1) {
                e1.printStackTrace();
                if (loadingDialog != null)
                    loadingDialog.cancel();
                try {
                    // onFailure is wrapped so that an error in the callback cannot escape
                    // onPostExecute.
                    request.callBack.onFailure(e1);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A failure to create or show the dialog is swallowed and the request still runs;
            // later code checks loadingDialog for null before cancelling it.
            if (showLoading) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
            }
        } catch (Exception e) {

        }
    }
}
