/*
 * Shows the details of a transferred claim and lets the user buy part or all of it, with an
 * estimate of expected earnings and an optional red packet. onCreate reads the subject and tender
 * ids from the bundle and asks DisplaceTransferDetailModel for the detail. Its LiveData observer
 * stores the result in collectEntity, and fillDetailViews then derives termNumber, totalRate,
 * repayType and interestDate and fills the views. The amount TextWatcher reads that shared state
 * to estimate earnings through CalculateInterest and to show the amount left after the red packet
 * discount. Submitting may first ask GxdProjectPresenter whether red packets apply; its LiveData
 * answer leads to confirmCollect, which posts the purchase.
 */
package com.my089.activity.investment.displacetransfer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.chongzhi.PayActivity;
import com.my089.activity.chongzhi.PayAddBankCardActivity;
import com.my089.activity.gongxindai.gxd_project_detail.GxdDetailProgressBar;
import com.my089.activity.gongxindai.gxd_project_detail.GxdProjectPresenter;
import com.my089.activity.investment.CalculateInterest;
import com.my089.activity.investment.FxHelper;
import com.my089.activity.investment.redpacket.RedPacketSelectActivity;
import com.my089.activity.investment.substitutiondetail.SubstitutionDetailActivity;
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
import com.my089.newnet.result.UserInfo;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;
import com.my089.utils.StringUtils;
import com.my089.widgets.dialog.TipsDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 项目描述：承接投资界面
 */

public class DisplaceTransferDetailActivity extends TouziBaseActivity {
	/**
	 * Tag passed to every logger call in this class.
	 */
	private final String logTag = "CreditorRightDetailTransferActivity";

	private FrameLayout backButtonLayout;

	private ImageView iconImage;

	private ImageView rateTipIcon;

	private TextView titleView;

	private TextView expireRateView;

	private TextView publishPeopleView;

	private GxdDetailProgressBar progressBar;

	private TextView transferPriceView;

	private TextView appointRateView;

	private ImageView appointRateIcon;

	private TextView remainderPeriodView;

	private TextView remainderPurchaseView;

	private TextView repaymentWayView;

	private ImageView riskLevelTipIcon;

	private ImageView repaymentWayTipIcon;

	private TextView transferPrincipalView;

	private TextView dpRateView;

	private TextView interestPaymentView;

	private TextView riskGradeView;

	private TextView loanContractView;

	private TextView riskDisclosureView;

	private RelativeLayout originalProjectLayout;

	private RelativeLayout originalPurchaseLayout;

	private RelativeLayout profitLayout;

	private TextView canUseAmountView;

	private TextView expectEarningsView;

	private TextView rechargeView;

	private RelativeLayout loginBiddingLayout;

	private EditText biddingAmountEdit;

	private TextView theMostView;

	private TextView submitBiddingView;

	private TextView unLoginView;

	/**
	 * ViewModel whose collect LiveData delivers the detail entity; requestCollect in onCreate
	 * starts the load.
	 */
	private DisplaceTransferDetailModel detailModel;

	/**
	 * Latest detail from detailModel. It stays null until the first delivery, and most handlers
	 * return early while it is null.
	 */
	private DisplaceCollectEntity collectEntity = null;

	/**
	 * Presenter that answers queryRedPackets through getRedPacketAvailable, which onCreate
	 * observes.
	 */
	private GxdProjectPresenter presenter;

	/**
	 * parseTerm writes this only when the remaining-term text contains digits, so otherwise it
	 * keeps its earlier value (0 at first).
	 */
	private int termNumber = 0; // 最大期限

	/**
	 * Stays -1 until parseRepayType matches a known label. While it is -1 the expected-earnings
	 * view stays hidden.
	 */
	private int repayType = -1; // 还款类型

	/**
	 * Sum of the plan end rate and the add-interest rate in percent units, e.g. "8.5%" and "1%"
	 * give 9.5.
	 */
	private BigDecimal totalRate = BigDecimal.ZERO; // 收益率

	// 界面输入的金额
	private BigDecimal inputAmount = BigDecimal.ZERO;

	// 预计总收益
	private BigDecimal totalInterest = BigDecimal.ZERO;

	/**
	 * Today's date at midnight, set in fillDetailViews and passed to every interest calculation.
	 */
	private Date interestDate;

	/**
	 * Rebuilt on each showTipDialog call; its close icon dismisses whichever dialog is stored
	 * here.
	 */
	private TipsDialog rateTipDialog;

	/**
	 * Built by showElectronSignDialog; both of its buttons dismiss it only when it is showing.
	 */
	private TipsDialog signDialog;

	private String limitCategory;

	/**
	 * Subject id from the bundle (default "0"); sent as "sid" in the detail and confirm requests.
	 */
	String subjectId = "";

	/**
	 * Tender id from the bundle (default "0"); sent as "tid".
	 */
	String tenderId = "";

	/**
	 * Bid id copied from the detail entity in fillDetailViews and sent as "bid" by confirmCollect.
	 */
	String bidId = "";

	/**
	 * Web URL chosen in onOtherClick just before the contract or risk-disclosure page is opened.
	 */
	private String transferAssignUrl = "";

	/**
	 * Application singleton used for user info, init tips, toasts and bundle reads.
	 */
	private MyApplication app = MyApplication.getInstance();

