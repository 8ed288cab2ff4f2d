/*
 * Verifies the phone number tied to a bank card binding by sending an SMS or voice code and
 * submitting what the user types. Each send button starts a 90-second TimeCount on its own button
 * and calls requestCaptcha, and a guard refuses a new countdown while either timer field is
 * non-null. When the SMS countdown ends the voice option and remark are revealed; a failed send or
 * check cancels both timers and re-enables both buttons. submitCaptcha posts the verify id with
 * the typed code and, on success, closes the earlier binding screens and this one after one
 * second. Leaving the screen cancels both timers first.
 */
package com.my089.activity.account.withdraw.bankcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BankcardBindingTelAuthenticationBankcardGetCaptchaResult;
import com.my089.newnet.result.BankcardBindingTelAuthenticationBankcardResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeCount;
import com.xw.repo.XEditText;

/**
 * 提现银行卡绑定验证页面
 * 
 */
public class BankcardBindingAuthenticationTelActivity extends BaseActivity
{
	private final String logTag = BankcardBindingAuthenticationTelActivity.class.getSimpleName();

	private TextView telNumberView;
	private XEditText captchaInput;
	private Button captchaButton;
	private RelativeLayout speechCaptchaLayout;
	private Button speechCaptchaButton;
	private CheckBox remarkCheckBox;
	private Button okButton;

	private String verifyId = "";
	private String phone = "";

	/**
	 * Latest responses from the send and verify requests; the send result is cleared before each
	 * send and both are assigned in onSuccess.
	 */
	private BankcardBindingTelAuthenticationBankcardGetCaptchaResult captchaResult = null;
	private BankcardBindingTelAuthenticationBankcardResult authResult = null;

