package com.lanlato.verifypaysdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the payment SDK's PellavioPayUtil (vendor code, absent from the tree): toPay opens
 * the SDK's cashier activity (pellavioVerifyPayTitle, in the tree) for request code 1001 with the
 * order and its settings. The cashier page is not reachable here (see util.Constants), so no
 * payment can succeed: the activity ends without a paid result.
 */
public class PellavioPayUtil {

    public static final int REQUEST_CODE = 1001;

    private final Activity activity;
    private boolean isSkipResult;

    public PellavioPayUtil(Activity activity) {
        this.activity = activity;
    }

    /** true: the SDK shows no result page of its own, the caller shows the outcome. */
    public void setIsSkipResult(boolean isSkipResult) {
        this.isSkipResult = isSkipResult;
    }

    /** environment "1" is production, any other the test environment. */
    public void toPay(String orderNo, String theme, String environment, int timeOutTime) {
        Intent intent = new Intent(activity, pellavioVerifyPayTitle.class)
                .putExtra("orderNo", orderNo)
                .putExtra("theme", theme)
                .putExtra("environment", environment)
                .putExtra("timeOutTime", timeOutTime)
                .putExtra("isSkipResult", isSkipResult);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
