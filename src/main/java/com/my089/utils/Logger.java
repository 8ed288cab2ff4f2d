/*
 * Sends error messages to XLog, while trace, verbose, debug, info and warn do nothing; it also
 * turns a throwable into text, one line per stack frame. formatCrash first posts the throwable to
 * CrashReport and saves it through CrashExceptionHelper, and only then builds the text, so every
 * alias that forwards to it has those side effects too. formatStackTrace only builds the text. The
 * shared instance is kept in INSTANCE, though the constructor is public.
 */
package com.my089.utils;

import com.elvishew.xlog.XLog;
import com.my089.MyApplication;
import com.my089.app.crash.CrashExceptionHelper;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 说明：本地日志管理
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();
    /**
     * Set to false in the constructor and not read by any shown method.
     */
    private final boolean enabled;

    public Logger() {
        enabled = false;
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public String formatCrash(String tag, Throwable ex) {
        // Reporting and saving failures are caught and printed, so the formatted text is still
        // returned.
        try {
            //上传至Bugly
            CrashReport.postCatchedException(ex);
            //保存至本地
            CrashExceptionHelper.getInstance().saveCrashExceptionWithName(MyApplication.getInstance(), tag, ex);
        } catch (Exception en) {
            en.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        // An empty tag adds no header; otherwise the header is the tag followed by arrows and a
        // newline, e.g. "Net" gives "Net  >>>>>>>>>>>>>>>>>> ".
        if (StringUtils.isEmpty(tag)) {
        } else {
            sb.append(tag + "  >>>>>>>>>>>>>>>>>> \n");
        }
        // ex must be non-null because getStackTrace runs outside the try block; a three-frame
        // trace yields three lines after the optional header.
        StackTraceElement[] trace = ex.getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            sb.append(trace[i].toString() + "\n");
        }
        return sb.toString();
    }

    public String formatStackTrace(String tag, Throwable th) {
        StringBuffer sb = new StringBuffer();
        if (StringUtils.isEmpty(tag)) {
        } else {
            sb.append(tag + "  >>>>>>>>>>>>>>>>>> \n");
        }
        StackTraceElement[] trace = th.getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            sb.append(trace[i].toString() + "\n");
        }
        return sb.toString();
    }

    // 调试日志已关闭，只有 error 输出
    public void trace(String tag) {
    }

    public void verbose(String tag, String message) {
    }

    public void debug(String tag, String message) {
    }

    public void info(String tag, String message) {
    }

    public void warn(String tag, String message) {
    }

    public void error(String tag, String message) {
        // The only level that produces output: e forwards here, while d and print forward to the
        // empty debug.
        XLog.tag(tag).e(message);
    }

    /**
     * The names callers use for formatCrash (report, save and format).
     */
    public String formatException(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    public String formatError(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    public String buildMessage(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    public String buildErrorMessage(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    public String formatMessage(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    public String format(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    public String getErrorMessage(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    public String getExceptionMessage(String tag, Throwable ex) {
        return formatCrash(tag, ex);
    }

    /**
     * The only alias that formats without reporting to CrashReport or saving locally.
     */
    public String stackTrace(String tag, Throwable ex) {
        return formatStackTrace(tag, ex);
    }

    public void e(String tag, String message) {
        error(tag, message);
    }

    public void d(String tag, String message) {
        debug(tag, message);
    }

    public void print(String tag, String message) {
        debug(tag, message);
    }
}
