/*
 * Hosts a full-screen H5 verification page and reports its outcome back to the calling activity.
 * onCreate reads the intent extras, clamps the timeout, builds a layout that stays hidden, shows a
 * loading dialog, loads the page and sends an "Open" device report. After that the page drives the
 * screen through the handler callbacks: Init supplies order data, Loading toggles the dialog, and
 * LoadFinish reveals the layout and starts device fingerprint collection. Exit and LoadError
 * return result code 1002 with "code" and "message" extras and then finish, while _new opens the
 * given URL in another instance.
 */
package com.lanlato.verifypaysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.pellavio.sdk.device.PellavioDeviceFingerPrint;
import com.pellavio.sdk.device.interfaces.ResultInterfaces;
import com.lanlato.verifypaysdk.util.Base64;
import com.lanlato.verifypaysdk.util.BaseDialog;
import com.lanlato.verifypaysdk.util.Constants;
import com.lanlato.verifypaysdk.util.PhoneUtils;
import com.lanlato.verifypaysdk.view.component.extend.AH5ViewHandler;
import com.lanlato.verifypaysdk.view.component.utils.LogUtils;
import com.lanlato.verifypaysdk.view.component.utils.RequestUtils;
import com.lanlato.verifypaysdk.view.component.widget.ManDaoH5View;

import java.util.HashMap;
import java.util.Map;

public class pellavioVerifyPayTitle extends Activity {
    /**
     * Created in initView with the callback handler, so it must exist before initData or any back
     * key press uses it.
     */
    private ManDaoH5View h5View;
    /**
     * Starts INVISIBLE and is shown only in LoadFinish, so the dialog covers the load instead of a
     * blank page.
     */
    private LinearLayout rootLayout;
    private String orderNo = "";
    private String theme = "";
    private String url = "";
    /**
     * Only the exact value "1" selects the production fingerprint server; it also picks the
     * default page URL.
     */
    private String environment = "";//"1":生产   其他:测试  （默认是生产环境）
    /**
     * Passed to the page as "skipResult" through Init.
     */
    private boolean isSkipResult = false;
    /**
     * Created in onCreate before initData, because the Loading, LoadFinish and LoadError callbacks
     * all use it.
     */
    private BaseDialog baseDialog;
    //添加超时时间
    private int timeOutTime = 15;

    public static final int NORMAL_RECHARGE_RESULT_CODE = 1;
    //权限请求码
    private static final int PERMISSION_REQUEST_CODE = 101;


    /**
     * Builds two pipe-joined strings, encodes each as described below, and posts them as "sign"
     * and "business". The response is only logged and nothing waits on it. The shown callers pass
     * "Open" or "Close" as type.
     */
    private void getUserInfo(String type) {
        String userInfo = "";//1.1.0|一体 |android|8.1.0|机器码 |flow|type|autApp|appVersion
        String sdkInfo = "";//machineNo|th_param|sdkType|h5URL
        try {
            // The network field is "WIFI" when wifi is enabled and "FLOW" otherwise.
            String networkId = PhoneUtils.getWifiEnabled(pellavioVerifyPayTitle.this) ? "WIFI" : "FLOW";
            userInfo = "1.1.0"
                    + "|" + PhoneUtils.getPhoneName()
                    + "|" + "android"
                    + "|" + PhoneUtils.getSystemVersion()
                    + "|" + PhoneUtils.getUUID(pellavioVerifyPayTitle.this)
                    + "|" + networkId
                    + "|" + type
                    + "|" + PhoneUtils.getAppName(pellavioVerifyPayTitle.this)
                    + "|" + PhoneUtils.getAppVersionName(pellavioVerifyPayTitle.this);
            sdkInfo = PhoneUtils.getUUID(pellavioVerifyPayTitle.this) + "|"
                    + orderNo + "|"
                    + "CERT_PAY" + "|"
                    + Constants.getH5Url(environment);
        } catch (Exception e) {
            userInfo = "";
        }
        // Each parameter is the Base64 of the info text followed by the Base64 of a fixed suffix.
        // That whole string is then Base64 encoded again on the next two lines.
        String userInfoParam = Base64.encodeBytes(userInfo.getBytes()) + Base64.encodeBytes("payvendor.example".getBytes());
        String sdkInfoParam = Base64.encodeBytes(sdkInfo.getBytes()) + Base64.encodeBytes("payvendor.example".getBytes());
        String sign = Base64.encodeBytes(userInfoParam.getBytes());
        String business = Base64.encodeBytes(sdkInfoParam.getBytes());
        Map<String, String> map = new HashMap<>();
        map.put("sign", sign);
        map.put("business", business);

        // The anonymous subclass only logs the response, so a failed report has no effect on the
        // screen.
        new RequestUtils() {
            @Override
            public void setResponseInfo(String response) {
                LogUtils.d("+++++++请求成功:response:" + response);
            }
        }.sengPost("https://devicegw.payvendor.example/device/collect.do", map);
    }

    /**
     * Requires initView to have created h5View first.
     */
    private void initData() {
        h5View.initChild(url);
    }

    /**
     * 风控数据采集
     *
     * @param rmdata
     */
    private void initGetDeviceInfo(String rmdata) {
        // rmdata comes straight from LoadFinish. The fingerprint object is local, so each call
        // starts a fresh collection.
        PellavioDeviceFingerPrint mPellavioDeviceFingerPrint;
        if (environment.equals("1")) {
            mPellavioDeviceFingerPrint = new PellavioDeviceFingerPrint(this, rmdata, "PRODUCT_DEVICE_SERVER", "SyncBlock");
        } else {
            mPellavioDeviceFingerPrint = new PellavioDeviceFingerPrint(this, rmdata, "TEST_DEVICE_SERVER", "SyncBlock");
        }

        mPellavioDeviceFingerPrint.setDebug(false);

        //开始采集
        mPellavioDeviceFingerPrint.execute();
        //异步获取返回结果值
        mPellavioDeviceFingerPrint.onRespResult(new ResultInterfaces() {
            @Override
            public void respError(String s) {
                LogUtils.d("+++++++++++++风控初始化失败" + s);
            }

            @Override
            public void respSuccess(String s) {
                LogUtils.d("+++++++++风控初始化成功" + s);
            }
        });
    }

