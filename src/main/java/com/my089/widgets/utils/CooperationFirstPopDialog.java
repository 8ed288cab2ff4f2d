/*
 * Handles taps in a pop-up dialog. The action button opens AutoBidActivity with "fromTheAccount"
 * set to true and then cancels the dialog; the cancel image only cancels it.
 */
package com.my089.widgets.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.my089.R;
import com.my089.activity.account.autobid.AutoBidActivity;
import com.my089.utils.ActivitySkip;

public class CooperationFirstPopDialog extends Dialog implements View.OnClickListener {

	private Context context;

	protected CooperationFirstPopDialog(Context context) {
		super(context);
		// Keeps the dialog's own context from getContext() rather than the argument, and onClick
		// uses it to start the activity.
		this.context = getContext();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.btn_cooperation_pop:
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromTheAccount", true);
			ActivitySkip.getInstance().startActivity(context, AutoBidActivity.class, bundle);
			// falls through: the dialog closes after opening the page
		case R.id.img_cooperation_cancel:
			cancel();
			break;
		default:
			break;
		}
	}

}
