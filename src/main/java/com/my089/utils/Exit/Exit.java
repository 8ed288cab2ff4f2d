/*
 * Implements press-twice-to-exit. When the application's ready flag is down, exit raises it, shows
 * a toast and schedules a reset two seconds later. A call made while the flag is still raised
 * tears the process down through ExitUtils.exitProcess. The flag lives in the application object,
 * and exitPending mirrors it.
 */
package com.my089.utils.Exit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.utils.Functions;

/**
 * 双击退出
 */
public class Exit {
    private final int MESSAGE_WHAT_EXIT_APP = 1008;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_WHAT_EXIT_APP) {
                exitApp(context, false);
            }
        }
    };
    private Context context = null;
    private boolean exitPending = false;

    public void exit(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        exitPending = Functions.getMyApplication().isReady();
        if (!exitPending) {
            // 第一次按下：标记并提示，2秒后复位
            exitApp(context, true);
            Functions.getMyApplication().showToastMessage(context.getString(R.string.str_exit_fist));
            // The reset message clears the flag after 2000 ms, so a second press later than that
            // starts the cycle over.
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_EXIT_APP, 2000L);
        } else {
            ExitUtils.exitProcess(context);
        }
    }

    /**
     * 设置退出标记
     *
     * @param context 上下文
     * @param exit    true 等待再次按下退出 false 复位
     */
    public void exitApp(Context context, boolean exit) {
        if (context == null) {
            return;
        }
        MyApplication myApplication = Functions.getMyApplication();
        exitPending = exit;
        myApplication.setReady(exit);
    }
}
