package com.pellavio.sdk.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pellavio.sdk.device.channel.Bs;
import com.pellavio.sdk.device.constonts.Constents;
import com.pellavio.sdk.device.interfaces.ResultInterfaces;
import com.pellavio.sdk.device.net.HttpUtils;
import com.pellavio.sdk.device.utils.LogF;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the collection channel from a server picked by environment. If that channel is "bs", it
 * runs the Bs collection and posts the outcome to a notify URL, then reports success or failure
 * through ResultInterfaces on mHandler's thread.
 */
public class PellavioDeviceFingerPrint {
    private final String mEnvironment;//环境
    private final String mSyncType;//同步or 异步
    private String mSessionId;//关联id key
    private final Context mContext;
    private ResultInterfaces mResultInterfaces;

    public PellavioDeviceFingerPrint(Context context, String sessionId, String environment, String syncType) {
        mContext = context;
        mSessionId = sessionId;
        mEnvironment = environment;
        mSyncType = syncType;
        LogF.i("进入获取设备指纹sdk");
    }

    private static final int MSG_GET_DEVICE_BS = 1;//获取数据
    private static final int MSG_GET_NOTIFY_ERROR = 3;
    private static final int MSG_GET_NOTIFY_SUCCESS = 4;

    /**
     * 设置是否打印debug
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        LogF.setDebug(debug);
    }

    /**
     * 获取采集渠道的信息
     */
    private void getDeviceService(final String environment) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelUrl = "";
                // Any environment not listed here, including null, falls back to the production
                // address. The handler below uses the same mapping for the notify URL.
                if ("TEST_DEVICE_SERVER".equals(environment)) {
                    channelUrl = "http://test.device.example/rm-device/deviceSevice2";
                } else if ("PRODUCT_DEVICE_SERVER".equals(environment)) {
                    channelUrl = "https://device.example/deviceSevice2";
                } else if ("MERCHANT_TEST_DEVICE_SERVER".equals(environment)) {
                    channelUrl = "https://merchant-test.device.example/deviceSevice2";
                } else if ("PRE_PRODUCT_DEVICE_SERVER".equals(environment)) {
                    channelUrl = "https://pre.device.example/deviceSevice2";
                } else {
                    channelUrl = "https://device.example/deviceSevice2";
                }
                /**请求接口获取可用的渠道信息*/
                String channelInfoStr = HttpUtils.sendHttpPost(channelUrl, null);
                dealWithChannelInfo(channelInfoStr);
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs this object, so it must
     * be created on a thread with a Looper. callBs and the result callbacks run there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_DEVICE_BS:
                    Bundle bundle = msg.getData();
                    String bsUrl = bundle.getString("bsUrl");
                    String deviceService = bundle.getString("deviceService");
                    //请求邦盛采集设备指纹
                    if ("TEST_DEVICE_SERVER".equals(mEnvironment)) {
                        callBs(mContext, bsUrl, mSessionId, "http://test.device.example/rm-device/collectMemSdkDevice2.do", "", deviceService, mSyncType);
                    } else if ("PRODUCT_DEVICE_SERVER".equals(mEnvironment)) {
                        callBs(mContext, bsUrl, mSessionId, "https://device.example/collectMemSdkDevice2.do", "", deviceService, mSyncType);
                    } else if ("MERCHANT_TEST_DEVICE_SERVER".equals(mEnvironment)) {
                        callBs(mContext, bsUrl, mSessionId, "https://merchant-test.device.example/collectMemSdkDevice2.do", "", deviceService, mSyncType);
                    } else if ("PRE_PRODUCT_DEVICE_SERVER".equals(mEnvironment)) {
                        callBs(mContext, bsUrl, mSessionId, "https://pre.device.example/collectMemSdkDevice2.do", "", deviceService, mSyncType);
                    } else {
                        callBs(mContext, bsUrl, mSessionId, "https://device.example/collectMemSdkDevice2.do", "", deviceService, mSyncType);
                    }
                    break;
                case MSG_GET_NOTIFY_ERROR:
                    LogF.i("通知风控失败");
                    mResultInterfaces.respError(msg.obj.toString());
                    break;
                case MSG_GET_NOTIFY_SUCCESS:
                    LogF.i("通知风控成功");
                    mResultInterfaces.respSuccess(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 开始获取采集渠道并采集设备指纹
     */
    public void execute() {
        getDeviceService(mEnvironment);
    }

    /**
     * 解析从服务器获取邦盛信息
     */
    public void dealWithChannelInfo(String channelInfoStr) {
        if (channelInfoStr != null) {
            try {
                // The server sends object members without the outer braces, for example
                // "retCode":"x","deviceService":"bs", which becomes a full object once wrapped.
                // get() throws when either key is missing, and that failure is reported as an error.
                JSONObject json = new JSONObject("{" + channelInfoStr + "}");
                String retcode = json.get("retCode").toString();
                final String channelName = json.get("deviceService").toString();
                String bsUrl = null;
                if (!json.isNull("bsUrl")) {
                    bsUrl = json.getString("bsUrl");
                }

                if (Constents.channelSuccess.equals(retcode)) {//代表成功，可以开始采集设备指纹信息
                    //只获取邦盛的
                    if ("bs".equals(channelName)) {
                        //请求邦盛采集设备指纹
                        Message message = new Message();
                        message.what = MSG_GET_DEVICE_BS;
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceService", channelName);
                        bundle.putString("bsUrl", bsUrl);
                        message.setData(bundle);
                        // Passed to mHandler so that callBs runs on the handler's thread rather
                        // than this network thread.
                        mHandler.sendMessage(message);
                    }
                } else {//查询渠道信息，返回的不是success
                    LogF.i("获取厂商信息失败");
                    if (mResultInterfaces != null)
                        mHandler.obtainMessage(MSG_GET_NOTIFY_ERROR, "初始化失败").sendToTarget();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogF.i("采集渠道信息解析异常：" + e.getMessage());
                if (mResultInterfaces != null)
                    mHandler.obtainMessage(MSG_GET_NOTIFY_ERROR, "初始化失败").sendToTarget();
            }
            LogF.i("需要请求的渠道是：" + channelInfoStr);
        } else if (mResultInterfaces != null) {
            mHandler.obtainMessage(MSG_GET_NOTIFY_ERROR, "初始化失败").sendToTarget();
        }
    }

    /**
     * 开启sdk采集
     *
     * @param context
     * @param url
     * @param sessionID
     * @param notifyUrl
     * @param checkResult
     * @param deviceService
     */
    public void callBs(Context context, String url, String sessionID, String notifyUrl,
                       String checkResult, String deviceService, String type) {
        String outCode = Bs.getInstance().initBSDFP(context, url, type);
        LogF.i("邦胜外码" + outCode);
        String state = "";
        if (outCode == null || "".equals(outCode)) {//采集失败
            state = Constents.state_req_failed;
        } else {
            if (outCode.length() > 0) {
                state = Constents.state_req_success;
            } else {
                state = Constents.state_req_failed;
            }
        }
        // outCode is sent under the key "deviceCode", and the empty checkResult under "deviceId".
        notifyRiskControl(sessionID, notifyUrl, state, outCode, checkResult, deviceService, "");
    }

    /**
     * 通知风控
     *
     * @param sessionID
     * @param notifyUrl
     * @param stateStr
     * @param deviceId
     * @param checkResult
     * @param deviceService
     * @param msg
     */
    private void notifyRiskControl(final String sessionID, final String notifyUrl,
                                   final String stateStr, final String deviceId, final String checkResult,
                                   final String deviceService, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", sessionID);
                params.put("state", stateStr);
                params.put("deviceCode", deviceId);
                params.put("deviceId", checkResult);
                params.put("deviceService", deviceService);
                LogF.i("通知风控参数：" + params.toString());
                String notifyRiskResult = HttpUtils.sendHttpPost(notifyUrl, params);
                LogF.i("通知风控返回结果：" + notifyRiskResult);
                notifyRiskResult(notifyRiskResult, msg, checkResult, deviceService);
            }

        }).start();
    }

    /**
     * 通知风控结果
     *
     * @param result
     * @param msg
     * @param deviceId:手机唯一标识，由请求产生
     * @param deviceService：厂商标识
     */
    private void notifyRiskResult(String result, String msg, String deviceId, String deviceService) {
        LogF.i("重组前的通知返回结果" + result);
        try {
            // A one-character reply is taken as a bare status value. For example, 1 becomes
            // status:1, which parses as {status:1}, and getString then yields "1".
            if (result != null && result.length() == 1) {
                result = "status:" + result;
            }
            JSONObject json = new JSONObject("{" + result + "}");
            LogF.i("重组后的通知返回结果{" + result + "}");
            String statusStr = json.getString("status");
            String message = "";
            // The raw text is searched, so "message" anywhere in the reply triggers optString,
            // which yields an empty string if it is not an actual key.
            if (result.contains("message")) {
                message = json.optString("message");
            }
            // The outcome is dropped unless onRespResult was called before the reply arrives.
            if (mResultInterfaces != null) {
                Message message1;
                if (Constents.success_nofify_fk.equals(statusStr)) {//通知风控成功
                    message1 = new Message();
                    message1.what = MSG_GET_NOTIFY_SUCCESS;
                    message1.obj = "初始化成功";
                    mHandler.sendMessage(message1);
                } else {//通知风控失败
                    message1 = new Message();
                    message1.what = MSG_GET_NOTIFY_ERROR;
                    // callBs always passes an empty msg, so this path reports the default failure
                    // text.
                    message1.obj = TextUtils.isEmpty(msg) ? "初始化失败" : msg;
                    mHandler.sendMessage(message1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogF.i("解析通知返回的消息为：" + e.getMessage());
            if (mResultInterfaces != null)
                mHandler.obtainMessage(MSG_GET_NOTIFY_ERROR, TextUtils.isEmpty(msg) ? "初始化失败" : msg).sendToTarget();
        }
    }

    /**
     * Must be set before execute(). The handler calls this listener without a null check.
     */
    public void onRespResult(ResultInterfaces respListern) {
        mResultInterfaces = respListern;
    }

    /**
     * Clears only messages already queued. A request still in flight can post a new message
     * afterwards.
     */
    public void destroyHandler() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
