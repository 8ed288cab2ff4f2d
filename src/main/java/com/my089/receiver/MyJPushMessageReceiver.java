/*
 * Receives push-SDK operation results and acts only on alias results. Success saves a preference
 * flag. A 6002 result (marked as a timeout) retries setting the alias after a one-second pause.
 * Any other code counts as a failure. Tag, check-tag and mobile-number results pass straight to
 * the superclass.
 */
package com.my089.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.my089.MyApplication;
import com.my089.utils.Functions;
import com.my089.utils.Logger;

/**
 * 自定义极光推送消息接收处理类，继承自cn.jpush.android.service.JPushMessageReceiver。
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
	/**
	 * Static, so the count is shared by every receiver instance. With maxFailCount 2, the timeout
	 * branch retries at counts 0 and 1, giving at most two retries, and a third timeout just
	 * breaks.
	 */
	private static int failCount = 0;
	private int maxFailCount = 2;
	
	private void handleOperatorResult(Context context, final JPushMessage message){
		if(message == null){
			return;
		}
		MyApplication application = MyApplication.getInstance();
		
		switch (message.getErrorCode()) {
		
			case 0: // 设置别名成功
				application.saveBooleanPref(application, "SP_JPUSH_SET_ALIAS", true);
				
				break;
			case 6002: // 超时
				try{
					if(failCount<maxFailCount){
						
						failCount++;
						// Sleeps on the thread delivering the callback, blocking it for that
						// second.
						Thread.sleep(1000); // 延迟1秒再请求一次

						Logger.getInstance().info("mytest", "faile count--:" + failCount);
						
						Functions.setJPushAlias(application, 10010, Functions.getJPushSid(application));

					}
					break;
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				// 被中断时按失败计数
			default: // 失败
				failCount++;
				break;
			}
	}
	
	@Override
	public void onAliasOperatorResult(Context context, final JPushMessage message) {
		
		handleOperatorResult(context, message);
		
		super.onAliasOperatorResult(context, message);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage message) {
		super.onCheckTagOperatorResult(context, message);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
		super.onMobileNumberOperatorResult(context, message);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage message) {
		super.onTagOperatorResult(context, message);
	}
	
}
