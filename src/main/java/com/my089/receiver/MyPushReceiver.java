/*
 * Turns an opened push notification into navigation. It parses the JSON extra and maps its numeric
 * Category to a target screen and bundle. It then opens that screen directly or, when the app
 * cannot show it yet, brings up the welcome screen and hands the push JSON to PushActivityUtils.
 * Screens that need an account go through the login-aware path, which opens the target only when
 * the user is signed in. Registration, message and plain notification broadcasts are ignored.
 */
package com.my089.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.my089.R;
import com.my089.activity.borrowingmanage.BorrowingmanageActivity;
import com.my089.activity.gesturepassword.GesturePasswordLoginActivity;
import com.my089.activity.investmanage.InvestmanageActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.activity.welcome.WelcomeActivity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.PushActivityUtils;
import com.my089.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
	private static final String logTag = "MyPushReceiver";
	
	/**
	 * Opens the target only when appState is 0 and MainActivity is open; FLAG_ACTIVITY_NEW_TASK is
	 * required because a receiver's context is not an Activity. Otherwise the push JSON goes to
	 * addPush, after WelcomeActivity is started when appState is not 0.
	 */
	private void startTargetActivity(Class<?> targetClass, Context context, Bundle bundle,
			JSONObject json) {
		if(Functions.getMyApplication().getAppState() == 0){//前台
			if(ActivityManager.getInstance().isActivityOpen(MainActivity.class)){
				Intent i = new Intent(context, targetClass);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return;
			}
			// 应用首页尚未打开
		}else{//后台
			 // CLEAR_TOP removes any activities above an existing WelcomeActivity in the task.
			 Intent i = new Intent(context, WelcomeActivity.class);
			 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					 | Intent.FLAG_ACTIVITY_NEW_TASK);

			 context.startActivity(i);
		}
		
		PushActivityUtils.getInstance().addPush(json);
	}
	
	/**
	 * Same decision as startTargetActivity, plus a sign-in check when MainActivity is open. If
	 * signed in, it opens the target. If signed out, it shows a toast and drops the push unless
	 * the top screen is GesturePasswordLoginActivity, in which case the JSON is still passed to
	 * addPush.
	 */
	private void startTargetActivityWithLogin(Class<?> targetClass, Context context, Bundle bundle,
			JSONObject json) {
		if(Functions.getMyApplication().getAppState() == 0){//前台
			if(ActivityManager.getInstance().isActivityOpen(MainActivity.class)){
				if(Functions.getMyApplication().isLoggedIn()){
					Intent i = new Intent(context, targetClass);
					i.putExtras(bundle);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					return;
				}else{
					ToastUtil.showToast(context, context.getString(R.string.str_login_not));
					
					Class<?> cls = ActivityManager.getInstance().getTopActivity().getClass();
					if(!cls.equals(GesturePasswordLoginActivity.class)){
						return;
					}
				}
			}
			// 应用首页尚未打开
		}else{//后台
			 Intent i = new Intent(context, WelcomeActivity.class);
			 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					 | Intent.FLAG_ACTIVITY_NEW_TASK);

			 context.startActivity(i);
		}
		
		PushActivityUtils.getInstance().addPush(json);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {				
				
            }else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            	
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
              
                //打开自定义的Activity(发送通知时设置的)
                String id=bundle.getString(JPushInterface.EXTRA_EXTRA);
                
                // The extra must be a JSON object with a numeric-string Category; a parse failure
                // or a non-numeric Category lands in the catch blocks, and the notification is
                // dropped without any message.
                JSONObject obj = new JSONObject(id);
                String category = obj.getString("Category");
                
                Class<?> targetActivity = null;
                // Defaults to true, so the categories that do not set it, 7 to 9, also take the
                // login-aware path.
                boolean isNeedLogin = true;//跳转到需要登录的界面
                int categoryId = Integer.parseInt(category);
                Bundle targetBundle = new Bundle();
                switch (categoryId) {
				case 3://公告详情
					// For example, ReID 12 gives the API base plus the notice-details path plus
					// "?noticeId=12"; this page opens without login.
					String url = Urls.getApiBaseUrl(true)+Urls.getAfficheDetails()+"?noticeId="+obj.getString("ReID");
					targetBundle.putString("BundleKey_web_title", context.getString(R.string.str_affiche_details));
					targetBundle.putBoolean("BundleKey_web_title_redirect", false);
					targetBundle.putString("BundleKey_web_url", url);
					targetBundle.putBoolean("BundleKey_web_is_token", false);
					targetBundle.putBoolean("BundleKey_web_is_synCookie", false);
					targetBundle.putBoolean("BundleKey_web_is_ssl", false);
					targetBundle.putBoolean("BundleKey_web_is_showZoomButton", true);
					targetBundle.putInt("BundleKey_web_text_size", -1);

					targetActivity = CordovaWebViewActivity.class;
					isNeedLogin = false;
					break;
				case 4:
					targetActivity = InvestmanageActivity.class;
					isNeedLogin = true;
					break;
				case 5:
					targetActivity = BorrowingmanageActivity.class;
					isNeedLogin = true;
					break;
				case 6:
					targetActivity = InvestmanageActivity.class;
					isNeedLogin = true;
					break;
				case 7:
				case 8:
				case 9:
					targetBundle.putString("BundleKey_subjectIdName", obj.getString("ReID"));
					targetActivity = TouziPageDetailActivity.class;
					break;

				// Unknown categories open nothing and pass nothing to addPush.
				default:
					return;
				}
            	
            	if(targetActivity != null){
            		if(isNeedLogin){
            			startTargetActivityWithLogin(targetActivity, context, targetBundle, obj);
            		}else{
            			startTargetActivity(targetActivity, context, targetBundle, obj);
            		}
            	}

            }
        } catch (JSONException e) {
		} catch (NumberFormatException e) {
		}
	}
	
}
