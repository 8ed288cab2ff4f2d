/*
 * Lets the user enter a new phone number twice, request a text or voice verification code for it,
 * and submit that code to rebind the account's phone. The verify id passed in from the previous
 * screen goes into the code request. A successful reply is kept in captchaResult, and its own id
 * is what the final submit sends. The text and voice countdowns can't run at the same time, and
 * the end of the text countdown reveals the voice option. A successful submit closes this screen
 * and any open BindingPhoneUpdateOldtelActivity.
 */
package com.my089.activity.security.bindingphone;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BindingPhoneUpdateNewtelGetCaptchaResult;
import com.my089.newnet.result.BindingPhoneUpdateNewtelResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

public class BindingPhoneUpdateNewtelActivity extends BaseActivity {
	private final String TAG = BindingPhoneUpdateNewtelActivity.class.getSimpleName();
	
	private XEditText telEditText, confirmTelEditText, captchaEditText;
	private Button captchaButton, speechCaptchaButton, okButton;
	private RelativeLayout speechCaptchaLayout;
	private CheckBox remarkCheckBox;
	
	/**
	 * Read from the launching bundle in onCreate, with "" when the key is absent, and sent as
	 * verify_r_id when a code is requested.
	 */
	private String verifyId = "";
	/**
	 * Stays null until a code request succeeds with a non-null result; submitBindingPhone refuses
	 * to go on while it is null.
	 */
	private BindingPhoneUpdateNewtelGetCaptchaResult captchaResult = null;
	
