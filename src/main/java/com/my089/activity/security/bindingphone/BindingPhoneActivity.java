/*
 * Lets the user bind a phone number: they type the number, request an SMS or voice verification
 * code, then submit the code. A successful code request stores a result whose verification id is
 * sent with the typed code, and submitting is refused until that result exists. Only one of the
 * two 90-second countdowns, held in captchaTimer and speechCaptchaTimer, can run at a time. Each
 * start method validates the number first, then starts its timer, and only then sends the request.
 * A failed code request stops both countdowns and restores both buttons, and leaving the screen
 * cancels both countdowns.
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
import com.my089.newnet.result.BindingPhoneGetCaptchaResult;
import com.my089.newnet.result.BindingPhoneResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 账户安全-绑定手机号
 * 
 */
public class BindingPhoneActivity extends BaseActivity {

	
	private final String logTag = BindingPhoneActivity.class.getSimpleName();
	private XEditText	phoneInput;
	private XEditText	captchaInput;
	private Button		captchaButton;
	private RelativeLayout speechCaptchaLayout;
	private Button		speechCaptchaButton;
	private CheckBox	remarkCheckBox;
	private Button		okButton;

	/**
	 * Set only by a successful code request and cleared at the start of each new one, so an id
	 * from an earlier request is not submitted once a new request has begun.
	 */
	private BindingPhoneGetCaptchaResult captchaResult		= null;
	/**
	 * Each timer field is non-null while its countdown runs, and a countdown can start only when
	 * both fields are null.
	 */
	private TimeCount	 captchaTimer			= null;
	private TimeCount	 speechCaptchaTimer		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			setContentView(R.layout.layout_bindingphone);

			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();

			// 注册点击事件
			captchaButton.setOnClickListener(this);
			// The button fields are assigned in initData, so these registrations need it to have
			// run already; clicks then reach onClickView.
			speechCaptchaButton.setOnClickListener(this);
			okButton.setOnClickListener(this);

