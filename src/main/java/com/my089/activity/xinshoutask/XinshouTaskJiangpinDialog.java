/*
 * Offers a mystery award behind an open button. Pressing it posts a request with no parameters in
 * the background. On success, it shows a XinshouTaskJiangpinGetDialog built from the response
 * entity and then cancels itself. The listener is only handed on; the follow-up dialog calls it
 * when the user leaves. The close button cancels without any request.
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
import com.my089.newnet.result.XinshouTaskGetRedPacketForMysteryAwardEntity;
import com.my089.url.Urls;
import com.my089.utils.DoubleClick;

/***
 * 领取奖品
 * @文件名: XinshouTaskJiangpinDialog.java
 */
public class XinshouTaskJiangpinDialog extends Dialog implements View.OnClickListener {
	private final String logTag=XinshouTaskJiangpinDialog.class.getSimpleName();
	private Context context;
	private XinshouTaskBroadcastInterface broadcastListener=null;
	
	private Button openButton=null;
	private ImageButton closeButton=null;
	
	public XinshouTaskJiangpinDialog(Context context,XinshouTaskBroadcastInterface listener) {
		super(context, R.style.NewDialog2);
		this.context=context;
		this.broadcastListener=listener;
		// Outside taps are ignored, so the user must choose open or close.
		this.setCanceledOnTouchOutside(false);//点击dialog外面不退出
		
		View mView =LayoutInflater.from(context).inflate(
				R.layout.layout_xinshou_task_jiangpin, null);
		setContentView(mView);
		
		Window dialogWindow =this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Full-width, content-height, centered window; setAttributes writes the values back.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		
		initViews(mView);
	}
	
	private void initViews(View v){
		openButton=(Button)v.findViewById(R.id.btn_xinshou_task_jiangpin_chai);
		closeButton=(ImageButton)v.findViewById(R.id.imgBtn_xinshou_task_jiangpin_close);
		
		openButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	/***
	 * 发送领取奖品请求
	 * @方法名: requestAward
	 * @返回类型: void
	 */
	private void requestAward(){
		// Params are null because this request carries no fields; the endpoint alone selects the
		// award.
		Request r=new Request(Urls.getXinshouTaskGetRedPacketForMysteryAward(),Request.RequestMethod.POST,null);
		r.setCallBack(new JsonCallBack<XinshouTaskGetRedPacketForMysteryAwardEntity>() {
			
			@Override
			public void onSuccess(XinshouTaskGetRedPacketForMysteryAwardEntity result) {
				// The entity goes on exactly as received; the next dialog falls back to "0" and an
				// empty period when it is null.
				XinshouTaskJiangpinGetDialog mDialog=new XinshouTaskJiangpinGetDialog(context, result, broadcastListener);
				mDialog.show();
				// Cancelled only after the result dialog is shown, so the flow swaps dialogs;
				// cancel here does not notify the listener.
				XinshouTaskJiangpinDialog.this.cancel();
			}

			@Override
			public void onError(AppException e) {

			}
		}.setReturnClass(XinshouTaskGetRedPacketForMysteryAwardEntity.class));
		r.executeInBackground(context);
	}
	
	@Override
	public void onClick(View v) {
		
		// A fast repeat on the same view is dropped, which keeps a double tap from posting the
		// award request twice.
		if (DoubleClick.getInstance().isFastDoubleClickView(v.getId())) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_xinshou_task_jiangpin_chai:
			requestAward();
			break;
			
		case R.id.imgBtn_xinshou_task_jiangpin_close:
			this.cancel();
			break;

		default:
			break;
		}
	}
}
