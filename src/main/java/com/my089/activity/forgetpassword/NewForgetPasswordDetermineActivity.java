/*
 * Runs the last step of password recovery: the user asks for an SMS or voice code, and later
 * submits a new password with that code. A code-button tap first posts an identity check. Its
 * non-empty verify_id starts a 90-second countdown, and the countdown sends the captcha request. A
 * successful captcha request saves sno, verify_id and userId to shared storage, and
 * submitNewPassword reads them back from there. The two countdown timers share one guard, so at
 * most one can run at a time. On start, mode "0" skips the identity step and uses the verify_id
 * from the launching bundle.
 */
package com.my089.activity.forgetpassword;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ForgetPasswordIdentityResult;
import com.my089.newnet.result.ForgetPasswordSetNewPasswordGetCaptchaResult;
import com.my089.newnet.result.ForgetPasswordSetNewPasswordResult;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Exit.ExitUtils;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.my089.widgets.SecurityCodeView.PopEnterPassword;
import com.xw.repo.XEditText;

/**
 * 新的 确认找回密码界面
 * 
 */
@SuppressWarnings("deprecation")
public class NewForgetPasswordDetermineActivity extends BaseActivity {
	/** 打印日志TAG */
	private final String logTag = NewForgetPasswordDetermineActivity.class.getSimpleName();
	/** 用户名布局 */
	private LinearLayout userNameLayout;
	/** 用户名 */
	private XEditText userNameEdit;
	/** 验证码 */
	private XEditText captchaEdit;
	/** 单次语音验证码 */
	private Button voiceCaptchaButton;
	/** 验证码按钮 */
	private Button captchaButton;
	/** 确定按钮 */
	private Button determineButton;
	/** 新密码输入框 */
	private XEditText passwordEdit;
	/** 手机显示Text */
	private TextView phoneText;

	/** 设置绑定手机号或账号 */
	private String phoneWithAccountNumber = "";
	/** 确认身份请求返回的 verifyId */
	private String verifyId = "";
	/** 获取验证码返回的sno */
	private String sno = "";
	/** 手机号 */
	private String phoneName = "";
	/** 账号 */
	private String userName = "";
	/** 用户id */
	private String userId = "";

	/** （手机验证码）或 （账号验证码）验证 */
	private String ontToAllOnValue = ontToAllEnum.ONT_TO_ALL_ENUM_1.getValue();
	/** （手机验证码）或 （账号验证码）验证 */
	private String ontToAllOffValue = ontToAllEnum.ONT_TO_ALL_ENUM_0.getValue();
	/** （语音验证码）或 （验证码） */
	private String speechCaptchaOnValue = speechOrVoiceCaptha.SPEECH_OR_VOICE_CAPTHA_1.getValue();
	/** （语音验证码）或 （验证码） */
	private String speechCaptchaOffValue = speechOrVoiceCaptha.SPEECH_OR_VOICE_CAPTHA_0.getValue();
	/** 验证码返回对象 */
	private ForgetPasswordSetNewPasswordGetCaptchaResult captchaResult = null;
	/** 获取验证码（倒计时） */
	private TimeCount captchaTimer = null;
	/** 获取验证码（倒计时）语音 */
	private TimeCount voiceCaptchaTimer = null;

	/**
	 * 处理找回密码身份校验结果（获取验证码结果）
	 * @param identityResult 身份校验结果
	 * @param type 验证码类型
	 */
	private void handleIdentityResult(ForgetPasswordIdentityResult identityResult, String type) {
		try {
			// A null result or an empty verify_id does nothing, so the page stays as it was.
			// Otherwise verify_id and userId are kept for the later requests, the submit button is
			// enabled, and the countdown for this type starts, which also sends the captcha
			// request.
			if (identityResult != null && !StringUtils.isEmpty(identityResult.getVerify_id())) {
				//设置当前页接收的 verify_id 为 服务端返回的 verify_id
				verifyId = identityResult.getVerify_id();
				//重置按钮状态
				determineButton.setEnabled(true);
				userId = identityResult.getUserId();
				//倒计时
				startCountdownByType(type);
			}
		} catch (Exception e) {
			// Failures are logged under the identity URL. This method also serves the popup's
			// success path, so such errors look like that request's onSuccess.
			logger.e(logTag, logger.buildErrorMessage(Urls.getForgetPasswordIdentity() + " :: onSuccess", e));
		}
	}

