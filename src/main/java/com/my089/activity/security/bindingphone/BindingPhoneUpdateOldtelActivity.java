/*
 * Lets the user prove their identity and current phone number before replacing the phone bound to
 * the account. The user enters a real name, an ID number and the old phone number, then asks for
 * an SMS or voice code; either request first validates the fields, locks its button behind a
 * 90-second countdown and posts the details. The server reply is kept in captchaResult and pairs
 * with the typed code when the user submits. A successful submit clears the timers and opens the
 * new-phone screen, passing the verify id the server returned. Only one countdown may run at a
 * time, and the voice option appears only after an SMS countdown ends.
 */
package com.my089.activity.security.bindingphone;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BiddingPhoneUpdateOldtelResult;
import com.my089.newnet.result.BindingPhoneUpdateOldtelGetCaptchaResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 安全设置-手机验证-更换新手机号码(验证原手机号码)
 */
public class BindingPhoneUpdateOldtelActivity extends BaseActivity{
	/**
	 * Tag passed to every logger.e call so logged errors can be traced to this screen.
	 */
	private final String logTag = BindingPhoneUpdateOldtelActivity.class.getSimpleName();

	private XEditText realNameEdit = null;
	private TextView idTypeText = null;
	private XEditText idNumberEdit = null;
	private XEditText telEdit = null;
	private XEditText captchaEdit = null;
	private Button captchaButton = null;
	private RelativeLayout speechCaptchaLayout = null;
	private Button speechCaptchaButton = null;	
	private CheckBox remarkCheckBox = null;
	private Button okButton = null;

	/**
	 * Read from the intent under BundleKey_cardCateName, falling back to an empty string, and
	 * shown as the ID type label.
	 */
	private String cardCateName = "";
	private int[] idTypeIds = null;
	private String[] idTypeNames = null;
	
	/**
	 * Null until a code request succeeds and reset at the start of each new request; submitting is
	 * refused while it is null.
	 */
	private BindingPhoneUpdateOldtelGetCaptchaResult captchaResult = null;//验证码服务数据实体类
	/**
	 * Non-null only while its countdown runs; neither code button starts a new countdown unless
	 * both timers are null.
	 */
	private TimeCount captchaTimer = null;//获取验证码倒计时计数器
	private TimeCount speechCaptchaTimer = null;//获取语音验证码倒计时计数器
	