	// 获取验证码和语音验证码的计时器
	private TimeCount captchaCountdown = null;
	/**
	 * Each field stays non-null from its start method until a cancel method runs; the start
	 * methods use that to refuse overlapping sends, and the cancel methods null it again.
	 */
	private TimeCount speechCountdown = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);

			// 获取srcActivity传过来的参数
			MyApplication functions = Functions.getApplication();
			// Only the verify id and phone are expected here; both default to an empty string when
			// the key is absent.
			verifyId = functions.getBundleString(bundleData, "BundleKey_verifyIdName", "");
			phone = functions.getBundleString(bundleData, "BundleKey_phoneName", "");

			setContentView(R.layout.layout_bankcard_binding_authentication_tel);

			// 当前activity标识和表头
			super.initHeader(this);

			// 需要触摸隐藏键盘的界面
			super.enableHideKeyboardOnTouch(this);

			// 开启超时锁屏
			super.startLockTimeout();

			this.init();
		}
		catch (Exception ex)
		{
			logger.e(logTag, logger.formatException("onCreate", ex));
		}
	}

	/**
	 * 获取验证码（1）
	 * 
	 * @param isCaptcha
	 *            true：获取的是短信验证码，false：获取是语音验证码
	 */
	private void requestCaptcha(boolean isCaptcha)
	{
		// 重置请求结果
		this.captchaResult = null;

		// 初始化请求参数
		this.params.clear();
		// send_cate picks the channel: "0" when isCaptcha is true for SMS, "10" otherwise for
		// voice. params is shared with submitCaptcha, which is why it is cleared before filling.
		this.params.put("send_cate", isCaptcha ? "0" : "10");
		this.params.put("verify_id", this.verifyId);

		// 设置请求参数
		Request request = new Request(Urls.getBankcardBindingTelAuthenticationBankcardGetCaptcha(), Request.RequestMethod.POST, this.params);
		request.setCallBack(new JsonCallBack<BankcardBindingTelAuthenticationBankcardGetCaptchaResult>() {
			// A failed send stops both countdowns and restores both buttons, so the user can ask
			// for a code again straight away.
			@Override
			public void onError(AppException exception)
			{
				// 重置槽
				resetCaptchaButtons();
			}

			@Override
			public void onSuccess(BankcardBindingTelAuthenticationBankcardGetCaptchaResult result)
			{
				captchaResult = result;
			}
		}.setReturnClass(BankcardBindingTelAuthenticationBankcardGetCaptchaResult.class));
		request.executeWithOption(this, false);
	}

	/**
	 * 显示语音验证码
	 */
	private void showSpeechCaptchaLayout()
	{
		// 显示语音验证码
		this.speechCaptchaLayout.setVisibility(View.VISIBLE);
		// 显示备注
		this.remarkCheckBox.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始获取验证码的倒计时（1）
	 */
	private void startCaptchaCountdown()
	{
		// 验证码计时不为空，则不操作
		if (this.captchaCountdown != null || this.speechCountdown != null)
		{
			// Shown when either countdown is still active; no timer is created and no request is
			// sent.
			Functions.getApplication().showToast(getString(R.string.str_timecount_error_repeat));
		}
		else
		{
			// 倒计时 90秒
			this.captchaCountdown = new TimeCount(BankcardBindingAuthenticationTelActivity.this, this.captchaButton, 90 * 1000, 1000, true, true,
					new TimeCount.TimeCountCallbackInterface() {
						// Ticks whose isCaptcha flag is false belong to the voice timer and are
						// ignored here.
						@Override
						public void onCountTick(boolean isCaptcha, boolean setButtonTextEnable, long millisUntilFinished)
						{
							if (!isCaptcha)
							{
								return;
							}
							if (setButtonTextEnable)
							{
								try
								{
									// Integer division drops the fraction, so 45300 ms left shows
									// the countdown label followed by "45S".
									String buttonText = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";
									captchaButton.setEnabled(true);
									captchaButton.setText(buttonText);
									// The button ends every tick disabled, so it cannot be tapped
									// again until the countdown finishes.
									captchaButton.setEnabled(false);
								}
								catch (Exception ex)
								{
									logger.e(logTag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackTick", ex));
								}
							}
						}

						@Override
						public void onCountFinished(boolean isCaptcha, boolean setButtonTextEnable)
						{
							if (!isCaptcha)
							{
								return;
							}
							// On finish the timer is cancelled, the button relabelled and the
							// voice option revealed, so voice only becomes visible after an SMS
							// countdown has run out.
							try
							{
								// 停止验证码倒计时
								cancelCaptchaCountdown();

								// cancelCaptchaCountdown has just reset both labels, so the
								// request-again text must be written after it or it would be
								// overwritten.
								if (setButtonTextEnable)
								{
									captchaButton.setEnabled(true);
									captchaButton.setText(getString(R.string.str_timecount_againGetCaptcha));
								}

								// 显示语音验证码
								showSpeechCaptchaLayout();
							}
							catch (Exception ex)
							{
								logger.e(logTag, logger.formatException("getTimecountCaptcha :: onTimeCountCallbackFinish", ex));
							}
						}
					});
			// The timer starts before the request is sent, so the button is already counting down
			// if the request then fails; onError undoes that.
			this.captchaCountdown.start();

			// 获取短信验证码
			this.requestCaptcha(true);
		}
	}

	/**
	 * 取消获取验证码的倒计时（1）
	 */
	private void cancelCaptchaCountdown()
	{
		// With no timer running this only resets both button labels.
		if (this.captchaCountdown != null)
		{
			this.captchaCountdown.cancel();
			this.captchaCountdown = null;
		}

		// 恢复标题
		this.resetCaptchaTexts();
	}

	/**
	 * 开始获取语音验证码的倒计时
	 */
	private void startSpeechCountdown()
	{
		// 验证码计时不为空，则不操作
		if (this.captchaCountdown != null || this.speechCountdown != null)
		{
			// Same guard as the SMS path: a running timer of either kind blocks this one.
			Functions.getApplication().showToast(getString(R.string.str_timecount_error_repeat));
		}
		else
		{
			// 倒计时 90秒
			this.speechCountdown = new TimeCount(BankcardBindingAuthenticationTelActivity.this, this.speechCaptchaButton, 90 * 1000, 1000, false, true,
					new TimeCount.TimeCountCallbackInterface() {
						@Override
						public void onCountTick(boolean isCaptcha, boolean setButtonTextEnable, long millisUntilFinished)
						{
							// Ticks flagged as SMS belong to the other timer and are ignored.
							if (isCaptcha)
							{
								return;
							}
							if (setButtonTextEnable)
							{
								try
								{
									String buttonText = getString(R.string.str_timecount_captcha_last) + millisUntilFinished / 1000 + "S";
									speechCaptchaButton.setEnabled(true);
									speechCaptchaButton.setText(buttonText);
									// As with the SMS button, the voice button stays disabled for
									// the whole countdown.
									speechCaptchaButton.setEnabled(false);
								}
								catch (Exception ex)
								{
									logger.e(logTag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackTick", ex));
								}
							}
						}

						@Override
						public void onCountFinished(boolean isCaptcha, boolean setButtonTextEnable)
						{
							if (isCaptcha)
							{
								return;
							}
							// Finishing the voice countdown only restores the voice button; unlike
							// the SMS path it reveals nothing else.
							try
							{
								// 停止语音验证码倒计时
								cancelSpeechCountdown();

								if (setButtonTextEnable)
								{
									speechCaptchaButton.setEnabled(true);
									speechCaptchaButton.setText(getString(R.string.str_timecount_againGetSpeechCaptcha));
								}
							}
							catch (Exception ex)
							{
								logger.e(logTag, logger.formatException("getTimecountSpeechCaptcha :: onTimeCountCallbackFinish", ex));
							}
						}
					});
			this.speechCountdown.start();

			// 获取语音验证码
			this.requestCaptcha(false);
		}
	}

	/**
	 * 取消获取语音验证码的倒计时
	 */
	private void cancelSpeechCountdown()
	{
		// Nulling the field lets the start guard accept a new countdown afterwards.
		if (this.speechCountdown != null)
		{
			this.speechCountdown.cancel();
			this.speechCountdown = null;
		}

		// 恢复标题
		this.resetCaptchaTexts();
	}

	/**
	 * 重置验证码按钮
	 */
	private void resetCaptchaButtons()
	{
		// 重置验证码
		this.cancelCaptchaCountdown();
		// 重置语音验证码
		this.cancelSpeechCountdown();

		// The cancel calls only stop timers and relabel, so both buttons are re-enabled explicitly
		// here.
		this.captchaButton.setEnabled(true);
		this.speechCaptchaButton.setEnabled(true);

		// 恢复标题
		this.resetCaptchaTexts();
	}

	/**
	 * 恢复标题
	 */
	private void resetCaptchaTexts()
	{
		// Relabels both buttons regardless of which countdown was cancelled.
		this.captchaButton.setText(getString(R.string.str_captcha));
		this.speechCaptchaButton.setText(getString(R.string.str_captcha_speech));
	}

	/**
	 * 验证（2）
	 */
	private void submitCaptcha()
	{
		// 验证码
		String captchaString = Functions.removeSpaces(this.captchaInput.getTrimmedString());

		// An empty code never reaches the server; focus moves to the field and a toast explains
		// why.
		if (StringUtils.isEmpty(captchaString))
		{
			this.captchaInput.requestFocus();
			Functions.getApplication().showToast(getString(R.string.str_captcha_error_null));

			return;
		}

		// 提交信息
		this.params.clear();
		// The server receives the verify id under verifi_id and the typed code under rnd_code.
		this.params.put("verifi_id", this.verifyId);
		this.params.put("rnd_code", captchaString);

		// 设置请求参数
		Request request = new Request(Urls.getBankcardBindingTelAuthenticationBankcard(), Request.RequestMethod.POST, this.params);
		request.setCallBack(new JsonCallBack<BankcardBindingTelAuthenticationBankcardResult>() {
			// A failed check also resets both send buttons, letting the user request a fresh code
			// right away.
			@Override
			public void onError(AppException exception)
			{
				// 重置槽
				resetCaptchaButtons();
			}

			@Override
			public void onSuccess(BankcardBindingTelAuthenticationBankcardResult result)
			{
				try
				{
					authResult = result;

					// A non-empty server error message is shown in place of the success text; the
					// delayed close below runs in both cases.
					String warnString = (authResult != null && !StringUtils.isEmpty(authResult.getErrorMsg())) ? authResult.getErrorMsg() : getString(R.string.str_account_bankcard_binding_authentication_tel_success);
					Functions.getApplication().showToast(warnString);

					// 延迟1s跳转
					Handler h = new Handler() {
						@Override
						public void handleMessage(Message msg)
						{
							// After one second the binding form and the card summary screen are
							// finished before this one, so none of the three binding screens
							// remain.
							super.handleMessage(msg);
							// 绑定银行卡页面
							ActivityManager.getInstance().finishActivityByClass(BankcardBindingActivity.class);
							ActivityManager.getInstance().finishActivityByClass(BankcardBindingAuthenticationActivity.class);
							onBackClick();
						}
					};
					h.sendEmptyMessageDelayed(0, 1000);
				}
				catch (Exception ex)
				{
					logger.e(logTag, logger.formatException(Urls.getBankcardBindingTelAuthenticationBankcard() + " :: onSuccess", ex));
				}
			}
		}.setReturnClass(BankcardBindingTelAuthenticationBankcardResult.class));
		request.executeInBackground(this);
	}

	@Override
	protected void initViews()
	{
		// 标题
		if (titleView != null)
		{
			titleView.setText(getString(R.string.str_account_bankcard_binding_authentication_tel_title));
		}
	}

	/**
	 * Only looks up views; the click listeners are attached later in init.
	 */
	@Override
	protected void initData()
	{
		// 初始化空间
		this.telNumberView = (TextView) findViewById(R.id.txt_account_bankcardBindingAuthenticationTel_telNumber);
		this.captchaInput = (XEditText) findViewById(R.id.editTxt_account_bankcardBindingAuthenticationTel_captcha);
		this.captchaButton = (Button) findViewById(R.id.btn_account_bankcardBindingAuthenticationTel_captcha);
		this.speechCaptchaLayout = (RelativeLayout) findViewById(R.id.relLayout_account_bankcardBindingAuthenticationTel_speechCaptcha);
		this.speechCaptchaButton = (Button) findViewById(R.id.btn_account_bankcardBindingAuthenticationTel_speechCaptcha);
		this.remarkCheckBox = (CheckBox) findViewById(R.id.checkBox_account_bankcardBindingAuthenticationTel_remark);
		this.okButton = (Button) findViewById(R.id.btn_account_bankcardBindingAuthenticationTel_ok);
	}

	@Override
	protected void onClickView(View v)
	{
		try
		{
			switch (v.getId())
			{
				// 首次或再次获取验证码
				case R.id.btn_account_bankcardBindingAuthenticationTel_captcha:
					this.startCaptchaCountdown();
					break;
				// 首次或再次获取语音验证码
				case R.id.btn_account_bankcardBindingAuthenticationTel_speechCaptcha:
					this.startSpeechCountdown();
					break;
				// 验证
				case R.id.btn_account_bankcardBindingAuthenticationTel_ok:
					// OK does not require a code to have been requested; submitCaptcha only checks
					// that the input is non-empty.
					this.submitCaptcha();
					break;
				default:
					break;
			}
		}
		catch (Exception ex)
		{
			logger.e(logTag, logger.formatException("onClickView", ex));
		}
	}

	@Override
	protected void onBackClick()
	{
		// Both timers are cancelled before finishing, so no tick or finish callback touches the
		// buttons of a closed activity.
		this.cancelCaptchaCountdown();
		this.cancelSpeechCountdown();
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event)
	{
		// 拦截手机按钮
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Hardware back goes through onBackClick, so the timers are cancelled on this path
			// too.
			onBackClick();

			return false;
		}
		return true;
	}

	/**
	 * 初始化界面
	 */
	private void init()
	{
		// 电话号码
		this.telNumberView.setText(this.phone);

		// 发送验证码
		this.captchaButton.setOnClickListener(this);
		// 发送语音验证码
		this.speechCaptchaButton.setOnClickListener(this);
		// 验证
		this.okButton.setOnClickListener(this);
	}
}
