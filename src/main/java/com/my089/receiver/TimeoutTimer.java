/*
 * Idle-logout timer shared as a lazily created singleton. startTimeout runs a countdown of 5 or 15
 * minutes, and when it runs out the user is sent back to the login screen. cancelTimeout stops it,
 * and reset restarts it for the last context. clickHomeTime is a public leave stamp, with -1
 * meaning none.
 */
package com.my089.receiver;

import android.content.Context;
import android.os.CountDownTimer;

import com.my089.MyApplication;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;

public class TimeoutTimer {
	
	private final String logTag = TimeoutTimer.class.getSimpleName();
	
	private Logger logger = Logger.getInstance(); 

	private TimeCount timeCount = null;

	/**
	 * The context of the last countdown, which reset() starts again.
	 */
	private Context lastContext = null;
	
	private static volatile TimeoutTimer instance;
    
    public long clickHomeTime = -1;

    public static TimeoutTimer getInstance() {
    	
        // Double-checked locking; the volatile instance ensures other threads see the object only
        // once it is fully built.
        if (instance == null) {
            synchronized (TimeoutTimer.class) {
                if(instance == null){
                	instance = new TimeoutTimer();
                }
            }
        }

        return instance;
    }
	
	/**
	 * 开始计时
	 */
	public void startTimeout(Context context){
		// Cancelling first keeps at most one countdown alive through this singleton.
		cancelTimeout();
		
		lastContext = context;
		timeCount = new TimeCount(getTimeoutDuration(context), 1000, context);
		timeCount.start();
	}
	
	/**
	 * The result is 300000 ms when there is no context or the gesture-password flag is "1", and
	 * 900000 ms otherwise.
	 */
	public long getTimeoutDuration(Context context){
		if(context == null){
			return 1000*60*5;
		}
		
		context = context.getApplicationContext();
		MyApplication application = Functions.getMyApplication();
		
		boolean isGesturePasswordEnabled = application.getUserInfo() != null ? 
				(application.getUserInfo().getIs_gesture_password() != null && application.getUserInfo().getIs_gesture_password().equals("1") 
				? true : false) : false;
		
		return isGesturePasswordEnabled ? 1000*60*5 : 1000*60*15;
	}
	
	/**
	 * 重新计时：以上次计时的页面重新开始，从未计时则不做什么
	 */
	public void reset(){
		if(lastContext != null){
			startTimeout(lastContext);
		}
	}

	/**
	 * 停止计时
	 */
	public void cancelTimeout(){
		if(timeCount != null){
			// Clearing finished before cancel means a countdown stopped near its end cannot log
			// the user out.
			timeCount.setFinished(false);
			timeCount.cancel();
			timeCount = null;
		}
	}
	
	public class TimeCount extends CountDownTimer {
		
		private final String logTag = TimeoutTimer.class.getSimpleName()+"."+TimeCount.class.getSimpleName();
		
		private Logger logger = Logger.getInstance(); 
		
		private boolean finished = false;
		
		private Context context;

		public TimeCount(long millisInFuture, long countDownInterval, Context context) {
			super(millisInFuture, countDownInterval);
			
			this.finished = false;
			this.context = context;
		}
		
		public void setFinished(boolean isFinished){
			finished = isFinished;
		}

		@Override
		public void onFinish() {
			if(finished){
				ExitUtils.returnToLoginScreen(context);
				
				finished = false;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division makes this true once less than 2000 ms remain (1999/1000 = 1), so
			// onFinish acts only for a countdown that reached its final ticks.
			if(millisUntilFinished/1000 <= 1){
				finished = true;
			}
		}
	}
}
