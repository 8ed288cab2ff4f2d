/*
 * Static helpers for the end of a recharge. One shows a one-button notice that returns to
 * MainActivity whichever way it is closed. The other opens PaySuccessActivity with the amount and
 * the loan account flag.
 */
package com.my089.activity.chongzhi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.my089.R;
import com.my089.activity.main.MainActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

public class PayUtils {
	/**
	 * 弹出对话框，点击后返回主页
	 */
	public static void showDialogAndBackToMain(final Context context, String content) {
		CenterDialog dialog = new CenterDialog(context, new DialogOnClickListener() {

			@Override
			public void onCancelClick(Dialog dialog) {
				// 返回主页
				ActivityManager.getInstance().backToActivity(MainActivity.class);
				// Both callbacks do the same thing, so cancelling the dialog also returns to the
				// main screen.
				dialog.dismiss();
			}

			@Override
			public void onConfirmClick(Dialog dialog) {
				// 返回主页
				ActivityManager.getInstance().backToActivity(MainActivity.class);
				dialog.dismiss();
			}
		}, null);
		// null is given for the second button text, so only the OK label is set.
		dialog.setup(dialog, context.getString(R.string.str_title_tips), content, context.getString(R.string.str_ok), null);
		dialog.show();
	}

	/**
	 * 打开支付成功页面
	 */
	public static void openPaySuccess(final Context context, String amount, String payFee, String loanAccountFlag){
		Bundle bundle = new Bundle();
		bundle.putString("BundleKey_messageName", "充值成功!");
		// These keys match the ones PaySuccessActivity reads in onCreate.
		bundle.putString("shared_pre_key_chongzhi_amount", amount);
		bundle.putString("bundle_key_gxdAccountOr",loanAccountFlag);
		ActivitySkip.getInstance().startActivity(context, PaySuccessActivity.class, bundle);
	}

	
}
