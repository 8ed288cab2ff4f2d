/*
 * Drives a new-user task screen from one rule entity fetched from the server. The screen has two
 * setup steps (phone binding, then real-name) and four reward buttons plus a final gift button.
 * While the user is logged in, onResume calls onTaskFinished, which posts loadTaskRule. A
 * successful load stores ruleEntity and repaints the two step rows, and repaints the reward
 * buttons only when both steps are done. Clicks read the same ruleEntity: each one either
 * redirects to the page that completes a missing step or opens a claim dialog that is given this
 * activity. The view fields are assigned in initData, and every repaint method dereferences them.
 */
package com.my089.activity.xinshoutask;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.invitefriends.InviteFriendsActivity;
import com.my089.activity.main.MainActivity;
import com.my089.activity.register.guide.GuideBindingPhoneActivity;
import com.my089.activity.register.guide.GuideRealnameActivity;
import com.my089.activity.register.registerFlow.RegisterActivityPhone;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.XinshouTaskRuleEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;

import java.util.ArrayList;

public class XinshouTaskActivity extends BaseActivity implements
		XinshouTaskBroadcastInterface {
	/**
	 * Package-visible, so CanSetTradePasswordCallBack logs under the same tag.
	 */
	final String logTag = XinshouTaskActivity.class.getSimpleName();
	private ImageView phoneIcon, nameIcon, phoneRegisterArrow, nameArrow;
	private View nameLine;
	private RelativeLayout nameLayout, phoneRegisterLayout;
	private Button hongbaoButton, chongzhiButton, toubiaoButton, tuiguangButton, jiangpinButton;
	private TextView lookText;
	/**
	 * Latest rule from loadTaskRule. It stays null until a load returns a non-null item, and
	 * resetViews does not clear it. isUserUnavailable treats null as unavailable, and that guard
	 * protects the later dereferences in the click handlers.
	 */
	private XinshouTaskRuleEntity ruleEntity = null;

	/**
	 * 设置手机注册成功与失败
	 * 
	 * @param ruleEntity
	 */
	private boolean applyPhoneStatus(XinshouTaskRuleEntity ruleEntity) {
		boolean isPhoneRegister = false;
		// The variable named isUserAvailable holds the result of isUserUnavailable. Combined at
		// the line below, the phone step counts as done only when the user is logged in,
		// ruleEntity is set, and isCellphone is exactly "1".
		boolean isUserAvailable = isUserUnavailable();

		if(!StringUtils.isEmpty(ruleEntity.getIsCellphone()) && ruleEntity.getIsCellphone().equals("1")){
			isPhoneRegister = true;
		}
		
		// Example: logged in with isCellphone "1" gives true: plain background, selected icon,
		// arrow hidden. A value of "0", an empty value or any other string gives the clickable
		// background, the normal icon and a visible arrow.
		isPhoneRegister = !isUserAvailable && isPhoneRegister ? true : false;

		// 设置view的不同显示的状态
		phoneRegisterLayout.setBackgroundResource(isPhoneRegister ? R.color.color_style_list_item_clickDynamic_normal : R.drawable.img_list_item_click_dynamic_bg);
		phoneIcon.setImageResource(isPhoneRegister ? R.mipmap.img_xinshou_task_phone_selected : R.mipmap.img_xinshou_task_phone_normal);
		phoneRegisterArrow.setVisibility(isPhoneRegister ? View.GONE : View.VISIBLE);
		return isPhoneRegister;
	}

	/**
	 * 设置实名认证成功与失败
	 * 
	 * @param ruleEntity
	 */
	private boolean applyNameStatus(XinshouTaskRuleEntity ruleEntity, boolean isPhoneRegister) {
		boolean isNameRegister = false;

		if(!StringUtils.isEmpty(ruleEntity.getIdentificationOr()) && ruleEntity.getIdentificationOr().equals("1")){
			isNameRegister = true;
		}
		
		// Real-name counts as done only when the phone step is done too. For example,
		// identificationOr "1" with isCellphone "0" still gives false.
		isNameRegister = isPhoneRegister && isNameRegister ? true : false;

		// 设置view的不同显示的状态
		nameLayout.setBackgroundResource(isNameRegister ? R.color.color_style_list_item_clickDynamic_normal : !isNameRegister && isPhoneRegister ? R.drawable.img_list_item_click_dynamic_bg : R.color.color_style_list_item_clickDynamic_normal);
		nameLine.setBackgroundResource(isNameRegister ? R.mipmap.img_xinshou_task_line_selected : R.mipmap.img_xinshou_task_line_normal);
		nameIcon.setImageResource(isNameRegister ? R.mipmap.img_xinshou_task_name_selected : R.mipmap.img_xinshou_task_name_normal);
		nameArrow.setVisibility(isNameRegister ? View.GONE : View.VISIBLE);
		return isNameRegister;
	}

	/**
	 * Recomputes the phone and real-name state on its own rather than taking the apply methods'
	 * results. It returns true only when both steps are done.
	 */
	private boolean updateHongbaoButton(XinshouTaskRuleEntity ruleEntity) {
		boolean isPhoneRegister = false, isNameRegister = false;
		boolean isApply = false;
		boolean isUserAvailable = isUserUnavailable();
		boolean isLeaved = false;

		if(!StringUtils.isEmpty(ruleEntity.getIsCellphone()) && ruleEntity.getIsCellphone().equals("1")){
			isPhoneRegister = true;
		}
		isPhoneRegister = !isUserAvailable && isPhoneRegister ? true : false;

		if(!StringUtils.isEmpty(ruleEntity.getIdentificationOr()) && ruleEntity.getIdentificationOr().equals("1")){
			isNameRegister = true;
		}
		
		isApply = isPhoneRegister && isNameRegister ? true : false;

		// 设置红包按钮的可点击状态
		hongbaoButton.setEnabled(false);
		hongbaoButton.setBackgroundResource(R.mipmap.img_btn_submit_enabled);
		hongbaoButton.setText(getString(R.string.str_xinshou_task_hongbao));

		if (isApply) {
			// When draw112RedPacket is exactly "1", the button becomes disabled with the
			// str_xinshou_task_yilingqu text. Any other value leaves it enabled with the submit
			// background.
			if(!StringUtils.isEmpty(ruleEntity.getDraw112RedPacket()) && ruleEntity.getDraw112RedPacket().equals("1")){
				isLeaved = true;
			}
			hongbaoButton.setEnabled(!isLeaved ? true : false);
			hongbaoButton.setBackgroundResource(!isLeaved ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
			hongbaoButton.setText(isLeaved ? getString(R.string.str_xinshou_task_yilingqu) : getString(R.string.str_xinshou_task_hongbao));
			return true;
		}

		return false;
	}

	private boolean updateChongzhiButton(XinshouTaskRuleEntity ruleEntity) {
		boolean isApply = false;
		boolean isLeaved = false;
		
		// Only the exact value "1" counts here. onClickView accepts any non-empty value other than
		// "0", so a value such as "2" keeps the default image here while the click still goes to
		// the claim path.
		if(!StringUtils.isEmpty(ruleEntity.getOnlineMoneyCount()) && ruleEntity.getOnlineMoneyCount().equals("1")){
			isApply = true;
		}

		chongzhiButton.setBackgroundResource(R.mipmap.img_xinshou_task_chongzhi_selected);
		if (isApply) {
			if(!StringUtils.isEmpty(ruleEntity.getDraw114RedPacket()) && ruleEntity.getDraw114RedPacket().equals("1")){
				isLeaved = true;
			}
			// A draw114RedPacket of "1" shows the normal image and the amount. For example, if
			// getAmount114 gives "10", the text is "￥10". Otherwise the button shows the get image
			// with empty text.
			chongzhiButton.setBackgroundResource(isLeaved ? R.mipmap.img_xinshou_task_chongzhi_normal : R.mipmap.img_xinshou_task_get);
			chongzhiButton.setText(isLeaved ? "￥" + ruleEntity.getAmount114() : "");
			return true;
		}

		return false;
	}

	private boolean updateToubiaoButton(XinshouTaskRuleEntity ruleEntity) {
		boolean isApply = false, isLeaved = false;
		
		if(!StringUtils.isEmpty(ruleEntity.getSuccessBiddingCount()) && ruleEntity.getSuccessBiddingCount().equals("1")){
			isApply = true;
		}

		// Same pattern as the recharge button, reading successBiddingCount, draw113RedPacket and
		// getAmount113.
		toubiaoButton.setBackgroundResource(R.mipmap.img_xinshou_task_toubiao_selected);
		if (isApply) {
			if(!StringUtils.isEmpty(ruleEntity.getDraw113RedPacket()) && ruleEntity.getDraw113RedPacket().equals("1")){
				isLeaved = true;
			}
			toubiaoButton.setBackgroundResource(isLeaved ? R.mipmap.img_xinshou_task_toubiao_normal : R.mipmap.img_xinshou_task_get);
			toubiaoButton.setText(isLeaved ? "￥" + ruleEntity.getAmount113() : "");
			return true;
		}

		return false;
	}

	private boolean updateTuiguangButton(XinshouTaskRuleEntity ruleEntity) {
		boolean isApply = false, isLeaved = false;
		
		if(!StringUtils.isEmpty(ruleEntity.getIdentificationCount()) && ruleEntity.getIdentificationCount().equals("1")){
			isApply = true;
		}

		// Same pattern again, reading identificationCount, draw115RedPacket and getAmount115.
		tuiguangButton.setBackgroundResource(R.mipmap.img_xinshou_task_tuiguang_selected);
		if (isApply) {
			if(!StringUtils.isEmpty(ruleEntity.getDraw115RedPacket()) && ruleEntity.getDraw115RedPacket().equals("1")){
				isLeaved = true;
			}
			tuiguangButton.setBackgroundResource(isLeaved ? R.mipmap.img_xinshou_task_tuiguang_normal : R.mipmap.img_xinshou_task_get);
			tuiguangButton.setText(isLeaved ? "￥" + ruleEntity.getAmount115() : "");
			return true;
		}

		return false;
	}

	/**
	 * Puts every view into the nothing-done, nothing-claimable state. Runs from initData before
	 * any rule loads, and from onResume when logged out. It is the only state a logged-out user
	 * sees, because onResume skips loading then.
	 */
	private void resetViews() {
		// isLogin is the negation of isLoggedIn, so it is true when the user is logged out.
		boolean isLogin = !Functions.getApplication().isLoggedIn();
		phoneRegisterLayout.setBackgroundResource(R.drawable.img_list_item_click_dynamic_bg);
		phoneIcon.setImageResource(R.drawable.img_xinshou_task_phone);
		phoneRegisterArrow.setVisibility(View.VISIBLE);
		// Logged out gives the plain name background and the normal name icon. Logged in gives the
		// clickable background and the drawable icon.
		nameLayout.setBackgroundResource(isLogin ? R.color.color_style_list_item_clickDynamic_normal : R.drawable.img_list_item_click_dynamic_bg);
		nameLine.setBackgroundResource(R.mipmap.img_xinshou_task_line_normal);
		nameIcon.setImageResource(isLogin ? R.mipmap.img_xinshou_task_name_normal : R.drawable.img_xinshou_task_name);
		nameArrow.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		phoneRegisterArrow.setVisibility(View.VISIBLE);
		// This overrides the visibility chosen a few lines above, so both arrows end up visible
		// whatever the login state.
		nameArrow.setVisibility(View.VISIBLE);
		hongbaoButton.setEnabled(false);
		hongbaoButton.setText(getString(R.string.str_xinshou_task_hongbao));
		hongbaoButton.setBackgroundResource(R.mipmap.img_btn_submit_enabled);
		chongzhiButton.setBackgroundResource(R.mipmap.img_xinshou_task_chongzhi_selected);
		toubiaoButton.setBackgroundResource(R.mipmap.img_xinshou_task_toubiao_selected);
		tuiguangButton.setBackgroundResource(R.mipmap.img_xinshou_task_tuiguang_selected);
		chongzhiButton.setText("");
		toubiaoButton.setText("");
		tuiguangButton.setText("");
		jiangpinButton.setEnabled(false);
		jiangpinButton.setText(getString(R.string.str_xinshou_task_jiangpin));
		jiangpinButton.setBackgroundResource(R.mipmap.img_btn_submit_enabled);
	}
	
	/**
	 * The gift button becomes live only when both steps are done and onlineMoneyCount,
	 * successBiddingCount and identificationCount are all exactly "1". The method returns true
	 * only in that case.
	 */
	private boolean updateJiangpinButton(XinshouTaskRuleEntity ruleEntity) {
		boolean isPhoneRegister = false, isNameRegister = false;
		boolean isApply = false;
		boolean isUserAvailable = isUserUnavailable();
		boolean isLeaved = false;

		if(!StringUtils.isEmpty(ruleEntity.getIsCellphone()) && ruleEntity.getIsCellphone().equals("1")){
			isPhoneRegister = true;
		}
		isPhoneRegister = !isUserAvailable && isPhoneRegister ? true : false;

		if(!StringUtils.isEmpty(ruleEntity.getIdentificationOr()) && ruleEntity.getIdentificationOr().equals("1")){
			isNameRegister = true;
		}
		
		isApply = isPhoneRegister && isNameRegister ? true : false;

		// 设置大礼包领取按钮的可点击状态
		jiangpinButton.setEnabled(false);
		jiangpinButton.setBackgroundResource(R.mipmap.img_btn_submit_enabled);
		jiangpinButton.setText(getString(R.string.str_xinshou_task_jiangpin));

		if (isApply) {
			boolean chongzhiLeave = false;
			if(!StringUtils.isEmpty(ruleEntity.getOnlineMoneyCount()) && ruleEntity.getOnlineMoneyCount().equals("1")){
				chongzhiLeave = true;
			}
			
			boolean toubiaoLeave = false;
			if(!StringUtils.isEmpty(ruleEntity.getSuccessBiddingCount()) && ruleEntity.getSuccessBiddingCount().equals("1")){
				toubiaoLeave = true;
			}
			
			boolean tuiguangLeave = false;
			if(!StringUtils.isEmpty(ruleEntity.getIdentificationCount()) && ruleEntity.getIdentificationCount().equals("1")){
				tuiguangLeave = true;
			}
			
			if(chongzhiLeave && toubiaoLeave && tuiguangLeave){
				// drawRedPacket "1" gives the disabled claimed look. Any other value enables the
				// button with the submit background.
				if(!StringUtils.isEmpty(ruleEntity.getDrawRedPacket()) && ruleEntity.getDrawRedPacket().equals("1")){
					isLeaved = true;
				}
				jiangpinButton.setEnabled(!isLeaved ? true : false);
				jiangpinButton.setBackgroundResource(!isLeaved ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
				jiangpinButton.setText(isLeaved ? getString(R.string.str_xinshou_task_yilingqu) : getString(R.string.str_xinshou_task_jiangpin));
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 判断用户是否登录 或 数据不完成
	 */
	private boolean isUserUnavailable(){
		// Returns true when the user is logged out or no rule has loaded yet. Every click path
		// either goes through this check or repeats the same condition before it touches
		// ruleEntity.
		if(!Functions.getApplication().isLoggedIn() || ruleEntity == null){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 检查用户是否登录
	 * 
	 * @return true为登录；false为没有登录
	 */
	private boolean checkLoggedIn() {
		// 判断是否已经登录
		if (isUserUnavailable()) {
			// Also fires when the user is logged in but no rule has loaded, for example after a
			// failed load. In both cases the user is sent to phone registration with the flag set
			// in skipBundle.
			Functions.getApplication().showToastMessage(
					this.getString(R.string.str_xinshou_task_error_notUser));

			Functions.getApplication().putBundleBoolean(skipBundle,
					"bundle_key_from_xinshou_task_flag", true);
			ActivitySkip.getInstance().startActivity(this, RegisterActivityPhone.class, skipBundle);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 检查用户是否绑定手机和实名认证
	 */
	private boolean checkPhoneAndNameBound(){
		if(!checkLoggedIn()){
			return false;
		}
		
		// Checks run in order: login, then phone, then real-name. The first failure shows its own
		// toast and stops. An empty value or "0" fails; any other value, such as "2", passes.
		if(StringUtils.isEmpty(ruleEntity.getIsCellphone()) || ruleEntity.getIsCellphone().equals("0")){
			Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_notPhone));
			return false;
		}else if(StringUtils.isEmpty(ruleEntity.getIdentificationOr()) || ruleEntity.getIdentificationOr().equals("0")){
			Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_notName));
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 检查是否满足领取大礼包的条件
	 */
	private boolean checkRedPacketConditions(){
		if(!checkPhoneAndNameBound()){
			return false;
		}
		
		// After the steps check, the three task counts are checked in order: recharge, bid,
		// invite. The same empty-or-"0" rule applies, and each failure shows its own toast.
		if(StringUtils.isEmpty(ruleEntity.getOnlineMoneyCount()) || ruleEntity.getOnlineMoneyCount().equals("0")){
			Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_chongzhiNull));
			return false;
		}else if(StringUtils.isEmpty(ruleEntity.getSuccessBiddingCount()) || ruleEntity.getSuccessBiddingCount().equals("0")){
			Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_toubiaoNull));
			return false;
		}else if(StringUtils.isEmpty(ruleEntity.getIdentificationCount()) || ruleEntity.getIdentificationCount().equals("0")){
			Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_guiguangNull));
			return false;
		}else{
			return true;
		}
	}
	
	private void loadTaskRule(){
		// POSTs with no parameters and goes through execute, unlike the other requests here, which
		// use executeInBackground.
		Request request = new Request(Urls.getXinshouTaskRule(), Request.RequestMethod.POST, null);
		
		JsonCallBack<XinshouTaskRuleEntity> resultCallBack = new JsonCallBack<XinshouTaskRuleEntity>() {
			@Override
			public void onSuccess(XinshouTaskRuleEntity item) {
				try {
					hideLoadingPage();
					
					// A null item hides the loading page but leaves ruleEntity and every view
					// unchanged.
					if (item == null) {
						return;
					}
					
					// Must be stored before the apply methods run, because they call
					// isUserUnavailable, which reads ruleEntity. Without it, the first load would
					// treat the user as unavailable and paint both steps as not done.
					ruleEntity = item;
					
					boolean isPhoneRegister = applyPhoneStatus(item);// 设置手机注册的状态
					boolean isNameRegister = applyNameStatus(item, isPhoneRegister);// 设置实名认证的状态
					logger.d(logTag, " ::: onSuccess ::: isRegister= "+isPhoneRegister+" ::: isRealname= "+isNameRegister);
					// If either step is not done, the reward buttons keep their existing state:
					// the reset look or the last repaint. For example, a user with the phone bound
					// but no real-name keeps disabled red-packet and gift buttons.
					if(isPhoneRegister && isNameRegister){
						updateHongbaoButton(item);
						updateChongzhiButton(item);
						updateToubiaoButton(item);
						updateTuiguangButton(item);
						updateJiangpinButton(item);
					}
					
				} catch (Exception e) {
					logger.e(logTag, logger.formatException(Urls.getXinshouTaskRule()+" :: onSuccess", e));
				}
			}
			
			@Override
			public void onError(AppException exception) {
				// Errors only hide the loading page. No message is shown, and ruleEntity keeps its
				// previous value.
				hideLoadingPage();
			}
		}.setReturnClass(XinshouTaskRuleEntity.class);
		
		request.setCallBack(resultCallBack);
		request.execute(this);
	}
	
	private void requestBindPhone(){
		Request request = new Request(Urls.getIsCanBindingPhone(), Request.RequestMethod.POST, null);
		
		// A success reply means binding is allowed, so the user gets the not-bound toast and is
		// sent to the phone-binding guide with the flag in skipBundle.
		JsonCallBack<PublicEntity> resultCallBack = new JsonCallBack<PublicEntity>() {
			@Override
			public void onSuccess(PublicEntity item) {
				Functions.getApplication().showToastMessage(XinshouTaskActivity.this.getString(R.string.str_xinshou_task_error_notPhone));
				
				Functions.getApplication().putBundleBoolean(skipBundle,
						"bundle_key_from_xinshou_task_flag", true);
				ActivitySkip.getInstance().startActivity(XinshouTaskActivity.this, GuideBindingPhoneActivity.class, skipBundle);
			}
			
			@Override
			public void onError(AppException exception) {
				try {
					if(exception.getEnumException() == AppException.EnumException.StatusCodeException){
						// A status-code error shows the server's message, or the binding-limit
						// string when that message is empty. Other error kinds show nothing.
						String msg = StringUtils.isEmpty(exception.getExceptionMessage()) ? getString(R.string.str_account_binding_phone_error_limit) : exception.getExceptionMessage();
						showTipsDialog(msg);
					}
				} catch (Exception e) {
					logger.e(logTag, logger.formatException(Urls.getIsCanBindingPhone()+" :: onFailure", e));
				}
			}
		}.setReturnClass(PublicEntity.class);
		
		request.setCallBack(resultCallBack);
		request.disableCallback();
		request.executeInBackground(this);
	}
	
	private void requestRealnameAuth(){
		Request request = new Request(Urls.getIsCanRealnameAuthentication(), Request.RequestMethod.POST, null);
		
		// Same flow as requestBindPhone, but for the real-name guide, with the real-name limit
		// string as the fallback.
		JsonCallBack<PublicEntity> resultCallBack = new JsonCallBack<PublicEntity>() {
			@Override
			public void onSuccess(PublicEntity item) {
				Functions.getApplication().showToastMessage(XinshouTaskActivity.this.getString(R.string.str_xinshou_task_error_notName));
				
				Functions.getApplication().putBundleBoolean(skipBundle,
						"bundle_key_from_xinshou_task_flag", true);
				ActivitySkip.getInstance().startActivity(XinshouTaskActivity.this, GuideRealnameActivity.class, skipBundle);
			}
			
			@Override
			public void onError(AppException exception) {
				try {
					if(exception.getEnumException() == AppException.EnumException.StatusCodeException){
						String msg = StringUtils.isEmpty(exception.getExceptionMessage()) ? getString(R.string.str_account_realname_authentication_error_limit) : exception.getExceptionMessage();
						showTipsDialog(msg);
					}
				} catch (Exception e) {
					logger.e(logTag, logger.formatException(Urls.getIsCanRealnameAuthentication()+" :: onFailure", e));
				}
			}
		}.setReturnClass(PublicEntity.class);
		
		request.setCallBack(resultCallBack);
		request.disableCallback();
		request.executeInBackground(this);
	}

	/**
	 * 跳转到充值界面
	 */
	private void openRechargePage() {
		Request request = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, null);
		
		JsonCallBack<ChongzhiUserAvailableBandcardsEntity> resultCallBack = new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {
			@Override
			public void onSuccess(ChongzhiUserAvailableBandcardsEntity item) {
				try {	
					ArrayList<ChongzhiUserAvailableBandcardEntity> bankcardList = item.getList();
					// A null list counts as zero cards.
					int cardSize = bankcardList == null ? 0 : bankcardList.size();
					Bundle bundle = new Bundle();
					// With at least one card, the whole entity goes to PayActivity. With none,
					// PayAddBankCardActivity opens with the first-pay flag. Both use a fresh
					// Bundle, not skipBundle, so the task flag is not passed.
					if(cardSize > 0){
						bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", item);
						ActivitySkip.getInstance().startActivity(XinshouTaskActivity.this, PayActivity.class, bundle);
					}else{
						bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
						ActivitySkip.getInstance().startActivity(XinshouTaskActivity.this, PayAddBankCardActivity.class, bundle);
					}
					
				} catch (Exception e) {
					logger.e(logTag, logger.formatException(Urls.getChongzhiUserAvailableBandcards()+" :: onSuccess", e));
				}
			}
			
			@Override
			public void onError(AppException exception) {
				try {
					if(exception.getEnumException() == AppException.EnumException.StatusCodeException){
						// Unlike the two binding requests, there is no fallback text here; the
						// dialog shows the server message as given.
						showTipsDialog(exception.getExceptionMessage());
					}
				} catch (Exception e) {
					logger.e(logTag, logger.formatException(Urls.getChongzhiUserAvailableBandcards()+" :: onFailure", e));
				}
			}
		}.setReturnClass(ChongzhiUserAvailableBandcardsEntity.class);
		
		request.setCallBack(resultCallBack);
		request.disableCallback();
		request.executeInBackground(this);
	}
	@Override
	protected void initViews() {
		if (titleText != null) {
			titleText.setText(getString(R.string.str_xinshou_task_title));
		}
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// The back key is routed through onBackClick, which finishes this activity via
		// ActivityManager.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void initData() {
		phoneIcon = (ImageView) this.findViewById(R.id.imgView_xinshou_task_phoneRegister_icon);
		nameLine = this.findViewById(R.id.view_xinshou_task_line_name);
		nameIcon = (ImageView) this.findViewById(R.id.imgView_xinshou_task_name_icon);
		phoneRegisterLayout = (RelativeLayout) this.findViewById(R.id.relLayout_xinshou_task_phoneRegister);
		phoneRegisterArrow = (ImageView) this.findViewById(R.id.imgView_xinshou_task_phoneRegister_arrow);
		nameLayout = (RelativeLayout) this.findViewById(R.id.relLayout_xinshou_task_name);
		nameArrow = (ImageView) this.findViewById(R.id.imgView_xinshou_task_name_arrow);
		hongbaoButton = (Button) this.findViewById(R.id.btn_xinshou_task_hongbao);
		chongzhiButton = (Button) this.findViewById(R.id.btn_xinshou_task_chongzhi);
		toubiaoButton = (Button) this.findViewById(R.id.btn_xinshou_task_toubiao);
		tuiguangButton = (Button) this.findViewById(R.id.btn_xinshou_task_tuiguang);
		jiangpinButton = (Button) this.findViewById(R.id.btn_xinshou_task_jinagpin);
		lookText = (TextView) this.findViewById(R.id.txt_xinshou_task_look);

		// The same ten views are registered as click sources, and their ids are the cases handled
		// in onClickView.
		phoneIcon.setOnClickListener(this);
		nameIcon.setOnClickListener(this);
		phoneRegisterLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		hongbaoButton.setOnClickListener(this);
		chongzhiButton.setOnClickListener(this);
		toubiaoButton.setOnClickListener(this);
		tuiguangButton.setOnClickListener(this);
		jiangpinButton.setOnClickListener(this);
		lookText.setOnClickListener(this);

		// Must follow the findViewById calls, because resetViews dereferences every field they
		// assign.
		resetViews();
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public void onTaskFinished() {
		// Reached from onResume. It reloads the rule so the screen reflects the server's latest
		// state.
		loadTaskRule();
	}

	@Override
	protected void onClickView(View v) {
		try {
			switch (v.getId()) {
			case R.id.relLayout_xinshou_task_phoneRegister:
			case R.id.imgView_xinshou_task_phoneRegister_icon:
				// checkLoggedIn also guarantees that ruleEntity is non-null for the lines below.
				if (!checkLoggedIn()) {
					return;
				}

				// A missing phone asks the server whether binding is allowed. A completed step
				// only keeps the plain background.
				if(StringUtils.isEmpty(ruleEntity.getIsCellphone()) || ruleEntity.getIsCellphone().equals("0")){
					requestBindPhone();
					return ;
				}
				
				phoneRegisterLayout.setBackgroundResource(R.color.color_style_list_item_clickDynamic_normal);
				break;
			case R.id.relLayout_xinshou_task_name:
			case R.id.imgView_xinshou_task_name_icon:
				if (!checkLoggedIn()) {
					return;
				}

				// A missing phone opens a confirm dialog whose right button starts
				// requestBindPhone and whose left button only dismisses. Otherwise, a missing
				// real-name goes straight to requestRealnameAuth.
				if(StringUtils.isEmpty(ruleEntity.getIsCellphone()) || ruleEntity.getIsCellphone().equals("0")){
					CenterDialog centerDialog = new CenterDialog(XinshouTaskActivity.this, new DialogOnClickListener() {
						@Override
						public void onLeftClick(Dialog dialog) {
							dialog.dismiss();
						}
						
						@Override
						public void onRightClick(Dialog dialog) {
							requestBindPhone();
							dialog.dismiss();
						}
					}, null);
					centerDialog.setup(centerDialog, getString(R.string.str_title_tips),
							getString(R.string.str_xinshou_task_error_notPhone),
							getString(R.string.str_cancel),
							getString(R.string.str_xinshou_task_phone_go));
					centerDialog.show();
					return ;
				}else if(StringUtils.isEmpty(ruleEntity.getIdentificationOr()) || ruleEntity.getIdentificationOr().equals("0")){
					requestRealnameAuth();
					return ;
				}
				nameLayout.setBackgroundResource(R.color.color_style_list_item_clickDynamic_normal);
				break;
			case R.id.btn_xinshou_task_hongbao:
				// Repeats the isUserUnavailable condition but only shows a toast, without the
				// registration redirect that checkLoggedIn adds.
				if(!Functions.getApplication().isLoggedIn() || ruleEntity == null){
					Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_notUser));
					return ;
				}
				
				// isBeginDateForRedPacket "0" blocks the claim with a toast. An empty value lets
				// the click through.
				if(!StringUtils.isEmpty(ruleEntity.getIsBeginDateForRedPacket()) && ruleEntity.getIsBeginDateForRedPacket().equals("0")){
					Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_oldUser));
					return ;
				}
				
				// An empty claim flag or "1" returns silently. Only other values, such as "0",
				// open the claim dialog with type 112.
				if(!StringUtils.isEmpty(ruleEntity.getDraw112RedPacket())){
					if(ruleEntity.getDraw112RedPacket().equals("1")){
						return ;
					}
				}else{
					return;
				}
				
				XinshouTaskHongbaoDialog dialog = new XinshouTaskHongbaoDialog(this, this, HongbaoTypeEnum.HONGBAO_TYPE_112.getHongbaoType());
				dialog.show();
				return ;
			case R.id.btn_xinshou_task_chongzhi:
				if(!checkPhoneAndNameBound()){
					return ;
				}
				
				if(!StringUtils.isEmpty(ruleEntity.getIsBeginDateForRedPacket()) && ruleEntity.getIsBeginDateForRedPacket().equals("0")){
					Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_oldUser));
					return ;
				}
				
				// A recharge count that is empty or "0" opens the recharge flow instead. Otherwise
				// the claim flag must be non-empty and not "1" before the dialog opens.
				if(!StringUtils.isEmpty(ruleEntity.getOnlineMoneyCount()) && !ruleEntity.getOnlineMoneyCount().equals("0")){
					if(!StringUtils.isEmpty(ruleEntity.getDraw114RedPacket())){
						if(ruleEntity.getDraw114RedPacket().equals("1")){
							return ;
						}
					}else{
						return ;
					}
				}else{
					openRechargePage();
					return ;
				}
				
				// dialog is the variable declared in the red-packet case. Switch cases share one
				// scope, so it is reassigned here rather than redeclared.
				dialog = new XinshouTaskHongbaoDialog(this, this, HongbaoTypeEnum.HONGBAO_TYPE_114.getHongbaoType());
				dialog.show();
				return ;
			case R.id.btn_xinshou_task_toubiao:
				if(!checkPhoneAndNameBound()){
					return ;
				}
				
				if(!StringUtils.isEmpty(ruleEntity.getIsBeginDateForRedPacket()) && ruleEntity.getIsBeginDateForRedPacket().equals("0")){
					Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_oldUser));
					return ;
				}
				
				if(!StringUtils.isEmpty(ruleEntity.getSuccessBiddingCount()) && !ruleEntity.getSuccessBiddingCount().equals("0")){
					if(!StringUtils.isEmpty(ruleEntity.getDraw113RedPacket())){
						if(ruleEntity.getDraw113RedPacket().equals("1")){
							return ;
						}
					}else{
						return ;
					}
				}else{
					//跳转到投资
					MainActivity mainActivity = (MainActivity)ActivityManager.getInstance().getActivity(MainActivity.class);
					logger.d(logTag, " ::::  mainActivity.isNull= "+(mainActivity == null));
					if(mainActivity != null){
						sharedPrefs.remove("shared_pre_key_touziSearchInfo");
						mainActivity.setPendingTab(0);
						onBackClick();
					}
					return ;
				}
				
				dialog = new XinshouTaskHongbaoDialog(this, this, HongbaoTypeEnum.HONGBAO_TYPE_113.getHongbaoType());
				dialog.show();
				return ;
			case R.id.btn_xinshou_task_tuiguang:
				if(!checkPhoneAndNameBound()){
					return ;
				}
				
				if(!StringUtils.isEmpty(ruleEntity.getIsBeginDateForRedPacket()) && ruleEntity.getIsBeginDateForRedPacket().equals("0")){
					Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_oldUser));
					return ;
				}
				
				// With no invite count, the invite page opens with skipBundle. Otherwise the same
				// claim-flag rule leads to a type 115 dialog.
				if(!StringUtils.isEmpty(ruleEntity.getIdentificationCount()) && !ruleEntity.getIdentificationCount().equals("0")){
					if(!StringUtils.isEmpty(ruleEntity.getDraw115RedPacket())){
						if(ruleEntity.getDraw115RedPacket().equals("1")){
							return ;
						}
					}else{
						return ;
					}
				}else{
					ActivitySkip.getInstance().startActivity(XinshouTaskActivity.this, InviteFriendsActivity.class, skipBundle);
					return ;
				}
				
				dialog = new XinshouTaskHongbaoDialog(this, this, HongbaoTypeEnum.HONGBAO_TYPE_115.getHongbaoType());
				dialog.show();
				return;
			case R.id.btn_xinshou_task_jinagpin:
				// checkRedPacketConditions covers login, both steps and all three task counts,
				// each failure with its own toast. After it, only the start-date flag and
				// drawRedPacket remain to check.
				if(!checkRedPacketConditions()){
					return ;
				}
				
				if(!StringUtils.isEmpty(ruleEntity.getIsBeginDateForRedPacket()) && ruleEntity.getIsBeginDateForRedPacket().equals("0")){
					Functions.getApplication().showToastMessage(this.getString(R.string.str_xinshou_task_error_oldUser));
					return ;
				}
				
				if(!StringUtils.isEmpty(ruleEntity.getDrawRedPacket())){
					if(ruleEntity.getDrawRedPacket().equals("1")){
						return ;
					}
				}else{
					return;
				}
				
				// A separate variable, because this dialog is a different type from the red-packet
				// dialog.
				XinshouTaskJiangpinDialog dialog2 = new XinshouTaskJiangpinDialog(this, this);
				dialog2.show();
				return;
			case R.id.txt_xinshou_task_look:
				// Joins the base URL and the task page path, then opens them in the web view with
				// the token, cookie-sync and SSL flags off and the zoom button on.
				final String url = Urls.getApiBaseUrl(true)+Urls.getXinshouTaskWeb();
				Bundle bundle = new Bundle();
				bundle.putString("BundleKey_web_url", url);
				bundle.putString("BundleKey_web_title", XinshouTaskActivity.this.getString(R.string.str_xinshou_task_title_web));
				bundle.putBoolean("BundleKey_web_is_token", false);
				bundle.putBoolean("BundleKey_web_is_synCookie", false);
				bundle.putBoolean("BundleKey_web_is_ssl", false);
				bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
				ActivitySkip.getInstance().startActivity(XinshouTaskActivity.this, CordovaWebViewActivity.class, bundle);
				return ;
			}
		} catch (Exception e) {
			logger.e(logTag, logger.formatException("onClickView", e));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Registers this activity with ActivityManager, the registry that onBackClick finishes
			// it through.
			ActivityManager.getInstance().addActivity(this);
			setContentView(R.layout.layout_xinshou_task);

			super.initLoadingView();
			super.initTopMenu(this);
			super.initDataFor(this);
			super.setStatusBarColor();
		} catch (Exception e) {
			// Any failure during setup is logged rather than rethrown.
			logger.e(logTag, logger.formatException("onCreate", e));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume while logged in, so returning from the binding, real-name, pay
		// or invite pages refreshes the screen. When logged out, the views are reset and the
		// loading page is hidden.
		if (Functions.getApplication().isLoggedIn()) {
			onTaskFinished();
		}else{
			resetViews();
			super.hideLoadingPage();
		}
	}
}
