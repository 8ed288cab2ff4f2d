/*
 * Lets a user bind a phone number: the number is checked on every edit, a press on either code
 * button starts a 90-second countdown on that button and asks the server to send an SMS or voice
 * code, and the OK button posts the typed code back. Only one countdown runs at a time, because
 * both start methods refuse to start while either timer field is non-null, and every stop path
 * restores both button labels. The verify id from the latest successful code request is kept in
 * captchaResult and sent with the code on submit. On success the realname step is opened with the
 * same bundle and this screen closes.
 */
package com.my089.activity.register.guide;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BindingPhoneGetCaptchaResult;
import com.my089.newnet.result.BindingPhoneResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 绑定手机页
 */
public class GuideBindingPhoneActivity extends BaseActivity {

	private final String logTag = GuideBindingPhoneActivity.class.getSimpleName();

	private XEditText telInput = null;// 手机号码输入
	private TextView telErrorText = null;// 手机号码输入提示
	private XEditText captchaInput = null;// 验证码
	private Button captchaButton = null;// 获取验证码按钮
	private RelativeLayout speechCaptchaLayout = null;// 语音验证码按钮Layout
	private Button speechCaptchaButton = null;// 获取语音验证码按钮
	private CheckBox remarkCheckBox = null;// 获取验证码短信可能错误备注
	private Button okButton = null;// 确定绑定按钮
	private TextView notVerifyText = null;// 先不验证- Text
	private LinearLayout telErrorLayout = null;// 手机号码，错误提示Layout

	/**
	 * Set by the last successful code request and cleared at the start of each new one;
	 * submitBindingPhone reads its verify id and sends an empty string while it is null.
	 */
	private BindingPhoneGetCaptchaResult captchaResult = null;// 获取验证码结果
	private boolean fromXinshouTask = false;// 是否从新手任务跳转过来的

