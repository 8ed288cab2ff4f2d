/*
 * Displays the red-money screen as a static layout with the base top menu and status bar colour;
 * it loads no data, ignores clicks, and closes on the back key.
 */
package com.my089.activity.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.utils.ActivityManager;

public class RedMoneyActivity extends BaseActivity {

	private final String logTag = RedMoneyActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Registering here pairs with the finishActivity call in onBackClick, so the activity
			// is both added to and ended through the shared ActivityManager.
			ActivityManager.getInstance().addActivity(this);
			this.setContentView(R.layout.layout_myredmoney);
			super.initTopMenu(this);
			super.initDataFor(this);
			super.setStatusBarColor();
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onCreate", e));
		}

	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClickView(View view) {
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.onBackClick();
				return false;
		}
		return true;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

}
