/*
 * Shows a dialog that cannot be cancelled, announcing a new version and its notes, and lets the
 * user start the update, close the prompt or exit the app. The constructor inflates the layout,
 * widens the window and calls bindViews, which fills the version text and the bulleted notes and
 * picks exit or close controls from upgrade_type. onClick starts UpdateAppService in the
 * background for the OK button, records the date for close, or exits the process.
 */
package com.my089.activity.more.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.my089.R;
import com.my089.update.UpdateAppService;
import com.my089.utils.DoubleClick;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

public class UpgradeTipDialog extends Dialog implements android.view.View.OnClickListener {
	private final String tag = UpgradeTipDialog.class.getSimpleName();
	private Logger logger = Logger.getInstance();
	private Context context = null;

    private UpgradeInfo upgradeInfo = null;
	
	/**
	 * Failures while building are logged, not thrown, so the dialog may be left partly set up.
	 */
	public UpgradeTipDialog(Context context, UpgradeInfo upgradeInfo) {
		super(context, R.style.NewDialog2);
		try {
			this.context = context;
			this.upgradeInfo = upgradeInfo;
			// Back presses and outside touches do not dismiss it; only its own buttons do.
			this.setCancelable(false);
			this.setCanceledOnTouchOutside(false);
			
			LayoutInflater inflater = LayoutInflater.from(context);
			View root = inflater.inflate(R.layout.layout_upgrade_tip_dialog, null);

			setContentView(root);
			
			Window window = this.getWindow();
			LayoutParams lp = window.getAttributes();            
			// Stretches the dialog to the full screen width and centers it vertically.
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			
			// 绑定控件
			bindViews(root);
			
		} catch (Exception e) {
			logger.error(tag, logger.formatCrash("UpgradeTipDialog", e));
		}
	}
	
	/**
	 * 绑定控件
	 * 
	 * @param root
	 */
    private void bindViews(View root) {
    	TextView txtVersion = (TextView) root.findViewById(R.id.txt_upgrade_tip_version);
		TextView txtContent = (TextView) root.findViewById(R.id.txt_upgrade_tip_content);
		Button btnOk = (Button) root.findViewById(R.id.btn_upgrade_tip_ok);
		TextView txtExit = (TextView) root.findViewById(R.id.txt_upgrade_tip_exit);
		ImageButton imgBtnClose = (ImageButton) root.findViewById(R.id.imgBtn_upgrade_tip_close);
		
		btnOk.setOnClickListener(this);
		txtExit.setOnClickListener(this);
		imgBtnClose.setOnClickListener(this);
		
		txtVersion.setText("V" + upgradeInfo.getVerNo());
		// An empty hint falls back to the default new-version text.
		String upgradeInfoText = StringUtils.isEmpty(upgradeInfo.getUpgrad_hint()) ?
				context.getString(R.string.txt_upgrade_has_newversion_info)
				:upgradeInfo.getUpgrad_hint();
		// Adds a bullet after each line break, and the next line adds one at the start; for
		// example "A<br/>B" becomes "A<br/>• B" and shows as "• A" and "• B".
		upgradeInfoText = upgradeInfoText.replace("<br/>", "<br/>\u2022 ");
		txtContent.setText("\u2022 " + Html.fromHtml(upgradeInfoText));
		
		// Type "2" shows the exit link and makes the close button invisible, so it still takes up
		// its space.
		boolean isForceUpgrade = upgradeInfo.getUpgrade_type().equals("2");
		
		txtExit.setVisibility(isForceUpgrade ? View.VISIBLE : View.GONE);
		imgBtnClose.setVisibility(isForceUpgrade ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		try {
			// A fast repeated tap on the same view is ignored.
			if (DoubleClick.getInstance().isFastDoubleClickView(v.getId()))
				return;
			switch (v.getId()) {
			case R.id.btn_upgrade_tip_ok: {
				// For type "2" the dialog stays open while the download runs.
				if (upgradeInfo.getUpgrade_type().equals("2") == false) {
					cancel();
				}
				Toast.makeText(context.getApplicationContext(), "正在后台下载中....", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context,UpdateAppService.class);
				// Extras read by UpdateAppService for this start.
				intent.putExtra("isNeedWifiDownloading",false);
				intent.putExtra("tipsInstall",true);
				Functions.startServiceCompat(context,intent);
			}
				break;
			case R.id.imgBtn_upgrade_tip_close: {
				// Stores the upgrade date through the application before the prompt closes.
				Functions.getMyApplication().saveUpgradeDate();
				cancel();
			}
				break;
			case R.id.txt_upgrade_tip_exit: {
				ExitUtils.exitProcess(context);
				cancel();
			}
				break;
			}
		} catch (Exception e) {
			logger.error(tag, logger.formatCrash("onClick", e));
		}
	}
}
