/*
 * Shows a centered, full-width dialog that offers one red packet of a given type. Pressing the
 * open button posts that type to the server in the background. On success, it opens a
 * XinshouTaskHongbaoGetDialog with the returned amount and then cancels itself. The listener is
 * not called here; it is passed on to the result dialog, which calls it when the user leaves that
 * dialog. The close button cancels without sending any request.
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

import com.my089.R;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.XinshouTaskGetRedPacketEntity;
import com.my089.url.Urls;
import com.my089.utils.DoubleClick;
import com.my089.utils.StringUtils;

import java.util.HashMap;

/***
 * 开红包请求网络
 * @文件名: XinshouTaskHongbaoDialog.java
 */
public class XinshouTaskHongbaoDialog extends Dialog implements View.OnClickListener {

	private final String logTag=XinshouTaskHongbaoDialog.class.getSimpleName();
	private Context context;
	private XinshouTaskBroadcastInterface broadcastListener=null;
	/**
	 * Sent as the redTypeP parameter; when empty, pressing open sends nothing and the dialog stays
	 * up.
	 */
	private String hongbaoType="";
	
	private Button openButton=null;//打开按钮
	private ImageButton closeButton=null;//关闭按钮
	
	public XinshouTaskHongbaoDialog(Context context,XinshouTaskBroadcastInterface listener,String type) {
		super(context, R.style.NewDialog2);
		this.context=context;
		this.broadcastListener=listener;
		this.hongbaoType=type;
		this.setCanceledOnTouchOutside(false);//点击dialog外面不退出
		
		View mView =LayoutInflater.from(context).inflate(
				R.layout.layout_xinshou_task_hongbao, null);
		setContentView(mView);
		
		Window dialogWindow =this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width fills the screen and height follows the content; the changed attributes take
		// effect only once written back with setAttributes below.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		
		initViews(mView);
	}
	
	private void initViews(View v){
		openButton=(Button)v.findViewById(R.id.btn_xinshou_task_hongbao_chai);
		closeButton=(ImageButton)v.findViewById(R.id.imgBtn_xinshou_task_hongbao_close);
		
		openButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	/***
	 * 发送开红包请求
	 * @方法名: requestHongbao
	 * @参数: redType 红包类型
	 * @返回类型: void
	 */
	private void requestHongbao(String redType){
		if(StringUtils.isEmpty(redType)){
			return;
		}
		
		// A fresh map holds only the one type parameter.
		HashMap<String , Object> params=new HashMap<String, Object>();
		params.clear();
		params.put("redTypeP", redType);// 红包类型
		
		Request r=new Request(Urls.getXinshouTaskGetRedPacket(), Request.RequestMethod.POST, params);
		r.setCallBack(new JsonCallBack<XinshouTaskGetRedPacketEntity>() {
			
			@Override
			public void onSuccess(XinshouTaskGetRedPacketEntity result) {
				// Starts at "0" so the result dialog always has text to show, even when the
				// response or its amount is empty.
				String money="0";
				
				if(result!=null&&!StringUtils.isEmpty(result.getAmount())){
					money=result.getAmount();
				}
				
				// Passes the same listener on, so the task counts as finished only when the user
				// leaves the result dialog.
				XinshouTaskHongbaoGetDialog mDialog=new XinshouTaskHongbaoGetDialog(context, money, broadcastListener);
				mDialog.show();
				// Cancelled after the result dialog is shown, so one dialog replaces the other;
				// cancelling here does not notify the listener.
				XinshouTaskHongbaoDialog.this.cancel();
			}
			
			@Override
			public void onError(AppException e) {
				
			}
		}.setReturnClass(XinshouTaskGetRedPacketEntity.class));
		r.executeInBackground(context);
	}
	
	@Override
	public void onClick(View v) {
		
		// When the tracker reports a rapid repeat for this view id, the click is dropped, so a
		// double tap cannot send two requests.
		if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_xinshou_task_hongbao_chai:
			requestHongbao(hongbaoType);
			break;
			
		case R.id.imgBtn_xinshou_task_hongbao_close:
			this.cancel();
			break;

		default:
			break;
		}
	}
}
