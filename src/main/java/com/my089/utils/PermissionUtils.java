/*
 * Runtime permission helper. requestPermissions collects the permissions not yet granted and calls
 * onRequestStart, then asks the system for them with request code 22. The host Activity must pass
 * its result to onRequestPermissionsResult, which counts the grants and calls onGranted or
 * onDenied. Both calls use the singleton's permissionsToRequest, so a second request made before
 * the first result arrives replaces the list used for the count.
 */
package com.my089.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.my089.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：动态权限请求
 */
public class PermissionUtils {

    private final String TAG = PermissionUtils.class.getSimpleName();
    private Logger logger = Logger.getInstance();
    private static PermissionUtils instance;
    private final int requestCode = 22;
    private Context context = null;
    private List<String> permissionsToRequest = null;

    public PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * Adds an ungranted permission to result. Returns false only when it is ungranted and
     * shouldShowRequestPermissionRationale is false, which holds before the first ask and after
     * the user chose not to be asked again.
     */
    private boolean checkAndCollect(Activity activity, List<String> result, String permission) {
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            result.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }

        return true;
    }

    public interface PermissionStatusInterface {
        /**
         * 授权开始
         */
        void onRequestStart();

        /**
         * 授权成功
         */
        void onGranted();

        /**
         * 授权失败
         */
        void onDenied();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionStatusInterface statusInterface) {

        // Results for other request codes are ignored, and no callback is made.
        if (requestCode != this.requestCode) {
            return;
        }

        Map<String, Integer> perms = new HashMap<String, Integer>();
        int index = 0;

        for (String p : permissions) {
            // grantResults is indexed in step with permissions, so it must be at least as long. A
            // repeated name keeps its last result.
            perms.put(p, grantResults[index]);
            index++;
        }

        index = 0;

        for (Map.Entry<String, Integer> entry : perms.entrySet()) {
            if (null != entry) {
                if (null != entry && entry.getValue() == PackageManager.PERMISSION_GRANTED) {
                    index++;
                }
            }
        }

        // The grant count is compared with the size of the last request list, or with the result
        // count if no request was made. With 2 requested and 1 granted, 1 ≠ 2 gives onDenied; an
        // empty results array gives 0 ≠ 2 and also onDenied.
        int requestedSize = null != permissionsToRequest ? permissionsToRequest.size() : perms.size();
        logger.warn(TAG, "onMyRequestPermissionsResult ::: index= " + index + " :: size= " + requestedSize);

        if (index == requestedSize) {
            if (null != statusInterface) {
                statusInterface.onGranted();
            }
        } else {
            if (null != statusInterface) {
                statusInterface.onDenied();
            }
        }
    }

    /**
     * 用于用户授权权限
     *
     * @param activity
     * @param permissions
     * @param statusInterface
     */
    public boolean requestPermissions(Activity activity, String[] permissions, PermissionStatusInterface statusInterface) {
        context = activity.getApplicationContext();

        //需要授权的权限
        permissionsToRequest = new ArrayList<>();
        //没有授权，又选择了“不在提示”
        List<String> permissionsRejected = new ArrayList<>();
        for (String perm : permissions) {
            if (!checkAndCollect(activity, permissionsToRequest, perm)) {
                permissionsRejected.add(perm);
            }
        }

        // Every rejected permission was also added to permissionsToRequest, so this holds exactly
        // when something is ungranted.
        if (permissionsToRequest.size() > 0 || permissionsRejected.size() > 0) {
            if (null != statusInterface) {
                statusInterface.onRequestStart();
            }
            String reasonStr = context.getString(R.string.str_permission_shouquan);
            for (int i = 0; i < permissionsRejected.size(); i++) {
                if (i == 0) {
                    reasonStr += permissionsRejected.get(i);
                } else {
                    reasonStr += "," + permissionsRejected.get(i);
                }
            }
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
            // false means a request is pending and the outcome arrives through
            // onRequestPermissionsResult. true means everything was already granted, and no
            // callback is made.
            return false;
        }

        return true;
    }
}
