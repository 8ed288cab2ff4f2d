/*
 * Shows the password-management screen with a login-password row, a trade-password row and a
 * forget-trade-password row, and sends taps on them to other screens. Each time the screen resumes
 * it posts to the security-center endpoint. It reads the deal_pass_word value from the response
 * and relabels the trade-password row to match. When that value is "1", it also reveals the forget
 * row and asks the server whether a reset is allowed. The network callbacks write the
 * security-center result, the reset flag, the reset result and the reset hint into fields that
 * onRowViewClick reads later, so what a tap does depends on which responses have already arrived.
 */
package com.my089.activity.security;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.login.LoginPasswordUpdateActivity;
import com.my089.activity.security.tradepassword.TradePasswordResetIdentityActivity;
import com.my089.activity.security.tradepassword.TradePasswordSetActivity;
import com.my089.activity.security.tradepassword.TradePasswordUpdateActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanResetTradePasswordResult;
import com.my089.newnet.result.AccountIsCanSetTradePasswordResult;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.SecuritycenterResult;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.rowview.OnRowViewClickListener;
import com.my089.widgets.rowview.RowView;
import com.my089.widgets.rowview.RowViewAction;
import com.my089.widgets.rowview.RowViewEntity;

/**
 * 密码管理：登录密码与交易密码
 * 
 */
public class SetPwdActivity extends BaseActivity implements OnRowViewClickListener {
	
	private final String logTag = SetPwdActivity.class.getSimpleName();
	private RowView	loginPwdRow;
	private RowView	tradePwdRow;
	private RowView       forgetTradePwdRow;
	/**
	 * Last security-center response. It stays null until a request succeeds, and tapping the
	 * trade-password row while it is null only starts a reload.
	 */
	private SecuritycenterResult securityCenterResult;
	/**
	 * True only after the latest reset-info request succeeded; it decides whether the forget row
	 * navigates or shows a toast.
	 */
	private boolean				  canResetTradePwd		= false;
	private AccountIsCanResetTradePasswordResult resetTradePwdResult = null;
	/**
	 * Message toasted when the forget row is tapped while a reset is not allowed; the reset-info
	 * failure path writes it.
	 */
	private String  resetHint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Registers with the shared activity manager, the same one onBackClick uses to finish
			// this screen.
			ActivityManager.getInstance().addActivity(this);
			
			// 停止超时定时器
			TimeoutTimer.getInstance().cancelTimeout();
			
