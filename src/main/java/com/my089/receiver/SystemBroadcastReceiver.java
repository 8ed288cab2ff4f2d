/*
 * Sends the user back to the login screen through ExitUtils whenever the screen turns off, so
 * turning the screen off leads back to login.
 */
package com.my089.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Logger;

public class SystemBroadcastReceiver extends BroadcastReceiver {
	private static final String logTag = "SystemBroadcastReceiver";
	
	private Logger logger = Logger.getInstance(); 

	@Override
	public void onReceive(Context context, Intent intent) {
		try{  
			// A null intent is handled as a screen-off broadcast and so also returns to login.
			String action = intent == null ? Intent.ACTION_SCREEN_OFF : intent.getAction();
            logger.debug(logTag, " :: action= "+action+" :: intent.isNull= "+(intent == null));
             
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            	
            	logger.debug(logTag, " :: action.ACTION_SCREEN_OFF= "+action.equals(Intent.ACTION_SCREEN_OFF));
            	
            	ExitUtils.returnToLoginScreen(context);
            	
            }
            
        }catch (Exception e) {
			// Failures are logged and swallowed, so the receiver does not throw.
			logger.error(logTag, logger.formatStackTrace("SystemBroadcastReceiver :: onReceive", e));
		}  
	}
	
}
