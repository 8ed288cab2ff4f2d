/*
 * Stand-in for the quick-pay service's mobile payer (an outside payment service that can't be had
 * here). It pays nothing: every payment is answered as unpaid, through the caller's handler, the
 * way the service reports its result.
 */
package com.my089.llpayer;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    /** The code of the unpaid answer. */
    public static final String RET_UNPAID = "9999";

    /**
     * Starts paying the order that payInfo describes; the result arrives at handler as a message
     * of the given what whose obj is the result JSON (ret_code, ret_msg, result_pay).
     */
    public void payAuth(String payInfo, Handler handler, int what, Activity activity, boolean isTestMode) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", RET_UNPAID);
            result.put("ret_msg", "未支付：支付服务不可用");
            result.put("result_pay", "FAILURE");
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        handler.sendMessage(handler.obtainMessage(what, result.toString()));
    }
}