			setContentView(R.layout.layout_setpwd);

			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
		} catch (Exception e) {
			// Any failure during setup is only logged and not rethrown.
			logger.e(logTag, logger.formatException("onCreate", e));
		}

	}

	//==========================================================================
	// 设置标题布局
	@Override
	protected void initViews() {
		
		if (null != titleView) {
			titleView.setText(getString(R.string.str_pwd_management));
		}

	}
	
	@Override
	protected void onClickView(View view) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume means that returning from a screen opened here refreshes the
		// trade-password rows.
		loadSecurityCenter();
	}
	
	/**
	 * Treats "1" as the has-trade-password state: the row gets the update label, and the forget
	 * row is shown, bound to forgetTradePwd and followed by a reset-info request. Any other value,
	 * such as the default "0", only sets the set-password label and leaves the forget row as it
	 * was. A null argument throws NullPointerException, which both callers catch and log.
	 */
	private void applyTradePwdState(String dealpw){
		tradePwdRow.setLabelText(getString(dealpw
				.equals("1") ? R.string.str_account_update_trade_password_title : R.string.str_guide_trade_password_set_title));
		if (dealpw.equals("1")) {
			forgetTradePwdRow.setVisibility(View.VISIBLE);
			forgetTradePwdRow.initData(new RowViewEntity(R.string.str_account_forget_trade_password,
					RowViewAction.forgetTradePwd, this));
			forgetTradePwdRow.notifyDataChange();
			// Both initData and each successful security-center load can reach this, so the
			// request may run more than once; each response overwrites the reset fields.
			loadResetTradePwdInfo();
		}
	}
	private void loadSecurityCenter() {
		Request request = new Request(Urls.getSecuritycenter(), Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<SecuritycenterResult>() {
			@Override
			public void onSuccess(SecuritycenterResult result) {
				try {
					// The loading page is hidden even for a null result, in which case the stored
					// result and the rows stay unchanged.
					hideLoadingPage();
					if (result != null) {
						securityCenterResult = result;
						applyTradePwdState(result.getDeal_pass_word());
					}
				} catch (Exception ex) {
					logger.e(logTag, logger.formatException(Urls.getSecuritycenter() + " :: onSuccess", ex));
				}

			}

			@Override
			public void onError(AppException ex) {
				// Shows an error page with a refresh message, while securityCenterResult keeps any
				// earlier value.
				showLoadingError(getResources().getString(R.string.str_https_error_refresh));
				return;
			}

		}.setReturnClass(SecuritycenterResult.class));
		request.execute(this);
	}

	/**
	 * Asks the server whether the trade password may be changed now. Success opens the update
	 * screen. Only a status-code failure tells the user why, using the server message or a default
	 * limit text.
	 */
	private void checkUpdateTradePwd() {
		Request request = new Request(Urls.getIsCanUpdateTradePassword(), Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<PublicEntity>() {
			@Override
			public void onSuccess(PublicEntity result) {
				ActivitySkip.getInstance().startActivity(SetPwdActivity.this, TradePasswordUpdateActivity.class);
			}

			@Override
			public void onError(AppException ex) {
				if (ex.getEnumException() == AppException.EnumException.StatusCodeException) {
					String showMessage = ex != null && !StringUtils.isEmpty(ex.getExceptionMessage()) ? ex.getExceptionMessage() : getString(R.string.str_account_update_trade_password_error_limit);
					showTipsDialog(showMessage);
				}
			}
		}.setReturnClass(PublicEntity.class));
		request.disableCallback();
		request.executeInBackground(this);
	}

	/**
	 * Same pattern for first-time setup, except that the success result travels in the bundle
	 * under BundleKey_isCanSetTradePasswordDataName for the set screen to read.
	 */
	private void checkSetTradePwd() {
		Request request = new Request(Urls.getIsCanSetTradePassword(), Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<AccountIsCanSetTradePasswordResult>() {
			@Override
			public void onSuccess(AccountIsCanSetTradePasswordResult result) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("BundleKey_isCanSetTradePasswordDataName", result);
				ActivitySkip.getInstance().startActivity(SetPwdActivity.this, TradePasswordSetActivity.class, bundle);
			}

			@Override
			public void onError(AppException ex) {
				if (ex.getEnumException() == AppException.EnumException.StatusCodeException) {
					String showMessage = ex != null && !StringUtils.isEmpty(ex.getExceptionMessage()) ? ex.getExceptionMessage() : getString(R.string.str_account_set_trade_password_error_limit);
					showTipsDialog(showMessage);
				}
			}
		}.setReturnClass(AccountIsCanSetTradePasswordResult.class));
		request.disableCallback();
		request.executeInBackground(this);
	}

	private  void loadResetTradePwdInfo() {
		Request request = new Request(Urls.getIsCanResetTradePassword(), Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<AccountIsCanResetTradePasswordResult>() {
			@Override
			public void onSuccess(AccountIsCanResetTradePasswordResult result) {
				// The stored result supplies the code key, code URL and card category that a later
				// forget-row tap forwards.
				canResetTradePwd = true;
				resetTradePwdResult = result;
			}

			@Override
			public void onError(AppException ex) {
				// A failure clears the flag and stores the hint; a result stored by an earlier
				// success stays in place but is not used while the flag is false.
				canResetTradePwd = false;
				resetHint = ex != null && !StringUtils.isEmpty(ex.getExceptionMessage()) ? ex.getExceptionMessage() : getString(R.string.str_https_error_refresh);
			}
		}.setReturnClass(AccountIsCanResetTradePasswordResult.class));
		request.executeInBackground(this);
	}
	@Override
	protected void initData() {
		try {
			loginPwdRow = (RowView) findViewById(R.id.rowview_loginpwd);
			tradePwdRow = (RowView) findViewById(R.id.rowview_tradepwd);
			forgetTradePwdRow = (RowView) findViewById(R.id.rowview_forgetTradePwd);
			
			
			loginPwdRow.initData(new RowViewEntity(R.string.str_loginpassword_update_title, RowViewAction.login_pwd, this));
			loginPwdRow.notifyDataChange();
			
			tradePwdRow.initData(new RowViewEntity(R.string.str_guide_trade_password_set_title, RowViewAction.trade_pwd, this));
			tradePwdRow.notifyDataChange();

			// The caller may pass the trade-password state in the intent bundle. With no extra,
			// the default "0" keeps the set-password label until the security-center response
			// arrives.
			String extraInfo = Functions.getMyApplication().getBundleString(intentBundle, "bundle_key_trade_pwd_type", "0");
			applyTradePwdState(extraInfo);
	
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("getOtherWidgets", e));
		}

	}
	
	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {

		// Every key press cancels the session timeout timer, as onCreate does.
		TimeoutTimer.getInstance().cancelTimeout();

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			// Back finishes the screen through ActivityManager and returns false; other keys
			// return true.
			return false;
		}
		return true;
	}

	@Override
	public void onRowViewClick(RowViewAction rowViewAction) {
		try {
			switch (rowViewAction) {
				case login_pwd:
					ActivitySkip.getInstance().startActivity(this, LoginPasswordUpdateActivity.class);
					break;
				case trade_pwd:
					// Before the first security-center response arrives, a tap only starts the
					// request, so the user must tap again once it has loaded.
					if (securityCenterResult == null) {
						loadSecurityCenter();
						return;
					}
					// Uses the same "1" test as applyTradePwdState: an existing password goes to
					// the change check, anything else to the setup check.
					if (securityCenterResult.getDeal_pass_word().equals("1")) {
						checkUpdateTradePwd();
					} else {
						checkSetTradePwd();
					}
					break;
				case forgetTradePwd:
					// If the reset-info request has not succeeded, the stored failure hint is
					// toasted instead of navigating.
					if (canResetTradePwd) {
						Bundle bundle = new Bundle();
						// Each value falls back to an empty string when no reset result was
						// stored.
						String codekey = resetTradePwdResult == null ? "" : resetTradePwdResult.getCodekey();
						String codeurl = resetTradePwdResult == null ? "" : resetTradePwdResult.getCodeurl();
						bundle.putString("BundleKey_codeKeyName", codekey);
						bundle.putString("BundleKey_codeUrlName", codeurl);
						bundle.putString("BundleKey_cardCateName", resetTradePwdResult == null ? "" : resetTradePwdResult.getCard_cate());
						logger.d(logTag, "  ::::: codekey= " + codekey + " codeurl= " + codeurl);
						ActivitySkip.getInstance().startActivity(this, TradePasswordResetIdentityActivity.class, bundle);
					} else {
						Functions.getMyApplication().showToastMessage(resetHint);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onRowViewClick", e));
		}

	}

}