	/*方法 -- start*/
	/** 获取验证码 */
	@SuppressWarnings("serial")
	private void requestCaptcha(boolean isSms){
		// Clearing first means a reply from an earlier request cannot be paired with a new code,
		// and submit stays blocked until this request answers.
		captchaResult = null;

		String realname = Functions.safeString(realNameEdit.getTrimmedString());
		String cardNo = Functions.safeString(idNumberEdit.getTrimmedString());
		String oldPhone = Functions.safeString(telEdit.getTrimmedString());
		
		params.clear();
		params.put("realname", realname);
		// The card number is upper-cased before sending, so an ID ending in a lowercase x is sent
		// ending in X.
		params.put("card_no", cardNo.toUpperCase());
		params.put("old_phone", oldPhone);
		// Selects the delivery channel as a string: "0" for SMS and "10" for the voice call.
		params.put("send_cate", (isSms ? 0 : 10)+"");
		Request request = new Request(Urls.getBindingPhoneUpdateOldtelGetCaptcha(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BindingPhoneUpdateOldtelGetCaptchaResult>(){

			@Override
			public void onError(AppException e) {
				// A failed request cancels both countdowns and re-enables both buttons, so the
				// user can ask again at once.
				resetCaptchaButtons();
			}

			@Override
			public void onSuccess(BindingPhoneUpdateOldtelGetCaptchaResult t) {
				// A null reply leaves captchaResult null, so submit keeps showing the missing-code
				// toast.
				if(t == null)return;
				
				captchaResult = t;
			}
			
		}.setReturnClass(BindingPhoneUpdateOldtelGetCaptchaResult.class));
		request.execute(this);
	}
	
	/**
	 * Reveals the voice-code row and the remark checkbox; only the SMS countdown's finish handler
	 * calls this.
	 */
	private void showSpeechCaptchaViews(){
		speechCaptchaLayout.setVisibility(View.VISIBLE);
		remarkCheckBox.setVisibility(View.VISIBLE);
	}
	
	private void startCaptchaCountdown(){
		// Fields are checked in the order name, ID number, phone; the first failure focuses that
		// field and shows its tip.
		if(!validateRealName())return;
		if(!validateIdNumber())return;
		if(!validateTel())return;
		
		// Refuses to overlap countdowns, whether the running one is for SMS or voice.
		if(captchaTimer != null || speechCaptchaTimer != null){
			Functions.getInstance().showToast(getString(R.string.str_timecount_error_repeat));
			return;
		}
		
		//开始获取验证码动作，请求服务器获取验证码
		captchaTimer = new TimeCount(this, captchaButton, 
				90*1000, 1000, true, true, new TimeCount.TimeCountCallbackInterface() {
			
			@Override
			public void onCountTick(boolean isCaptcha, boolean isUpdateFrontButton, long millisUntilFinished) {
				// Only ticks flagged as captcha are handled here; the voice callback uses the
				// opposite test.
				if(!isCaptcha)return;
				
				if(isUpdateFrontButton){
					try{
						// Label is the prefix plus whole seconds left, using integer division:
						// 45,300 ms left shows 45S.
						String remainedCaptchaWaitTime = getString(R.string.str_timecount_captcha_last)+millisUntilFinished / 1000+"S";//剩余验证码等待时间
						captchaButton.setEnabled(true);
						captchaButton.setText(remainedCaptchaWaitTime);
						// The button ends each tick disabled, so it cannot be tapped during the
						// countdown.
						captchaButton.setEnabled(false);
					}catch(Exception e){
						logger.e(logTag, logger.formatMessage("getTimecountCaptcha :: onTimeCountCallbackTick", e));
					}
				}
			}
			
			@Override
			public void onCountFinished(boolean isCaptcha, boolean isUpdateFrontButton) {
				if(!isCaptcha)return;
				
				try{
					// Cancelling clears the field so a new countdown is allowed and resets both
					// labels; the next line then replaces this button's text with the ask-again
					// label.
					cancelCaptchaTimer();
					if(isUpdateFrontButton){
						captchaButton.setEnabled(true);
						captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
					}
					
					// The voice option is offered only once an SMS countdown has run to its end.
					showSpeechCaptchaViews();
				}catch(Exception e){
					logger.e(logTag, logger.formatMessage("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
				}
			}
		});
		// The countdown starts before the request goes out, so the button locks even while the
		// network is slow; onError undoes it.
		captchaTimer.start();
		
		//请求获取验证码
		requestCaptcha(true);
	}
	
	/**
	 * Nulling the field is what lets the repeat guard accept a new countdown; labels are reset
	 * even when no timer was running.
	 */
	private void cancelCaptchaTimer(){
		if(captchaTimer != null){
			captchaTimer.cancel();
			captchaTimer = null;
		}
		
		resetCaptchaLabels();
	}
	
	/**
	 * Same flow as the SMS countdown, but on the voice button with send_cate 10, and its finish
	 * does not reveal any extra views.
	 */
	private void startSpeechCaptchaCountdown(){
		if(!validateRealName())return;
		if(!validateIdNumber())return;
		if(!validateTel())return;
		
		if(captchaTimer != null || speechCaptchaTimer != null){
			Functions.getInstance().showToast(getString(R.string.str_timecount_error_repeat));
			return;
		}
		
		//开始获取验证码动作，请求服务器获取验证码
		speechCaptchaTimer = new TimeCount(this, speechCaptchaButton, 
				90*1000, 1000, false, true, new TimeCount.TimeCountCallbackInterface() {
			
			@Override
			public void onCountTick(boolean isCaptcha, boolean isUpdateFrontButton, long millisUntilFinished) {
				if(isCaptcha)return;
				
				if(isUpdateFrontButton){
					try{
						String remainedCaptchaWaitTime = getString(R.string.str_timecount_captcha_last)+millisUntilFinished / 1000+"S";//剩余验证码等待时间
						speechCaptchaButton.setEnabled(true);
						speechCaptchaButton.setText(remainedCaptchaWaitTime);
						speechCaptchaButton.setEnabled(false);
					}catch(Exception e){
						logger.e(logTag, logger.formatMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
					}
				}
			}
			
			@Override
			public void onCountFinished(boolean isCaptcha, boolean isUpdateFrontButton) {
				if(isCaptcha)return;
				
				try{
					// Clears the voice timer field and resets labels before the ask-again text is
					// applied.
					cancelSpeechCaptchaTimer();
					if(isUpdateFrontButton){
						speechCaptchaButton.setEnabled(true);
						speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
					}
				}catch(Exception e){
					logger.e(logTag, logger.formatMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
				}
			}
		});
		speechCaptchaTimer.start();
		
		//请求获取验证码
		requestCaptcha(false);
	}
	
	private void cancelSpeechCaptchaTimer(){
		if(speechCaptchaTimer != null){
			speechCaptchaTimer.cancel();
			speechCaptchaTimer = null;
		}
		
		resetCaptchaLabels();
	}
	
	/**
	 * Buttons are re-enabled here because a countdown leaves them disabled even after it is
	 * cancelled.
	 */
	private void resetCaptchaButtons(){
		cancelCaptchaTimer();
		cancelSpeechCaptchaTimer();
		
		captchaButton.setEnabled(true);
		speechCaptchaButton.setEnabled(true);
		
		resetCaptchaLabels();
	}
	
	/**
	 * Restores the default text on both buttons, whichever countdown stopped.
	 */
	private void resetCaptchaLabels(){
		captchaButton.setText(getString(R.string.str_captcha));
		speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
	}
	
	/**
	 * An empty value and a value that fails MatchUtil.isPhone get different tips; both focus the
	 * phone field.
	 */
	private boolean validateTel(){
		String tel = Functions.safeString(telEdit.getTrimmedString());
		
		if(StringUtils.isEmpty(tel)){
			telEdit.requestFocus();
			Functions.showEditTip(this, telEdit, Functions.toTipText(getString(R.string.str_tel_error_null)));
			return false;
		}else if(!MatchUtil.isPhone(tel)){
			telEdit.requestFocus();
			Functions.showEditTip(this, telEdit, Functions.toTipText(getString(R.string.str_tel_error_format)));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only checks that the trimmed ID number is not empty.
	 */
	private boolean validateIdNumber(){
		String idNumber = Functions.safeString(idNumberEdit.getTrimmedString());
		
		if(StringUtils.isEmpty(idNumber)){
			idNumberEdit.requestFocus();
			Functions.showEditTip(this, idNumberEdit, Functions.toTipText(getString(R.string.str_idCard_error_null)));
			return false;
		}
		
		return true;
	}
	
	/**
	 * A trimmed name longer than 50 characters is rejected, so 50 is the largest length allowed.
	 */
	private boolean validateRealName(){
		String realname = Functions.safeString(realNameEdit.getTrimmedString());
		
		if(StringUtils.isEmpty(realname)){
			realNameEdit.requestFocus();
			Functions.showEditTip(this, realNameEdit, Functions.toTipText(getString(R.string.str_realname_error_null)));
			return false;
		}else if(realname.length() > 50){
			realNameEdit.requestFocus();
			Functions.showEditTip(this, realNameEdit, Functions.toTipText(getString(R.string.str_realname_error_format)));
			return false;
		}
		
		return true;
	}
	 //提交-验证
    @SuppressWarnings("serial")
	private void submitCaptchaVerification(){
    	if(!validateRealName())return;
		if(!validateIdNumber())return;
		if(!validateTel())return;
				
		String captcha = Functions.safeString(captchaEdit.getTrimmedString());
		
		// Both a typed code and a received code reply are needed, so submitting before the request
		// returns shows the same missing-code toast.
		if(StringUtils.isEmpty(captcha) || captchaResult == null){
			captchaEdit.requestFocus();
			Functions.getInstance().showToast(getString(R.string.str_captcha_error_null));
			return;
		}
		
		params.clear();
		// The verification id from the code reply ties the typed code to that request.
		params.put("verify_r_id", captchaResult.getVerifi_id());
		params.put("rnd_code", captcha);
		Request request = new Request(Urls.getBiddingPhoneUpdateOldtel(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BiddingPhoneUpdateOldtelResult>(){

			@Override
			public void onError(AppException e) {
			}

			@Override
			public void onSuccess(BiddingPhoneUpdateOldtelResult t) {
				if(t == null)return;
				
				// Timers are stopped before leaving so no countdown keeps updating this screen's
				// buttons.
				resetCaptchaButtons();
				
				//Bundle
				Bundle bundle = new Bundle();
    			// The next screen receives the verify id from the check reply, not the one from
    			// the code reply.
    			bundle.putString("BundleKey_verifyIdName", t.getVerify_id());//四项已验证身份信息的verifyId
				ActivitySkip.getInstance().skipActivity(BindingPhoneUpdateOldtelActivity.this, BindingPhoneUpdateNewtelActivity.class, bundle);
			}
			
		}.setReturnClass(BiddingPhoneUpdateOldtelResult.class));
		request.executeInBackground(this);
    }
    /*方法 -- end*/
	
	/*Override -- start*/
    @Override
	protected void initViews() {
		// The title is set only when the base class provides a title view.
		if(titleView != null)titleView.setText(getString(R.string.str_account_update_binding_phone_title));
	}
    
    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
    	// The back key goes through onBackClick, so leaving by key also cancels both countdowns.
    	switch(keyCode){
    	case KeyEvent.KEYCODE_BACK:
    		onBackClick();
    		return false;
    	default:
    		return true;
    	}
    }
    
    @Override
	protected void initData() {
		realNameEdit = (XEditText) findViewById(R.id.editTxt_account_update_bindingphone_oldtel_realname);
		idTypeText = (TextView) findViewById(R.id.txt_account_update_bindingphone_oldtel_idType);
		idNumberEdit = (XEditText) findViewById(R.id.editTxt_account_update_bindingphone_oldtel_idNumber);
		telEdit = (XEditText) findViewById(R.id.editTxt_account_update_bindingphone_oldtel_tel);
		captchaEdit = (XEditText) findViewById(R.id.editTxt_account_update_bindingphone_oldtel_captcha);
		captchaButton = (Button) findViewById(R.id.btn_account_update_bindingphone_oldtel_captcha);
		speechCaptchaLayout = (RelativeLayout) findViewById(R.id.relLayout_account_update_bindingphone_oldtel_speechCaptcha);
		speechCaptchaButton = (Button) findViewById(R.id.btn_account_update_bindingphone_oldtel_speechCaptcha);
		remarkCheckBox = (CheckBox) findViewById(R.id.checkBox_account_update_bindingphone_oldtel_remark);
		okButton = (Button) findViewById(R.id.btn_account_update_bindingphone_oldtel_ok);
				
		// One listener serves all four inputs; each finished edit restarts the shared inactivity
		// timeout for this screen.
		XEditText.OnXTextChangeListener onXTextChangeListener = new XEditText.OnXTextChangeListener() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				//刷新超时计时器
				TimeoutTimer timeoutTimer = TimeoutTimer.getInstance();
				timeoutTimer.startTimeout(BindingPhoneUpdateOldtelActivity.this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
		};
		
		realNameEdit.setOnXTextChangeListener(onXTextChangeListener);
		idNumberEdit.setOnXTextChangeListener(onXTextChangeListener);
		telEdit.setOnXTextChangeListener(onXTextChangeListener);
		captchaEdit.setOnXTextChangeListener(onXTextChangeListener);
	}
	
	@Override
	protected void onBackClick() {
		// Both countdowns are cancelled before the activity is finished.
		cancelCaptchaTimer();
		cancelSpeechCaptchaTimer();
		
		ActivityManager.getInstance().finishActivity(this);
	}
	
	@Override
	protected void onClickView(View v) {
		try{
			// Any exception from a click handler is logged here instead of reaching the caller.
			switch(v.getId()){
			case R.id.btn_account_update_bindingphone_oldtel_captcha://获取短信验证码
				startCaptchaCountdown();
				break;
			case R.id.btn_account_update_bindingphone_oldtel_speechCaptcha://获取风险提醒备注语音验证码（只在短信验证码创建并结束计时后，被给用户操作）
				startSpeechCaptchaCountdown();
				break;
			case R.id.btn_account_update_bindingphone_oldtel_ok://确定-验证-提交已验证身份信息并验证
				submitCaptchaVerification();
				break;
			default:
				break;
			}
		}catch(Exception e){
			logger.e(logTag, logger.formatMessage("onClickView", e));
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			// The activity is registered with ActivityManager, which onBackClick later asks to
			// finish it.
			ActivityManager.getInstance().addActivity(this);
			
			cardCateName = Functions.getInstance().getBundleString(intent, "BundleKey_cardCateName", "");
			idTypeIds = getResources().getIntArray(R.array.intArr_idType_ids);
			idTypeNames = getResources().getStringArray(R.array.strArr_idType_names);
			
			// The layout must be set before any findViewById call, so it comes before the
			// base-class setup calls.
			setContentView(R.layout.layout_bindingphone_update_oldtel);
			
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
			
			// This needs idTypeText bound, so it runs after the base-class setup calls.
			idTypeText.setText(cardCateName);
			
			// The activity is the click listener for all three buttons; onClickView dispatches by
			// view id.
			captchaButton.setOnClickListener(this);
			speechCaptchaButton.setOnClickListener(this);
			okButton.setOnClickListener(this);			
		}catch(Exception e){
			logger.e(logTag, logger.formatMessage("onCreate", e));
		}
	}
	/*Override -- end*/
}
