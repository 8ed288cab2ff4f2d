/*
 * Shows the mystery award result: the amount and the validity period taken from the response
 * entity, with fallbacks when the entity or its amount is missing. Each of its three buttons ends
 * the flow through finishTask, which notifies the listener and then cancels. The coupon button
 * first opens VipApplyCouponActivity with null extras. All display values are written once during
 * construction.
 */
package com.my089.activity.xinshoutask;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.account.vip.VipApplyCouponActivity;
import com.my089.newnet.result.XinshouTaskGetRedPacketForMysteryAwardEntity;
import com.my089.utils.ActivitySkip;
import com.my089.utils.DoubleClick;
import com.my089.utils.StringUtils;

/***
 * 领取奖品
 * @文件名: XinshouTaskJiangpinGetDialog.java
 */
public class XinshouTaskJiangpinGetDialog extends Dialog implements View.OnClickListener {
	private final String logTag = XinshouTaskJiangpinGetDialog.class
			.getSimpleName();

	private Context context;
	/**
	 * Read only in initViews; it may be null when the previous dialog received no result.
	 */
	private XinshouTaskGetRedPacketForMysteryAwardEntity awardEntity = null;
	private XinshouTaskBroadcastInterface broadcastListener = null;

	private TextView moneyText = null;
	private TextView timeText = null;

	private Button lookButton = null;// 领取服务券
	private Button knowButton = null;// 我知道了
	private ImageButton closeButton = null;// 关闭按钮

	public XinshouTaskJiangpinGetDialog(
			Context context,
			XinshouTaskGetRedPacketForMysteryAwardEntity entity,
			XinshouTaskBroadcastInterface listener) {
		super(context, R.style.NewDialog2);

		this.context = context;
		// Assigned before initViews, which reads it to fill the amount and period.
		this.awardEntity = entity;
		this.broadcastListener = listener;
		this.setCanceledOnTouchOutside(false);// 点击dialog外面不退出

		View mView = LayoutInflater.from(context).inflate(
				R.layout.layout_xinshou_task_jiangpin_get, null);
		setContentView(mView);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

		initViews(mView);
	}

	private void initViews(View v) {
		moneyText = (TextView) v
				.findViewById(R.id.txt_xinshou_task_jiangpinGet_money);
		timeText = (TextView) v
				.findViewById(R.id.txt_xinshou_task_jiangpinGet_msg_time);

		lookButton = (Button) v.findViewById(R.id.btn_xinshou_task_jiangpinGet_look);
		knowButton = (Button) v
				.findViewById(R.id.btn_xinshou_task_jiangpinGet_iknow);
		closeButton = (ImageButton) v
				.findViewById(R.id.imgBtn_xinshou_task_jiangpinGet_close);

		lookButton.setOnClickListener(this);
		knowButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Stays "0" when the entity is null or its amount empty; for example, an entity with
		// amount "" displays 0.
		String money = "0";

		if (awardEntity != null && !StringUtils.isEmpty(awardEntity.getAmount())) {
			money = awardEntity.getAmount();
		}

		moneyText.setText(money);
		
		// The period is the start date, a dash, then the end date, so dates A and B show as "A-B";
		// a null entity leaves the text empty.
		String str=awardEntity==null?"":awardEntity.getStartDate()+"-"+awardEntity.getEndDate();
		timeText.setText(str);
	}
	
	/***
	 * 完成任务
	 * @方法名: finishTask
	 * @返回类型: void
	 */
	private void finishTask(){
		// Skipped when no listener was given; the dialog still cancels.
		if(broadcastListener!=null){
			broadcastListener.onTaskFinished();
		}
		
		this.cancel();
	}

	@Override
	public void onClick(View v) {

		// A rapid repeat on the same view is ignored, so the coupon screen is not opened twice and
		// the listener is not called twice.
		if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_xinshou_task_jiangpinGet_look:// 领取服务券按钮
			// The coupon screen is started before finishTask, so it opens while this dialog closes
			// and the listener runs.
			ActivitySkip.getInstance().startActivity(
					context,
					VipApplyCouponActivity.class, null);
			
			finishTask();
			break;

		case R.id.btn_xinshou_task_jiangpinGet_iknow:
			
			finishTask();
			break;

		case R.id.imgBtn_xinshou_task_jiangpinGet_close:
			
			finishTask();
			break;

		default:
			break;
		}
	}
}
