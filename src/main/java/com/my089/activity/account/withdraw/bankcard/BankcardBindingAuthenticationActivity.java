/*
 * Shows a read-only summary of the bank card being bound for withdrawal and hands the user on to
 * phone verification. onCreate pulls seven strings from the incoming bundle, each defaulting to an
 * empty string, loads the layout and then calls init, which writes them into the text views looked
 * up in initData. Tapping the phone button passes only the verify id and phone number to
 * BankcardBindingAuthenticationTelActivity. The nested callback handles a manual-authentication
 * response by showing a toast and, one second later, closing the binding screen and then this one.
 */
package com.my089.activity.account.withdraw.bankcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.BankcardBindingArtificialAuthenticationBankcardResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

/**
 * 提现银行卡绑定验证页面
 * 
 */
public class BankcardBindingAuthenticationActivity extends BaseActivity
{
	/**
	 * Tag for every log line written by this activity, and by the nested callback through its
	 * activity field.
	 */
	final String logTag = BankcardBindingAuthenticationActivity.class.getSimpleName();

	private TextView bankNameView;
	private TextView provinceView;
	private TextView cityView;
	private TextView subbranchView;
	private TextView bankcardNumberView;
	private Button telButton;

	/**
	 * Filled from the bundle in onCreate; the empty-string defaults mean a missing key shows a
	 * blank field instead of failing.
	 */
	private String verifyId = "";
	private String phone = "";
	private String bankName = "";
	private String bankAddressProvince = "";
	private String bankAddressCity = "";
	private String subbranchName = "";
	private String bankcardNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// Registering with ActivityManager lets other screens close this one by class, as the
			// phone-verification screen does after a successful check.
			ActivityManager.getInstance().addActivity(this);

			// 获取srcActivity传过来的参数
			MyApplication functions = Functions.getApplication();
			verifyId = functions.getBundleString(bundleData, "BundleKey_verifyIdName", "");
			phone = functions.getBundleString(bundleData, "BundleKey_phoneName", "");
			bankName = functions.getBundleString(bundleData, "BundleKey_banknameName", "");
			bankAddressProvince = functions.getBundleString(bundleData, "BundleKey_bankAddressProvinceName", "");
			bankAddressCity = functions.getBundleString(bundleData, "BundleKey_bankAddressCityName", "");
			subbranchName = functions.getBundleString(bundleData, "BundleKey_subbranchNameName", "");
			bankcardNumber = functions.getBundleString(bundleData, "BundleKey_bankcardNumberName", "");

			setContentView(R.layout.layout_bankcard_binding_authentication);

			// 当前activity标识和表头
			super.initHeader(this);

			// 需要触摸隐藏键盘的界面
			super.enableHideKeyboardOnTouch(this);

			// 开启超时锁屏
			super.startLockTimeout();

			// init runs after the bundle reads and the layout, so the strings are already set and
			// the text views it fills belong to the loaded layout.
			this.init();
		}
		catch (Exception ex)
		{
			// Any failure during setup is only logged; the activity stays open with whatever state
			// was reached before it.
			logger.e(logTag, logger.formatException("onCreate", ex));
		}
	}

	@Override
	protected void initViews()
	{
		// 标题
		if (titleView != null)
		{
			titleView.setText(getString(R.string.str_account_bankcard_binding_authentication_title));
		}
	}

	@Override
	protected void initData()
	{
		// 初始化空间
		this.bankNameView = (TextView) findViewById(R.id.txt_account_bankcardBindingAuthentication_bankname);
		this.provinceView = (TextView) findViewById(R.id.txt_account_bankcardBindingAuthentication_bankAddress_province);
		this.cityView = (TextView) findViewById(R.id.txt_account_bankcardBindingAuthentication_bankAddress_city);
		this.subbranchView = (TextView) findViewById(R.id.txt_account_bankcardBindingAuthentication_bankSubbranchName);
		this.bankcardNumberView = (TextView) findViewById(R.id.txt_account_bankcardBindingAuthentication_bankcardNumber);
		this.telButton = (Button) findViewById(R.id.btn_account_bankcardBindingAuthentication_tel);
	}

	@Override
	protected void onClickView(View v)
	{
		try
		{
			switch (v.getId())
			{
				// Only the verify id and phone travel on; the bank details shown here are not
				// passed to the next screen.
				case R.id.btn_account_bankcardBindingAuthentication_tel:
					Bundle bundle = new Bundle();
					bundle.putString("BundleKey_verifyIdName", this.verifyId);
					bundle.putString("BundleKey_phoneName", this.phone);
					ActivitySkip.getInstance().startActivity(this, BankcardBindingAuthenticationTelActivity.class, bundle);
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
		// Closes through ActivityManager so the instance is also dropped from its list; the
		// hardware back key and the delayed callback close take this same path.
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event)
	{
		// 拦截手机按钮
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The hardware back key is routed through the same close as the header back button.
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
		this.bankNameView.setText(this.bankName);
		this.provinceView.setText(this.bankAddressProvince);
		this.cityView.setText(this.bankAddressCity);
		this.subbranchView.setText(this.subbranchName);
		this.bankcardNumberView.setText(this.bankcardNumber);

		this.telButton.setOnClickListener(this);
	}

	/**
	 * Callback for the manual-authentication request; it reads strings, the logger and onBackClick
	 * through activity, so that field must point at a live activity before a response arrives.
	 */
	static class ArtificialAuthenticationCallBack extends JsonCallBack<BankcardBindingArtificialAuthenticationBankcardResult>
	{
		BankcardBindingAuthenticationActivity activity;

		/**
		 * Errors are ignored here, leaving the screen as it is.
		 */
		@Override
		public void onError(AppException exception)
		{
		}

		@Override
		public void onSuccess(BankcardBindingArtificialAuthenticationBankcardResult result)
		{
			try
			{
				// A non-empty server error message wins over the local success text; either way
				// the toast is shown and the delayed close still runs.
				String warnString = StringUtils.isEmpty(result.getErrorMsg()) ? activity.getString(R.string.str_account_bankcard_binding_authentication_artificial_success) : result
						.getErrorMsg();
				Functions.getApplication().showToast(warnString);

				// 延迟1s跳转
				Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						// 绑定银行卡页面
						ActivityManager.getInstance().finishActivityByClass(BankcardBindingActivity.class);
						activity.onBackClick();
					}
				};
				// The 1000 ms delay gives the toast time to appear before the binding screen and
				// then this one are finished.
				h.sendEmptyMessageDelayed(0, 1000);
			}
			catch (Exception ex)
			{
				activity.logger.e(activity.logTag, activity.logger.formatException(Urls.getBankcardBindingArtificialAuthenticationBankcard() + " :: onSuccess", ex));
			}
		}
	}
}
