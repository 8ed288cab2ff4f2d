/*
 * Shows short toasts through one shared Toast, created on first use and later given new text and
 * shown again. Each message first goes through filterErrorMessage, and an empty result is not
 * shown.
 */
package com.my089.utils;

import android.content.Context;
import android.widget.Toast;

import com.my089.R;

/**
 * Toast消息
 */
public class ToastUtil {

	private static final String TAG = "ToastUtil";
	private static Logger logger = Logger.getInstance();

	protected static Toast toast;
	private static long lastShowTime;
	private static String lastMessage;
	private static long currentShowTime;

	public static void showToast(Context context, String message) {
		if (context == null) {
			return;
		}

		message = filterErrorMessage(context.getApplicationContext(), message);
		if (StringUtils.isEmpty(message)) {
			return;
		}

		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message,
					Toast.LENGTH_SHORT);
			toast.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			currentShowTime = System.currentTimeMillis();

			// A repeated message is shown again only if the clock has moved past lastShowTime. A
			// new message replaces the text and is remembered.
			if (message.equals(lastMessage)) {
				if (currentShowTime - lastShowTime > 0) {
					toast.show();
				}
			} else {
				lastMessage = message;
				toast.setText(message);
				toast.show();
			}
		}

		lastShowTime = currentShowTime;
	}

	/**
	 * 过滤错误消息
	 *<p>
	 */
	public static String filterErrorMessage(Context ctx, String str) {
		// Only the lowercase tags "<head>" and "<title>" cause replacement by the generic error
		// string. The input is logged whenever the result contains that string, which includes the
		// caller passing it directly.
		String result = str;
		if (!StringUtils.isEmpty(str)) {
			if (str.contains("<head>") || str.contains("<title>")) {
				result = ctx.getResources().getString(
						R.string.str_request_error_data);
			}
		}

		// 错误
		if (result != null && result.contains(ctx.getResources().getString(
				R.string.str_request_error_data))) {

			logger.error(TAG, str); // 记录错误日志
		}

		return result;
	}
}
