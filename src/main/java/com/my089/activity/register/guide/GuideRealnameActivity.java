/*
 * Collects a real name and an identity card number, validates each on every edit and again on
 * submit, and posts them for real-name authentication. Whether an electronic-signature agreement
 * is shown and sent depends on a flag from the app's init info, read once in initData. A stored
 * gift amount is shown when there is one. On success the cached user is marked as passed audit,
 * the success screen opens with the same bundle, and this screen closes; the not-verify link
 * returns to MainActivity's account tab unless the user came from the novice task.
 */
package com.my089.activity.register.guide;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.RealnameAuthenticationResult;
import com.my089.newnet.result.UserInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;
import com.xw.repo.XEditText;

/**
 * 实名认证页
 */
public class GuideRealnameActivity extends BaseActivity {

	private final String logTag = GuideRealnameActivity.class.getSimpleName();

	private LinearLayout layoutTiyanjin = null;// 体验金额布局
	private LinearLayout layoutElectronSign = null;// 是否签署电子协议
	private TextView tiyanjinText = null;// 体验金额显示
	private XEditText nameInput = null;// 真实姓名输入
	private LinearLayout nameErrorLayout = null;// 姓名，错误提示Layout
	private TextView nameErrorText = null;// 姓名输入提示
	private XEditText idCardInput = null;// 身份证号码输入
	private LinearLayout idCardErrorLayout = null;// 身份证号码，错误提示Layout
	private TextView idCardErrorText = null;// 身份证输入提示
	private Button submitButton = null;// 提交按钮
	private TextView notVerifyText = null;// 先不验证- Text

	private CheckBox agreeCheckBox = null;// 阅读同意并授权
	private TextView agreeText = null;// 查看电子协议
	/**
	 * Set once in initData; agreeCheckBox and agreeText are looked up only when it equals "1" and
	 * are null otherwise.
	 */
	private String electronicSignFlag;// 是否需要签署电子协议标志。1：需要。0：不需要