	/**
	 * Non-null while the SMS countdown is running, since start assigns it and stop nulls it;
	 * together with speechCaptchaTimer it blocks a second countdown from starting.
	 */
	private TimeCount captchaTimer = null;// ← 计时器对象
	private TimeCount speechCaptchaTimer = null;// ← 计时器对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Cancels the shared timeout before setup; the phone text watcher starts it again on
			// each edit.
			TimeoutTimer.getInstance().cancelTimeout();

			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);

			// 是否从新手任务跳转过来的
			fromXinshouTask = Functions.getMyApplication().getBundleBoolean(bundleData, "bundle_key_from_xinshou_task_flag", false);

			setContentView(R.layout.layout_guide_bindingphone);

			// Must run after setContentView and before the listener calls below, which use fields
			// that initData fills from this layout.
			super.initDataFor(this);

			super.initTopMenu(this);

			super.setStatusBarColor();

			captchaButton.setOnClickListener(this);
			speechCaptchaButton.setOnClickListener(this);
			okButton.setOnClickListener(this);
			notVerifyText.setOnClickListener(this);

			Functions.showInputMethod(this, telInput);
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onCreate", e));
		}
	}

	@Override
	protected void initViews() {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);

		if (titleText != null)
			titleText.setText(getString(R.string.str_guide_binding_phone_title));
	}

	@Override
	protected void onBackClick() {
		// Stops both countdowns and nulls their fields before the screen is finished; the submit
		// success path and the novice-task not-verify path also leave through here.
		stopCaptchaCountdown();
		stopSpeechCaptchaCountdown();

		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void initData() {
		telInput = (XEditText) findViewById(R.id.editTxt_guide_bindingphone_tel);
		telErrorText = (TextView) findViewById(R.id.txt_guide_bindingphone_tel_errorNotification);
		captchaInput = (XEditText) findViewById(R.id.editTxt_guide_bindingphone_captcha);
		captchaButton = (Button) findViewById(R.id.btn_guide_bindingphone_captcha);
		speechCaptchaLayout = (RelativeLayout) findViewById(R.id.relLayout_guide_bindingphone_speechCaptcha);
		speechCaptchaButton = (Button) findViewById(R.id.btn_guide_bindingphone_speechCaptcha);
		remarkCheckBox = (CheckBox) findViewById(R.id.checkBox_guide_bindingphone_remark);
		okButton = (Button) findViewById(R.id.btn_guide_bindingphone_ok);
		notVerifyText = (TextView) findViewById(R.id.txt_guide_bindingphone_notVerify);
		telErrorLayout = (LinearLayout) findViewById(R.id.ll_guide_bindingphone_tel_errorNotification);

		XEditText.OnXTextChangeListener textChangeListener = new XEditText.OnXTextChangeListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Each edit of the phone number restarts the shared timeout and revalidates,
					// so the error line updates while typing.
					TimeoutTimer.getInstance().startTimeout(GuideBindingPhoneActivity.this);

					validatePhone();
				} catch (Exception e) {
					logger.e(logTag, logger.formatException("afterTextChanged", e));
				}
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
			}

		};

		telInput.setOnXTextChangeListener(textChangeListener);
	}

	@Override
	protected void onClickView(View view) {
		try {
			int id = view.getId();

			switch (id) {
			case R.id.btn_guide_bindingphone_captcha:// 获取验证码按钮
				startCaptchaCountdown();
				break;
			case R.id.btn_guide_bindingphone_speechCaptcha:// 获取语音验证码按钮
				startSpeechCaptchaCountdown();
				break;
			case R.id.btn_guide_bindingphone_ok:// 确定绑定按钮
				submitBindingPhone();
				break;
			case R.id.txt_guide_bindingphone_notVerify:// 先不验证-Text
				// From the novice task, leaving just closes this screen; otherwise both countdowns
				// stop, MainActivity is brought back on the account tab, and every other activity
				// is finished.
				if (fromXinshouTask) {
					onBackClick();
				} else {
					stopCaptchaCountdown();
					stopSpeechCaptchaCountdown();

					Bundle bd = new Bundle();
					bd.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());
					ActivitySkip.getInstance().backToActivity(this, MainActivity.class, bd);
					ActivityManager.getInstance().finishAllExcept(MainActivity.class);
				}

				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onClickView", e));
		}
	}

	// 请求获取验证码
	private void requestCaptcha(boolean isMobileSend) {
		// Cleared first so that a failed request leaves no verify id from an earlier code.
		captchaResult = null;// 初始化，获取验证码结果

		String tel = Functions.removeSpaces(telInput.getTrimmedString());// 手机号码

		String blackBox = MyApplication.getInstance().getBlackBoxToken();// 设备指纹

		params.clear();
		params.put("bd_mobile", tel);
		params.put("send_cate", isMobileSend ? "0" : "10");// send_cate （0：短信验证码 / 10：语音验证码）
		params.put("category", "" + AccountUtils.AccountSMSTypeEnum.ACCOUNT_SMS_TYPE_101.getSMSType());// 类型
		params.put("source", "11");
		params.put("black_box", blackBox);

		final Request request = new Request(Urls.getBindingPhoneGetCaptcha(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BindingPhoneGetCaptchaResult>() {
			@Override
			public void onSuccess(BindingPhoneGetCaptchaResult result) {
				// A null result leaves captchaResult null, so submit then sends an empty verify
				// id.
				if (result != null) {
					captchaResult = result;
				}
			}

			@Override
			public void onError(AppException e) {
				// On failure the message is shown and both countdowns are cancelled with the
				// buttons re-enabled, so the user can ask again at once.
				showSnackbar(e.getExceptionMessage());

				resetCaptchaTimers();
			}
		}.setReturnClass(BindingPhoneGetCaptchaResult.class));
		request.disableCallback();
		request.execute(this);
	}

	/**
	 * Reveals the voice-code option and the remark checkbox; it is only called when the SMS
	 * countdown finishes, so they appear after the first SMS attempt.
	 */
	private void showCaptchaViews() {
		speechCaptchaLayout.setVisibility(View.VISIBLE);
		remarkCheckBox.setVisibility(View.VISIBLE);
	}

	private void startCaptchaCountdown() {
		// An invalid number shows the error line and starts nothing.
		if (!validatePhone()) {
			return;
		}

		// Only one countdown may run: if either timer exists, the press is refused with a toast.
		if (captchaTimer != null || speechCaptchaTimer != null) {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
			return;
		}

		// A 90000 ms countdown with a 1000 ms step on captchaButton; the true fifth argument
		// matches the SMS type that the callbacks below check for.
		captchaTimer = new TimeCount(this, captchaButton, 90000L, 1000L, true, true, new TimeCount.TimeCountCallbackInterface() {
			@Override
			public void onCountTick(boolean isCaptchaType, boolean canEnabled, long millisUntilFinished) {
				if (!isCaptchaType) {
					return;
				}

				if (canEnabled) {
					try {
						// Example: millisUntilFinished 45300 gives 45300 / 1000 = 45, so the label
						// reads the prefix followed by "45S"; the button is left disabled
						// afterwards.
						String s = getString(R.string.str_timecount_captcha_last) + (millisUntilFinished / 1000) + "S";
						captchaButton.setEnabled(true);
						captchaButton.setText(s);
						captchaButton.setEnabled(false);
					} catch (Exception e) {
						logger.e(logTag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackTick", e));
					}
				}
			}

			@Override
			public void onCountFinished(boolean isCaptchaType, boolean canEnabled) {
				if (!isCaptchaType) {
					return;
				}

				try {
					// Stopping first nulls captchaTimer, which frees the next press, and restores
					// both default labels before the retry label is set.
					stopCaptchaCountdown();

					if (canEnabled) {
						captchaButton.setEnabled(true);
						captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
					}

					showCaptchaViews();
				} catch (Exception e) {
					logger.e(logTag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackFinish", e));
				}
			}
		});
		// The countdown starts before the request is sent; the request's error path cancels it
		// again.
		captchaTimer.start();

		requestCaptcha(true);
	}

	private void stopCaptchaCountdown() {
		if (captchaTimer != null) {
			captchaTimer.cancel();
			captchaTimer = null;
		}

		// Restores both button labels, not only the SMS one.
		resetCaptchaButtons();
	}

	private void startSpeechCaptchaCountdown() {
		if (!validatePhone()) {
			return;
		}

		if (captchaTimer != null || speechCaptchaTimer != null) {
			Functions.getMyApplication().showToastMessage(getString(R.string.str_timecount_error_repeat));
			return;
		}

		// Same as the SMS countdown but on the voice button and with false as the type flag, so
		// these callbacks skip calls flagged as SMS type; its finish does not reveal extra views.
		speechCaptchaTimer = new TimeCount(this, speechCaptchaButton, 90000L, 1000L, false, true, new TimeCount.TimeCountCallbackInterface() {
			@Override
			public void onCountTick(boolean isCaptchaType, boolean canEnabled, long millisUntilFinished) {
				if (isCaptchaType) {
					return;
				}

				if (canEnabled) {
					try {
						String s = getString(R.string.str_timecount_captcha_last) + (millisUntilFinished / 1000) + "S";
						speechCaptchaButton.setEnabled(true);
						speechCaptchaButton.setText(s);
						speechCaptchaButton.setEnabled(false);
					} catch (Exception e) {
						logger.e(logTag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", e));
					}
				}
			}

			@Override
			public void onCountFinished(boolean isCaptchaType, boolean canEnabled) {
				if (isCaptchaType) {
					return;
				}

				try {
					stopSpeechCaptchaCountdown();

					if (canEnabled) {
						speechCaptchaButton.setEnabled(true);
						speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
					}
				} catch (Exception e) {
					logger.e(logTag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", e));
				}
			}
		});
		speechCaptchaTimer.start();

		requestCaptcha(false);
	}

	private void stopSpeechCaptchaCountdown() {
		if (speechCaptchaTimer != null) {
			speechCaptchaTimer.cancel();
			speechCaptchaTimer = null;
		}

		resetCaptchaButtons();
	}

	/**
	 * 重置 验证码时间计时器
	 */
	private void resetCaptchaTimers() {
		// Stops both countdowns, then re-enables both buttons, which the tick handlers leave
		// disabled.
		stopCaptchaCountdown();
		stopSpeechCaptchaCountdown();

		captchaButton.setEnabled(true);
		speechCaptchaButton.setEnabled(true);

		resetCaptchaButtons();
	}

	private void resetCaptchaButtons() {
		captchaButton.setText(getString(R.string.str_captcha));
		speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
	}

	/**
	 * 检查手机号码格式
	 */
	private boolean validatePhone() {
		boolean isValid = false;

		// Trims and then removes the spaces inside, so input such as "1 2 3" is checked as "123".
		String tel = Functions.removeSpaces(telInput.getTrimmedString());
		// Empty and badly formed numbers each focus the field and show their own message; a valid
		// number clears and hides the error line.
		if (StringUtils.isEmpty(tel)) {
			telInput.requestFocus();
			telErrorLayout.setVisibility(View.VISIBLE);
			telErrorText.setText(getString(R.string.str_tel_error_null));
		} else if (!MatchUtil.isPhone(tel)) {
			telInput.requestFocus();
			telErrorLayout.setVisibility(View.VISIBLE);
			telErrorText.setText(getString(R.string.str_tel_error_format));
		} else {
			isValid = true;

			telErrorText.setText("");
			telErrorLayout.setVisibility(View.GONE);
		}

		return isValid;
	}

	private void submitBindingPhone() {
		if (!validatePhone()) {
			return;
		}

		// Checked after the phone, so a bad number is reported first; an empty code focuses its
		// field and stops the submit.
		String captcha = Functions.removeSpaces(captchaInput.getTrimmedString());// 验证码
		if (StringUtils.isEmpty(captcha)) {
			captchaInput.requestFocus();
			Functions.getMyApplication().showToastMessage(getString(R.string.str_captcha_error_null));

			return;
		}

		// 提交数据
		params.clear();
		// The phone number itself is not posted; the server gets the verify id from the code
		// request together with the typed code.
		params.put("verify_r_id", captchaResult == null ? "" : captchaResult.getVerifi_id());
		params.put("rnd_code", captcha);

		Request request = new Request(Urls.getBindingPhone(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<BindingPhoneResult>() {
			@Override
			public void onSuccess(BindingPhoneResult result) {
				// Uses the server's message when it has one, else the local success text.
				String msg = result == null || StringUtils.isEmpty(result.getErrorMsg()) ? getString(R.string.str_guide_binding_phone_success) : result.getErrorMsg();
				Functions.getMyApplication().showToastMessage(msg);

				// Passes bundleData on so the novice-task flag it holds reaches the realname step;
				// onBackClick then stops the timers and finishes this screen.
				ActivitySkip.getInstance().startActivity(GuideBindingPhoneActivity.this, GuideRealnameActivity.class, bundleData);

				onBackClick();
			}

			@Override
			public void onError(AppException e) {

			}
		}.setReturnClass(BindingPhoneResult.class));
		request.executeInBackground(this);
	}
}