    private void initView() {
        rootLayout = new LinearLayout(this);
        rootLayout.setVisibility(View.INVISIBLE);
        rootLayout.setAnimationCacheEnabled(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setLayoutParams(layoutParams);


        // The handler is the only way the page talks back to this activity; timeOutTime has
        // already been clamped by the time initView runs.
        h5View = new ManDaoH5View(pellavioVerifyPayTitle.this, new AH5ViewHandler() {
            @Override
            public void Exit(String code, String message) {
                // Sends a "Close" report before returning the result.
                getUserInfo("Close");
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("message", message);
                LogUtils.d("++++H5返回结果code：" + code+"++message:"+message);
                // Both Exit and LoadError use result code 1002; the caller tells them apart by the
                // "code" extra.
                pellavioVerifyPayTitle.this.setResult(1002, intent);
                pellavioVerifyPayTitle.this.finish();
            }

            @Override
            public Map<String, Object> Init() {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("transId", orderNo);
                dataMap.put("skipResult", isSkipResult);
                dataMap.put("theme", theme);
                return dataMap;
            }

            @Override
            public void LoadError() {
                // Always returns code "0" with a fixed network-error message.
                baseDialog.cancleDialog();
                Intent intent = new Intent();
                intent.putExtra("code", "0");
                intent.putExtra("message", "网络情况不好，请稍后重试");
                pellavioVerifyPayTitle.this.setResult(1002, intent);
                pellavioVerifyPayTitle.this.finish();
            }

            @Override
            public void LoadFinish(String rmdata) {
                LogUtils.d("+++++++++++++loadFinish调用rmdata:" + rmdata);
                rootLayout.setVisibility(View.VISIBLE);
                // The dialog is dismissed only while the activity is not finishing.
                if (pellavioVerifyPayTitle.class != null && !pellavioVerifyPayTitle.this.isFinishing()) {
                    if (baseDialog.isShow()) {
                        baseDialog.cancleDialog();
                    }
                }

                // Runs on every LoadFinish, so a page that reports finish twice starts two
                // collections.
                initGetDeviceInfo(rmdata);
            }

            @Override
            public void Loading(String on) {
                // Only the exact string "on" shows the dialog; any other value, null included,
                // hides it.
                if ("on".equals(on)) {
                    if (!baseDialog.isShow()) {
                        baseDialog.showDialog();
                    }
                } else {
                    baseDialog.cancleDialog();
                }
            }

            @Override
            public void _new(String url) {
                // Only url and theme are passed on. The new instance therefore falls back to an
                // empty orderNo and environment "1", and this instance stays underneath it in the
                // back stack.
                Intent intent = new Intent();
                intent.putExtra("url", url);
                LogUtils.d("+++++++++协议url:" + url);
                intent.putExtra("theme", theme);
                intent.setClass(pellavioVerifyPayTitle.this, pellavioVerifyPayTitle.class);
                pellavioVerifyPayTitle.this.startActivity(intent);
            }
        }, timeOutTime);

        LinearLayout.LayoutParams h5viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        h5View.setLayoutParams(h5viewParam);
        rootLayout.addView(h5View);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        Intent intent = getIntent();

        if (!TextUtils.isEmpty(intent.getStringExtra("orderNo"))) {
            orderNo = intent.getStringExtra("orderNo");
        }
        isSkipResult = intent.getBooleanExtra("isSkipResult", false);
        if (!TextUtils.isEmpty(intent.getStringExtra("theme"))) {
            theme = intent.getStringExtra("theme");
        }

        // A missing or empty extra falls back to "1", the production setting.
        environment = !TextUtils.isEmpty(intent.getStringExtra("environment")) ? intent.getStringExtra("environment") : "1";
        Log.d("pellavioVerifyPayTitle", "++++environment:" + environment);
        // An explicit url extra wins; otherwise the page URL comes from the environment.
        url = !TextUtils.isEmpty(intent.getStringExtra("url")) ? intent.getStringExtra("url") : Constants.getH5Url(environment);

        // Values below 15 are raised to 15, so an extra of 10 becomes 15, an absent extra gives
        // 15, and 30 stays 30.
        timeOutTime = intent.getIntExtra("timeOutTime", 15);
        if (timeOutTime < 15) {
            timeOutTime = 15;
        }
        Log.d("pellavioVerifyPayTitle", "++++orderNo:" + orderNo + "++theme:" + theme + "+++url:" + url);
        // The layout must be built before setContentView, and the dialog before initData, since
        // loading callbacks may use it.
        initView();
        setContentView(rootLayout);
        //初始化Dialog
        baseDialog = new BaseDialog(this);
        baseDialog.showDialog();
        initData();

        // Sent once per creation, alongside the "Close" reports from Exit and the back key.
        getUserInfo("Open");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to a destroyed activity.
        if (baseDialog != null) {
            baseDialog.cancleDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so this activity does not finish here. Each press moves
        // the page back and sends another "Close" report.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            h5View.goBack();
            getUserInfo("Close");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 限制横竖屏如果不是竖屏调用设置为竖屏
     */
    @Override
    protected void onResume() {
        //横竖屏的设置
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Checked on every resume, so any orientation change requested elsewhere is reset to
            // portrait.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        }
        super.onResume();
    }
}
