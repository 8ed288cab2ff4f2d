/*
 * Bridges page JavaScript calls into native feedback. Cordova hands each call to execute, which
 * picks a branch by action name, shows a tip dialog on the UI thread or forwards a failure, and
 * acknowledges the call at once. The static pluginInterface is the shared hook through which the
 * hosting screen hears onSuccess, after the user confirms a success dialog, or onFail.
 */
package com.my089.activity.web;

import android.app.Dialog;
import android.content.Context;

import com.my089.R;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MyJSPlugin extends CordovaPlugin {
	
	private final String tag = MyJSPlugin.class.getSimpleName();
	private Logger logger = Logger.getInstance();
	/**
	 * Refreshed on each execute call and read later by showTipDialog on the UI thread.
	 */
	private Context context;
	/**
	 * Static, so every plugin instance shares it; only the listener assigned last receives
	 * callbacks, and null silences them.
	 */
	public static JSPluginInterface pluginInterface = null;
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		context = cordova.getActivity();
		logger.warn(tag, "---execute---" + action);
		
		// Read before the action is checked, so every action needs at least one argument; an empty
		// array makes JSONArray.get throw JSONException out of execute.
		String msg = args.get(0).toString();
		
		if (action.equals("androidSuccess")) {
			logger.warn(tag, "---execute 1---" + msg);
			if (StringUtils.isBlank(msg)) {
				msg = context.getString(R.string.str_fengxian_test_success);
			}
			
			final String tip = msg;
			cordova.getActivity().runOnUiThread(() -> showTipDialog(true, tip));
			// Success is reported as soon as the dialog is queued, not when the user closes it.
			callbackContext.success();
			return true;
			
		}
		
		if (action.equals("androidKeyboard")) {
			logger.warn(tag, "---execute 2---" + msg);
			if (StringUtils.isBlank(msg)) {
				msg = context.getString(R.string.str_fengxian_test_fail);
			}
			
			final String tip = msg;
			// Same dialog as above but with success false, so pressing OK only dismisses it.
			cordova.getActivity().runOnUiThread(() -> showTipDialog(false, tip));
			
			callbackContext.success();
			return true;
		}
		
		if (action.equals("androidFail")) {
			logger.warn(tag, "---execute 3---" + msg);
			
			if (pluginInterface != null) {
				pluginInterface.onFail();
			}
			callbackContext.success();
			return true;
		}
		
		// Returning false tells Cordova the action was not recognised.
		return false;
	}
	
	private void showTipDialog(final boolean success, String msg) {
		try {
    		CenterDialog dialog = new CenterDialog(context, new DialogOnClickListener() {
    			
    			@Override
    			public void onRightClick(Dialog dialog) {
    				
    				// Only success dialogs notify the host, and only when a listener is set.
    				if (success) {
    					if (pluginInterface != null) {
    						pluginInterface.onSuccess();
    					}
    				}
    				
    				dialog.dismiss();
    				
    			}
    			
    			@Override
    			public void onLeftClick(Dialog dialog) {
    				dialog.dismiss();
    			}
    		}, null);
    		dialog.setup(dialog,
    				context.getString(R.string.str_title_tips), msg,
    				"", context.getString(R.string.str_ok));
			
			// Tapping outside cannot close it, so the user must press a button.
			dialog.setOutsideCancelable(false);
			dialog.show();
		} catch (Exception e) {
			
		}
	}
	
	public interface JSPluginInterface {
		void onSuccess();
		void onFail();
	}
	
}