	/**
	 * Each timer field is non-null only while its countdown runs; both must be null for either
	 * countdown to start, so pressing either button during any countdown shows the repeat-error
	 * toast instead.
	 */
	private TimeCount captchaTimer = null;
	private TimeCount speechCaptchaTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught and logged rather than rethrown.
		try{
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			verifyId = Functions.getInstance().getBundleString(bundleData, "BundleKey_verifyIdName", "");
			setContentView(R.layout.layout_bindingphone_update_newtel);
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
			
			captchaButton.setOnClickListener(this);
			speechCaptchaButton.setOnClickListener(this);
			okButton.setOnClickListener(this);
			
			Functions.showInputMethod(this, telEditText);
		}catch(Exception e){
			logger.e(TAG, logger.formatMessage("onCreate", e));
		}
	}

	@Override
	protected void initViews() {
		if (titleView != null)	titleView.setText(getString(R.string.str_account_update_binding_phone_title));
	}

	@Override
	protected void initData() {
		telEditText = (XEditText)this.findViewById(R.id.editTxt_account_update_bindingphone_newtel_tel);
		confirmTelEditText = (XEditText)this.findViewById(R.id.editTxt_account_update_bindingphone_newtel_confirmTel);
		captchaEditText = (XEditText)this.findViewById(R.id.editTxt_account_update_bindingphone_newtel_captcha);
		captchaButton = (Button)this.findViewById(R.id.btn_account_update_bindingphone_newtel_captcha);
		speechCaptchaLayout = (RelativeLayout)this.findViewById(R.id.relLayout_account_update_bindingphone_newtel_speechCaptcha);
		speechCaptchaButton = (Button)this.findViewById(R.id.btn_account_update_bindingphone_newtel_speechCaptcha);
		remarkCheckBox = (CheckBox)this.findViewById(R.id.checkBox_account_update_bindingphone_newtel_remark);
		okButton = (Button)this.findViewById(R.id.btn_account_update_bindingphone_newtel_ok);
		
		XEditText.OnXTextChangeListener listener = new XEditText.OnXTextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit to any of the three fields restarts the TimeoutTimer for this
				// activity.
				TimeoutTimer.getInstance().startTimeout(BindingPhoneUpdateNewtelActivity.this);
			}
		};
		telEditText.setOnXTextChangeListener(listener);
		confirmTelEditText.setOnXTextChangeListener(listener);
		captchaEditText.setOnXTextChangeListener(listener);
	}

	@Override
	protected void onBackClick() {
		// Both timers are cancelled before finishing, so no countdown keeps updating this screen's
		// buttons after it closes.
		cancelCaptchaTimer();
		cancelSpeechCaptchaTimer();
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	protected void onClickView(View v) {
		try{
			switch (v.getId()) {
			case R.id.btn_account_update_bindingphone_newtel_captcha:
				startCaptchaCountdown();
				break;
			case R.id.btn_account_update_bindingphone_newtel_speechCaptcha:
				startSpeechCaptchaCountdown();
				break;
			case R.id.btn_account_update_bindingphone_newtel_ok:
				submitBindingPhone();
				break;

			default:break;
			}
		}catch(Exception e){
			logger.e(TAG, logger.formatMessage("onClickView", e));
		}
	}
	
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// The hardware back key goes through onBackClick, so the timers are cancelled the same way
		// as with the top-menu back action.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackClick();
			return false;	//不再进行传递
		}else{
			return true;
		}
	}
	
	/**
	 * 请求验证码或语音验证码
	 * @param isCaptcha
	 *            是否验证码
	 */
	private void requestCaptcha(boolean isCaptcha) {
		// Clearing the old result first means a code from an earlier request can't be submitted
		// while this request is pending or after it fails.
		captchaResult = null;
		
		final String tel = Functions.removeSpaces(telEditText.getTrimmedString());
		final String black_box = MyApplication.getInstance().getBlackBoxToken();
		// params is a shared field that submitBindingPhone also fills, so it is cleared first to
		// keep keys from an earlier request out of this one.
		params.clear();
		params.put("verify_r_id", verifyId);
		params.put("new_phone", tel);
		// isCaptcha true sends "0" for a text code; false sends "10" for a voice code.
		params.put("send_cate", isCaptcha ? "0" : "10");
		params.put("source", "11");
		params.put("black_box", black_box);
		Request request = new Request(Urls.getBindingPhoneUpdateNewtelGetCaptcha(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BindingPhoneUpdateNewtelGetCaptchaResult>() {
			@Override
			public void onError(AppException e) {
				// On failure both countdowns are cancelled, and both buttons are re-enabled with
				// their default labels, so the user can ask again at once.
				resetCaptchaState();
			}
			@Override
			public void onSuccess(BindingPhoneUpdateNewtelGetCaptchaResult cResult) {
				if (cResult != null)	captchaResult = cResult;
			}
		}.setReturnClass(BindingPhoneUpdateNewtelGetCaptchaResult.class));
		request.execute(this);
	}
	
	private void showSpeechCaptchaViews() {
		speechCaptchaLayout.setVisibility(View.VISIBLE);
		remarkCheckBox.setVisibility(View.VISIBLE);
	}
	
	private void startCaptchaCountdown() {
		if(!validatePhoneFields())		return;
		
		if (captchaTimer == null && speechCaptchaTimer == null) {
			// The countdown lasts 90 000 ms with a 1000 ms tick. The true flag marks it as the
			// text-code timer, which the isCaptcha guards in these callbacks test.
			captchaTimer = new TimeCount(this, captchaButton, 90 * 1000, 1000, true, true, new TimeCount.TimeCountCallbackInterface() {
				@Override
				public void onCountTick(boolean isCaptcha, boolean useCallback, long s) {
					if(!isCaptcha)						return ;
					if(useCallback) {
						try {
							// The remaining milliseconds are shown as whole seconds, e.g. s =
							// 45000 gives the label followed by "45S". The button is left disabled
							// after each tick so it can't be pressed mid-countdown.
							String remain = getString(R.string.str_timecount_captcha_last) + (s / 1000) + "S";
							captchaButton.setEnabled(true);
							captchaButton.setText(remain);
							captchaButton.setEnabled(false);
						} catch (Exception e) {
							logger.e(TAG, logger.formatMessage("getTimecountCaptcha :: onTimeCountCallbackTick", e));
						}
					}
				}
				@Override
				public void onCountFinished(boolean isCaptcha, boolean useCallback) {
					if(!isCaptcha)						return ;
					try {
						// Clearing the field lets a new countdown start. This also resets the text
						// of both buttons, so it comes before the retry label is set.
						cancelCaptchaTimer();
						if(useCallback) {
							captchaButton.setEnabled(true);
							captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
						}
						showSpeechCaptchaViews(); // 验证码等待时间倒计时结束显示语音验证码界面
					} catch (Exception e) {
						logger.e(TAG, logger.formatMessage("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
					}
				}
			});
			// The countdown starts before the request is sent, so a failing request finds a
			// running timer for resetCaptchaState to cancel.
			captchaTimer.start();

			// 请求验证码
			requestCaptcha(true);
		} else {
			Functions.getInstance().showToastMessage(getString(R.string.str_timecount_error_repeat));
		}
	}
	
	private void cancelCaptchaTimer() {
		if (captchaTimer != null) {
			captchaTimer.cancel();
			captchaTimer = null;
		}
		// This runs even when no timer was active, so both buttons always go back to their default
		// labels here.
		resetCaptchaButtonTexts();
	}
	
	private void startSpeechCaptchaCountdown() {
		if(!validatePhoneFields())		return;
		
		if (captchaTimer == null && speechCaptchaTimer == null) {
			// This uses the same 90-second, one-second-tick setup as the text timer, but the false
			// flag marks it as the voice timer, so these callbacks ignore events where isCaptcha
			// is true.
			speechCaptchaTimer = new TimeCount(this, speechCaptchaButton, 90 * 1000, 1000, false, true, new TimeCount.TimeCountCallbackInterface() {
				@Override
				public void onCountTick(boolean isCaptcha, boolean useCallback, long s) {
					if(isCaptcha)						return ;
					if(useCallback) {
						try {
							String remain = getString(R.string.str_timecount_captcha_last) + (s / 1000) + "S";
							speechCaptchaButton.setEnabled(true);
							speechCaptchaButton.setText(remain);
							speechCaptchaButton.setEnabled(false);
						} catch (Exception e) {
							logger.e(TAG, logger.formatMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
						}
					}
				}
				@Override
				public void onCountFinished(boolean isCaptcha, boolean useCallback) {
					if(isCaptcha)						return ;
					try {
						// Unlike the end of the text countdown, this shows no extra views.
						cancelSpeechCaptchaTimer();
						if(useCallback) {
							speechCaptchaButton.setEnabled(true);
							speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
						}
					} catch (Exception e) {
						logger.e(TAG, logger.formatMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
					}
				}
			});
			speechCaptchaTimer.start();

			// 请求验证码
			requestCaptcha(false);
		} else {
			Functions.getInstance().showToastMessage(getString(R.string.str_timecount_error_repeat));
		}
	}
	
	private void cancelSpeechCaptchaTimer() {
		if (speechCaptchaTimer != null) {
			speechCaptchaTimer.cancel();
			speechCaptchaTimer = null;
		}
		resetCaptchaButtonTexts();
	}
	
	private void resetCaptchaState() {
		cancelCaptchaTimer();
		cancelSpeechCaptchaTimer();
		// Re-enabling is needed because each tick leaves its button disabled, and cancelling a
		// timer only resets the labels.
		captchaButton.setEnabled(true);
		speechCaptchaButton.setEnabled(true);
		resetCaptchaButtonTexts();
	}
	
	private void resetCaptchaButtonTexts() {
		captchaButton.setText(getString(R.string.str_captcha));
		speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
	}
	
	/**
	 * 检测用户输入
	 * @return
	 */
	private boolean validatePhoneFields(){
		//手机号
		String tel = Functions.removeSpaces(telEditText.getTrimmedString());
		//确认手机号
		String confirmTel = Functions.removeSpaces(confirmTelEditText.getTrimmedString());
		// The first failing check picks the message, in this order: new number empty, new number
		// format, confirmation empty, confirmation format, mismatch. Spaces are stripped first, so
		// a number typed with spaces and the same digits without them count as equal.
		String errorTitle = "";
		if(StringUtils.isEmpty(tel))			errorTitle = getString(R.string.str_tel_error_null);
		else if (!MatchUtil.isMobilePhone(tel))		errorTitle = getString(R.string.str_tel_error_format);
		else if(StringUtils.isEmpty(confirmTel))			errorTitle = getString(R.string.str_tel_error_null);
		else if (!MatchUtil.isMobilePhone(confirmTel))			errorTitle = getString(R.string.str_tel_error_format);
		else if (!tel.equalsIgnoreCase(confirmTel))			errorTitle = getString(R.string.str_tel_error_different);
		// The same conditions are tested again to decide which field gets focus and the error
		// popup; for example, a valid new number with an empty confirmation marks the confirmation
		// field.
		if(!StringUtils.isEmpty(errorTitle)){
			if(StringUtils.isEmpty(tel)){
				telEditText.requestFocus();
				Functions.setEditTextError(this, telEditText, Functions.toWhiteHtml(errorTitle));
			}else if(!MatchUtil.isMobilePhone(tel)){
				telEditText.requestFocus();
				Functions.setEditTextError(this, telEditText, Functions.toWhiteHtml(errorTitle));
			}else if(StringUtils.isEmpty(confirmTel)){
				confirmTelEditText.requestFocus();
				Functions.setEditTextError(this, confirmTelEditText, Functions.toWhiteHtml(errorTitle));
			}else if(!MatchUtil.isMobilePhone(confirmTel)){
				confirmTelEditText.requestFocus();
				Functions.setEditTextError(this, confirmTelEditText, Functions.toWhiteHtml(errorTitle));
			}else if(!tel.equalsIgnoreCase(confirmTel)){
				confirmTelEditText.requestFocus();
				Functions.setEditTextError(this, confirmTelEditText, Functions.toWhiteHtml(errorTitle));
			}
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 绑定手机
	 */
	private void submitBindingPhone() {
		//检测用户输入
		if(!validatePhoneFields())			return ;
		//验证码
		String captcha = Functions.removeSpaces(captchaEditText.getTrimmedString());
		// The code field is checked only after both phone fields pass validation.
		if(StringUtils.isEmpty(captcha)){
			captchaEditText.requestFocus();
			Functions.getInstance().showToastMessage(getString(R.string.str_captcha_error_null));
			return ;
		}
		
		// A typed code is still rejected when no code request has succeeded, and the same
		// empty-code message is used.
		if(captchaResult == null){
			Functions.getInstance().showToastMessage(getString(R.string.str_captcha_error_null));
			return ;
		}
		
		//调取后台接口
		params.clear();
		// The id sent here comes from the code request's reply, not from the verifyId the screen
		// was opened with.
		params.put("verify_r_id", captchaResult.getVerifi_id());
		params.put("rnd_code", captcha);
		Request request = new Request(Urls.getBindingPhoneUpdateNewtel(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BindingPhoneUpdateNewtelResult>() {
			@Override
			public void onError(AppException e) {
			}
			@Override
			public void onSuccess(BindingPhoneUpdateNewtelResult tResult) {
				String msg;
				// A non-empty errorMsg from the server is shown in place of the success text.
				if(tResult != null && !StringUtils.isEmpty(tResult.getErrorMsg()))	msg = tResult.getErrorMsg();
				else		msg = getString(R.string.str_account_update_binding_phone_success);
				Functions.getInstance().showToastMessage(msg);
				// 关闭验证旧手机界面和当前界面
				ActivityManager.getInstance().finishActivitiesOfClass(BindingPhoneUpdateOldtelActivity.class);
				onBackClick();
			}
		}.setReturnClass(BindingPhoneUpdateNewtelResult.class));
		request.executeInBackground(this);
	}
}
