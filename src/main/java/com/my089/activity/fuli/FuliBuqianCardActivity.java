/*
 * Shows a screen with a tab strip and a view pager under a title set from resources. onCreate sets
 * the layout, then runs the base class setup and status bar colouring; initData looks up the two
 * widgets and logs any failure instead of crashing. The back key and the back action both close
 * the screen through the ActivityManager singleton.
 */
package com.my089.activity.fuli;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.utils.ActivityManager;

public class FuliBuqianCardActivity extends BaseActivity {

	private final String tag = FuliBuqianCardActivity.class.getSimpleName();

	private NavigationTabStrip tabStrip;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initDataFor so that any view lookups made afterwards resolve
		// against this layout.
		setContentView(R.layout.layout_fuli_buqiancard_list);
		super.initDataFor(this);
		super.setStatusBarColor();
	}

	@Override
	protected void initViews() {
		if (null != titleText) {
			titleText.setText(getString(R.string.str_fuliCenter_buqianCard_title));
		}
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// Back closes the screen and returns false; every other key returns true, and the base
		// class decides what those results mean.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void initData() {
		// A failed lookup, such as a wrong cast, is only logged under this class's tag, so the
		// fields can stay null afterwards.
		try {
			tabStrip = (NavigationTabStrip) findViewById(R.id.nts_fuli_buqianCard);
			viewPager = (ViewPager) findViewById(R.id.viewPager_fuli_buqianCard);

		} catch (Exception e) {
			logger.e(tag, logger.formatException("getOtherWidgets", e));
		}
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	protected void onClickView(View v) {

	}

}
