/*
 * Unbinds a withdrawal bank card after the user enters a trade password. onCreate reads the ubid
 * from the incoming bundle, and initData wires up the password field and the OK button; every edit
 * of the field restarts the lock-screen timeout. Pressing OK runs validatePassword, and only when
 * it passes does submitUnbinding post the ubid with an MD5 hash of the password. A successful
 * response shows a long toast and closes the screen.
 */
package com.my089.activity.account.withdraw.bankcard;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BankcardUnbindingResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.Functions;
import com.my089.utils.MD5;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

/**
 * 银行卡解绑页面
 * 
 */
public class BankcardUnbindingActivity extends BaseActivity
{
	private final String logTag = BankcardUnbindingActivity.class.getSimpleName();

	// 解绑需要提交的ubid
	private String ubid = "";

	/**
	 * Holds the latest unbind response; assigned in onSuccess and read there for its message.
	 */
	private BankcardUnbindingResult unbindingResult = null;

	// 默认值
	private String defaultText = "";

	private XEditText tradePasswordInput;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);

			// 获取srcActivity传过来的参数
			MyApplication functions = Functions.getApplication();
			// Stays empty when the bundle lacks the key; submitUnbinding then leaves ubid out of
			// the request.
			ubid = functions.getBundleString(bundleData, "BundleKey_ubidName", "");

			setContentView(R.layout.layout_bankcard_unbinding);

			// 当前activity标识和表头
			super.initHeader(this);

			// 需要触摸隐藏键盘的界面
			super.enableHideKeyboardOnTouch(this);

			// 开启超时锁屏
			super.startLockTimeout();
		}
		catch (Exception ex)
		{
			logger.e(logTag, logger.formatException("onCreate", ex));
		}
	}

	@Override
	protected void initViews()
	{
		// 标题
		if (titleView != null)
		{
			titleView.setText(getString(R.string.str_account_bankcard_unbinding_title));
		}
	}

	@Override
	protected void initData()
	{
		// 初始化空间
		this.tradePasswordInput = (XEditText) findViewById(R.id.editTxt_account_bankcardUnbinding_tradePassword);
		this.okButton = (Button) findViewById(R.id.btn_account_bankcardUnbinding_ok);

		// XEditText
		XEditText.OnXTextChangeListener XTextChangeListener = new XEditText.OnXTextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			// Each change to the password field restarts the idle lock timer, so typing counts as
			// activity.
			@Override
			public void afterTextChanged(Editable s)
			{
				// 重新开始计时锁屏
				TimeoutTimer.getInstance().startTimeout(BankcardUnbindingActivity.this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		};
		this.tradePasswordInput.setOnXTextChangeListener(XTextChangeListener);

		// The click listener is wired here because this screen has no separate init step.
		this.okButton.setOnClickListener(this);
	}

	@Override
	protected void onClickView(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.btn_account_bankcardUnbinding_ok:
					this.submitUnbinding();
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
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event)
	{
		// 拦截手机按钮
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackClick();

			return false;
		}
		return true;
	}

	/**
	 * 验证输入的交易密码
	 * 
	 * @return true表示校验通过,false:表示没有通过
	 */
	private boolean validatePassword()
	{
		XEditText editText = null;
		String errorText = "";

		// 交易密码
		String passwordString = Functions.removeSpaces(this.tradePasswordInput.getTrimmedString());
		// Empty input reports the empty-password message; otherwise the format check runs.
		if (StringUtils.isEmpty(passwordString))
		{
			editText = this.tradePasswordInput;
			errorText = getString(R.string.str_password_trade_error_null);
		}
		else
		{
			// 只能是数字和大小写字母
			String regexNumber = "^[A-Za-z0-9]+$";
			// The pattern accepts one or more ASCII letters and digits and nothing else.
			boolean isMatchNumber = MatchUtil.isPasswordOld(passwordString, regexNumber);
			if (!isMatchNumber)
			{
				editText = this.tradePasswordInput;
				errorText = getString(R.string.str_password_trade_error_format);
			}
		}

		// editText stays null only when both checks passed, so null means the password is valid.
		if (editText == null)
		{
			return true;
		}

		// 错误提示
		editText.requestFocus();
		// Focus moves to the failing field before the error is shown against it.
		Functions.showInputError(this, editText, Functions.formatErrorText(errorText));

		return false;
	}

	private void submitUnbinding()
	{
		// 验证输入的交易密码
		if (!this.validatePassword())
		{
			return;
		}

		String password = Functions.removeSpaces(this.tradePasswordInput.getTrimmedString());

		// 提交信息
		this.params.clear();
		// An empty ubid is left out of the request instead of being sent as a blank value.
		if (!StringUtils.isEmpty(this.ubid))
		{
			this.params.put("ubid", this.ubid);
		}
		// Only the MD5 hash of the password goes into the request, never the plain text.
		this.params.put("trans_pwd", MD5.md5(password, 32));

		// 设置请求参数
		Request request = new Request(Urls.getBankcardUnbinding(), Request.RequestMethod.POST, this.params);
		request.setCallBack(new JsonCallBack<BankcardUnbindingResult>() {
			// Errors are ignored, leaving the user on the screen with the password still entered.
			@Override
			public void onError(AppException exception)
			{
			}

			@Override
			public void onSuccess(BankcardUnbindingResult result)
			{
				unbindingResult = result;

				// A non-empty server error message replaces the success text, and the screen
				// closes either way.
				String warnString = StringUtils.isEmpty(unbindingResult.getErrorMsg()) ? getString(R.string.str_account_bankcard_unbinding_success) : unbindingResult.getErrorMsg();
				Functions.getApplication().showToast(warnString, Toast.LENGTH_LONG);

				// 跳转
				onBackClick();
			}
		}.setReturnClass(BankcardUnbindingResult.class));
		request.executeInBackground(this);
	}
}