	private boolean fromXinshouTask = false;// 是否从新手任务跳转过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			TimeoutTimer.getInstance().cancelTimeout();

			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);

			// 是不是从新手任务里提交跳转过来的
			fromXinshouTask = app.hasBundleKey(bundleData, "bundle_key_from_xinshou_task_flag") && app.getBundleBoolean(bundleData, "bundle_key_from_xinshou_task_flag", false);

			setContentView(R.layout.layout_guide_realname);

			// Must follow setContentView, because the view fields filled in initData come from
			// this layout.
			super.initDataFor(this);

			super.initTopMenu(this);

			super.setStatusBarColor();
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onCreate", e));
		}
	}

	@Override
	protected void initViews() {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);

		if (titleText != null)
			titleText.setText(getString(R.string.str_guide_realname_authentication_title));
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void initData() {
		layoutTiyanjin = (LinearLayout) findViewById(R.id.linLayout_guide_realname_tiyanjin);
		layoutElectronSign = (LinearLayout) findViewById(R.id.ll_isShowElectronSign);
		tiyanjinText = (TextView) findViewById(R.id.txt_guide_realname_tiyanjin);
		nameInput = (XEditText) findViewById(R.id.editTxt_guide_realname_name);
		nameErrorLayout = (LinearLayout) findViewById(R.id.ll_guide_realname_authentication_name_errorNotification);
		nameErrorText = (TextView) findViewById(R.id.txt_guide_realname_authentication_name_errorNotification);
		idCardInput = (XEditText) findViewById(R.id.editTxt_guide_realname_idCard);
		idCardErrorLayout = (LinearLayout) findViewById(R.id.ll_guide_realname_authentication_idCard_errorNotification);
		idCardErrorText = (TextView) findViewById(R.id.txt_guide_realname_authentication_idCard_errorNotification);
		submitButton = (Button) findViewById(R.id.btn_guide_realname_authentication_ok);
		notVerifyText = (TextView) findViewById(R.id.txt_guide_realname_authentication_notVerify);

		// 是否签署电子协议
		electronicSignFlag = app.getInitInfo() == null || app.getInitInfo().getShowElectronicSignatureOr() == null ? "0" : app.getInitInfo().getShowElectronicSignatureOr();
		layoutElectronSign.setVisibility(electronicSignFlag.equals("1") ? View.VISIBLE : View.GONE);
		if (electronicSignFlag.equals("1")) {
			agreeCheckBox = (CheckBox) findViewById(R.id.cb_agreeRuler);// 阅读同意并授权
			agreeText = (TextView) findViewById(R.id.tv_agreeRuler);// 查看电子协议
			agreeText.setOnClickListener(this);
			agreeText.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
			// Checking the agreement box makes the submit button clickable and swaps its
			// background; unchecking reverses both.
			agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
				submitButton.setClickable(isChecked);
				submitButton.setBackgroundResource(isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
			});
		}

		XEditText.OnXTextChangeListener nameListener = new XEditText.OnXTextChangeListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				TimeoutTimer.getInstance().startTimeout(GuideRealnameActivity.this);

				// Validates on every edit, so the error row appears and the field takes focus as
				// soon as the name becomes empty or too long.
				validateName(nameInput.getTrimmedString());
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
			}

		};

		nameInput.setOnXTextChangeListener(nameListener);

		XEditText.OnXTextChangeListener idCardListener = new XEditText.OnXTextChangeListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				TimeoutTimer.getInstance().startTimeout(GuideRealnameActivity.this);

				validateIdCard(idCardInput.getTrimmedString());
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		};

		idCardInput.setOnXTextChangeListener(idCardListener);

		// 体验金
		String gold = app.getStringPref(this, "register_goldAmt");
		tiyanjinText.setText((StringUtils.isEmpty(gold) ? "0" : gold) + getString(R.string.str_amount_unit_chinese));
		layoutTiyanjin.setVisibility(StringUtils.isEmpty(gold) ? View.GONE : View.VISIBLE);

		submitButton.setOnClickListener(this);
		notVerifyText.setOnClickListener(this);
	}

	@Override
	protected void onClickView(View view) {
		try {
			int id = view.getId();

			if (id == R.id.btn_guide_realname_authentication_ok) {// 提交按钮
				submitRealname();
			} else if (id == R.id.txt_guide_realname_authentication_notVerify) {// 先不验证-Text
				// Outside the novice task, MainActivity is opened on the account tab: started if
				// it is missing, else brought back with every other activity finished. This screen
				// is closed in both cases.
				if (!fromXinshouTask) {
					Bundle bd = new Bundle();
					bd.putInt("index", Functions.MainTabEnum.ACCOUNT.getIndex());

					boolean exist = ActivityManager.getInstance().isActivityExist(MainActivity.class);
					if (!exist) {
						ActivitySkip.getInstance().startActivity(this, MainActivity.class, bd);
					} else {
						ActivitySkip.getInstance().backToActivity(this, MainActivity.class, bd);
						ActivityManager.getInstance().finishAllExcept(MainActivity.class);
					}
				}

				onBackClick();
			} else if (id == R.id.tv_agreeRuler) {// 查看电子协议
				// Opens the agreement page under the base url in the web activity with the token,
				// cookie sync and ssl flags off and the zoom buttons on.
				String url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";

				Bundle bd = new Bundle();
				bd.putString("BundleKey_web_url", url);
				bd.putBoolean("BundleKey_web_is_token", false);
				bd.putBoolean("BundleKey_web_is_synCookie", false);
				bd.putBoolean("BundleKey_web_is_ssl", false);
				bd.putBoolean("BundleKey_web_is_showZoomButton", true);
				bd.putInt("BundleKey_web_text_size", -1);
				ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bd);
			}
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onClickView", e));
		}
	}

	private void submitRealname() {
		String realName = nameInput.getTrimmedString();// 真实姓名
		String idCard = idCardInput.getTrimmedString();// 身份证号码

		// 姓名格式检查
		if (!validateName(realName)) {
			return;
		}
		// 身份证格式检查
		if (!validateIdCard(idCard)) {
			return;
		}

		params.clear();
		params.put("name", realName);// 真实姓名
		// Uppercased so that a lowercase letter in the number, such as a trailing x, is sent as X.
		params.put("cardno", idCard.toUpperCase());// 证件号码
		params.put("cardtype", "1");// 证件类型
		params.put("channel_type", "3");// 来源
		// Sent only when the agreement is shown, since agreeCheckBox is null otherwise.
		if (electronicSignFlag.equals("1")) {
			params.put("agreeElectronicSignatureOr", agreeCheckBox.isChecked() ? "1" : "0");// 阅读同意并开通电子签名协议
		}

		Request request = new Request(Urls.getRealnameAuthentication(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<RealnameAuthenticationResult>() {

			@Override
			public void onSuccess(RealnameAuthenticationResult result) {
				// Marks the cached user as passed audit in both its is_pass_audit field and the
				// app flag before opening the success screen with the same bundle.
				UserInfo user = app.getUserInfo();
				user.setIs_pass_audit("1");
				app.setPassAudit(true);
				app.setUserInfo(user);

				ActivitySkip.getInstance().startActivity(GuideRealnameActivity.this, GuideRealnameSuccessActivity.class, bundleData);

				onBackClick();
			}

			@Override
			public void onError(AppException e) {
				showSnackbar(e.getExceptionMessage());
			}
		}.setReturnClass(RealnameAuthenticationResult.class));
		request.disableCallback();
		request.executeWithOption(this, false);
	}

	/**
	 * 检查姓名输入格式是否正确
	 */
	public boolean validateName(String name) {
		boolean isValid = false;

		// Empty names and names longer than 50 characters fail, so 51 characters fail and 50 pass;
		// each failure focuses the field and shows its own message, and success hides the row.
		if (StringUtils.isEmpty(name)) {
			nameInput.requestFocus();
			nameErrorLayout.setVisibility(View.VISIBLE);
			nameErrorText.setText(getString(R.string.str_realname_error_null));
		} else if (name.length() > 50) {
			nameInput.requestFocus();
			nameErrorLayout.setVisibility(View.VISIBLE);
			nameErrorText.setText(getString(R.string.str_realname_error_format));
		} else {
			isValid = true;
			nameErrorText.setText("");
			nameErrorLayout.setVisibility(View.GONE);
		}

		return isValid;
	}

	/**
	 * 检查身份证格式是否正确
	 */
	public boolean validateIdCard(String idCard) {
		boolean isValid = false;

		// Empty input and input that MatchUtil.isIdCard rejects fail with separate messages; case
		// is not changed here, unlike the uppercased value that submit sends.
		if (StringUtils.isEmpty(idCard)) {
			idCardInput.requestFocus();
			idCardErrorLayout.setVisibility(View.VISIBLE);
			idCardErrorText.setText(getString(R.string.str_idCard_error_null));
		} else if (!MatchUtil.isIdCard(idCard)) {
			idCardInput.requestFocus();
			idCardErrorLayout.setVisibility(View.VISIBLE);
			idCardErrorText.setText(getString(R.string.str_idCard_error_format));
		} else {
			isValid = true;
			idCardErrorText.setText("");
			idCardErrorLayout.setVisibility(View.GONE);
		}

		return isValid;
	}
}
