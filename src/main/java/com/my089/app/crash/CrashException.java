/*
 * Uncaught-exception handler that records a crash locally and then lets the previously installed
 * handler run. The constructor captures the application context and whatever default handler
 * exists at that moment. uncaughtException writes the stack trace and its cause chain into a
 * CrashDataBean marked type "0". It stores the bean through CrashExceptionHelper.saveCrashData and
 * then passes the exception to the captured handler.
 */
package com.my089.app.crash;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.my089.MyApplication;
import com.my089.utils.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashException implements Thread.UncaughtExceptionHandler {

	private Context context;
	private String tag = getClass().getSimpleName();
	/**
	 * Captured once in the constructor; if it was null, the exception is stored but handed to no
	 * other handler.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashException() {
		context = MyApplication.getInstance();
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}


	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		Log.e(tag, "handleException--");
		Log.e(tag, "run--");
		saveCrashLog(ex);
		// Returns false for any non-null throwable, so the first branch in uncaughtException runs
		// whenever a default handler exists.
		return false;
	}

	private void saveCrashLog(final Throwable ex) {
		StringBuilder exceptionStr = new StringBuilder();
		StringWriter sw = new StringWriter();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(sw);
			ThrowableExtension.printStackTrace(ex, pw);
			Throwable cause = ex.getCause();
			// Walks the cause chain, printing each cause's trace after the top-level one into the
			// same writer.
			while (cause != null) {
				ThrowableExtension.printStackTrace(cause, pw);
				cause = cause.getCause();
			}
			exceptionStr.append(sw.toString());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {

			if (pw != null) {
				pw.close();
			}
			if (sw != null)
				try {
					sw.close();
				} catch (IOException eio) {
					ThrowableExtension.printStackTrace(eio);
				}

		}
		try {
			CrashDataBean data = new CrashDataBean();
			data.setTime(CrashExceptionHelper.getInstance()
					.getCurrentTime());
			data.setNetType(CrashExceptionHelper.getInstance()
					.getNetworkType());
			// "0" marks a record stored from a crash; every report built in CrashExceptionHelper
			// uses "1".
			data.setExceptionType("0");
			data.setExceptionClass(ex.getLocalizedMessage());
			data.setExceptionDetailInformation(exceptionStr.toString());
			CrashExceptionHelper.getInstance().saveCrashData(context,
					data);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.getInstance().debug(tag, "--------------uncaughtException-------------" + ex.getMessage());
		// The crash is stored locally first, then always handed on to the default handler
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
		// Cleared once a crash has been handled.
		if (context != null) {
			context = null;
		}
	}
}
