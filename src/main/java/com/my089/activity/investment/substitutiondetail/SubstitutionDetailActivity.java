/*
 * Shows one project's details in one of three modes, picked by the loadSource extra: "1" loads
 * /displace/subjectDetail for display only, "2" loads /displace/bidding and lets the user lend a
 * typed amount, and "3" loads /displace/collect and lets the user collect a tender. Each load
 * callback stores its result in detailEntity or collectEntity, fills the header views, and then
 * calls setupTabs, which rebuilds the pager tabs and resets the red-packet row. The buy button
 * runs checkBeforeBuy. It either submits at once or asks the presenter to query red packets, and
 * the LiveData observer set up in observeCheckResult then calls submitBidding or confirmCollect.
 * Shared state includes the params map reused by every request, the chosen redPacketReceiveId, and
 * the term, rate and repayment-type fields that feed the earnings estimate.
 */
package com.my089.activity.investment.substitutiondetail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectPresenter;
import com.my089.activity.investment.CalculateInterest;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.redpacket.RedPacketSelectActivity;
import com.my089.activity.investment.touzidetail.BasePagerAdapter;
import com.my089.activity.investment.touzidetail.StickyNavLayout;
import com.my089.activity.investment.touzidetail.TouziBaseActivity;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.net.HttpUtil;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.newnet.result.DisplaceCollectEntity;
import com.my089.newnet.result.PublicEntity;
import com.my089.newnet.result.PublicReturnEntity;
import com.my089.newnet.result.SubstitutionDetailEntity;
import com.my089.newnet.result.TouziBuyStatusEntity;
import com.my089.newnet.result.UserInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.ITipsDialog;
import com.my089.widgets.dialog.TipsDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The params map, logger, bundle, titleText and the loading-page helpers used below all come from
 * TouziBaseActivity.
 */
public class SubstitutionDetailActivity extends TouziBaseActivity {

	/**
	 * Tag passed to every logger call in this class.
	 */
	final String logTag = SubstitutionDetailActivity.class.getSimpleName();

	/**
	 * Used only in onCreate to read the launch extras; appInstance below also comes from
	 * MyApplication.getInstance().
	 */
	MyApplication app = MyApplication.getInstance();

	TextView titleView, yearRateView, termView, quotaView, borrowingAmountView, termLabelView, warningView, touziInfoTimeView, tipView;

	TextView infoTimeView, paymentTypeView, availableAmountView, bestAmountView, earningsView;

	RelativeLayout warningLayout, infoLayout, leftInfoLayout;

	LinearLayout buyLayout, repaymentLayout, expectedRevenueLayout;

	Button rechargeButton, buyButton;

	EditText amountEditText;

	TextView leftView, rightView, rightThirdView, centerRateView;

	ImageView rateTipIcon;

	StickyNavLayout stickyNavLayout;

	TabLayout tabLayout;

	ViewPager viewPager;

	/**
	 * Null until requestSubjectDetail or requestBiddingDetail succeeds; modes "1" and "2" read it,
	 * and the best-amount click falls back to reloading when it is still null.
	 */
	SubstitutionDetailEntity detailEntity;

	/**
	 * Set only by requestCollectDetail; mode "3" reads it for tabs, red packets and the collect
	 * confirmation.
	 */
	DisplaceCollectEntity collectEntity;

	// =====用于项目详情和投标记录、常见问题的
	String subjectId = "", tenderId = "", bidId = "";

