/*
 * Shows the membership application form and sends the application. On create it shows the member
 * state, either from the passed-in flag alone or through a status request, then asks the server
 * whether the account may apply and fills the fee, red-coin deduction, payable amount, captcha and
 * first coupon from that answer. Choosing a coupon through the coupon screen (started for result
 * with request code 1) or toggling the red-coin checkbox posts a red-coin query, and its reply
 * overwrites the deduction and payable texts. canApplyEntity, couponId, selectedCouponPosition and
 * captchaKey are shared by these callbacks and by the submit step, which posts them with the typed
 * captcha and closes the screen on success.
 */
package com.my089.activity.account.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.interfaces.DialogOnDismissListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.AccountIsCanApplyVipEntity;
import com.my089.newnet.result.VipApplyCouponEntity;
import com.my089.newnet.result.VipApplyEntity;
import com.my089.newnet.result.VipApplyHongbiEntity;
import com.my089.newnet.result.VipApplyInfoEntity;
import com.my089.newnet.result.VipLookEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.GraphicsCaptchaUtil;
import com.my089.utils.StringUtils;

/**
 * 会员申请界面
 */
public class VipApplyActivity extends BaseActivity {
	private final String TAG = VipApplyActivity.class.getSimpleName();
	private ImageView vipStateImage;
	private TextView effectiveTimeText;
	private TextView yearFeeText;
	private RelativeLayout couponLayout;
	private TextView couponText;
	private TextView hongbiText;
	private CheckBox hongbiCheckBox;
	private TextView payText;
	private EditText captchaInput;
	private ImageView captchaImage;
	private Button submitButton;
	
	/**
	 * Read from bundleData in onCreate; false shows the fixed "not a member" state, true loads the
	 * membership dates through loadVipState.
	 */
	private boolean isVip=false;
	/**
	 * 是否可申请Vip实体
	 */
	private AccountIsCanApplyVipEntity canApplyEntity=null;
	/**
	 * 获取用户是否使用红币实体
	 */
	private VipApplyHongbiEntity hongbiEntity=null;
	/**
	 * 申请Vip实体
	 */
	private VipApplyEntity applyEntity=null;
	/**
	 * 用户选择的卡券位置索引
	 */
	private int selectedCouponPosition=-1;
	/**
	 * 卡券号码
	 */
	private String couponId="";
	/**
	 * 验证码键
	 */
	private String captchaKey="";
	/**
	 * 会员申请信息实体
	 */
	private VipApplyInfoEntity vipInfoEntity=null;
	
	/**
	 * 图形验证码回调
	 */
	private class GraphicsCaptcha implements GraphicsCaptchaUtil.GraphicsCaptchaInterface{
		@Override
		public void onCaptchaResult(String codeKey, boolean status) {
			try {
				// An empty key clears captchaKey, so a later submit sends an empty code_key; when
				// status is also true the image is reset to the placeholder bitmap. A non-empty
				// key replaces the one taken from the eligibility reply.
				if (StringUtils.isEmpty(codeKey)) {
					captchaKey="";
					if (status) {
						captchaImage.setImageBitmap(GraphicsCaptchaUtil.getInstance()
								.getPlaceholderBitmap(VipApplyActivity.this));
					}
				} else {
					captchaKey=codeKey;
				}
			} catch (Exception e) {
				logger.e(TAG, logger.formatException("getGraphicsCaptcha", e));
			}
		}
	}
	
