/*
 * Posts to the logout URL with no parameters and, on success, hands the parsed LogoutResult to the
 * caller's LogoutInterface. onError is empty, so the callback is never invoked when the request
 * fails.
 */
package com.my089.utils;

import android.content.Context;

import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.LogoutResult;
import com.my089.url.Urls;

public class LogoutUtil {

    private static final String TAG = "LogoutUtil";

    public static void logout(Context context, LogoutInterface callback) {
        Request request = new Request(Urls.getLogout(), Request.RequestMethod.POST, null);
        // The callback is given LogoutResult.class before it is attached to the request, matching
        // the type onSuccess receives.
        JsonCallBack jsonCallBack = new JsonCallBack<LogoutResult>() {
            @Override
            public void onSuccess(LogoutResult result) {
                // A null callback is allowed; the logout request is still sent.
                if (callback != null) {
                    callback.onLogout(result);
                }
            }

            @Override
            public void onError(AppException exception) {
            }
        }.setReturnClass(LogoutResult.class);
        request.setCallBack(jsonCallBack);
        request.execute(context);
    }

    public interface LogoutInterface {
        void onLogout(LogoutResult result);
    }
}