	/**
	 * Recomputes the estimated earnings on every edit, then previews the amount after the chosen
	 * red packet is deducted.
	 */
	TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Everything runs inside one try, so a parse failure on odd input is only logged and
			// leaves the views as they were.
			try {
				logger.info(logTag, "+++time++++++++++++++++++++++++++++++++++++");
				// The text is read again from the field after this call rather than taken from s,
				// so the checks below see whatever this call leaves behind.
				Functions.limitDecimalLength(getApplicationContext(), amountEditText);
				// The estimate is hidden when the field is blank or when repayType is still -1,
				// which happens before the bidding details load or when the repayment text matched
				// no known pattern.
				if (amountEditText.getText().toString().trim().equals("") || (repayType == -1)) {
					expectedRevenueLayout.setVisibility(View.GONE);
					stickyNavLayout.updateTopViews();
				} else {
					// The estimate is refreshed only while the soft keyboard is detected;
					// otherwise the layout keeps its previous state.
					if (isKeyboardVisible()) {
						expectedRevenueLayout.setVisibility(View.VISIBLE);
						if (amountEditText.getText().toString().equals(""))
							earningsView.setText("0.0元(未扣除出借服务费)");
						else {
							// All the inputs come from requestBiddingDetail: termNumber from
							// parseTerm, totalRate from sumRate, repayType from parseRepayType,
							// and interestStartDate set to the load time.
							inputAmount = new BigDecimal(amountEditText.getText().toString());
							totalInterest = CalculateInterest.getInstance().calculateInterest(new BigDecimal(amountEditText.getText().toString()),
									totalRate, termNumber, repayType, interestStartDate);
							earningsView.setText(totalInterest.toString() + "元(未扣除出借服务费)");

							// Both fields are reset right after display, so they never carry a
							// value from one edit into the next.
							totalInterest = BigDecimal.ZERO;
							inputAmount = BigDecimal.ZERO;
						}
						stickyNavLayout.updateTopViews();
					}
				}

				// 计算显示红包减免金额
				String amount111 = amountEditText.getText().toString();
				// The deduction preview needs text and a selected packet; minRedPacketAmount stays
				// 0 until onActivityResult stores a packet's minimum.
				if (TextUtils.isEmpty(amount111)) {
					return;
				}
				if (minRedPacketAmount == 0) {
					return;
				}
				int binAmount = Integer.valueOf(amount111);
				// Below the packet's minimum, the selection is dropped: for example, with a
				// minimum of 1000 and an input of 500, updateRedPacketView clears
				// redPacketReceiveId and hides the amount row.
				if (binAmount < minRedPacketAmount) {
					updateRedPacketView();
					return;
				}
				// An int minus a double gives a double, so 1000 entered with redPacketMoney 20.0
				// shows "980.0 元".
				redPacketAmountView.setText(String.format("%s 元", binAmount - redPacketMoney));
			} catch (Exception e) {
				logger.error(logTag, logger.formatException("afterTextChanged", e));
			}
		}
	};

	/**
	 * 期数相关信息
	 */
	private int termNumber = 0; // 多少期
	/**
	 * -1 means unknown; the other values are the codes that parseRepayType passes on to
	 * CalculateInterest.
	 */
	private int repayType = -1; // 还款方式
	/**
	 * Filled by sumRate; for example, "8.5" plus "1.5" gives 10.0.
	 */
	private BigDecimal totalRate = BigDecimal.ZERO; // 总利率 = 年利率 + 加息利率
	private BigDecimal inputAmount = BigDecimal.ZERO; // 输入金额
	private BigDecimal totalInterest = BigDecimal.ZERO; // 总利息
	/**
	 * Set to the current time each time the bidding details load.
	 */
	private Date interestStartDate; // 起息时间

	/**
	 * onCreate overwrites this from the launch bundle, again defaulting to "2"; every load, tab
	 * and submit branch switches on it.
	 */
	String loadSource = "2"; // 加载来源: 1、2、3

	private MyApplication appInstance = MyApplication.getInstance();
	/**
	 * Each dialog is stored by the method that builds it, so its close and cancel handlers can
	 * dismiss it later.
	 */
	private TipsDialog signDialog, rateTipDialog;
	/**
	 * Created in observeCheckResult from initData; checkBeforeBuy needs it to already exist.
	 */
	private GxdProjectPresenter presenter;

	/**
	 * An empty string means no packet is chosen. onActivityResult sets it, updateRedPacketView
	 * clears it, and both submit requests send it.
	 */
	String redPacketReceiveId = "";
	private View redPacketLayout;
	View redPacketAmountLayout;
	private TextView redPacketCountView;

	TextView redPacketAmountView;
	/**
	 * The minimum order amount of the chosen packet; 0 turns off the deduction preview in
	 * amountWatcher.
	 */
	private double minRedPacketAmount = 0;

	/**
	 * Parsed from the "redPacketMoney" result extra and subtracted in the preview.
	 */
	private double redPacketMoney = 0;

	// ============================================================================================
	// ========================================== 以下是方法区域
	// =======================================

	/**
	 * 立即购买
	 */
	private void submitBidding() {
		// Returns silently when the details have not loaded, because both sid and requestId come
		// from the loaded entity.
		if (detailEntity == null || detailEntity.getSid() == null) {
			return;
		}

		if (detailEntity.getRequestId() == null) {
			return;
		}

		// The trimmed amount is sent as typed; an empty field shows a toast and stops before any
		// request.
		String s = amountEditText.getText().toString().trim();
		if (StringUtils.isEmpty(s)) {
			Functions.getInstance().showToast(getString(R.string.str_touzi_details_buy_error_amountNull));
			return;
		}

		// The shared params map is cleared first so keys from an earlier request, such as tid or
		// bid, are not sent again.
		params.clear();
		params.put("sid", detailEntity.getSid()); // 项目ID
		params.put("amount", s); // 出借金额
		params.put("requestId", detailEntity.getRequestId()); // 唯一标识
		params.put("redPacketReceiveId", redPacketReceiveId);

		Request r = new Request("/displace/submitBidding", Request.RequestMethod.POST, params);
		r.setCallBack(new JsonCallBack<TouziBuyStatusEntity>() {

			@Override
			public void onError(AppException e) {
				// Only status-code errors reach the user. The risk handler gets the first chance,
				// then a message containing the electronic-signature phrase opens the signing
				// dialog, and anything else is shown as a toast.
				if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
					if (FxHelper.handleRiskMessage(SubstitutionDetailActivity.this, e.getExceptionMessage())) {
						return;
					}
					if (e.getExceptionMessage().contains("已上线电子签名功能")) {
						showElectronSignDialog();
					} else {
						appInstance.showToastMessage(e.getExceptionMessage());
					}
				}
			}

			@Override
			public void onSuccess(TouziBuyStatusEntity returnEntity) {
				try {
					// After success, updateRedPacketView clears redPacketReceiveId so the next
					// submission does not send the same packet.
					showBuySuccessDialog("操作成功");
					updateRedPacketView();
				} catch (Exception e) {
					logger.error(logTag, logger.formatException(Urls.getTouziBuy() + " :: onSuccess", e));
				}
			}
		}.setReturnClass(TouziBuyStatusEntity.class));
		r.disableCallback();
		r.executeInBackground(this);
	}

	/**
	 * 转到充值界面
	 */
	private void goToRecharge() {
		// Asks for the user's usable bank cards and routes to the pay screen or the add-card
		// screen, depending on the answer.
		Request r = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, null);
		r.setCallBack(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {
			@Override
			public void onError(AppException e) {
				try {
					if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
						showDialog(e.getExceptionMessage());
					}
				} catch (Exception ee) {
					logger.error(logTag, logger.formatException(Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", ee));
				}
			}

			@Override
			public void onSuccess(ChongzhiUserAvailableBandcardsEntity returnEntity) {
				try {
					ArrayList<ChongzhiUserAvailableBandcardEntity> bankcards = returnEntity.getList();
					// A null list counts as zero cards.
					int size = 0;
					if (bankcards != null) {
						size = bankcards.size();
					}
					Bundle bundle = new Bundle();
					// With at least one card, the whole response goes to PayActivity; with none, a
					// first-pay flag goes to PayAddBankCardActivity.
					if (size > 0) {
						bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", returnEntity);
						ActivitySkip.getInstance().startActivity(SubstitutionDetailActivity.this, PayActivity.class, bundle);
					} else {
						bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
						ActivitySkip.getInstance().startActivity(SubstitutionDetailActivity.this, PayAddBankCardActivity.class, bundle);
					}
				} catch (Exception e) {
					logger.error(logTag, logger.formatException(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
				}
			}
		}.setReturnClass(ChongzhiUserAvailableBandcardsEntity.class));
		r.disableCallback();
		r.executeInBackground(this);
	}

	/**
	 * Subtracts the visible frame's bottom and the navigation bar height from the decor height.
	 * Example: decor 2040, bottom 1920 and bar 120 give 0, so no keyboard; a bottom of 1080 with
	 * no bar on a 1920 decor gives 840, so a keyboard is taken as shown.
	 */
	private boolean isKeyboardVisible() {
		int heightDiff = getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return heightDiff - rect.bottom - getNavigationBarHeight() != 0;
	}

	/**
	 * getRealMetrics needs API 17. The bar height is the real height minus the usable height, for
	 * example 2040 minus 1920 gives 120, and 0 when they are equal.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getNavigationBarHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		if (realHeight > usableHeight)
			return realHeight - usableHeight;
		else
			return 0;
	}

	/**
	 * 显示购买成功弹窗
	 */
	private void showBuySuccessDialog(String title) {
		// The right button closes the screen; the left one reloads the bidding details so the
		// remaining amount and other fields show the state after the purchase.
		CenterDialog dialog = new CenterDialog(this, new DialogOnClickListener() {
			@Override
			public void onRightClick(Dialog dialog) {
				dialog.dismiss();

				ActivityManager.getInstance().finishActivity(SubstitutionDetailActivity.this);
			}

			@Override
			public void onLeftClick(Dialog dialog) {
				dialog.dismiss();

				requestBiddingDetail();
			}
		}, null);
		dialog.setup(dialog, getString(R.string.str_touzi_details_buy_success_msg), title,
				getString(R.string.str_touzi_details_buy_success_leftBtn), getString(R.string.str_touzi_details_buy_success_rightBtn));
		// Touching outside does not dismiss the dialog, so the user must pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * The picture is skipped whenever the tip text is empty, even if a URL is given; tapping the
	 * picture shows that tip text.
	 */
	private void loadRiskLevelPic(String msg, String picUrl) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		ImageView imageView = (ImageView) findViewById(R.id.substitutionIvIskLevelPicUrl);
		ImageLoader.getProxy().displayImage(getApplicationContext(), picUrl, imageView);
		imageView.setOnClickListener(v -> FxHelper.showRiskLevelDescription(SubstitutionDetailActivity.this, msg));
	}

	/**
	 * Builds the rate-tip dialog and stores it in rateTipDialog. An empty title or content falls
	 * back to default text, and Html.fromHtml followed by toString reduces the content to plain
	 * text.
	 */
	private void showTipDialog(String title, String content) {
		View tipDialogView = getLayoutInflater().inflate(R.layout.layout_gxd_detail_tip, null);
		ImageView close = (ImageView) tipDialogView.findViewById(R.id.imgView_delete);
		TextView titleTv = (TextView) tipDialogView.findViewById(R.id.tv_title);
		TextView tv = (TextView) tipDialogView.findViewById(R.id.tv_content);
		titleTv.setText(StringUtils.isEmpty(title) ? "温馨提示" : title);
		tv.setText(Html.fromHtml(StringUtils.isEmpty(content) ? "处理请求出错,请联系客服" : content).toString());
		// The close handler reads rateTipDialog when it is clicked, and by then the assignment
		// below has already run.
		close.setOnClickListener(v -> {
			rateTipDialog.dismiss();
		});
		rateTipDialog = new TipsDialog.Builder(this).setCustomView(tipDialogView).setGravity(Gravity.CENTER)
		        .setBackgroundResource(R.color.color_transparent).create();
	}

	/**
	 * The checks run in order and the first matching substring wins; for example, "按季分期" gives 2.
	 * No match leaves -1, which hides the earnings estimate. A null argument throws, and the
	 * caller's try block logs it.
	 */
	private int parseRepayType(String fundingStr) {
		int type = -1;
		if (fundingStr.contains("按月到期")) {
			type = 3;
		} else if (fundingStr.contains("按月分期")) {
			type = 0;
		} else if (fundingStr.contains("按季分期")) {
			type = 2;
		} else if (fundingStr.contains("按天计息")) {
			type = 4;
		} else if (fundingStr.contains("按天一次性")) {
			type = 1;
		} else if (fundingStr.contains("等额本金")) {
			type = 7; // 等额本金
		}
		repayType = type;
		return repayType;
	}

	/**
	 * 收购详情
	 */
	private void requestCollectDetail() {
		// Mode "3" request, keyed by both the subject id and the tender id from the launch extras.
		params.clear();
		params.put("sid", subjectId);
		params.put("tid", tenderId);

		Request r = new Request("/displace/collect", Request.RequestMethod.POST, params);
		r.setCallBack(new JsonCallBack<DisplaceCollectEntity>() {

			@Override
			public void onError(AppException e) {
				// Unlike the other loaders, an error here shows the server message instead of the
				// failed-load page.
				showError(e.getExceptionMessage());
			}

			@Override
			public void onSuccess(DisplaceCollectEntity returnEntity) {
				try {
					if (returnEntity != null) {
						hideLoadingPage();
						collectEntity = returnEntity;

						titleView.setText(collectEntity.getTitle() != null ? collectEntity.getTitle() : "");
						// Shows "plan+add" when the add-on rate is present and not empty, for
						// example "8.0+1.0"; otherwise the plan rate alone, or "" when that is
						// null too.
						yearRateView.setText(collectEntity.getPlanEndRate() != null && collectEntity.getAddInterestRate() != null
								&& !(collectEntity.getAddInterestRate().equals("")) ? collectEntity.getPlanEndRate() + "+"
								+ collectEntity.getAddInterestRate() : collectEntity.getPlanEndRate() != null ? collectEntity.getPlanEndRate() : "");
						termView.setText(collectEntity.getRemainderTerm() != null ? collectEntity.getRemainderTerm(): "");
						quotaView.setText(collectEntity.getInterestRate() != null ? collectEntity.getInterestRate() : "");

						borrowingAmountView.setText(collectEntity.getApplyAmount() != null ? collectEntity.getApplyAmount() : "");
						infoTimeView.setText(collectEntity.getDpRate() != null ? collectEntity.getDpRate() : "");
						paymentTypeView.setText(collectEntity.getFunding() != null ? collectEntity.getFunding() : "");
						availableAmountView.setText(collectEntity.getAccoundAmount() != null ? collectEntity.getAccoundAmount() : "");
						tipView.setText(collectEntity.getTip() != null ? collectEntity.getTip() : "");

						// Only "1" enables collecting; any other value disables the button and
						// switches it to the disabled background.
						boolean flag = collectEntity.getCanCollectOr().equals("1"); // 可以购买
						buyButton.setText("立即收购");
						buyButton.setEnabled(flag);
						buyButton.setBackgroundResource(
								flag ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
						// Kept for confirmCollect, which sends it as bid.
						bidId = collectEntity.getBid();
						infoTimeView.setTextColor(getResources().getColor(R.color.color_green));

						// Must come after collectEntity is assigned, because the mode "3" branch
						// of setupTabs and updateRedPacketView read it.
						setupTabs();

						stickyNavLayout.updateTopViews();

						// setupTabs loads the risk picture only from detailEntity, so mode "3"
						// loads it here from the collect response.
						if (returnEntity.getRiskLevelPicUrl() != null) {
							loadRiskLevelPic(returnEntity.getRiskLevelTips(), returnEntity.getRiskLevelPicUrl());
						}
					} else {
						showLoadFailed();
					}
				} catch (Exception e) {
					logger.error(logTag, logger.formatException(" :: " + "requestZhaiQuanZhiHuanShouGouDetail", e));
				}
			}
		}.setReturnClass(DisplaceCollectEntity.class));
		r.execute(this);
	}

	/**
	 * 请求标的详情
	 */
	private void requestSubjectDetail() {
		// Mode "1" load: fills only the title, rate, term and repayment text, because the buy area
		// is hidden in this mode.
		params.clear();
		params.put("sid", subjectId);
		Request r = new Request("/displace/subjectDetail", Request.RequestMethod.POST, params);
		r.setCallBack(new JsonCallBack<SubstitutionDetailEntity>() {

			@Override
			public void onError(AppException e) {
				// Any error, including a network failure, switches to the failed-load page.
				showLoadFailed();
			}

			@Override
			public void onSuccess(SubstitutionDetailEntity returnEntity) {
				try {
					if (returnEntity != null) {
						hideLoadingPage();
						detailEntity = returnEntity;

						titleView.setText(detailEntity.getTitle() != null ? detailEntity.getTitle() : "");
						yearRateView.setText(detailEntity.getInterestRate() != null ? detailEntity.getInterestRate() : "");
						infoTimeView.setText(detailEntity.getTerm() != null ? detailEntity.getTerm() : "");
						paymentTypeView.setText(detailEntity.getFundingStr() != null ? detailEntity.getFundingStr() : "");

						setupTabs();

						stickyNavLayout.updateTopViews();

					} else {
						showLoadFailed();
					}
				} catch (Exception e) {
					logger.error(logTag, logger.formatException(" :: " + "requestSubstitutionTouziDetail", e));
				}
			}
		}.setReturnClass(SubstitutionDetailEntity.class));
		r.execute(this);
	}

	/**
	 * 投标接口
	 */
	private void requestBiddingDetail() {
		// Mode "2" load. Also called on retry, on the best-amount click when no details are
		// loaded, and from the purchase-success dialog to refresh.
		params.clear();
		params.put("sid", subjectId);


		Request r = new Request("/displace/bidding", Request.RequestMethod.POST, params);
		r.setCallBack(new JsonCallBack<SubstitutionDetailEntity>() {

			@Override
			public void onError(AppException e) {
				showLoadFailed();
			}

			@Override
			public void onSuccess(SubstitutionDetailEntity returnEntity) {
				try {
					if (returnEntity != null) {
						hideLoadingPage();
						// The interest inputs are parsed before the entity is stored; if any parse
						// throws, the rest of this block is skipped and the catch only logs it.
						parseTerm(returnEntity.getTerm());
						sumRate(returnEntity.getInterestRate() != null ? returnEntity.getInterestRate() : "",
								returnEntity.getAddInterestRate() != null ? returnEntity.getAddInterestRate() : "");
						parseRepayType(returnEntity.getFundingStr());
						// This formatter only serves the log line below.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
						logger.info(logTag, "+++DATA+++" + format.format(new Date()));
						interestStartDate = new Date();
						detailEntity = returnEntity;
						titleView.setText(detailEntity.getTitle() != null ? detailEntity.getTitle() : "");
						// The add-on rate is compared as a number, so "0" and "0.00" both show the
						// base rate alone; otherwise a string resource combines the two.
						if (new BigDecimal(detailEntity.getAddInterestRate()).compareTo(new BigDecimal(0)) == 0) {
							yearRateView.setText(detailEntity.getInterestRate());
						} else {
							yearRateView
									.setText(String.format(getString(R.string.str_substitutionTitleRate), detailEntity.getInterestRate(), detailEntity.getAddInterestRate()));
						}
						termView.setText(detailEntity.getTerm() != null ? detailEntity.getTerm() : "");
						borrowingAmountView.setText(detailEntity.getRemainderAmount() != null ? detailEntity.getRemainderAmount() : "");
						infoTimeView.setText(detailEntity.getInterestDate() != null ? detailEntity.getInterestDate() : "");
						paymentTypeView.setText(detailEntity.getFundingStr() != null ? detailEntity.getFundingStr() : "");
						availableAmountView.setText(detailEntity.getAccoundAmount() != null ? detailEntity.getAccoundAmount() : "");

						// When fullOr is "1", the buy area is hidden and the not-open-for-bidding
						// warning is shown instead.
						if (detailEntity.getFullOr().equals("1")) {
							buyLayout.setVisibility(View.GONE);
							warningLayout.setVisibility(View.VISIBLE);
							warningView.setText("该标当前状态不是正在招标中，不能投标。");
						}
						quotaView.setText(detailEntity.getMinBidAmount() != null ? detailEntity.getMinBidAmount() : "");
						// The server tip becomes the amount field's hint.
						amountEditText.setHint(detailEntity.getTip() != null ? detailEntity.getTip() : "");

						setupTabs();

						stickyNavLayout.updateTopViews();

					} else {
						showLoadFailed();
					}
				} catch (Exception e) {
					logger.error(logTag, logger.formatException(" :: " + "requestSubstitutionTouziDetail", e));
				}
			}
		}.setReturnClass(SubstitutionDetailEntity.class));
		r.execute(this);
	}

	/**
	 * 初始化 标签
	 */
	private void setupTabs() {
		// A new adapter is built on every call and replaces the previous tabs. Mode "1" gets two
		// description tabs from detailEntity, "2" gets three including the bid-record list for
		// subjectId, "3" gets three from collectEntity, and any other value gets an empty adapter.
		logger.info(logTag, "sid " + subjectId);
		BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());

		if (loadSource.equals("1")) {
			SubstitutionDescriptionFragment itemDesFragment = SubstitutionDescriptionFragment
					.newInstance(detailEntity.getProjectDescription());
			SubstitutionCommonQuestionFragment commonQusetionFragment = SubstitutionCommonQuestionFragment
					.newInstance(detailEntity.getDescription());
			adapter.addFragment(itemDesFragment, "项目介绍");
			adapter.addFragment(commonQusetionFragment, "资产介绍");

		} else if (loadSource.equals("2")) {
			SubstitutionDescriptionFragment itemDesFragment = SubstitutionDescriptionFragment.newInstance(detailEntity.getDescription());
			SubstitutionTouBiaojiluListFragment touBiaojiluListFragment = SubstitutionTouBiaojiluListFragment.newInstance(subjectId);

			SubstitutionCommonQuestionFragment commonQusetionFragment = SubstitutionCommonQuestionFragment
					.newInstance(detailEntity.getCommonProblem());
			adapter.addFragment(itemDesFragment, "项目详情");
			adapter.addFragment(touBiaojiluListFragment, "投标记录");
			adapter.addFragment(commonQusetionFragment, "常见问题");

		} else if (loadSource.equals("3")) {
			SubstitutionDescriptionFragment itemDesFragment = SubstitutionDescriptionFragment
					.newInstance(collectEntity.getDescription());
			SubstitutionTouBiaojiluListFragment touBiaojiluListFragment = SubstitutionTouBiaojiluListFragment.newInstance(subjectId);
			SubstitutionCommonQuestionFragment commonQusetionFragment = SubstitutionCommonQuestionFragment
					.newInstance(collectEntity.getCommonProblem());

			adapter.addFragment(itemDesFragment, "项目详情");
			adapter.addFragment(touBiaojiluListFragment, "投标记录");
			adapter.addFragment(commonQusetionFragment, "常见问题");

		}

		viewPager.setAdapter(adapter);

		// Posted to the tab layout's queue, so the tabs are linked after the adapter set above.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabLayout.setupWithViewPager(viewPager);
			}
		});

		// Modes "1" and "2" get their risk picture here; mode "3" loads it in
		// requestCollectDetail.
		if (detailEntity != null && detailEntity.getRiskLevelPicUrl() != null) {
			loadRiskLevelPic(detailEntity.getRiskLevelTips(), detailEntity.getRiskLevelPicUrl());
		}

		// Every successful load ends by resetting the red-packet selection.
		updateRedPacketView();
	}

	/**
	 * Mode "3" reads the count from collectEntity and the other modes from detailEntity. A
	 * non-empty count other than "0" shows "N个可用" in light blue; otherwise the whole row is
	 * hidden, and nothing here shows it again. Each call clears the chosen packet and hides its
	 * amount row.
	 */
	private void updateRedPacketView() {
		// 红包
		String redPacketCount;
		if ("3".equals(loadSource)) {
			redPacketCount = collectEntity.getRedPacketCount();
		} else {
			redPacketCount = detailEntity.getRedPacketCount();
		}
		if (!TextUtils.isEmpty(redPacketCount) && !"0".equals(redPacketCount)) {
			redPacketCountView.setTextColor(getResources().getColor(R.color.color_bule_light));
			redPacketCountView.setText(String.format("%s个可用", redPacketCount));
		} else {
			redPacketLayout.setVisibility(View.GONE);
		}
		redPacketReceiveId = "";
		redPacketAmountLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds the signing dialog and keeps it in signDialog. The rule text opens the protocol page
	 * in CordovaWebViewActivity, submit dismisses the dialog and records the agreement, and cancel
	 * only dismisses it.
	 */
	private void showElectronSignDialog() {
		View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_isAgreeElectronSign);
		TextView txt = (TextView) view.findViewById(R.id.textView_ruler);
		txt.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) + "<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
		txt.setOnClickListener(v -> {
			String url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";
			Bundle bundle = new Bundle();
			bundle.putString("BundleKey_web_url", url);
			bundle.putBoolean("BundleKey_web_is_token", false);
			bundle.putBoolean("BundleKey_web_is_synCookie", false);
			bundle.putBoolean("BundleKey_web_is_ssl", false);
			bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
			bundle.putInt("BundleKey_web_text_size", -1);

			ActivitySkip.getInstance().startActivity(SubstitutionDetailActivity.this, CordovaWebViewActivity.class, bundle);
		});

		Button button = (Button) view.findViewById(R.id.button_submit);
		button.setOnClickListener(v -> {
			if (signDialog != null && signDialog.isShowing())
				signDialog.dismiss();
			agreeElectronSignature();
		});
		view.findViewById(R.id.button_cancel).setOnClickListener(v -> {
			if (signDialog != null && signDialog.isShowing())
				signDialog.dismiss();
		});

		// Ticking the box makes the submit button clickable and switches its background; unticking
		// reverses both.
		checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			button.setClickable(isChecked);
			button.setBackgroundResource(isChecked ? R.drawable.img_btn_submit : R.mipmap.img_btn_submit_enabled);
		});

		signDialog = new TipsDialog.Builder(this).setCustomView(view).setGravity(Gravity.CENTER).setBackgroundResource(R.color.color_transparent)
				.create();
	}

	/**
	 * On success, only the cached user info gets the agreement flag "1"; errors are ignored and
	 * the purchase is not retried automatically.
	 */
	private void agreeElectronSignature() {
		Request r = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
		r.setCallBack(new JsonCallBack<PublicEntity>() {
			@Override
			public void onError(AppException e) {
			}

			@Override
			public void onSuccess(PublicEntity returnEntity) {
				UserInfo userInfo = appInstance.getUserInfo();
				userInfo.setAgreeElectronicSignatureOr("1");
				appInstance.setUserInfo(userInfo);
			}
		}.setReturnClass(PublicEntity.class));
		r.execute(this);
	}

	/**
	 * The presenter is scoped to this activity, so the result of the queryRedPackets call in
	 * checkBeforeBuy arrives here. true builds a tip dialog whose "使用红包" button does nothing and
	 * whose "继续出借" button proceeds; false proceeds straight away. Modes "1" and "2" proceed with
	 * submitBidding and any other mode with confirmCollect.
	 */
	private void observeCheckResult() {
		presenter = ViewModelProviders.of(this).get(GxdProjectPresenter.class);
		LiveData<Boolean> liveData = presenter.getRedPacketAvailable();
		liveData.observe(this, aBoolean -> {
			if (aBoolean) {
				// 有可用的红包就弹
				TipsDialog.Builder builder = new TipsDialog.Builder(this);
				ITipsDialog confirmListener;
				if (loadSource.equals("1") || loadSource.equals("2")) {
					builder.setMessage(detailEntity.getRedPacketTip());
					confirmListener = () -> submitBidding();
				} else {
					builder.setMessage(collectEntity.getRedPacketTip());
					confirmListener = () -> {
						confirmCollect();
					};
				}
				builder.setTitle("温馨提示")
						.setCancelButton("使用红包", () -> {})
						.setConfirmButton("继续出借", confirmListener)
						.create();
			} else {
				if (loadSource.equals("1") || loadSource.equals("2")) {
					submitBidding();
				} else {
					confirmCollect();
				}
			}
		});

	}

	/**
	 * Queries red packets only when some are available and none is chosen; otherwise it submits
	 * directly. Modes "1" and "2" send the entity's limit category, the remaining amount for "1"
	 * or the typed amount for "2", and the term; mode "3" sends category "2", the apply amount and
	 * the remaining term. Any other mode does nothing. The local params hides the shared field.
	 */
	private void checkBeforeBuy() {
		// 是否有可用的红包
		HashMap<String, Object> params;
		if (loadSource.equals("1") || loadSource.equals("2")) {
			String count = detailEntity.getRedPacketCount();
			if (!TextUtils.isEmpty(count) && !"0".equals(count) && TextUtils.isEmpty(redPacketReceiveId)) {
				// 红包
				params = new HashMap<>(3);
				params.put("limitCategory", detailEntity.getLimitCategory());
				if (loadSource.equals("1")) {
					params.put("amount", detailEntity.getRemainderAmount());
				} else {
					params.put("amount", amountEditText.getText().toString());
				}
				params.put("term", detailEntity.getTerm());
			} else {
				submitBidding();
				return;
			}
		} else if (loadSource.equals("3")) {
			String count = collectEntity.getRedPacketCount();
			if (!TextUtils.isEmpty(count) && !"0".equals(count) && TextUtils.isEmpty(redPacketReceiveId)) {
				// 有可用的红包先查询
				params = new HashMap<>(3);
				params.put("limitCategory", "2");
				params.put("amount", collectEntity.getApplyAmount());
				params.put("term", collectEntity.getRemainderTerm());
			} else {
				confirmCollect();
				return;
			}
		} else {
			return;
		}
		presenter.queryRedPackets(params, this);
	}

	/**
	 * 立即收购
	 */
	private void confirmCollect() {

		// Needs the collect details; tid, sid and bid come from the launch extras and the collect
		// response.
		if (collectEntity == null) {
			return;
		}

		params.clear();
		params.put("tid", tenderId);
		params.put("sid", subjectId);
		params.put("bid", bidId);
		params.put("redPacketReceiveId", redPacketReceiveId);

		Request r = new Request("/displace/collectConfirm", Request.RequestMethod.POST, params);
		r.setCallBack(new JsonCallBack<PublicReturnEntity>() {

			@Override
			public void onError(AppException e) {
				try {
					// Same error order as submitBidding, except that unhandled messages go to a
					// dialog instead of a toast.
					if (e.getEnumException() == AppException.EnumException.StatusCodeException) {
						if (FxHelper.handleRiskMessage(SubstitutionDetailActivity.this, e.getExceptionMessage())) {
							return;
						}
						if (e.getExceptionMessage().contains("已上线电子签名功能")) {
							showElectronSignDialog();
						} else {
							showDialog(e.getExceptionMessage());
						}
					}
				} catch (Exception ee) {
					logger.error(logTag, logger.formatException("/displace/collectConfirm :: onFailure", ee));
				}
			}

			@Override
			public void onSuccess(PublicReturnEntity returnEntity) {
				showCollectSuccessDialog();
			}
		}.setReturnClass(PublicReturnEntity.class));
		r.disableCallback();
		r.executeInBackground(this);
	}

	/**
	 * 收购 购买成功
	 */
	private void showCollectSuccessDialog() {
		try {
			// The left button closes both the dialog and the screen; the right one, given a null
			// label, only dismisses.
			CenterDialog dialog = new CenterDialog(this, new DialogOnClickListener() {
				@Override
				public void onRightClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onLeftClick(Dialog dialog) {
					dialog.dismiss();
					ActivityManager.getInstance().finishActivity(SubstitutionDetailActivity.this);
				}
			}, null);
			// Outside touches cannot cancel the dialog, so it closes only through a button.
			dialog.setOutsideCancelable(false);
			dialog.setup(dialog, getString(R.string.str_title_tips), getString(R.string.str_zhaiquan_details_success),
					getString(R.string.str_ok), null);
			dialog.show();
		} catch (Exception e) {
			logger.error(logTag, logger.formatException("showBuySuccessDialog", e));
		}
	}

	/**
	 * 解析多少期
	 * 
	 * @param term
	 * @return 期数
	 */
	public int parseTerm(String term) {

		// Drops every non-digit: "12个月" gives "12" and so 12, while "3-6" gives 36. A term with no
		// digits leaves "", which parseInt rejects with NumberFormatException.
		String number = term.replaceAll("\\D", "");
		int terms = Integer.parseInt(number);

		termNumber = terms;

		return termNumber;
	}

	/**
	 * 计算 总利率
	 * 
	 * @param rate
	 *            年利率
	 * @param feeRate
	 *            加息利率
	 */
	public BigDecimal sumRate(String rate, String feeRate) {
		// Both strings must parse as BigDecimal; the sum keeps the larger scale, so "8.5" and
		// "1.5" give 10.0.
		totalRate = new BigDecimal(rate).add(new BigDecimal(feeRate));
		return totalRate;
	}

	// ================================================================================================
	// ============= 方法重写的区域===============================================================

	@Override
	protected void initData() {
		// Binds every view field and listener; handlers registered with this are routed to
		// onOtherClick by id.
		stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickNL);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

		// ==== 头部 tv 信息 ====
		titleView = (TextView) findViewById(R.id.tv_substitution_detail_title);
		yearRateView = (TextView) findViewById(R.id.tv_substitution_detail_yearRate);
		termView = (TextView) findViewById(R.id.tv_substitution_detail_term);
		quotaView = (TextView) findViewById(R.id.tv_substitution_detail_quota);
		borrowingAmountView = (TextView) findViewById(R.id.tv_substitution_detail_borrowingAmount);
		infoTimeView = (TextView) findViewById(R.id.txt_substitution_detail_info_time);
		paymentTypeView = (TextView) findViewById(R.id.txt_substitution_detail_payment_type);
		termLabelView = (TextView) findViewById(R.id.tv_jihuaxiangqing_show_qixian);

		// ==== 警告布局信息 ====
		warningLayout = (RelativeLayout) findViewById(R.id.relLayout_substitution_detail_warning);
		warningView = (TextView) findViewById(R.id.tv_substitution_detail_warning);

		// ==== 购买布局信息 /立即出借/
		buyLayout = (LinearLayout) findViewById(R.id.linLayout_substitution_detail_buy);
		availableAmountView = (TextView) findViewById(R.id.txt_touzi_details_keyongAmount);
		rechargeButton = (Button) findViewById(R.id.btn_touzi_details_chongzhi);
		amountEditText = (EditText) findViewById(R.id.editTxt_touzi_details_buy);
		bestAmountView = (TextView) findViewById(R.id.txt_touzi_details_buy_bestAmount);
		repaymentLayout = (LinearLayout) findViewById(R.id.re_huankuanfangshi_qixiriqi);
		expectedRevenueLayout = (LinearLayout) findViewById(R.id.ll_expected_revenue);
		earningsView = (TextView) findViewById(R.id.tv_project_earnings);
		buyButton = (Button) findViewById(R.id.btn_touzi_details_buy);
		rateTipIcon = (ImageView) findViewById(R.id.img_rateTip);
		rateTipIcon.setOnClickListener(this);

		// Attached only after earningsView, expectedRevenueLayout and stickyNavLayout are bound,
		// because the watcher uses them.
		amountEditText.addTextChangedListener(amountWatcher);
		rechargeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		bestAmountView.setOnClickListener(this);

		// ==== 债权转让 ====
		// 年化率
		centerRateView = (TextView) findViewById(R.id.tv_center_rate);
		// 剩余期限-转让总额
		leftView = (TextView) findViewById(R.id.tv_left_II);
		rightView = (TextView) findViewById(R.id.tv_right_II);
		rightThirdView = (TextView) findViewById(R.id.tv_right_III);

		touziInfoTimeView = (TextView) findViewById(R.id.txt_touzi_detail_info_time);
		tipView = (TextView) findViewById(R.id.tv_kindly_info);
		infoLayout = (RelativeLayout) findViewById(R.id.relative_info);

		leftInfoLayout = (RelativeLayout) findViewById(R.id.relative_left_IIII);

		// 红包
		redPacketCountView = (TextView) findViewById(R.id.redPacketCount);
		redPacketLayout = findViewById(R.id.selectRedPacketLl);
		// Builds the picker's input by mode: "2" uses the typed amount, "3" uses the collect apply
		// amount with category "2", and any other mode uses the remaining amount. The current
		// selection is passed along so the picker can show it.
		redPacketLayout.setOnClickListener(v -> {
			Bundle bundle = new Bundle();
			String amountStr, term;
			if ("2".equals(loadSource)) {
				amountStr = amountEditText.getText().toString();
				bundle.putString("limitCategory", detailEntity.getLimitCategory());
				bundle.putString("amount", amountStr);
				term = detailEntity.getTerm();
			} else if ("3".equals(loadSource)) {
				bundle.putString("limitCategory", "2");
				bundle.putString("amount", collectEntity.getApplyAmount());
				term = collectEntity.getRemainderTerm();
			} else {
				bundle.putString("limitCategory", detailEntity.getLimitCategory());
				bundle.putString("amount", detailEntity.getRemainderAmount());
				term = detailEntity.getTerm();
			}
			bundle.putString("term", term);
			bundle.putString("redPacketReceiveId", redPacketReceiveId);
			// Request code 100; the picked packet comes back through onActivityResult, which does
			// not check the request code.
			ActivitySkip.getInstance().startActivityForResult(this, RedPacketSelectActivity.class, bundle, 100);
		});
		redPacketAmountLayout = findViewById(R.id.selectRedPacketAmountLl);

		// Registering the observer here creates the presenter before any buy click can reach
		// checkBeforeBuy.
		observeCheckResult();
	}

	/**
	 * 隐藏键盘
	 *
	 * @param activity
	 */
	public void hideKeyboard(Activity activity) {
		// peekDecorView returns null before the decor exists; in that case nothing happens, not
		// even the layout refresh.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The hide request is sent only when the input method reports itself active.
			if (inputmanger.isActive())
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			stickyNavLayout.updateTopViews();
		}
	}

	@Override
	protected void onOtherClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_touzi_details_chongzhi: {
				// 充值
				goToRecharge();
				break;
			}
			case R.id.btn_touzi_details_buy: {
				// 购买
				checkBeforeBuy();
				break;
			}
			// The retry image repeats whichever load this mode uses.
			case R.id.image_error:
				showLoading();
				if (loadSource.equals("2")) {
					requestBiddingDetail();
				} else if (loadSource.equals("1")) {
					requestSubjectDetail();
				} else if (loadSource.equals("3")) {
					requestCollectDetail();
				}
				break;
			// Setting the text also fires amountWatcher. The explicit estimate here runs 500 ms
			// later whatever the keyboard state, as long as repayType is known; with no details
			// loaded, it reloads the bidding details instead.
			case R.id.txt_touzi_details_buy_bestAmount: {
				if (detailEntity != null) {
					String bestAmount = detailEntity.getBestAmount();
					amountEditText.setText(bestAmount);
					logger.debug(logTag, repayType + "");
					if (repayType == -1) {
						expectedRevenueLayout.setVisibility(View.GONE);
						stickyNavLayout.updateTopViews();
					} else {
						expectedRevenueLayout.setVisibility(View.VISIBLE);
						earningsView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (amountEditText.getText().toString().equals(""))
									earningsView.setText("0.0元(未扣除出借服务费)");
								else {
									inputAmount = new BigDecimal(amountEditText.getText().toString());
									totalInterest = CalculateInterest.getInstance().calculateInterest(inputAmount, totalRate, termNumber,
											repayType, interestStartDate);
									logger.info(logTag, "+++totalInterest+++" + String.valueOf(totalInterest));
									earningsView.setText(totalInterest.toString() + "元(未扣除出借服务费)");

									// Reset after display, as in amountWatcher.
									totalInterest = BigDecimal.ZERO;
									inputAmount = BigDecimal.ZERO;
								}

								stickyNavLayout.updateTopViews();
							}
						}, 500);
					}
				} else {
					requestBiddingDetail();
				}
				break;
			}
			case R.id.img_rateTip: {
				// Falls back to "", for which showTipDialog uses its default content.
				String tips = "";
				if (appInstance.getInitInfo() != null && appInstance.getInitInfo().getRateTips() != null) {
					tips = appInstance.getInitInfo().getRateTips();
				}
				showTipDialog("协议约定年化利率", tips);
				break;
			}
			}
		} catch (Exception e) {
			logger.error(logTag, logger.formatException("onClickView", e));
		}
	}

	@Override
	protected boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onBackClick, which closes the screen; this returns false for back and
		// true for every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void initViews() {
		// Only mode "1" uses the substitution title; every other mode, including unknown ones,
		// uses the investment title.
		if (titleText != null) {
			titleText.setText(loadSource.equals("2") ? getString(R.string.str_touzi_details_title)
					: (!loadSource.equals("1")) ? getString(R.string.str_touzi_details_title) : getString(R.string.str_touzi_details_zhihuan_title));
		}
	}

	@Override
	protected void onBackClick() {
		ActivityManager.getInstance().finishActivity(this);
	}

	/**
	 * Every touch event hides the keyboard first, so updateTopViews runs on each touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 触摸时隐藏软键盘
		hideKeyboard(SubstitutionDetailActivity.this);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data is applied, whatever the request code; stickyNavLayout is
		// refreshed in every case except the no-selection return.
		if (resultCode == RESULT_OK && data != null) {
			redPacketReceiveId = data.getStringExtra("redPacketReceiveId");
			minRedPacketAmount = data.getDoubleExtra("minAmount", 0);
			// An empty id means no packet was picked, so the available-count text in blue returns
			// and the amount row is hidden.
			if (TextUtils.isEmpty(redPacketReceiveId)) {
				// 没有选择红包
				String count;
				this.redPacketCountView.setTextColor(getResources().getColor(R.color.color_bule_light));
				if ("1".equals(loadSource) || "2".equals(loadSource)) {
					count = detailEntity.getRedPacketCount();
				} else {
					count = collectEntity.getRedPacketCount();
				}
				this.redPacketCountView.setText(String.format("%s个可用", count));
				redPacketAmountLayout.setVisibility(View.GONE);
				return;
			} else {
				// The amount shown in the row comes from "redPacketReceiveAmount", while the value
				// used in the preview and in the red "- X元" label comes from "redPacketMoney".
				String amount = data.getStringExtra("redPacketReceiveAmount");
				if (redPacketAmountView == null) {
					redPacketAmountView = (TextView) findViewById(R.id.redPacketAmount);
				}
				redPacketAmountLayout.setVisibility(View.VISIBLE);
				redPacketAmountView.setText(String.format("%s 元", amount));
				amount = data.getStringExtra("redPacketMoney");

				redPacketMoney = Double.parseDouble(amount);

				if (redPacketCountView != null) {
					redPacketCountView.setTextColor(getResources().getColor(R.color.text_red));
					redPacketCountView.setText(String.format("- %s元", amount));
				}

			}
		}
		stickyNavLayout.updateTopViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ids default to "0" and the mode to "2" when the extras are missing.
		subjectId = app.getBundleString(bundle, "SUBSTITUTION_SUBJECT_ID", "0");
		tenderId = app.getBundleString(bundle, "SUBSTITUTION_TID", "0");
		loadSource = app.getBundleString(bundle, "SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", "2");
		// The window pans instead of resizing when the keyboard opens, and isKeyboardVisible
		// depends on that behaviour when it measures the visible frame.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_substitution_detail);
		super.showLoadingPage();
		super.initTopMenu(this);
		super.loadDataFor(this);
		super.setStatusBarColor();

		// The view fields used below are assigned only in initData, so it must have run by this
		// point; each mode sets its own labels and visibility, then starts its load.
		if (loadSource.equals("2")) {
			repaymentLayout.setVisibility(View.VISIBLE);
			buyLayout.setVisibility(View.VISIBLE);
			termLabelView.setText(getString(R.string.str_substitution_touzi_jiekuanqixian));
			requestBiddingDetail();
		} else if (loadSource.equals("1")) {
			repaymentLayout.setVisibility(View.GONE);
			buyLayout.setVisibility(View.GONE);
			termLabelView.setText(getString(R.string.str_substitution_zhihuan_jiekuanqixian));
			requestSubjectDetail();
		} else if (loadSource.equals("3")) {
			// Mode "3" relabels the header for collection and swaps the left info block for the
			// extra info block.
			centerRateView.setText(getString(R.string.str_zhaiquan_list_title_sort_staticYield_cankao));
			leftView.setText("剩余期限");
			rightView.setText("转让总额");
			termLabelView.setText("折溢价");
			touziInfoTimeView.setText(getString(R.string.str_touzi_list_item_yearRate_history));
			infoLayout.setVisibility(View.VISIBLE);
			leftInfoLayout.setVisibility(View.GONE);
			requestCollectDetail();
		}
		stickyNavLayout.updateTopViews();

	}

	@Override
	protected void onRestart() {
		// Adds nothing beyond the platform's behaviour; the data is not reloaded when the screen
		// restarts.
		super.onRestart();
	}
}