	@Override
	protected void initData() {
		textWatcher=new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Every edit resets the shared timeout timer and restyles the submit button;
					// only its background changes here, its enabled state is set by
					// checkCanApplyVip.
					TimeoutTimer.getInstance().cancelTimeout();
					//验证码非空时显示可提交样式
					setSubmitEnabled(!StringUtils.isEmpty(captchaInput.getText().toString()));
				} catch (Exception e) {
					logger.e(TAG,logger.formatException("afterTextChanged",e));
				}
			}
		};
		vipStateImage=(ImageView) findViewById(R.id.imgView_vip_apply_state);
		effectiveTimeText=(TextView) findViewById(R.id.txt_vip_apply_effectiveTime);
		yearFeeText=(TextView) findViewById(R.id.txt_vip_apply_nianfei);
		couponLayout=(RelativeLayout) findViewById(R.id.relLayout_vip_apply_coupon);
		couponText=(TextView) findViewById(R.id.txt_vip_apple_coupon);
		hongbiText=(TextView) findViewById(R.id.txt_vip_apply_hongbiKou);
		hongbiCheckBox=(CheckBox) findViewById(R.id.checkbox_vip_apply_hongbiKou);
		payText=(TextView) findViewById(R.id.txt_vip_apply_pay);
		captchaInput=(EditText) findViewById(R.id.editTxt_vip_apply_captcha);
		captchaImage=(ImageView) findViewById(R.id.imgView_vip_apply_captcha);
		submitButton=(Button) findViewById(R.id.btn_vip_apply_ok);
		
		// Clicks on these three views all arrive in onClickView, which switches on the view id.
		couponLayout.setOnClickListener(this);
		captchaImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		hongbiCheckBox.setOnCheckedChangeListener(hongbiCheckedListener);
	}
	
	@Override
	protected void initViews() {
		if (titleView != null) {
			titleView.setText(getResources().getString(R.string.str_vip_apply_title));
		}
	}
	
	@Override
	protected void onClickView(View view) {
		try {
			switch (view.getId()) {
			case R.id.relLayout_vip_apply_coupon:
				// The chooser opens only when the eligibility reply holds at least one coupon. It
				// receives the current position and the whole entity, and request code 1 is the
				// case handled in onActivityResult.
				if (canApplyEntity!=null && canApplyEntity.getCouponlist()!=null && canApplyEntity.getCouponlist().size()>0) {
					if (bundleData==null) bundleData=new Bundle();
					bundleData.putInt("BundleKey_vipApplyUserSelectedCouponPositionName",selectedCouponPosition);
					bundleData.putSerializable("BundleKey_vipApplyIsCanApplyVipName",canApplyEntity);
					// Drops any coupon left in bundleData by an earlier pick, so the chooser
					// starts from the position and entity alone.
					bundleData.remove("BundleKey_vipApplyCouponName");
					ActivitySkip.getInstance().startActivityForResult(this, VipApplyCouponActivity.class, bundleData, 1);
				} else {
					Functions.getMyApplication().showToastMessage(getString(R.string.str_vip_apply_error_couponNull));
				}
				break;
			case R.id.imgView_vip_apply_captcha:
				loadCaptcha();
				break;
			case R.id.btn_vip_apply_ok:
				submitApply();
				break;
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onClickView",e));
		}
	}
	
	/**
	 * 申请卡券
	 * @param couponEntity 卡券实体（可为null，表示未选择卡券）
	 * @param isUseHb 红币是否使用标识
	 */
	private void applyCoupon(VipApplyCouponEntity couponEntity,boolean isUseHb) {
		// A coupon shows as name, a space, balance and unit; null shows the no-coupon text and
		// sets couponId to "". Either way the red-coin figures are re-queried for the new coupon.
		couponText.setText(couponEntity==null?getString(R.string.str_vip_apply_error_couponNull):(couponEntity.getCoupon_name()+" "+couponEntity.getBalance()+getString(R.string.str_vip_apply_coupon_unit)));
		couponId=couponEntity==null?"":couponEntity.getCoupon_id();
		requestHongbi(isUseHb?"1":"0",couponId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			logger.d(TAG," ::: onActivityResult ::: requestCode= "+requestCode+" ::: resultCode= "+resultCode);
			switch (requestCode) {
			case 1:
				if (resultCode==RESULT_OK) {
					// The chooser returns the position, the entity and, when something was picked,
					// the coupon.
					selectedCouponPosition=data.getExtras().getInt("BundleKey_vipApplyUserSelectedCouponPositionName",-1);
					canApplyEntity=(AccountIsCanApplyVipEntity) data.getExtras().getSerializable("BundleKey_vipApplyIsCanApplyVipName");
					logger.d(TAG," ::: onActivityResult ::: userSelectedCouponPosition= "+selectedCouponPosition);
					// Position -1 with a non-empty list means the selection was cleared: the hint
					// text is shown, couponId becomes "" and the red-coin figures are re-queried.
					// Otherwise the returned coupon is applied; when none came back, nothing
					// changes.
					if (selectedCouponPosition==-1 && canApplyEntity.getCouponlist()!=null && canApplyEntity.getCouponlist().size()>0) {
						couponText.setText(getString(R.string.str_vip_apply_coupon_hint));
						couponId="";
						requestHongbi(hongbiCheckBox.isChecked()?"1":"0",couponId);
					} else {
						VipApplyCouponEntity couponEntity=(VipApplyCouponEntity) data.getExtras().getSerializable("BundleKey_vipApplyCouponName");
						if (couponEntity!=null) {
							applyCoupon(couponEntity,hongbiCheckBox.isChecked());
						}
					}
				}
				break;
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onActivityResult", e));
		}
	}
	
	/**
	 * 红币口复选框事件监听器
	 */
	private CompoundButton.OnCheckedChangeListener hongbiCheckedListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			try {
				logger.d(TAG,"onCheckedChanged :: isChecked= "+isChecked);
				switch (buttonView.getId()) {
				case R.id.checkbox_vip_apply_hongbiKou:
					// Each toggle re-queries with the current couponId, sending "1" when checked
					// and "0" otherwise.
					requestHongbi(isChecked?"1":"0",couponId);
					break;
				}
			} catch (Exception e) {
				logger.e(TAG,logger.formatException("onCheckedChanged",e));
			}
		}
	};
	
	/**
	 * 向服务器请求红币信息
	 * @param isHBFlag 是否使用红币标识
	 * @param couponNumber 卡券号
	 */
	private void requestHongbi(String isHBFlag,String couponNumber) {
		// A null or empty flag or coupon number is sent as "".
		fetchHongbi(StringUtils.isEmpty(isHBFlag)?"":isHBFlag,StringUtils.isEmpty(couponNumber)?"":couponNumber);
	}
	
	/**
	 * 提交按钮启用与否
	 * @param enable 是否启用
	 */
	private void setSubmitEnabled(boolean enable) {
		// True selects the drawable img_btn_submit; false selects the mipmap
		// img_btn_submit_enabled.
		submitButton.setBackgroundResource(enable?R.drawable.img_btn_submit:R.mipmap.img_btn_submit_enabled);
	}
	
	/**
	 * 获取用户是否使用红币信息
	 * @param isHBFlag 是否使用红币标识
	 * @param couponNumber 卡券号
	 */
	private void fetchHongbi(String isHBFlag,String couponNumber){
		// params is reused by every request in this activity, so it is cleared before the keys for
		// this call are put.
		params.clear();
		params.put("is_use_hb", isHBFlag);
		params.put("cupon_id", couponNumber);
		Request request = new Request(Urls.getVipApplyGetHongbi(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<VipApplyHongbiEntity>() {
			@Override
			public void onSuccess(VipApplyHongbiEntity entity) {
				try {
					hongbiEntity=entity;
					// A null reply shows "0.00". Otherwise the red-coin amount and the fee to pay
					// are rounded to two decimals and currencyUnit is appended. onError does
					// nothing, so the previous figures stay on screen.
					hongbiText.setText((entity==null?"0.00":Functions.formatDecimal(entity.getHb(),2))+currencyUnit);
					payText.setText((entity==null?"0.00":Functions.formatDecimal(entity.getVip_fee(),2))+currencyUnit);
				} catch (Exception e) {
					logger.e(TAG, logger.formatException(Urls.getVipApplyGetHongbi()+" :: onSuccess",e));
				}
			}
			
			@Override
			public void onError(AppException e) {
			}
		}.setReturnClass(VipApplyHongbiEntity.class));
		request.executeWithOption(this, false);
	}
	
	/**
	 * 绑定会员申请信息
	 */
	private void bindVipInfo() {
		try {
			// vipInfoEntity is null when there is no reply or the reply has no vipinfo;
			// isNullEntity then makes every field fall back to "0.00" or "".
			vipInfoEntity=canApplyEntity!=null && canApplyEntity.getVipinfo()!=null?canApplyEntity.getVipinfo():null;
			//是否为NULL实体
			boolean isNullEntity=canApplyEntity==null || vipInfoEntity==null;
			yearFeeText.setText((isNullEntity?"0.00":Functions.formatDecimal(vipInfoEntity.getVip_year_amount(),2))+currencyUnit);
			// The red-coin value is shown as returned, without formatDecimal, unlike the fee and
			// the amount to pay.
			hongbiText.setText((isNullEntity?"0.00":vipInfoEntity.getHb())+currencyUnit);
			payText.setText((isNullEntity?"0.00":Functions.formatDecimal(vipInfoEntity.getNeed_pay_fee(),2))+currencyUnit);
			//键值
			captchaKey=isNullEntity?"":vipInfoEntity.getCode_key();
			//图片地址
			String url=isNullEntity?"":vipInfoEntity.getCode_url();
			//加载验证码图片
			if (!StringUtils.isEmpty(url)) {
				// The captcha image is fetched only for a non-empty url. It is passed the current
				// key, and the GraphicsCaptcha callback may later replace captchaKey.
				GraphicsCaptchaUtil.getInstance()
					.loadCaptchaImage(this, new GraphicsCaptcha(), captchaKey, url, captchaImage);
			}
			
			// The first coupon is preselected: index 0 when the list is non-empty. With no coupons
			// couponEntity stays null, so applyCoupon shows the no-coupon text and clears
			// couponId.
			selectedCouponPosition=0;
			VipApplyCouponEntity couponEntity=null;
			if (!isNullEntity && canApplyEntity.getCouponlist()!=null && canApplyEntity.getCouponlist().size()>0) {
				couponEntity=canApplyEntity.getCouponlist().get(selectedCouponPosition);
			}
			// True only for a non-empty flag other than "0": "1" gives true, while "0" or "" gives
			// false.
			boolean isUseHb=!isNullEntity && !StringUtils.isEmpty(vipInfoEntity.getIs_use_hb()) && !vipInfoEntity.getIs_use_hb().equals("0");
			applyCoupon(couponEntity,isUseHb);
			// setChecked calls hongbiCheckedListener only when the checked state actually changes.
			// So when isUseHb is true, a second red-coin request follows the one applyCoupon has
			// just sent.
			hongbiCheckBox.setChecked(isUseHb);
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("setData",e));
		}
	}
	
	/**
	 * 加载验证码图片
	 */
	private void loadCaptcha() {
		GraphicsCaptchaUtil.getInstance().loadCaptcha(this, new GraphicsCaptcha(), captchaImage);
	}
	
	/**
	 * 启用ImageView绘图缓存
	 */
	private void enableImageCache() {
		vipStateImage.setDrawingCacheEnabled(true);
	}
	
	/**
	 * 加载获取用户会员相关页面信息实体
	 */
	private void loadVipState(){
		// Sent without parameters; only onCreate calls it, and only when isVip is true.
		Request request = new Request(Urls.getVipLook(), Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<VipLookEntity>() {
			@Override
			public void onSuccess(VipLookEntity entity) {
				try {
					vipStateImage.setImageResource(isVip?R.mipmap.img_vip_state_yes:R.mipmap.img_vip_state_not);
					// For a member the text is the prefix, start_date, the unit text and end_date,
					// joined in that order.
					effectiveTimeText.setText(isVip?getString(R.string.str_vip_apply_effectiveTime_special)+entity.getStart_date()+getString(R.string.str_vip_apply_effectiveTime_unit)+entity.getEnd_date():getString(R.string.str_vip_apply_vip_state_not));
				} catch (Exception e) {
					logger.e(TAG, logger.formatException(Urls.getVipLook()+" :: onSuccess",e));
				}
			}

			@Override
			public void onError(AppException e) {}
		}.setReturnClass(VipLookEntity.class));
		request.executeWithOption(this, false);
	}
	
	/**
	 * 对话框
	 */
	private CenterDialog centerDialog=null;
	
	/**
	 * 关闭对话框
	 */
	private void dismissDialog() {
		// A dialog that exists but is no longer showing keeps its reference here; the onDismiss
		// listener below clears the field when the dialog closes.
		if (centerDialog!=null) {
			if (!centerDialog.isShowing()) return;
			centerDialog.dismiss();
			centerDialog=null;
		}
	}
	
	/**
	 * 检查是否可申请会员
	 */
	private void checkCanApplyVip() {
		params.clear();
		// The eligibility check always asks with is_use_hb set to "0"; the checkbox state is
		// applied afterwards by bindVipInfo.
		params.put("is_use_hb", "0");
		Request request=new Request(Urls.getIsCanApplyVip(),Request.RequestMethod.POST,params);
		request.setCallBack(new JsonCallBack<AccountIsCanApplyVipEntity>() {
			@Override
			public void onSuccess(AccountIsCanApplyVipEntity entity) {
				try {
					hideLoadingPage();
					canApplyEntity=entity;
					// Fields are bound before the eligibility flag is checked, so fees and coupons
					// are shown even when applying is refused.
					bindVipInfo();
					// Refusal needs a non-empty flag other than "Y", compared ignoring case: "N"
					// shows the tips dialog and disables submit, while "y" or an empty flag
					// enables it.
					if (!StringUtils.isEmpty(entity.getIsCanApplyVIP()) && !entity.getIsCanApplyVIP().equalsIgnoreCase("Y")) {
						//不可申请会员
						showTipsDialog(entity.getErrMessage());
						submitButton.setBackgroundResource(R.mipmap.img_btn_submit_enabled);
						submitButton.setEnabled(false);
					} else {
						//可以申请会员
						submitButton.setBackgroundResource(R.drawable.img_btn_submit);
						submitButton.setEnabled(true);
					}
				} catch (Exception e) {
					hideLoadingPage();
					logger.e(TAG, logger.formatException(Urls.getIsCanApplyVip()+" :: onSuccess",e));
				}
			}
			@Override
			public void onError(AppException e) {
				try {
					hideLoadingPage();
					// Only a StatusCodeException shows a dialog, and confirming it closes the
					// screen; any other error just hides the loading page.
					if (e.getEnumException()==AppException.EnumException.StatusCodeException) {
						dismissDialog();
						centerDialog=new CenterDialog(VipApplyActivity.this, new DialogOnClickListener() {
							@Override
							public void onConfirm(Dialog dialog) {
								dialog.dismiss();
								onBackClick();
							}
							@Override
							public void onCancel(Dialog dialog) {
								dialog.dismiss();
							}
						},new DialogOnDismissListener() {
							@Override
							public void onDismiss() {
								centerDialog=null;
							}
						});
						centerDialog.setup(centerDialog, getString(R.string.str_title_tips), e.getExceptionMessage(), getString(R.string.str_ok),null);
						centerDialog.show();
					}
				} catch (Exception e2) {
					logger.e(TAG, logger.formatException(Urls.getIsCanApplyVip()+" :: onFailure",e2));
				}
			}
		}.setReturnClass(AccountIsCanApplyVipEntity.class));
		request.disableCallback();
		request.execute(this);
	}
	
	
	/**
	 * 提交申请
	 */
	private void submitApply() {
		// The captcha is trimmed; an empty value focuses the input, shows a toast and sends
		// nothing.
		String rndCode=captchaInput.getText().toString().trim();
		if (StringUtils.isEmpty(rndCode)) {
			captchaInput.requestFocus();
			Functions.getMyApplication().showToastMessage(getString(R.string.str_captcha_error_null));
			return;
		}
		// cs_id and apply_id come from the eligibility reply's vipinfo and are sent as "" when it
		// is missing.
		VipApplyInfoEntity vipApplyInfoEntity=(canApplyEntity!=null && canApplyEntity.getVipinfo()!=null)?canApplyEntity.getVipinfo():null;
		params.clear();
		//会员编号
		params.put("cs_id", vipApplyInfoEntity==null?"":vipApplyInfoEntity.getCs_id());
		//是否使用红币，勾选为1，否则为0
		params.put("is_use_hb", hongbiCheckBox.isChecked()?"1":"0");
		//卡券号码
		params.put("cupon_id", couponId);
		//申请号
		params.put("apply_id", vipApplyInfoEntity==null?"":vipApplyInfoEntity.getApply_id());
		//验证码键
		params.put("code_key", StringUtils.isEmpty(captchaKey)?"":captchaKey);
		//客户传递的验证码字符
		params.put("rnd_code", rndCode);
		Request request = new Request(Urls.getVipApply(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<VipApplyEntity>() {
			@Override
			public void onSuccess(VipApplyEntity entity) {
				try {
					applyEntity=entity;
					String msgKey="";
					// The server's errorMsg is shown when present, otherwise the success text. In
					// both cases the entity is removed from bundleData and the screen closes.
					if (entity!=null && !StringUtils.isEmpty(entity.getErrorMsg())) {
						msgKey=entity.getErrorMsg();
					} else {
						msgKey=getString(R.string.str_vip_apply_success);
					}
					Functions.getMyApplication().showToastMessage(msgKey);
					if (bundleData!=null) {
						bundleData.remove("BundleKey_vipApplyIsCanApplyVipName");
					}
					onBackClick();
				} catch (Exception e) {
					logger.e(TAG, logger.formatException(Urls.getVipApply()+" :: onSuccess",e));
				}
			}
			@Override
			public void onError(AppException e) {
				// On failure only a new captcha is loaded, which may replace captchaKey through
				// GraphicsCaptcha; the typed text is left as it is.
				loadCaptcha();
			}
		}.setReturnClass(VipApplyEntity.class));
		request.executeInBackground(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			setContentView(R.layout.layout_vip_apply);
			// The flag defaults to false when bundleData lacks the key.
			isVip = Functions.getMyApplication().getBundleBoolean(bundleData,"BundleKey_vipApplyIsVIPName",false);
			super.initLoadingView();
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
			enableImageCache();
			//设置Vip状态图标
			if (!isVip) {
				vipStateImage.setImageResource(R.mipmap.img_vip_state_not);
				effectiveTimeText.setText(getString(R.string.str_vip_apply_vip_state_not));
			} else {
				loadVipState();
			}
			// The eligibility check runs whether or not the account is already a member.
			checkCanApplyVip();
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onCreate",e));
		}
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// Back closes the screen and returns false; menu, search and every other key return true.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			onBackClick();
			return false;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		}
		return true;
	}

	@Override
	public void releaseResources() {
		// Clears the three server reply entities after the base class has released its own
		// resources.
		super.releaseResources();
		canApplyEntity=null;
		hongbiEntity=null;
		applyEntity=null;
	}
	
}