	/**
	 * Row that opens the red packet selector; shown only when the entity reports a non-zero packet
	 * count.
	 */
	private View redPacketLayout;

	/**
	 * Row showing the amount after the discount; visible only while a packet is selected.
	 */
	private View redPacketAmountLayout;

	private TextView redPacketAmountView;

	/**
	 * Shows "N个可用" in blue when no packet is chosen, or "- X元" in red once one is.
	 */
	TextView redPacketCountView;

	public DisplaceTransferDetailActivity() {
		super();
	}

	/**
	 * 设置 按钮 及 登录情况 显示和隐藏状态
	 * 
	 * @param FirtFlag
	 *            出借输入区域
	 * @param SecondFlag
	 *            收益及红包区域
	 * @param FortFlag
	 *            底部状态按钮
	 * @Title updateButtonVisibility
	 */
	private void updateButtonVisibility(int FirtFlag, int SecondFlag, int FortFlag) {

		// The three flags drive the input area, the profit area and the bottom status bar. The red
		// packet rows below follow the second flag only under their own conditions.
		loginBiddingLayout.setVisibility(FirtFlag);
		profitLayout.setVisibility(SecondFlag);
		unLoginView.setVisibility(FortFlag);

		// 红包 是否可选
		if (collectEntity != null) {

			// A null, empty or "0" count hides the packet row whatever SecondFlag is.
			String redCount = collectEntity.getRedPacketCount();
			if (!TextUtils.isEmpty(redCount) && !"0".equals(redCount)) {
				redPacketLayout.setVisibility(SecondFlag);
			} else {
				redPacketLayout.setVisibility(View.GONE);
			}
		}

		// Amount 界面的隐藏和显示
		if (TextUtils.isEmpty(redPacketReceiveId)) {

			// With no packet selected, the discounted-amount row stays hidden even when the profit
			// area shows.
			redPacketAmountLayout.setVisibility(View.GONE);
		} else {
			redPacketAmountLayout.setVisibility(SecondFlag);
		}
	}

