/*
 * Reacts to the system broadcast that closes system dialogs by stopping the idle countdown in
 * TimeoutTimer and stamping when the app was left. The reason extra is compared with the home and
 * lock values only for logging.
 */
package com.my089.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.my089.utils.Logger;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;

public class HomeKeyBroadcastReceiver extends BroadcastReceiver {
	private static final String logTag = "HomeKeyBroadcastReceiver";
	
	private Logger logger = Logger.getInstance(); 

	private final String reasonKey = "reason";
	private final String homeReason = "homekey";
	private final String lockReason = "lockXXX";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{  
            // A null intent is treated as a close-dialogs broadcast rather than returning early.
            String action = intent == null ? Intent.ACTION_CLOSE_SYSTEM_DIALOGS : intent.getAction();
            logger.debug(logTag, " :: action= "+action);
            
            if(action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                String reason = intent.getStringExtra(reasonKey);  
                logger.debug(logTag, " :: reason= "+reason+" :: reason.isNotEmpty= "+!StringUtils.isEmpty(reason)
                		+" isClickHomeTime= "+TimeoutTimer.getInstance().clickHomeTime);  
                 
                // Cancelling here means the countdown's finish cannot send the user to the login
                // screen.
                TimeoutTimer.getInstance().cancelTimeout();
                // -1 marks no recorded leave time, so only the first broadcast after a reset
                // stores the time; later ones keep the earlier stamp.
                if(TimeoutTimer.getInstance().clickHomeTime ==-1){
                	TimeoutTimer.getInstance().clickHomeTime = TimeFormatUtil.currentTimeMillis();
                }
                
                if(!StringUtils.isEmpty(reason)) {  
                	if(reason.equals(homeReason) || reason.equals(lockReason)) {  
                		logger.debug(logTag, " :: reason.isHome= "+reason.equals(homeReason)
                				+" :: reason.isLock= "+reason.equals(lockReason));
                	}
                } 
            }
        }catch (Exception e) {
			// Any failure is logged with its stack trace and swallowed, so the broadcast does not
			// crash the app.
			logger.error(logTag, logger.formatStackTrace("HomeKeyBroadcastReceiver :: onReceive", e));
		}  
	}
	
}
