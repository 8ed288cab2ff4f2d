/*
 * Shows the red-packet amount the user won and ends the task flow. Every one of its three buttons
 * goes through finishTask, which calls the listener's onTaskFinished and then cancels the dialog.
 * The look button first starts AccountDetailsActivity, so the account screen opens as the dialog
 * closes. The amount is written into its text view once, during construction.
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
import com.my089.activity.account.AccountDetailsActivity;
import com.my089.utils.ActivitySkip;
import com.my089.utils.DoubleClick;

/***
 * 领取红包结果显示
 * @文件名: XinshouTaskHongbaoGetDialog.java
 */
public class XinshouTaskHongbaoGetDialog extends Dialog implements View.OnClickListener {

	private final String logTag=XinshouTaskHongbaoGetDialog.class.getSimpleName();
	private Context context;
	private XinshouTaskBroadcastInterface broadcastListener=null;
	
	private TextView moneyText=null;
	private Button lookButton=null;//立即查看按钮
	private Button nextButton=null;
	private ImageButton closeButton=null;//关闭按钮
	
	/**
	 * Must be assigned before initViews runs, because initViews copies it straight into moneyText.
	 */
	private String amount;
	
	public XinshouTaskHongbaoGetDialog(Context context,String money,XinshouTaskBroadcastInterface listener) {
		super(context, R.style.NewDialog2);
		this.context=context;
		this.amount=money;
		this.broadcastListener=listener;
		this.setCanceledOnTouchOutside(false);//点击dialog外面不退出
		
		View mView =LayoutInflater.from(context).inflate(
				R.layout.layout_xinshou_task_hongbao_get, null);
		setContentView(mView);
		
		Window dialogWindow =this.getWindow();
		// Full screen width, height wrapped to content, centered; setAttributes applies the
		// changes.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		
		initViews(mView);
	}
	
	private void initViews(View v){
		moneyText=(TextView)v.findViewById(R.id.txt_xinshou_task_hongbaoGet_money);
		lookButton=(Button)v.findViewById(R.id.btn_xinshou_task_hongbaoGet_look);
		nextButton=(Button)v.findViewById(R.id.btn_xinshou_task_hongbaoGet_next);
		closeButton=(ImageButton)v.findViewById(R.id.imgBtn_xinshou_task_hongbaoGet_close);
		
		lookButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		// The string is shown as given; XinshouTaskHongbaoDialog passes "0" when the server
		// returned no amount.
		moneyText.setText(amount);
	}
	
	/***
	 * 红包任务完成
	 * @方法名: finishTask
	 * @返回类型: void
	 */
	private void finishTask(){
		// The listener may be null; the check lets the dialog close without one.
		if(broadcastListener!=null){
			broadcastListener.onTaskFinished();
		}
		
		this.cancel();
	}
	
	@Override
	public void onClick(View v) {
		
		// A rapid repeat on the same view is ignored, so the activity is not started twice and the
		// listener is not called twice.
		if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_xinshou_task_hongbaoGet_look:
			// The activity is started before finishTask, so navigation happens even though the
			// dialog then cancels itself.
			ActivitySkip.getInstance().startActivity(
					context,
					AccountDetailsActivity.class);
			
			finishTask();
			break;
			
		case R.id.btn_xinshou_task_hongbaoGet_next:
			finishTask();
			break;
			
		case R.id.imgBtn_xinshou_task_hongbaoGet_close:
			finishTask();
			break;

		default:
			break;
		}
	}
}