	/**
	 * Resets the packet views to the unselected state: a blue available count with the amount row
	 * hidden, or the whole row hidden when the count is empty or "0". It never makes the row
	 * visible; updateButtonVisibility does that.
	 */
	private void updateRedPacketView(DisplaceCollectEntity entity) {

		if (entity == null) {
			return;
		}

		String redPacketCount = entity.getRedPacketCount();
		if (TextUtils.isEmpty(redPacketCount) || "0".equals(redPacketCount)) {

			// 隐藏红包选择界面
			redPacketLayout.setVisibility(View.GONE);
		} else {

			// 显示可用红包数量
			redPacketCountView.setTextColor(getResources().getColor(R.color.color_bule_light));
			redPacketCountView.setText(String.format("%s个可用", redPacketCount));
			redPacketAmountLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示购买成功
	 * 
	 * @Title showBuySuccessDialog
	 */
	private void showBuySuccessDialog(PublicReturnEntity entity) {

		// Reports a successful purchase using the entity's message text. Pressing OK closes this
		// activity through ActivityManager, and any exception while building the dialog is only
		// logged.
		try {
			DialogOnClickListener onClickListener = new DialogOnClickListener() {
				@Override
				public void onPositiveClick(Dialog dialog) {
					dialog.dismiss();
					ActivityManager.getInstance().finishActivity(DisplaceTransferDetailActivity.this);
				}

				@Override
				public void onNegativeClick(Dialog dialog) {
					dialog.dismiss();
				}
			};

			CenterDialog dialog = new CenterDialog(this, onClickListener, null);

			// Touching outside cannot close it, so OK is the way out and the page is finished.
			dialog.setOutsideCancelable(false);

			dialog.setup(dialog
					, getString(R.string.str_title_tips)
					, entity.getErrorMsg()
					, getString(R.string.str_ok)
					, null);

			dialog.show();

		} catch (Exception e) {
			logger.e(logTag, logger.formatException("showBuySuccessDialog", e));
		}
	}

	/**
	 * 显示详情说明
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 */
	private void showTipDialog(String title, String content) {

		// The content arrives as HTML and is shown as plain text, because
		// Html.fromHtml(...).toString() drops the markup.
		View view = getLayoutInflater().inflate(R.layout.layout_gxd_detail_tip, null);
		ImageView closeIcon = (ImageView) view.findViewById(R.id.imgView_delete);
		TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		TextView contentView = (TextView) view.findViewById(R.id.tv_content);

		titleView.setText(title);
		contentView.setText(Html.fromHtml(content).toString());
		// The lambda reads rateTipDialog when clicked, and by then it holds the dialog built just
		// below.
		closeIcon.setOnClickListener(v -> rateTipDialog.dismiss());

		rateTipDialog = new TipsDialog.Builder(this)
				.setCustomView(view)
				.setGravity(Gravity.CENTER)
				.setBackgroundResource(R.color.color_transparent)
				.create();
	}

	/**
	 * 还款类型：分别有【按月到期】【按月分期】【按季分期】【按天计息】【按天一次性】【等额本金】
	 * 
	 * @param repayTypeString
	 * @Title parseRepayType
	 */
	private int parseRepayType(String repayTypeString) {

		// Labels are checked in a fixed order and the first substring match wins; e.g. "按月分期"
		// gives 0. Text matching none leaves -1. The result is also stored in repayType for
		// CalculateInterest.
		int result = -1;

		if (repayTypeString.contains("按月到期")) {

			result = 3;
		} else if (repayTypeString.contains("按月分期")) {

			result = 0;
		} else if (repayTypeString.contains("按季分期")) {

			result = 2;
		} else if (repayTypeString.contains("按天计息")) {

			result = 4;
		} else if (repayTypeString.contains("按天一次性")) {

			result = 1;
		} else if (repayTypeString.contains("等额本金")) {

			result = 7;
		}

		repayType = result;

		return result;
	}

	/**
	 * 填充详情数据
	 * 
	 * @Title fillDetailViews
	 */
	private void fillDetailViews() {

		// Must run after collectEntity is set; it fills every shared calculation field before the
		// views.
		if (collectEntity == null) {
			logger.d(logTag, "entity is Empty");
			return;
		}

		// A null term is passed as "", which leaves termNumber unchanged.
		this.parseTerm(collectEntity.getRemainderTerm() == null ? ""
				: collectEntity.getRemainderTerm());
		StringBuffer s2 = new StringBuffer();
		// Builds the rate label from the plan rate and the add rate with "%" stripped, e.g. "8.5%"
		// and "1%" show as "8.5+1".
		if (StringUtils.isEmpty(collectEntity.getAddInterestRate()))// 是否没有加息
		{// 没有加息
			s2.append(
					collectEntity.getPlanEndRate() == null ? "" : collectEntity.getPlanEndRate().split("%")[0])
					.append("+")
					.append(collectEntity.getAddInterestRate() == null ? ""
							: collectEntity.getAddInterestRate().split("%")[0]);
		} else {// 有加息
			s2.append(
					collectEntity.getPlanEndRate() == null ? "" : collectEntity.getPlanEndRate().split("%")[0])
					.append("+").append(collectEntity.getAddInterestRate() == null ? ""
							: collectEntity.getAddInterestRate().split("%")[0]);
		}

		// Numeric counterpart of the label. A null plan rate counts as 0, and a null or empty add
		// rate counts as 0, so "8.5%" alone gives 8.5.
		setTotalRate(String.valueOf(Double
				.valueOf(collectEntity.getPlanEndRate() == null ?
						"0" : collectEntity.getPlanEndRate().split("%")[0]
				)
				.doubleValue()

				+

				Double.valueOf(collectEntity.getAddInterestRate() != null
						&& !StringUtils.isEmpty(collectEntity.getAddInterestRate()) ?
								collectEntity.getAddInterestRate().split("%")[0]
								: "0").doubleValue()));

		// The repayment text shown to the user also selects repayType.
		this.parseRepayType(collectEntity.getFunding());

		try {

			// Formatting today and parsing it back drops the time of day, leaving midnight.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
			logger.debug(logTag, "+++DATA+++" + df.format(new Date()));
			interestDate = df.parse(df.format(new Date()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// The icon comes from a fixed category key; a result of -1 hides the image.
		int iconResource = InvestmentUtils.getLimitCategoryDetailIcon("999");

		iconImage.setVisibility(iconResource == -1 ? View.GONE : View.VISIBLE);

		if (iconResource != -1) {
			iconImage.setImageResource(iconResource);
		}

		titleView.setText(collectEntity.getTitle());
		publishPeopleView.setText(collectEntity.getTransferUserName());
		expireRateView.setText(s2);
		// Progress text such as "75%" becomes 75. A purchase status of "0" clears the bar text;
		// otherwise the bar shows the remaining time up to "时".
		int pro = Integer.parseInt(collectEntity.getBidProgress().split("%")[0]);
		progressBar.setProgress(pro);
		progressBar.setText(
				collectEntity.getPurchaseStatus().equals("0") ? "" : collectEntity.getRemainBidTime().split("时")[0]);
		// The price is shown without its "元" unit.
		transferPriceView.setText(collectEntity.getApplyAmount().replace("元", ""));
		appointRateView.setText(collectEntity.getInterestRate());
		remainderPeriodView
				.setText(collectEntity.getRemainderTerm() == null ? "" : collectEntity.getRemainderTerm());
		remainderPurchaseView.setText(String.format("%1$S", collectEntity.getRemaindCanBuyAmt()));
		repaymentWayView.setText(collectEntity.getFunding());
		transferPrincipalView.setText(collectEntity.getApplyCorpus());

		// The sign of the rate picks the color: "-1.2%" gives -1.2 and green, a positive rate
		// gives red, zero keeps the default.
		Double dp_rate = Double.parseDouble(collectEntity.getDpRate().replace("%", ""));
		int resId = R.color.text_default_color;
		if (dp_rate > 0) {
			resId = R.color.red;
		} else if (dp_rate < 0) {
			resId = R.color.green;
		}
		dpRateView.setTextColor(getResources().getColor(resId));
		dpRateView.setText(collectEntity.getDpRate());
		interestPaymentView.setText(collectEntity.getNextPayDate());
		riskGradeView.setText(String.format("%s 级", collectEntity.getRiskLevel()));
		canUseAmountView.setText(String.format("可用余额: %1$S", collectEntity.getAccoundAmount()));

		// Kept for confirmCollect.
		this.bidId = collectEntity.getBid();

		// When nobody is logged in, loginUser stays "", so only a transfer with an empty user name
		// would match.
		UserInfo info = app.getUserInfo();

		String loginUser = "";
		if (info != null && info.getUser_Name() != null) {
			loginUser = info.getUser_Name();
		}
		logger.d(logTag, "userName===" + loginUser);

		// The transferor sees a grey, unclickable "我的债权" bar instead of the input area.
		if (loginUser.equals(collectEntity.getTransferUserName())) { // 转让人

			// 转让人本人不可承接
			updateButtonVisibility(View.GONE, View.GONE, View.VISIBLE);
			unLoginView.setClickable(false);
			unLoginView.setText("我的债权");
			unLoginView.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));

		} else if (collectEntity.getPurchaseStatus() != null && collectEntity.getPurchaseStatus().equals("1")) { // 可承接

			updateButtonVisibility(View.VISIBLE, View.VISIBLE, View.GONE);

		} else if (collectEntity.getPurchaseStatus() != null && collectEntity.getPurchaseStatus().equals("0")) { // 转让已结束

			// 转让已结束
			updateButtonVisibility(View.GONE, View.GONE, View.VISIBLE);
			unLoginView.setClickable(false);
			unLoginView.setText("转让结束");
			unLoginView.setBackgroundColor(getResources().getColor(R.color.CD4D4D4));
		}

		// 重置红包
		redPacketReceiveId = "";

		updateRedPacketView(collectEntity);
	}

	/**
	 * 提交竞标请求
	 * 
	 * @Title submitBidding
	 */
	private void submitBidding() {

		// Requires an entity and a non-blank amount. If packets exist and none is selected, the
		// presenter is queried and the purchase continues from the observer in onCreate instead of
		// here.
		if (collectEntity == null) {
			return;
		}

		// 是否填写输入金额
		if (StringUtils.isEmpty(biddingAmountEdit.getText().toString().trim())) {
			app.showToastMessage("请填写出借金额");
			return;
		}

		String redPacketCount = collectEntity.getRedPacketCount();
		if (!TextUtils.isEmpty(redPacketCount) && !"0".equals(redPacketCount)) {

			if (TextUtils.isEmpty(redPacketReceiveId)) {

				// 检查是否可用红包
				HashMap<String, Object> params = new HashMap<>(3);
				params.put("limitCategory", "2");
				params.put("amount", biddingAmountEdit.getText().toString().trim());
				params.put("term", collectEntity.getRemainderTerm() == null ? ""
						: collectEntity.getRemainderTerm());

				presenter.queryRedPackets(params, this);
				// Returning here keeps confirmCollect from running twice; the presenter's answer
				// triggers it.
				return;
			}
		}

		confirmCollect();
	}

	private void confirmCollect() {

		if (collectEntity == null) {
			return;
		}

		// The inherited params map is cleared and refilled for each confirm. redPacketReceiveId
		// may be "" when no packet is used.
		params.clear();
		params.put("tid", tenderId);
		params.put("sid", subjectId);
		params.put("bid", bidId);
		params.put("redPacketReceiveId", redPacketReceiveId);
		params.put("acceptTransAmount", biddingAmountEdit.getText().toString().trim());

		Request request = new Request("/displace/collectConfirm", Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<PublicReturnEntity>() {

			@Override
			public void onSuccess(PublicReturnEntity entity) {
				showBuySuccessDialog(entity);
			}

			@Override
			public void onError(AppException ex) {
				try {
					// Only status-code errors reach the user. The risk-assessment handler is tried
					// first, then the electronic-signature message, and anything else goes to a
					// generic dialog.
					if (ex.getEnumException() == AppException.EnumException.StatusCodeException) {

						// 风险测评
						if (FxHelper.handleRiskMessage(DisplaceTransferDetailActivity.this, ex.getExceptionMessage())) {
							// FxHelper returns true when it has taken care of the message itself.
							return;
						}

						// 处理电子签名
						if (ex.getExceptionMessage().contains("已上线电子签名功能")) {

							showElectronSignDialog();
							return;
						}

						showDialog(ex.getExceptionMessage());
					}
				} catch (Exception e) {
					logger.e(logTag, logger.formatException("/displace/collectConfirm :: onFailure", e));
				}
			}
		}.setEntityClass(PublicReturnEntity.class));

		request.disableCallback();
		request.executeInBackground(DisplaceTransferDetailActivity.this);
	}

	/**
	 * 显示电子签名对话框
	 */
	private void showElectronSignDialog() {

		// Builds the signature consent dialog. The ruler text opens the protocol page in the web
		// view. Submit records consent through agreeElectronSignature, and cancel only closes.
		View view = getLayoutInflater().inflate(R.layout.layout_electron_sign, null);
		CheckBox selectBox = (CheckBox) view.findViewById(R.id.checkBox_isAgreeElectronSign);
		TextView rulerTextView = (TextView) view.findViewById(R.id.textView_ruler);
		rulerTextView.setText(Html.fromHtml(getString(R.string.str_register_username_agree_eSign_pre) +
				"<font color='#419BE3'>" + getString(R.string.str_register_username_agree_eSign) + "</font>"));
		rulerTextView.setOnClickListener(v -> {

			String url = HttpUtil.getBaseUrl() + "/home/electronicSignatureProtocol/";
			Bundle bundle = new Bundle();
			bundle.putString("BundleKey_web_url", url);
			bundle.putBoolean("BundleKey_web_is_token", false);
			bundle.putBoolean("BundleKey_web_is_synCookie", false);
			bundle.putBoolean("BundleKey_web_is_ssl", false);
			bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
			bundle.putInt("BundleKey_web_text_size", -1);
			ActivitySkip.getInstance().startActivity(
					DisplaceTransferDetailActivity.this,
					CordovaWebViewActivity.class,
					bundle);
		});

		Button submit = (Button) view.findViewById(R.id.button_submit);
		submit.setOnClickListener(v -> {
			if (signDialog != null && signDialog.isShowing()) {
				signDialog.dismiss();
			}
			agreeElectronSignature();
		});

		Button cancel = (Button) view.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(v -> {
			if (signDialog != null && signDialog.isShowing()) {
				signDialog.dismiss();
			}
		});

		// The checkbox controls whether submit is clickable and swaps its background to match.
		selectBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			submit.setClickable(isChecked);
			submit.setBackgroundResource(isChecked ?
					R.drawable.img_btn_submit
					: R.mipmap.img_btn_submit_enabled);
		});

		signDialog =
				new TipsDialog.Builder(this)
						.setCustomView(view)
						.setGravity(Gravity.CENTER)
						.setBackgroundResource(R.color.color_transparent)
						.create();
	}

	/**
	 * On success the cached user info is marked with "1" and saved back to the application. Errors
	 * are ignored.
	 */
	private void agreeElectronSignature() {

		Request request = new Request("/home/agreeElectronicSignature/", Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<PublicEntity>() {

			@Override
			public void onError(AppException e) {
			}

			@Override
			public void onSuccess(PublicEntity o) {

				UserInfo info = app.getUserInfo();
				info.setAgreeElectronicSignatureOr("1");
				app.setUserInfo(info);
			}
		}.setEntityClass(PublicEntity.class));
		request.execute(DisplaceTransferDetailActivity.this);
	}

	/**
	 * 监听输入金额，计算预计收益及红包抵扣后的金额
	 */
	private void setupAmountWatcher() {

		// Runs after every edit. It refreshes the earnings estimate, then checks the selected
		// packet's minimum and shows the discounted amount.
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					Functions.limitDecimalLength(getApplicationContext(), biddingAmountEdit);

					// A blank amount, an unknown repay type or a term of -1 hides the estimate.
					if ("".equals(biddingAmountEdit.getText().toString().trim())
							|| repayType == -1 || termNumber == -1) {

						expectEarningsView.setVisibility(View.GONE);
					} else {

						// The estimate is refreshed only while the keyboard is judged visible;
						// otherwise the earlier text stays.
						if (isKeyboardVisible()) {

							expectEarningsView.setVisibility(View.VISIBLE);
							if ("".equals(biddingAmountEdit.getText().toString())) {
								expectEarningsView.setText("预计收益: 0.00元");
							} else {
								// Both fields are reset to zero after display, so they hold values
								// only during this calculation.
								inputAmount = new BigDecimal(biddingAmountEdit.getText().toString());
								totalInterest = CalculateInterest.getInstance().calculateInterest(
										new BigDecimal(biddingAmountEdit.getText().toString()),
										totalRate, termNumber, repayType, interestDate);
								expectEarningsView.setText("预计收益: " + totalInterest.toString() + "元");
								totalInterest = BigDecimal.ZERO;
								inputAmount = BigDecimal.ZERO;
							}
						}
					}

					String amountString = biddingAmountEdit.getText().toString();
					if (TextUtils.isEmpty(amountString)) {
						return;
					}

					// 暂未获取到最低使用金额
					if (minRedPacketAmount == 0) {
						return;
					}

					// 计算是否够
					double aDouble = Double.valueOf(amountString);
					// An amount below the packet's minimum drops the selection, e.g. a minimum of
					// 100 with 80 typed clears it.
					if (aDouble < minRedPacketAmount) {

						redPacketReceiveId = "";
						updateRedPacketView(collectEntity);

						return;
					}

					// For example, 1000 typed with a packet worth 10 shows "990.0 元", since the
					// double is formatted with %s.
					String amount = String.format("%s 元", aDouble - redPacketMoney);
					redPacketAmountView.setText(amount);
				} catch (Exception e) {
					logger.e(logTag, logger.formatException("afterTextChanged", e));
				}
			}
		};

		biddingAmountEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * 键盘是否展开
	 * 
	 * @Title isKeyboardVisible
	 */
	private boolean isKeyboardVisible() {
		// Compares the decor height with the bottom of the visible frame, less the navigation bar.
		// For example, 1920 − 1200 − 0 = 720 is non-zero, so the keyboard counts as shown.
		int heightDifference = getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int workingHeight = rect.bottom;

		return heightDifference - workingHeight - getNavigationBarHeight() != 0;
	}

	/**
	 * 去充值
	 * 
	 * @Title goToRecharge
	 */
	private void goToRecharge() {

		// Fetches the user's bank cards. A non-empty list opens PayActivity with the whole entity;
		// a null or empty list opens PayAddBankCardActivity flagged as a first payment.
		Request request = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, null);
		request.setCallBack(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {

			@Override
			public void onSuccess(ChongzhiUserAvailableBandcardsEntity entity) {
				try {

					int size = 0;

					ArrayList<ChongzhiUserAvailableBandcardEntity> list = entity.getList();

					if (list != null) {
						size = list.size();
					}

					Bundle bundle = new Bundle();

					if (size > 0) {
						bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards", entity);
						// 显示有银行卡页面
						ActivitySkip.getInstance().startActivity(DisplaceTransferDetailActivity.this,
								PayActivity.class,
								bundle);
					} else {
						bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", true);
						// 显示添加银行卡界面
						ActivitySkip.getInstance().startActivity(DisplaceTransferDetailActivity.this,
								PayAddBankCardActivity.class,
								bundle);
					}

				} catch (Exception e) {
					logger.e(logTag, logger.formatException(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
				}
			}

			@Override
			public void onError(AppException ex) {
				try {
					if (ex.getEnumException() == AppException.EnumException.StatusCodeException) {
						showDialog(ex.getExceptionMessage());
					}
				} catch (Exception e) {
					logger.e(logTag, logger.formatException(Urls.getChongzhiUserAvailableBandcards() + " :: onFailure", e));
				}
			}
		}.setEntityClass(ChongzhiUserAvailableBandcardsEntity.class));

		request.disableCallback();
		request.executeInBackground(DisplaceTransferDetailActivity.this);
	}

	/**
	 * 获取手机底部Navigation Bar 高度
	 * 
	 * @Title getNavigationBarHeight
	 */
	@TargetApi(17)
	private int getNavigationBarHeight() {
		// The navigation bar height is the real display height minus the usable height, e.g. 2340
		// − 2210 = 130, or 0 when real is not larger. getRealMetrics needs API 17.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;

		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

		int realHeight = metrics.heightPixels;

		if (realHeight > usableHeight) {

			return realHeight - usableHeight;
		} else {

			return 0;
		}
	}

	/**
	 * Keeps only the digits, so "12个月" gives 12 and is stored in termNumber. Empty text or text
	 * without digits returns -1 and leaves termNumber alone.
	 */
	public int parseTerm(String maxTermString) {
		if (!TextUtils.isEmpty(maxTermString)) {
			String oddOrDouble = maxTermString.replaceAll("\\D", "");

			if (TextUtils.isEmpty(oddOrDouble)) {
				return -1;
			}

			termNumber = Integer.parseInt(oddOrDouble);
			return termNumber;
		}

		return -1;
	}

	@Override
	protected void initData() {

		// ===============================一、初始化控件==================================
		backButtonLayout = (FrameLayout) findViewById(R.id.imgBtn_top_menu_left_back);
		iconImage = (ImageView) findViewById(R.id.img_icon);
		titleView = (TextView) findViewById(R.id.tv_title);
		publishPeopleView = (TextView) findViewById(R.id.tv_publish_people);
		expireRateView = (TextView) findViewById(R.id.tv_expire_reference_rate);
		rateTipIcon = (ImageView) findViewById(R.id.img_rateTip);
		progressBar = (GxdDetailProgressBar) findViewById(R.id.progress_bar);
		transferPriceView = (TextView) findViewById(R.id.tv_transfer_price);
		appointRateView = (TextView) findViewById(R.id.tv_appoint_rate);
		appointRateIcon = (ImageView) findViewById(R.id.img_appoint_rate);
		remainderPeriodView = (TextView) findViewById(R.id.tv_remainder_period);
		remainderPurchaseView = (TextView) findViewById(R.id.tv_remainder_purchase);
		repaymentWayView = (TextView) findViewById(R.id.tv_repayment_way);
		repaymentWayTipIcon = (ImageView) findViewById(R.id.img_repayment_way_tip);
		transferPrincipalView = (TextView) findViewById(R.id.tv_transfer_principal);
		dpRateView = (TextView) findViewById(R.id.tv_dp_rate);
		interestPaymentView = (TextView) findViewById(R.id.tv_interest_payment);
		riskGradeView = (TextView) findViewById(R.id.tv_risk_grade);
		loanContractView = (TextView) findViewById(R.id.tv_loan_contract);
		riskDisclosureView = (TextView) findViewById(R.id.tv_risk_disclosure);
		originalProjectLayout = (RelativeLayout) findViewById(R.id.rl_original_project_detail);
		originalPurchaseLayout = (RelativeLayout) findViewById(R.id.rl_original_purchase_record);

		// ===============================二、注册事件==================================
		backButtonLayout.setOnClickListener(this);
		riskLevelTipIcon = (ImageView) findViewById(R.id.img_riskLevelTip);
		riskLevelTipIcon.setOnClickListener(this);
		profitLayout = (RelativeLayout) findViewById(R.id.rl_profit);
		canUseAmountView = (TextView) findViewById(R.id.canUseAmount);
		expectEarningsView = (TextView) findViewById(R.id.tv_expectEarnings);
		rechargeView = (TextView) findViewById(R.id.tv_recharge);
		loginBiddingLayout = (RelativeLayout) findViewById(R.id.rl_loginBidding);
		biddingAmountEdit = (EditText) findViewById(R.id.edt_biddingAmount);
		theMostView = (TextView) findViewById(R.id.tv_theMost);
		submitBiddingView = (TextView) findViewById(R.id.tv_submitBidding);
		unLoginView = (TextView) findViewById(R.id.tv_unLogin);
		rateTipIcon.setOnClickListener(this);
		appointRateIcon.setOnClickListener(this);
		repaymentWayTipIcon.setOnClickListener(this);
		loanContractView.setOnClickListener(this);
		riskDisclosureView.setOnClickListener(this);
		riskDisclosureView.setText(Html.fromHtml("<font color = '#008CD6'>《风险揭示书》</font>市场有风险，出借需谨慎"));
		originalProjectLayout.setOnClickListener(this);
		originalPurchaseLayout.setOnClickListener(this);
		rechargeView.setVisibility(View.INVISIBLE);
		rechargeView.setOnClickListener(this);
		theMostView.setOnClickListener(this);
		submitBiddingView.setOnClickListener(this);
		submitBiddingView.setText("立即收购");
		biddingAmountEdit.setHint("50元起购");

		redPacketAmountLayout = findViewById(R.id.selectRedPacketAmountLl);
		redPacketCountView = (TextView) findViewById(R.id.redPacketCount);

		redPacketLayout = findViewById(R.id.gxdProjectDetailRedPacket);
		// Opens the selector with request code 100, passing the current amount, term and
		// selection; the choice returns in onActivityResult.
		redPacketLayout.setOnClickListener(v -> {

			if (collectEntity == null) {
				return;
			}

			bundle.putString("limitCategory", "2");
			bundle.putString("amount", biddingAmountEdit.getText().toString().trim());
			bundle.putString("term", collectEntity.getRemainderTerm() == null ?
					"" : collectEntity.getRemainderTerm());
			bundle.putString("redPacketReceiveId", redPacketReceiveId);
			ActivitySkip.getInstance().startActivityForResult(
					DisplaceTransferDetailActivity.this,
					RedPacketSelectActivity.class,
					bundle,
					100);
		});

		// Registered last, because the watcher uses views bound above.
		setupAmountWatcher();
	}

	/**
	 * 强制隐藏软键盘
	 */
	public void hideKeyboard(Activity act) {
		// peekDecorView returns null before the window has a decor, and then nothing is done.
		View view = act.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) act
					.getSystemService(INPUT_METHOD_SERVICE);
			if (inputmanger.isActive()) {
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onOtherClick(View v) {
		// Back is handled before the entity check, so it works while the detail is still loading.
		if (v.getId() == R.id.imgBtn_top_menu_left_back) {
			onBackClick();
			return;
		}

		// Every other click is ignored until the detail has arrived.
		if (collectEntity == null) {
			return;
		}

		String title = "";
		String content = "";
		switch (v.getId()) {
			case R.id.img_rateTip:
				title = "到期参考年化利率";
				// Tip text comes from the app's init info, with a fixed fallback message when it
				// is missing.
				if (app.getInitInfo() != null && app.getInitInfo().getEndRateTips() != null) {
					content = app.getInitInfo().getEndRateTips();
				} else {
					content = "请求失败，请联系客服！";
				}
				showTipDialog(title, content);
				break;
			case R.id.img_appoint_rate:
				title = "协议约定年化利率";
				if (app.getInitInfo() != null && app.getInitInfo().getRateTips() != null) {
					content = app.getInitInfo().getRateTips();
				} else {
					content = "请求失败，请联系客服！";
				}
				showTipDialog(title, content);
				break;
			case R.id.img_repayment_way_tip:
				title = collectEntity.getFunding();
				content = collectEntity.getRepaymentTips();
				showTipDialog(title, content);
				break;
			case R.id.img_riskLevelTip:
				title = "风险等级说明";
				content = collectEntity.getRiskLevelTips();
				showTipDialog(title, content);
				break;
			// Falls through, so the contract and the risk disclosure share one web-view launch.
			// Only the URL differs: a fixed page for the disclosure and the entity's URL for the
			// contract.
			case R.id.tv_loan_contract:
				// 出借合同
			case R.id.tv_risk_disclosure:
				// 风险揭示书
				transferAssignUrl = v.getId() == R.id.tv_risk_disclosure ? HttpUtil.getBaseUrl() + "/home/riskReveal"
						: collectEntity.getTransferAssignUrl();
				bundle.clear();
				bundle.putString("BundleKey_web_url", transferAssignUrl);
				bundle.putString("BundleKey_web_title", getString(R.string.str_home_title));
				bundle.putBoolean("BundleKey_web_is_token", false);
				bundle.putBoolean("BundleKey_web_is_synCookie", true);
				bundle.putBoolean("BundleKey_web_is_ssl", true);
				bundle.putBoolean("BundleKey_web_is_showZoomButton", true);
				bundle.putInt("BundleKey_web_text_size", -1);
				ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
				break;
			case R.id.rl_original_project_detail:
				bundle.clear();
				bundle.putString("SUBSTITUTION_SUBJECT_ID", subjectId);
				bundle.putString("SUBSTITUTION_ZHIHUAN_TOUZI_LOADSOURCE", collectEntity.getTransferType());
				ActivitySkip.getInstance().startActivity(this, SubstitutionDetailActivity.class, bundle);
				break;
			case R.id.rl_original_purchase_record:
				bundle.clear();
				bundle.putString("displaceSid", subjectId);
				bundle.putString("displaceTid", tenderId);
				ActivitySkip.getInstance().startActivity(this, DisplaceInvestRecordActivity.class, bundle);
				break;
			case R.id.tv_recharge:
				goToRecharge();
				break;
			case R.id.tv_theMost:

				// Fills the suggested full amount, which also fires the watcher. The estimate is
				// then computed here after 50 ms whether or not the keyboard is shown.
				String perfectBidAmt = collectEntity.getPerfectBidAmt();
				biddingAmountEdit.setText(perfectBidAmt);

				if (repayType == -1 || termNumber == -1) {
					expectEarningsView.setVisibility(View.GONE);
				} else {

					expectEarningsView.setVisibility(View.VISIBLE);

					expectEarningsView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (biddingAmountEdit.getText().toString().equals("")) {
								expectEarningsView.setText("预计收益: 0.00元");
							} else {

								inputAmount = new BigDecimal(biddingAmountEdit.getText().toString());
								totalInterest = CalculateInterest.getInstance().calculateInterest(

										inputAmount, totalRate, termNumber, repayType, interestDate);
								logger.debug(logTag, "+++totalInterest+++" + String.valueOf(totalInterest));
								expectEarningsView.setText("预计收益: " + totalInterest.toString() + "元");
								totalInterest = BigDecimal.ZERO;
								inputAmount = BigDecimal.ZERO;

							}
						}
					}, 50);

				}
				break;
			case R.id.tv_submitBidding:
				submitBidding();
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean handleKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the page through onBackClick; every other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	@Override
	protected void onBackClick() {
		// Finishing through ActivityManager matches the addActivity call in onCreate.
		ActivityManager.getInstance().finishActivity(this);
	}

	/**
	 * 总利率设置
	 * 
	 * @Title setTotalRate
	 */
	public BigDecimal setTotalRate(String totalRate) {

		// Stores and returns the parsed rate; the input is a String.valueOf(double) sum.
		return this.totalRate = new BigDecimal(totalRate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with ActivityManager, sets the layout and calls loadDataFor before the
		// inherited bundle is read for the ids.
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_displace_transfer_detail);
		super.loadDataFor(this);

		subjectId = app.getBundleString(bundle, "SUBSTITUTION_SUBJECT_ID", "0");
		tenderId = app.getBundleString(bundle, "SUBSTITUTION_TID", "0");
		limitCategory = getIntent().getStringExtra("LimitCategory");
		params.clear();
		params.put("sid", subjectId);
		params.put("tid", tenderId);

		// false confirms straight away. true shows the entity's packet tip, where confirm calls
		// confirmCollect and cancel does nothing.
		presenter = ViewModelProviders.of(DisplaceTransferDetailActivity.this).get(GxdProjectPresenter.class);
		presenter.getRedPacketAvailable().observe(DisplaceTransferDetailActivity.this, available -> {
			if (!available) {
				confirmCollect();
			} else {

				new TipsDialog.Builder(this)
						.setMessage(collectEntity.getRedPacketTip())
						.setTitle("温馨提示")
						.setCancelButton("取消", () -> {
						})
						.setConfirmButton("确认", () -> confirmCollect())
						.create();
			}
		});

		// Each delivered entity replaces collectEntity and refills the page. The observer is
		// registered before requestCollect so the first result is caught.
		detailModel = ViewModelProviders.of(DisplaceTransferDetailActivity.this)
				.get(DisplaceTransferDetailModel.class);
		Observer<DisplaceCollectEntity> collectEntityObserver = new Observer<DisplaceCollectEntity>() {

			@Override
			public void onChanged(@Nullable DisplaceCollectEntity entity) {

				collectEntity = entity;
				fillDetailViews();
			}
		};
		detailModel.getCollectLiveData().observe(DisplaceTransferDetailActivity.this, collectEntityObserver);

		detailModel.requestCollect(DisplaceTransferDetailActivity.this, params);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch hides the soft keyboard before the event is dispatched.
		hideKeyboard(this);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results and results without data are ignored. The request code is not checked.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		// An empty id means the selection was cleared, so the count text returns and the amount
		// row hides.
		redPacketReceiveId = data.getStringExtra("redPacketReceiveId");
		minRedPacketAmount = data.getDoubleExtra("minAmount", 0);
		if (TextUtils.isEmpty(redPacketReceiveId)) {

			redPacketCountView.setTextColor(getResources().getColor(R.color.color_bule_light));
			redPacketCountView.setText(String.format("%s个可用", collectEntity.getRedPacketCount()));
			redPacketAmountLayout.setVisibility(View.GONE);
		} else {

			String amount = data.getStringExtra("redPacketReceiveAmount");
			if (redPacketAmountView == null) {
				// Looked up on first use, since initData does not bind it.
				redPacketAmountView = (TextView) findViewById(R.id.redPacketAmount);
			}
			redPacketAmountLayout.setVisibility(View.VISIBLE);
			logger.d(logTag, amount);
			logger.d(logTag, redPacketAmountView.getVisibility() + "");
			redPacketAmountView.setText(String.format("%s 元", amount));

			String redPacketMoneyStr = data.getStringExtra("redPacketMoney");
			// Parsed so the watcher can subtract it from the typed amount.
			redPacketMoney = Double.parseDouble(redPacketMoneyStr);

			if (redPacketCountView != null) {

				redPacketCountView.setTextColor(getResources().getColor(R.color.red));
				redPacketCountView.setText(String.format("- %s元", redPacketMoneyStr));
			}
		}
	}

	/**
	 * Minimum amount the selected packet requires; 0 disables the discount check in the watcher.
	 */
	private double minRedPacketAmount = 0;

	/**
	 * Value of the selected packet that the watcher subtracts.
	 */
	private double redPacketMoney = 0;

	/**
	 * Id of the selected packet, "" when none; sent with the confirm request.
	 */
	private String redPacketReceiveId = "";
}
