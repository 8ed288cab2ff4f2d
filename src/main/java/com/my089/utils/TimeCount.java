/*
 * Runs a countdown that either forwards each tick and the finish to a TimeCountCallbackInterface
 * or updates a button directly, chosen by useCallback. In button mode each tick shows the
 * remaining whole seconds and leaves the button disabled. onFinish re-enables the button with
 * retry text chosen by isCaptcha. In callback mode the button is never touched, and a null
 * callback makes ticks and the finish do nothing.
 */
package com.my089.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.my089.R;

/**
 * 定时器
 */
public class TimeCount extends CountDownTimer {
	private final String tag = TimeCount.class.getSimpleName();
	private Context context;
	private Button button;
	private Logger logger = Logger.getInstance();

	private boolean isCaptcha;
	private boolean useCallback;
	private TimeCountCallbackInterface callback;

	public interface TimeCountCallbackInterface {
		void onCountTick(boolean isCaptcha, boolean useCallback,
				long millisUntilFinished);

		void onCountFinished(boolean isCaptcha, boolean useCallback);
	}

	public TimeCount(Context ctx, Button button, long millisInFuture,
			long countDownInterval, boolean isCaptcha, boolean useCallback,
			TimeCountCallbackInterface callback) {
		super(millisInFuture, countDownInterval);
		this.context = ctx;
		this.button = button;
		this.isCaptcha = isCaptcha;
		this.useCallback = useCallback;
		this.callback = callback;
	}

	@Override
	public void onFinish() {
		if (useCallback) {
			if (callback != null) {
				callback.onCountFinished(isCaptcha, useCallback);
			}
		} else {
			button.setEnabled(true);
			button.setText(isCaptcha ? context
					.getString(R.string.str_timecount_againGetCaptcha)
					: context
							.getString(R.string.str_timecount_againGetSpeechCaptcha));
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (useCallback) {
			if (callback != null) {
				callback.onCountTick(isCaptcha, useCallback,
						millisUntilFinished);
			}
		} else {
			// Integer division truncates, so 59800 ms remaining shows the prefix followed by
			// "59S".
			String txt = context
					.getString(R.string.str_timecount_captcha_last)
					+ millisUntilFinished / 1000 + "S";
			button.setEnabled(true);
			button.setText(txt);
			button.setEnabled(false);
		}
	}
}