	/**
	 * 启动验证码倒计时 并 请求接口
	 * @param type 验证
	 */
	private void startCaptchaCountdown(final String type) {
		// Either timer still running blocks a new request. A second tap shows the repeat toast
		// instead of sending another captcha request.
		if (captchaTimer != null || voiceCaptchaTimer != null) {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
		} else {
			// 90000 ms in total with 1000 ms ticks gives about 90 updates. The fifth argument is
			// true here and false for the voice timer, and the callbacks below check that flag.
			captchaTimer = new TimeCount(NewForgetPasswordDetermineActivity.this, captchaButton, 90000, 1000, true, true,
					new TimeCount.TimeCountCallbackInterface() {
						@Override
						public void onCountTick(boolean isSpeechCaptcha, boolean isStartCountDown, long millisUntilFinished) {
							// These callbacks act only when the flag is true, the same value given
							// to this timer's constructor.
							if (!isSpeechCaptcha) {
								return;
							}
							if (isStartCountDown) {
								try {
									// millisUntilFinished / 1000 is integer division, so 45999 ms
									// left shows as the prefix followed by 45S.
									String tickInfoText = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";

									captchaButton.setEnabled(true);
									captchaButton.setText(tickInfoText);

									//重置倒计时  验证码和语音验证码按钮状态
									captchaButton.setEnabled(false);
									voiceCaptchaButton.setEnabled(false);

								} catch (Exception e) {
									logger.e(logTag, logger.buildErrorMessage("getTimecountCaptcha :: onTimeCountCallbackTick", e));
								}
							}
						}

						@Override
						public void onCountFinished(boolean isSpeechCaptcha, boolean isStartCountDown) {
							if (!isSpeechCaptcha) {
								return;
							}
							try {
								// The button is re-enabled with the "get again" text only when the
								// countdown was running. The timer is cleared either way, which
								// opens the repeat guard again.
								if (isStartCountDown) {
									captchaButton.setEnabled(true);
									voiceCaptchaButton.setEnabled(true);
									captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
								}
								//设置计时器为空
								cancelCaptchaTimer();
							} catch (Exception e) {
								logger.e(logTag, logger.buildErrorMessage("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
							}
						}
					});
			// The countdown starts before the request goes out. If the request fails, its error
			// handler stops the timer and restores both buttons.
			captchaTimer.start();
			//跳转到类型 请求验证码
			requestCaptchaByType(type);
		}
	}

	/**
	 * 取消获取验证码计时器
	 */
	private void cancelCaptchaTimer() {
		// Clearing the field is what lets the next start method pass its guard. Calling this with
		// no timer does nothing.
		if (captchaTimer != null) {
			captchaTimer.cancel();
			captchaTimer = null;
		}
	}

	/**
	 * 启动语音验证码倒计时 并 请求接口
	 * @param type 验证
	 */
	private void startVoiceCountdown(final String type) {
		// This is the same shared guard as the SMS path, so the two countdowns exclude each other.
		if (captchaTimer != null || voiceCaptchaTimer != null) {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
		} else {
			//语音验证码计时器 90秒
			voiceCaptchaTimer = new TimeCount(NewForgetPasswordDetermineActivity.this, voiceCaptchaButton, 90000, 1000, false, true,
					new TimeCount.TimeCountCallbackInterface() {
						@Override
						public void onCountTick(boolean isSpeechCaptcha, boolean isStartCountDown, long millisUntilFinished) {
							// This timer was built with false, so these callbacks act only on the
							// non-speech flag, the mirror of the SMS timer.
							if (isSpeechCaptcha) {
								return;
							}
							if (isStartCountDown) {
								try {
									String tickInfoText = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";
									voiceCaptchaButton.setEnabled(true);
									// The voice label wraps the remaining time in brackets, for
									// example label + "(" + prefix + "30S)".
									voiceCaptchaButton.setText(getString(R.string.tv_get_voice_captha_result) + "(" + tickInfoText + ")");

									//重置倒计时  验证码和语音验证码按钮状态
									voiceCaptchaButton.setEnabled(false);
									captchaButton.setEnabled(false);

								} catch (Exception e) {
									logger.e(logTag, logger.buildErrorMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
								}
							}
						}

						@Override
						public void onCountFinished(boolean isSpeechCaptcha, boolean isStartCountDown) {
							if (isSpeechCaptcha) {
								return;
							}
							// The timer is cleared and both default labels are restored first. The
							// finish text is then set, so the voice button ends with "get again"
							// and the SMS button with its default label.
							try {
								//设置计时器为空
								resetVoiceCaptchaTimer();
								if (isStartCountDown) {
									voiceCaptchaButton.setEnabled(true);
									captchaButton.setEnabled(true);
									voiceCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
								}
							} catch (Exception e) {
								logger.e(logTag, logger.buildErrorMessage("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
							}
						}
					});
			voiceCaptchaTimer.start();
			requestCaptchaByType(type);
		}
	}

	/**
	 * 自定义枚举 （语音验证码） 或 （验证码）
	 * 
	 */
	private enum speechOrVoiceCaptha {
		/**
		 * These carry the strings "1" and "0", the same strings as ontToAllEnum. Because the
		 * values match, a type taken from ontToAllOnValue in onClickView still selects the
		 * branches in requestCaptchaByType and startCountdownByType.
		 */
		SPEECH_OR_VOICE_CAPTHA_1("1"), SPEECH_OR_VOICE_CAPTHA_0("0");

		private String value;

		private speechOrVoiceCaptha(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * 自定义枚举 （手机验证码）或 （账号验证码）验证
	 * 
	 */
	private enum ontToAllEnum {
		/**
		 * The mode read from the bundle and the type chosen on a click are both compared against
		 * these two strings.
		 */
		ONT_TO_ALL_ENUM_1("1"), ONT_TO_ALL_ENUM_0("0");

		private String value;

		private ontToAllEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * 验证忘记密码用户信息接口（获取验证码）
	 * @param type 验证
	 * @param userName 用户名
	 * @param phoneName 手机号
	 */
	private void requestIdentity(final String type, String userName, String phoneName) {
		// requestParams is shared by every request on this page, so it is cleared first. last4ID
		// goes empty on this first attempt. The same map is passed to PopEnterPassword below.
		requestParams.clear();
		requestParams.put("username", userName);
		requestParams.put("bd_mobile", phoneName);
		requestParams.put("last4ID", "");
		Request request = new Request(Urls.getForgetPasswordIdentity(), Request.RequestMethod.POST, requestParams);
		request.setCallBack(new JsonCallBack<ForgetPasswordIdentityResult>() {
			@Override
			public void onError(AppException error) {
				try {
					String exceptionMessage = error.getExceptionMessage();
					// Only the server error asking for the last four ID digits is recognised, by
					// its message text. It opens a popup at the bottom of ll_parent, and the
					// popup's identity success goes to handleIdentityResult just as onSuccess
					// does. Any other error is shown as a toast.
					if (exceptionMessage.contains("请输入实名证件号后四位")) {
						String[] arrUrls = { Urls.getForgetPasswordIdentity(), "1" };
						PopEnterPassword enterPassword = new PopEnterPassword(NewForgetPasswordDetermineActivity.this, arrUrls, requestParams);
						enterPassword.setInputSuccessListener(new PopEnterPassword.InputSuccessToMainListener() {
							@Override
							public void onIdentityVerified(ForgetPasswordIdentityResult resultEntity) {
								handleIdentityResult(resultEntity, type);
							}
							@Override
							public void onReturnEntity(PublicReturnEntity returnEntity) {
							}
						});
						enterPassword.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
					} else {
						Functions.getMyApplication().showToastMessage(error.getExceptionMessage());
					}
				} catch (Exception e) {
					logger.e(logTag, logger.buildErrorMessage(Urls.getForgetPasswordIdentity() + " :: onFailure", e));
				}
			}

			@Override
			public void onSuccess(ForgetPasswordIdentityResult identityResult) {
				handleIdentityResult(identityResult, type);
			}
		}.setReturnClass(ForgetPasswordIdentityResult.class));
		request.disableCallback();
		request.executeInBackground(NewForgetPasswordDetermineActivity.this);
	}

	/**
	 * 请求发送验证码接口
	 * @param type 验证
	 * @param isVoiceCaptcha 为 true 时 send_cate 传 "0"，否则传 "10"
	 */
	private void requestCaptcha(final String type, final boolean isVoiceCaptcha) {
		// verify_id must already be set, by handleIdentityResult or by the bundle in onCreate. An
		// empty value is still sent.
		requestParams.clear();
		requestParams.put("verify_id", verifyId);
		// The flag maps to send_cate: true sends "0" and false sends "10".
		requestParams.put("send_cate", isVoiceCaptcha ? "0" : "10");
		Request request = new Request(Urls.getForgetPasswordSetNewPasswordGetCaptcha(), Request.RequestMethod.POST, requestParams);
		request.setCallBack(new JsonCallBack<ForgetPasswordSetNewPasswordGetCaptchaResult>() {
			// On failure the message is shown. Both timers are then stopped and the buttons
			// restored, undoing the countdown that began before this request.
			@Override
			public void onError(AppException error) {
				//显示错误信息
				showSnackbar(error.getExceptionMessage());
				//重置倒计时
				resetCaptchaState();
			}

			@Override
			public void onSuccess(ForgetPasswordSetNewPasswordGetCaptchaResult getCaptchaResult) {
				// A null result leaves the phone text hidden and sno unchanged.
				if (getCaptchaResult != null) {
					//显示电话号码布局
					captchaButton.setVisibility(View.VISIBLE);
					phoneText.setVisibility(View.VISIBLE);
					//填充电话号码信息
					phoneText.setText(String.format(getString(R.string.str_register_phone_title_info), phoneName));
					//验证码返回对象
					captchaResult = getCaptchaResult;
					//获取验证码返回的sno
					sno = captchaResult.getSno();
					//赋值全局变量
					MyApplication myApplication = Functions.getMyApplication();
					// These three values go to shared storage because submitNewPassword reloads
					// sno, verify_id and userId from these keys rather than using the fields.
					myApplication.putSharedString("shared_pre_key_last_sno", sno);
					myApplication.putSharedString("shared_pre_key_verify_id", verifyId);
					myApplication.putSharedString("shared_pre_key_forget_password_check_user_user_id", userId);
				}
			}
		}.setReturnClass(ForgetPasswordSetNewPasswordGetCaptchaResult.class));
		request.disableCallback();
		request.execute(NewForgetPasswordDetermineActivity.this);
	}

	/**
	 * 按类型请求发送验证码（提交 verify_id）
	 * @param type 验证码类型
	 */
	private void requestCaptchaByType(final String type) {
		// 点击验证码
		if (type.equals(speechCaptchaOnValue)) {
			// Type "1" sends with the flag true (send_cate "0") and type "0" with false (send_cate
			// "10"). Any other value sends nothing.
			requestCaptcha(speechCaptchaOnValue, true);
		} else if (type.equals(speechCaptchaOffValue)) {// 点击语音验证码
			requestCaptcha(speechCaptchaOffValue, false);
		}
	}

	/**
	 * 启动倒计时
	 * @param type 类型
	 */
	private void startCountdownByType(final String type) {
		// 点击验证码
		if (type.equals(speechCaptchaOnValue)) {
			// Type "1" starts the countdown on the SMS button and type "0" on the voice button;
			// each then sends the captcha request. Any other type does nothing.
			startCaptchaCountdown(type);
		} else if (type.equals(speechCaptchaOffValue)) {// 点击语音验证码
			startVoiceCountdown(type);
		}
	}

	/**
	 * 重置语音计时器
	 */
	private void resetVoiceCaptchaTimer() {
		if (voiceCaptchaTimer != null) {
			voiceCaptchaTimer.cancel();
			voiceCaptchaTimer = null;
		}
		// Both default labels are reset on every call, even when no voice timer existed.
		setCaptchaButtonTexts();
	}

	/**
	 * 重置计时器状态
	 */
	private void resetCaptchaState() {
		// Used after a failed captcha request: stop both timers so the repeat guard opens, then
		// enable both buttons and restore their labels.
		cancelCaptchaTimer();
		resetVoiceCaptchaTimer();
		captchaButton.setEnabled(true);
		voiceCaptchaButton.setEnabled(true);
		setCaptchaButtonTexts();
	}

	/**
	 * 重置验证码和语音验证码按钮文字
	 */
	private void setCaptchaButtonTexts() {
		captchaButton.setText(getString(R.string.str_captcha));
		voiceCaptchaButton.setText(getString(R.string.tv_get_voice_captha));
	}

	/**
	 * 验证修改登录密码
	 * @return 是否有效
	 */
	private boolean validatePassword() {
		// Spaces are removed after trimming, so " ab c " is checked as "abc". An empty value gets
		// the empty-password message; otherwise the format is checked by
		// MatchUtil.isPasswordLoginNew.
		final String password = Functions.removeSpaces(passwordEdit.getTrimmedString());
		CharSequence errorMessage = null;
		XEditText focusEditText = null;
		if (StringUtils.isEmpty(password)) {
			errorMessage = getString(R.string.str_password_login_error_null);
			focusEditText = passwordEdit;
		} else {
			if (!MatchUtil.isPasswordLoginNew(password)) {
				errorMessage = Functions.toWhiteHtml(getString(R.string.str_password_login_error_format_new));
				focusEditText = passwordEdit;
			}
		}
		if (errorMessage != null) {
			// The only field checked here is the password one. It gets focus and the error text,
			// and false tells the caller to stop.
			focusEditText.requestFocus();
			Functions.setEditTextError(NewForgetPasswordDetermineActivity.this, focusEditText, errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * 忘记密码设置新密码接口调用（提交）
	 */
	private void submitNewPassword() {
		// Order of checks: password first, then the stored values are loaded, then the captcha. An
		// empty captcha stops with a toast before any request is made.
		if (!validatePassword()) {
			return;
		}
		MyApplication myApplication = Functions.getMyApplication();
		// These three values replace the fields with what requestCaptcha's success stored. If
		// nothing was stored, each one becomes the empty default.
		sno = myApplication.getSharedString("shared_pre_key_last_sno", "");
		verifyId = myApplication.getSharedString("shared_pre_key_verify_id", "");
		userId = myApplication.getSharedString("shared_pre_key_forget_password_check_user_user_id", "");
		//获取输入信息
		String newPassword = Functions.removeSpaces(passwordEdit.getTrimmedString());
		String captcha = Functions.removeSpaces(captchaEdit.getTrimmedString());
		if (StringUtils.isEmpty(captcha)) {
			captchaEdit.requestFocus();
			Functions.getMyApplication().showToastMessage(getString(R.string.str_captcha_error_null));
			return;
		}
		requestParams.clear();
		requestParams.put("verify_id", verifyId);
		requestParams.put("rnd_code", captcha);
		// The new password is sent only as its MD5.md5(newPassword, 32) digest, never as typed.
		requestParams.put("newpwd", MD5.md5(newPassword, 32));
		requestParams.put("sno", sno);
		requestParams.put("userId", userId);
		Request request = new Request(Urls.getForgetPasswordSetNewPassword(), Request.RequestMethod.POST, requestParams);
		request.setCallBack(new JsonCallBack<ForgetPasswordSetNewPasswordResult>() {
			@Override
			public void onError(AppException error) {
				showSnackbar(error.getExceptionMessage());
			}

			@Override
			public void onSuccess(ForgetPasswordSetNewPasswordResult resetPasswordResult) {
				try {
					String showInfo = getString(R.string.str_forget_password_update_success);
					// A non-empty errorMsg in a successful result replaces the default success
					// text in the toast.
					if (resetPasswordResult != null && !StringUtils.isEmpty(resetPasswordResult.getErrorMsg())) {
						showInfo = resetPasswordResult.getErrorMsg();
					}
					// After the toast the user is sent to login, the stack is popped to
					// MainActivity, and ForgetPasswordUpdateActivity is finished.
					Functions.getMyApplication().showToastMessage(showInfo);
					//退出
					ExitUtils.exitToLogin(NewForgetPasswordDetermineActivity.this, true);
					//关闭相关界面
					ActivityManager.getInstance().popToActivity(MainActivity.class);
					ActivityManager.getInstance().finishActivityByClass(ForgetPasswordUpdateActivity.class);
				} catch (Exception e) {
					logger.e(logTag, logger.buildErrorMessage(Urls.getForgetPasswordSetNewPassword() + " :: onSuccess", e));
				}
			}
		}.setReturnClass(ForgetPasswordSetNewPasswordResult.class));
		request.disableCallback();
		request.execute(NewForgetPasswordDetermineActivity.this);
	}

	/**
	 * 用户名有效性认证
	 * @return 是否有效
	 */
	private boolean validateUserName() {
		// Input is normalised the same way as the password. Empty and format failures each set
		// their own message on the username field.
		final String nickName = Functions.removeSpaces(userNameEdit.getTrimmedString());
		CharSequence errorMessage = null;
		XEditText focusEditText = null;
		if (StringUtils.isEmpty(nickName)) {
			errorMessage = getString(R.string.str_username_error_null);
			focusEditText = userNameEdit;
		} else {
			if (!MatchUtil.isNicknameValid(false, nickName)) {
				errorMessage = Functions.toWhiteHtml(getString(R.string.str_username_error_format_login));
				focusEditText = userNameEdit;
			}
		}
		if (errorMessage != null) {
			focusEditText.requestFocus();
			Functions.setEditTextError(NewForgetPasswordDetermineActivity.this, focusEditText, errorMessage);
			return false;
		}
		return true;
	}

	@Override
	protected void initViews() {
		//设置标题
		if (titleText != null) {
			titleText.setText(getString(R.string.tv_title_forget_password_reset));
		}
	}


	/**
	 * 设置返回键（返回上一页）
	 */
	@Override
	protected boolean onKeyAction(final int keyCode, final KeyEvent event) {
		// Back is routed to onBackClick and returns false. Every other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	/**
	 * 初始化相关控件
	 */
	@Override
	protected void initData() {
		//获取和设置相关控件
		userNameLayout = (LinearLayout) findViewById(R.id.ll_forget_login_password_determine_user_name);
		userNameEdit = (XEditText) findViewById(R.id.edt_forget_login_password_user_name);
		captchaEdit = (XEditText) findViewById(R.id.edt_forget_login_password_captha);
		passwordEdit = (XEditText) findViewById(R.id.edt_forget_login_password);
		voiceCaptchaButton = (Button) findViewById(R.id.btn_forget_password_get_voice_captha);
		determineButton = (Button) findViewById(R.id.btn_forget_login_password_determine);
		captchaButton = (Button) findViewById(R.id.btn_forgetPassword_captcha);
		phoneText = (TextView) findViewById(R.id.tv_forget_password_determine_phone);
		//点击监听
		captchaButton.setOnClickListener(this);
		voiceCaptchaButton.setOnClickListener(this);
		determineButton.setOnClickListener(this);
		//输入监听（操作超时）
		XEditText.OnXTextChangeListener onXTextChangeListener = new XEditText.OnXTextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit in any of the three fields restarts the shared timeout timer.
				TimeoutTimer.getInstance().startTimeout(NewForgetPasswordDetermineActivity.this);
			}
		};
		userNameEdit.setOnXTextChangeListener(onXTextChangeListener);
		captchaEdit.setOnXTextChangeListener(onXTextChangeListener);
		passwordEdit.setOnXTextChangeListener(onXTextChangeListener);
	}

	/**
	 * 返回键监听（返回上一界面）
	 */
	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(NewForgetPasswordDetermineActivity.this);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	protected void onClickView(final View v) {
		try {
			final int id = v.getId();
			final String type;
			// A username is sent only in account mode, and only after validation. Phone mode sends
			// an empty username with the phone number from the bundle.
			String userNameString = "";
			String phoneNameString = phoneName;
			if (id == R.id.btn_forgetPassword_captcha) {
				// In account mode a valid username is required before any request is sent. In both
				// modes the SMS button gives type "1" and the voice button gives type "0".
				if (phoneWithAccountNumber.equals(ontToAllOnValue)) {
					userName = Functions.removeSpaces(userNameEdit.getTrimmedString());
					if (!validateUserName()) {
						return;
					}
					userNameString = userName;
					type = ontToAllOnValue;
				} else {
					type = ontToAllOnValue;
				}
			} else if (id == R.id.btn_forget_login_password_determine) {//提交新密码
				// Submitting goes straight to validation and the set-password request, without the
				// identity step.
				submitNewPassword();
				return;
			} else if (id == R.id.btn_forget_password_get_voice_captha) {//获取语音验证码
				if (phoneWithAccountNumber.equals(ontToAllOnValue)) {
					userName = Functions.removeSpaces(userNameEdit.getTrimmedString());
					if (!validateUserName()) {
						return;
					}
					userNameString = userName;
					type = ontToAllOffValue;
				} else {
					type = ontToAllOffValue;
				}
			} else {
				return;
			}

			// Both code buttons end up here. The identity request comes first, and its verify_id
			// then starts the matching countdown and the captcha send.
			requestIdentity(type, userNameString, phoneNameString);
		} catch (Exception e) {
			logger.e(logTag, logger.buildErrorMessage("onClickView", e));
		}
	}

	/**
	 * 初始化界面；已确认身份时直接启动验证码倒计时并获取验证码
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			setContentView(R.layout.layout_new_forget_password_determine_activity);
			super.initTopMenu(this);
			super.initDataFor(this);
			super.setStatusBarColor();
			// Mode "1" shows the username field and waits for a tap. Mode "0" takes verify_id and
			// userId from the bundle, starts the SMS countdown at once (which sends the captcha
			// request) and enables submit. Any other mode leaves the page idle.
			phoneWithAccountNumber = bundleData.getString("bundle_key_phone_with_account_number", "");
			phoneName = bundleData.getString("BundleKey_phoneName", "");
			if (phoneWithAccountNumber.equals(ontToAllOnValue)) {
				userNameLayout.setVisibility(View.VISIBLE);
			} else if (phoneWithAccountNumber.equals(ontToAllOffValue)) {
				verifyId = bundleData.getString("bundle_key_forget_password_verify_id", "");
				userId = bundleData.getString("bundle_key_forget_password_user_id", "");
				startCountdownByType(speechCaptchaOnValue);
				determineButton.setEnabled(true);
			}
		} catch (Exception e) {
			logger.e(logTag, logger.buildErrorMessage("onCreate", e));
		}
	}

	@Override
	protected void onDestroy() {
		// The voice timer is cancelled directly rather than through resetVoiceCaptchaTimer, so no
		// button labels are changed while the activity is being destroyed.
		cancelCaptchaTimer();
		if (voiceCaptchaTimer != null) {
			voiceCaptchaTimer.cancel();
			voiceCaptchaTimer = null;
		}
		super.onDestroy();
	}
}