			Functions.showInputMethod(this, phoneInput);
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onCreate", e));
		}

	}

	/**
	 * 请求后台接口发送验证码
	 * 
	 * @param isSms true:短信验证码;false:语音验证码
	 */
	private void sendCaptcha(final boolean isSms) {

		// Cleared first, so a submit made while this request is pending, or after it fails, is
		// rejected for lack of a verification id.
		captchaResult = null;
		String tel = Functions.removeSpaces(phoneInput.getTrimmedString());
		String blackBoxToken = MyApplication.getInstance().getBlackBoxToken();
		// The params map is reused across requests, so it is cleared to drop keys left by an
		// earlier one.
		params.clear();
		params.put("bd_mobile", tel);
		// send_cate selects the channel: "0" for SMS and "10" for voice, following the isSms flag.
		params.put("send_cate", isSms ? "0" : "10");
		params.put("category", AccountUtils.AccountSMSTypeEnum.ACCOUNT_SMS_TYPE_101.getSMSType() + "");
		params.put("source", "11");
		params.put("black_box", blackBoxToken);

		Request request = new Request(Urls.getBindingPhoneGetCaptcha(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BindingPhoneGetCaptchaResult>() {
			@Override
			public void onSuccess(BindingPhoneGetCaptchaResult result) {
				if (result != null) {
					captchaResult = result;
				}
			}

			@Override
			public void onError(AppException ex) {

				// Any failure stops both countdowns and re-enables both buttons, so the user can
				// ask again at once.
				resetCaptchaState();
			}
		}.setReturnClass(BindingPhoneGetCaptchaResult.class));

		request.execute(this);
	}

	/**
	 * 显示语音验证码布局
	 */
	private void showSpeechCaptchaLayout() {
		speechCaptchaLayout.setVisibility(View.VISIBLE);
		remarkCheckBox.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始验证码定时器
	 */
	private void startCaptchaCountdown() {

		// 1.校验账号
		if (!validatePhoneInput()) {
			return;
		}
		// Refuses to start while either the SMS or the voice countdown is running, and shows a
		// repeat-request toast instead.
		if (captchaTimer == null && speechCaptchaTimer == null) {
			// set TimeCount time
			captchaTimer = new TimeCount(this, captchaButton, 90000L, 1000L, true, true, new TimeCount.TimeCountCallbackInterface() {

				@Override
				public void onCountFinished(boolean isCaptcha, boolean isTextShow) {
					// These callbacks act only when isCaptcha is true; the voice timer's callbacks
					// test the opposite value.
					if (!isCaptcha) {
						return;
					}
					try {
						// Clearing the timer allows the next request; the labels are reset first.
						stopCaptchaCountdown();
						if (isTextShow) {
							captchaButton.setEnabled(true);
							captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
						}
						// Once an SMS countdown ends, the voice-code area and the remark checkbox
						// become visible.
						showSpeechCaptchaLayout();
					} catch (Exception e) {
						logger.e(logTag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
					}
				}

				@Override
				public void onCountTick(boolean isCaptcha, boolean isTextShow, long millisUntilFinished) {
					if (!isCaptcha) {
						return;
					}

					if (isTextShow) {
						try {
							// The label is the prefix plus the whole seconds left: with 45,300 ms
							// remaining, 45,300 / 1000 = 45, giving the prefix followed by "45S".
							String text = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000L + "S";
							captchaButton.setEnabled(true);
							captchaButton.setText(text);
							// Each tick leaves the button disabled, so it cannot be tapped until
							// the finish handler re-enables it when isTextShow holds.
							captchaButton.setEnabled(false);
						} catch (Exception e) {
							logger.e(logTag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackTick", e));
						}
					}
				}
			});
			// The timer starts before the request is sent, so a failure callback from sendCaptcha
			// finds it set and can stop it.
			captchaTimer.start();

			sendCaptcha(true);
		} else {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
		}
	}

	/**
	 * 停止验证码定时器
	 */
	private void stopCaptchaCountdown() {
		if (captchaTimer != null) {
			captchaTimer.cancel();
			captchaTimer = null;
		}
		// The labels are restored even when no timer was running.
		restoreCaptchaButtonTexts();
	}

	/**
	 * 开始语音验证码定时器
	 */
	private void startSpeechCaptchaCountdown() {
		// 1.校验帐号
		if (!validatePhoneInput()) {
			return;
		}

		if (captchaTimer == null && speechCaptchaTimer == null) {
			// set TimeCount time
			speechCaptchaTimer = new TimeCount(this, speechCaptchaButton, 90000L, 1000L, false, true, new TimeCount.TimeCountCallbackInterface() {

				@Override
				public void onCountFinished(boolean isCaptcha, boolean isTextShow) {
					if (isCaptcha) {
						return;
					}

					try {
						// Unlike the SMS finish handler, this one changes no layout visibility; it
						// only frees the timer slot and relabels its button.
						stopSpeechCaptchaCountdown();
						if (isTextShow) {
							speechCaptchaButton.setEnabled(true);
							speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
						}
					} catch (Exception e) {
						logger.e(logTag, logger.formatException("stopTimecountCaptcha :: onTimeCountCallbackFinish", e));
					}
				}

				@Override
				public void onCountTick(boolean isCaptcha, boolean isTextShow, long millisUntilFinished) {
					if (isCaptcha) {
						return;
					}

					if (isTextShow) {
						try {
							String text = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000L + "S";
							speechCaptchaButton.setEnabled(true);
							speechCaptchaButton.setText(text);
							speechCaptchaButton.setEnabled(false);
						} catch (Exception e) {
							logger.e(logTag, logger.formatException("stopTimecountCaptcha :: onTimeCountCallbackTick", e));
						}
					}

				}
			});
			speechCaptchaTimer.start();

			sendCaptcha(false);
		} else {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
		}
	}

	/**
	 * 停止语音验证码定时器
	 */
	private void stopSpeechCaptchaCountdown() {
		if (speechCaptchaTimer != null) {
			speechCaptchaTimer.cancel();
			speechCaptchaTimer = null;
		}

		restoreCaptchaButtonTexts();
	}

	/**
	 * 重置验证码状态
	 */
	private void resetCaptchaState() {

		stopCaptchaCountdown();
		stopSpeechCaptchaCountdown();
		// Both buttons are enabled explicitly because the tick handlers leave them disabled.
		captchaButton.setEnabled(true);
		speechCaptchaButton.setEnabled(true);
		restoreCaptchaButtonTexts();
	}

	/**
	 * 恢复验证码文案
	 */
	private void restoreCaptchaButtonTexts() {
		captchaButton.setText(getString(R.string.str_captcha));
		speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
	}

	/**
	 * 检查绑定手机号输入
	 *
	 * @return true:校验通过;false:校验失败
	 */
	private boolean validatePhoneInput() {
		// Spaces are removed before checking, the same way sendCaptcha prepares the number it
		// sends.
		String tel = Functions.removeSpaces(phoneInput.getTrimmedString());

		if (StringUtils.isEmpty(tel)) {
			// 没有输入手机号
			phoneInput.requestFocus();
			Functions.setEditTextError(this, phoneInput, Functions.toWhiteHtml(getString(R.string.str_tel_error_null)));
			return false;
		} else if (!MatchUtil.isPhone(tel)) {
			// 输入的手机号格式有误
			phoneInput.requestFocus();
			Functions.setEditTextError(this, phoneInput, Functions.toWhiteHtml(getString(R.string.str_tel_error_format)));
			return false;
		}
		return true;

	}

	/**
	 * 提交绑定手机号信息
	 */
	private void submitBindingPhone(){

		//1.手机号校验
		if (!validatePhoneInput()) {
			return;
		}

		//2.验证码校验
		String captcha = Functions.removeSpaces(captchaInput.getTrimmedString());
		if (StringUtils.isEmpty(captcha)) {
			captchaInput.requestFocus();
			Functions.getMyApplication().showToastMessage(getString(R.string.str_captcha_error_null));
			return;
		}

		// A typed code is still rejected when no code request has succeeded since the last send,
		// and the empty-code message is shown again.
		if (captchaResult == null) {
			captchaInput.requestFocus();
			Functions.getMyApplication().showToastMessage(getString(R.string.str_captcha_error_null));
			return;
		}

		//3.提交绑定手机号设置
		params.clear();
		// verify_r_id ties the typed code to the code request that produced captchaResult.
		params.put("verify_r_id",captchaResult.getVerifi_id());
		params.put("rnd_code", captcha);

		Request request = new Request(Urls.getBindingPhone(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BindingPhoneResult>() {

			@Override
			public void onSuccess(BindingPhoneResult result) {

				// A non-empty errorMsg in a successful response replaces the default success text;
				// onBackClick then stops the timers and closes the screen.
				String message = (result != null && !StringUtils.isEmpty(result.getErrorMsg())) ? result.getErrorMsg() : getString(R.string.str_account_binding_phone_success);
				Functions.getMyApplication().showToastMessage(message);
				onBackClick();
			}

			@Override
			public void onError(AppException ex) {

			}
		}.setReturnClass(BindingPhoneResult.class));
		request.executeInBackground(this);
	}

	//==========================================================================
	// 设置标题布局
	@Override
	protected void initViews() {

		if (null != titleView) {
			titleView.setText(getString(R.string.str_account_binding_phone_title));
		}

	}

	@Override
	protected void onBackClick() {
		// Both countdowns are cancelled before finishing, so neither keeps updating the buttons of
		// a closed screen.
		stopCaptchaCountdown();
		stopSpeechCaptchaCountdown();
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// Back goes through onBackClick so the timers are cancelled; it returns false, while other
		// keys return true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void initData() {
		// 手机号
		phoneInput = (XEditText) findViewById(R.id.editTxt_account_bindingphone_tel);
		captchaInput = (XEditText) findViewById(R.id.editTxt_account_bindingphone_captcha);
		captchaButton = (Button) findViewById(R.id.btn_account_bindingphone_captcha);
		speechCaptchaLayout = (RelativeLayout) findViewById(R.id.relLayout_account_bindingphone_speechCaptcha);
		speechCaptchaButton = (Button) findViewById(R.id.btn_account_bindingphone_speechCaptcha);
		remarkCheckBox = (CheckBox) findViewById(R.id.checkBox_account_bindingphone_remark);
		okButton = (Button) findViewById(R.id.btn_account_bindingphone_ok);

		phoneInput.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each edit restarts the session timeout timer, whereas SetPwdActivity cancels
				// that timer.
				TimeoutTimer.getInstance().startTimeout(BindingPhoneActivity.this);

			}
		});

		//验证码
		captchaInput.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same timeout restart as for the phone field.
				TimeoutTimer.getInstance().startTimeout(BindingPhoneActivity.this);

			}
		});

	}

	@Override
	protected void onClickView(View view) {
		try {
			switch (view.getId()) {
				case R.id.btn_account_bindingphone_captcha: // 获取验证码
					startCaptchaCountdown();
					break;
				case R.id.btn_account_bindingphone_speechCaptcha: // 获取语音验证码
					startSpeechCaptchaCountdown();
					break;
				case R.id.btn_account_bindingphone_ok:
					submitBindingPhone();//提交绑定手机号
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// Exceptions from any button action are logged here and not rethrown.
			logger.e(logTag, logger.formatException("onClickView", e));
		}
	}
}
