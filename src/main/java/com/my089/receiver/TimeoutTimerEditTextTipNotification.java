/*
 * Single-shot ten-second countdown, one second per tick, that reports a timeout for a numbered
 * position to a caller-supplied callback. The callback can veto a start through shouldSkip, and
 * cancelTip stops the current countdown without reporting.
 */
package com.my089.receiver;

import android.content.Context;
import android.os.CountDownTimer;

import com.my089.utils.Logger;

public class TimeoutTimerEditTextTipNotification {
	
	private final String logTag = TimeoutTimerEditTextTipNotification.class.getSimpleName();
	
	private Logger logger = Logger.getInstance(); 

	public final long timeoutMillis = 10000;//十秒过期
	private final long intervalMillis = 1000;//一秒间隔
	
	private TimeCount timeCount = null;

	private static TimeoutTimerEditTextTipNotification instance;

	public interface TimeoutTimerEditTextInterface{
		boolean shouldSkip(int position);
		void onTimeout(int position);
	}
	
	public static TimeoutTimerEditTextTipNotification getInstance() {
		// Created lazily on the first call; no synchronization guards the creation.
		if (instance == null) {
			
			instance = new TimeoutTimerEditTextTipNotification();
		}

		return instance;
	}
	
	public void startTip(Context context, TimeoutTimerEditTextInterface callback, int position){
		// A null callback never skips, so the timer still runs but its timeout reaches no one.
		if(callback != null && callback.shouldSkip(position)){
			return;
		}
		
		// The new countdown replaces the stored reference, so cancelTip acts only on the most
		// recent one.
		timeCount = new TimeCount(timeoutMillis, intervalMillis, context, callback, position);
		timeCount.start();
	}

	/**
	 * 停止计时
	 */
	public void cancelTip(){
		if(timeCount != null){
			// Resetting finished before cancel keeps onFinish from reporting the timeout.
			timeCount.setFinished(false);
			timeCount.cancel();
			timeCount = null;
		}
	}
	
	public class TimeCount extends CountDownTimer {
		
		private final String logTag = TimeoutTimerEditTextTipNotification.class.getSimpleName()+"."+TimeCount.class.getSimpleName();
		
		private Logger logger = Logger.getInstance();

		private int position = 0;
		private boolean finished = false;
		
		private Context context;
		private TimeoutTimerEditTextInterface callback;

		public TimeCount(long millisInFuture, long countDownInterval, Context context, TimeoutTimerEditTextInterface callback, int position) {
			super(millisInFuture, countDownInterval);
			
			this.finished = false;
			this.context = context;
			this.callback = callback;
			this.position = position;
		}
		
		public void setFinished(boolean isFinished){
			finished = isFinished;
		}

		@Override
		public void onFinish() {
			if(finished){
				finished = false;
				
				if(callback != null){
					callback.onTimeout(position);
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// True once less than 2000 ms remain (1999/1000 = 1), which arms onFinish to call
			// onTimeout.
			if(millisUntilFinished/1000 <= 1){
				finished = true;
			}
		}
	}
}
