/*
 * Recharge screen: the user picks one of their saved bank cards, types an amount and submits a
 * top-up through the channel named by that card's cate. Card data arrives in the intent and is
 * fetched again from the server on restart. loadBankCards builds parallel lists of cards and
 * display names, and selectBank copies the chosen card into bankId, cardNo, mobile and cate. For
 * PAY_TYPE_PELLAVIO_XIEYI cards, the fee rate, fee-free quota and minimum fee are kept in shared
 * preferences, and the amount watcher recomputes payFee and realityPayAmount on each edit.
 * submitPay validates through checkAmount, then either posts a request whose response starts a
 * payment SDK or opens PayConfirmNormalActivity; results come back through onActivityResult or
 * LianlianPayHandler.
 */
package com.my089.activity.chongzhi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlato.verifypaysdk.PellavioPayUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.web.AppWebUrl;
import com.my089.activity.web.CordovaWebViewActivity;
import com.my089.dialog.CenterDialog;
import com.my089.interfaces.DialogOnClickListener;
import com.my089.llpayer.BaseHelper;
import com.my089.llpayer.MobileSecurePayer;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.callback.StringCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.ChongzhiPayToPellavioEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardEntity;
import com.my089.newnet.result.ChongzhiUserAvailableBandcardsEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.url.Urls;
import com.my089.utils.AccountUtils;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.MatchUtil;
import com.my089.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值页面
 */
public class PayActivity extends BaseActivity {

	/**
	 * Log tag used by every logger call in this activity.
	 */
	private final String TAG = PayActivity.class.getSimpleName();

	private RelativeLayout bankLayout; // 银行卡布局
	private TextView bankCardEnd; // 银行卡结尾
	private TextView addBankCardText; // 添加银行卡
	private ImageView bankIcon; // 银行卡图标
	private EditText amountEdit; // 金额
	private TextView bankText; // 银行种类
	private Button okButton; // 确定按钮
	private LinearLayout xieyiLayout; // 宝付卡协议
	private TextView poundageText; // 手续费
	private TextView freeLimitText; // 免手续费
	private TextView realityPayText; // 实际充值

	private TextView bottomTipOtherText; // 底部提示
	private TextView bottomTipText; // 底部提示
	private ImageView poundageWhyIcon; // 手续费原因

	/**
	 * Card data taken from the intent in onCreate; hasPellavioXieyiCard reads it and the add-card
	 * page receives it. fetchBankCards replaces bankCards but never this object.
	 */
	private ChongzhiUserAvailableBandcardsEntity userBandcards; // 用户银行卡列表
	/**
	 * Cards in display order; entry i matches entry i of bankNames. While it is null, tapping the
	 * bank row fetches cards instead of opening the picker.
	 */
	private List<ChongzhiUserAvailableBandcardEntity> bankCards; // 银行卡
	/**
	 * Filled by selectBank from the selected card. bankName holds the display string, which is the
	 * bank name followed by the masked card suffix.
	 */
	private String bankId, bankName, cardNo, mobile, cate; // 银行id,银行名称,卡号,手机号,充值渠道
	/**
	 * Index into bankCards that getCurrentBankCard uses and that the picker preselects; it starts
	 * at 0 and only selectBank changes it.
	 */
	private int selectedBankIndex; // 选择的银行卡

	private String askTips; // 宝付提示语
	private String kindlyTips; // 友情提示

	/**
	 * Receives LianLian SDK results. It is built with the no-argument Handler constructor, so
	 * messages run on the looper of the thread that created the activity.
	 */
	private LianlianPayHandler lianlianPayHandler = new LianlianPayHandler(); // 连连回调

	/**
	 * "1" marks a loan account. onCreate reads it from the intent, and it is sent with every
	 * server request made here and passed to the add-card and confirm pages.
	 */
	private String isLoanAccount = "0"; // 是否是借款账户
	/**
	 * Only the amount watcher updates these two values, and only for Pellavio-xieyi cards; both
	 * are kept at scale 2.
	 */
	private BigDecimal payFee = new BigDecimal("0.00"); // 手续费
	private BigDecimal realityPayAmount = new BigDecimal("0.00"); // 实际充值

	/**
	 * Display strings rebuilt by loadBankCards, parallel to bankCards; the picker and selectBank
	 * index into both lists with the same position.
	 */
	private List<String> bankNames = new ArrayList<String>(); // 银行客户端显示

	@Override
	protected void initViews() {
		// titleText is guarded because this method may run before the title view exists.
		if (titleText != null) {
			titleText.setText(getString(R.string.str_chongzhi_pay_title));
		}
		// Loan accounts get no big-recharge menu item. For other accounts, tapping it reaches the
		// txt_top_menu_right_cancel branch of onClickView.
		if (!isLoanAccount.equals("1")) {
			// 设置右边按钮
			setRightCancelText("大额充值");
		}
	}

	/**
	 * 手机物理按钮回调事件
	 */
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// 监听到返回上一层就返回上一层
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the page through onBackClick. The method returns false for back and
			// true for every other key.
			onBackClick();
			return false;
		}
		return true;
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {

		// 金额监听
		amountWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Any exception in the fee logic is caught and logged, including text that
				// BigDecimal cannot parse such as ".". In that case payFee, realityPayAmount and
				// the labels keep their earlier values.
				try {
					// 设置超时
					TimeoutTimer.getInstance().startTimeout(PayActivity.this);
					// 限制小数位数
					Functions
							.limitDecimalLength(PayActivity.this, amountEdit);
					// 当前是宝付协议卡
					if (isCurrentPellavioXieyi()) {
						// 当前金额
						String currentAmountTemp = s.toString().trim();
						// Empty input counts as 0.00, which goes to the zero branch below and
						// shows ￥0.00 for both the fee and the total.
						if (StringUtils.isEmpty(currentAmountTemp)) {
							currentAmountTemp = "0.00";
						} else {
							currentAmountTemp = s.toString().trim();
						}
						// compareTo(...) == 1 below means "greater than", because
						// BigDecimal.compareTo returns only -1, 0 or 1.
						BigDecimal currentAmount = new BigDecimal(
								currentAmountTemp);
						// 剩余多少额度免手续费
						String surplusAmount = application
								.getStringPref(
										PayActivity.this,
										"shared_pre_key_chongzhi_xieyi_pay_pellavioSurplusAmount");
						// 单笔大于0,则计算手续费
						if (currentAmount.compareTo(new BigDecimal("0.00")) == 1) {
							// 手续费百分率
							String rateTemp = application
									.getStringPref(
											PayActivity.this,
											"shared_pre_key_chongzhi_xieyi_pay_pellavioRate");
							// A missing stored rate counts as 0.00. The minimum fee is read
							// without a default, but saveMinAmount always stores at least "0.00".
							if (StringUtils.isEmpty(rateTemp)) {
								rateTemp = "0.00";
							}

							// 最低手续费
							String minAmountTemp = application
									.getStringPref(
											PayActivity.this,
											"shared_pre_key_chongzhi_xieyi_pay_pellavioMinAmount");

							// The rate is a fraction, not a percentage: 0.002 charges 2 per 1000.
							BigDecimal rate = new BigDecimal(rateTemp);
							BigDecimal surplusAmountBigDecimal = new BigDecimal(
									StringUtils.isEmpty(surplusAmount) ? "0.00"
											: surplusAmount); // 剩余多少额度免手续费

							// Fee rules traced with rate 0.002 and minimum 2.00. Quota 0, amount
							// 3000 gives 6.00. Quota 0, amount 500 gives 1.00, raised to 2.00.
							// Quota 1000, amount 800 gives 0. Quota 1000, amount 3000 charges only
							// the excess 2000, giving 4.00. A zero rate gives the minimum fee
							// whenever any fee is due.
							BigDecimal fee;
							// 剩余免手续费0
							if (surplusAmountBigDecimal
									.compareTo(new BigDecimal("0.00")) == 0) {
								// 手续费百分率为0,手续费为0
								if (rate.compareTo(new BigDecimal("0.00")) == 0) {
									fee = new BigDecimal("0.00");
								} else {
									// HALF_EVEN rounds ties to the even cent: 312.5 × 0.002 =
									// 0.625 becomes 0.62.
									fee = currentAmount.multiply(rate)
											.setScale(2,
													BigDecimal.ROUND_HALF_EVEN);
								}
								// 手续费小于最低手续费,手续费就是最低手续费
								if (fee.compareTo(new BigDecimal(minAmountTemp)) == -1) {
									fee = new BigDecimal(minAmountTemp);
								}
							} else {
								// 当前金额不大于免手续费额度
								if (currentAmount
										.compareTo(surplusAmountBigDecimal) != 1) {
									fee = new BigDecimal("0.00");
								} else {
									// 百分率为0,就是最低手续费
									if (rate.compareTo(new BigDecimal("0.00")) == 0) {
										fee = new BigDecimal(minAmountTemp);
									} else {
										fee = currentAmount
												.subtract(surplusAmountBigDecimal)
												.multiply(rate)
												.setScale(2,
														BigDecimal.ROUND_HALF_EVEN);
										// 手续费小于最低手续费,手续费就是最低手续费
										if (fee
												.compareTo(new BigDecimal(
														minAmountTemp)) == -1) {
											fee = new BigDecimal(
													minAmountTemp);
										}
									}
								}
							}
							// The OK button reads payFee to decide whether to show the fee
							// confirmation dialog, and submitPay forwards it to the confirm page.
							payFee = fee;

							// The total to pay is amount plus fee, e.g. 1000 + 5.00 = 1005.00.
							// checkAmount tests this total, not the typed amount, against the
							// Pellavio-xieyi single-payment maximum.
							realityPayAmount = currentAmount.add(payFee)
									.setScale(2, BigDecimal.ROUND_HALF_EVEN); // 实际支付

							poundageText.setText("￥" + payFee.toString()); // 手续费
							// The quota label shows the stored string as saved; saveSurplusAmount
							// has already removed commas and put "0.00" in place of an empty
							// value.
							freeLimitText.setText("￥" + surplusAmount); // 免手续费

							realityPayText.setText("￥"
									+ realityPayAmount.toString()); // 实际支付
						} else {
							// Zero or negative amounts reset only the three labels; the fee and
							// total fields are not assigned on this branch.
							poundageText.setText("￥0.00"); // 手续费
							freeLimitText.setText("￥" + surplusAmount); // 免手续费

							realityPayText.setText("￥0.00"); // 实际支付
						}
					}
				} catch (Exception e) {
					logger.e(TAG, logger.formatException("afterTextChanged", e));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		};

		// 初始化控件
		bankLayout = (RelativeLayout) findViewById(R.id.relLayout_chongchi_pay_bank);
		bankCardEnd = (TextView) findViewById(R.id.txt_bankcard_end); // 银行卡后4位
		bankIcon = (ImageView) findViewById(R.id.img_bankcard_icon); // 卡图标
		amountEdit = (EditText) findViewById(R.id.editTxt_chongzhi_pay_amount); // 金额
		bankText = (TextView) findViewById(R.id.txt_chongzhi_pay_bank); // 银行
		addBankCardText = (TextView) findViewById(R.id.txt_chongzhi_pay_add_bankcard); // 添加银行卡
		okButton = (Button) findViewById(R.id.btn_chongzhi_pay_ok); // 确定
		// 宝付协议卡
		xieyiLayout = (LinearLayout) findViewById(R.id.linLayout_chongzhi_pay_pellavioXieyi); // 显示手续费和免手续费
		poundageWhyIcon = (ImageView) findViewById(R.id.imgView_chongzhi_pay_pellavioXieyi_poundage_why); // 手续费为什么
		poundageText = (TextView) findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_poundage);
		freeLimitText = (TextView) findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_freeLimit);
		realityPayText = (TextView) findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_realityPayAmount);

		bottomTipOtherText = (TextView) findViewById(R.id.txt_chongzhi_pay_bottomTip_other); // 底部提示
		bottomTipText = (TextView) findViewById(R.id.txt_chongzhi_pay_pellavioXieyi_bottomTip);

		// 监听
		poundageWhyIcon.setOnClickListener(this);
		// The watcher is attached once here. selectBank, called at the end of this method, also
		// calls it directly, which is why it is built before anything else.
		amountEdit.addTextChangedListener(amountWatcher);
		bankLayout.setOnClickListener(this);
		addBankCardText.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// 保存宝付费率/免手续费额度/最低手续费
		savePellavioRate(userBandcards == null ? "" : userBandcards
				.getPellaVioRate());
		// The three fee settings are written to preferences before the default card is selected,
		// because the watcher and updateXieyiVisibility read them from there. saveSurplusAmount
		// also sets freeLimitText, so the views must be looked up first.
		saveSurplusAmount(userBandcards == null ? "" : userBandcards
				.getPellaVioSurplusAmount());
		saveMinAmount(userBandcards == null ? "" : userBandcards
				.getPellaVioMinAmount());
		// Missing tips become "" because the visibility logic checks for an empty string to hide
		// the fee panel and the bottom tip.
		askTips = userBandcards == null || userBandcards.getAskTips() == null ? ""
				: userBandcards.getAskTips();
		// 友情提示
		kindlyTips = userBandcards == null || userBandcards.getKindlyTips() == null ? ""
				: userBandcards.getKindlyTips();

		// 银行卡数据转制
		loadBankCards(userBandcards == null ? null : userBandcards.getList());

		// 设置默认银行
		selectBank(bankNames, bankText, 0);

	}

	/**
	 * 返回按钮
	 */
	@Override
	protected void onBackClick() {
		// Finishes the page through ActivityManager, the same registry that onCreate adds it to.
		ActivityManager.getInstance().finishActivity(this);
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only request code 1001 is handled. Without extras, result stays empty and message is
			// set to the cancel text, so no page opens and the amount is simply cleared.
			if (requestCode == 1001) {
				// 提取结果信息
				String result = "";
				String message = "";
				if (data != null && data.getExtras() != null) {
					result = data.getStringExtra("code");
					message = data.getStringExtra("message");
				} else {
					message = "支付已被取消";
				}
				logger.d(TAG, " ::: onActivityResult ::: result= " + result);
				// Result "1" opens the success page with the typed amount. Any other non-empty
				// code opens the failure dialog that leads back to the main page.
				if (!StringUtils.isEmpty(result)) {
					// 交易成功
					if (result.equals("1")) {
						// 跳转成功页面
						PayUtils.openPaySuccess(this,
								amountEdit.getText().toString().trim(),
								message, isLoanAccount);
					} else {
						// 跳转失败页面
						PayUtils.showDialogAndBackToMain(this, message);
					}
				}
				// The amount is cleared only after openPaySuccess has read it from the field.
				amountEdit.setText("");
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onActivityResult", e));
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickView(View view) {
		// All click handling is wrapped so that a failure in any branch is logged rather than
		// propagated.
		try {
			// 切换银行卡
			if (view.getId() == R.id.relLayout_chongchi_pay_bank) {
				// bankCards is null when neither the intent nor a fetch has supplied a list, so
				// the first tap loads cards and a later tap opens the picker.
				if (bankCards == null) {
					fetchBankCards();
				} else {
					showBankPicker(bankNames, bankText);
				}
			} else if (view.getId() == R.id.txt_chongzhi_pay_add_bankcard) {
				// 进入添加银行卡
				Bundle bundle = new Bundle();
				// The add-card page gets the intent's card data and the loan flag; the new card
				// shows up when onRestart fetches the list again.
				bundle.putBoolean("shared_pre_key_chongzhi_is_first_pay", false);
				bundle.putSerializable("shared_pre_key_chongzhi_user_bankcards",
						userBandcards);
				bundle.putString("bundle_key_gxdAccountOr", isLoanAccount);
				ActivitySkip.getInstance().startActivity(this, PayAddBankCardActivity.class, bundle);
			} else if (view.getId() == R.id.btn_chongzhi_pay_ok) {
				// 当前是宝付协议,手续费
				if (isCurrentPellavioXieyi()) {
					// 检查金额是否正确
					if (checkAmount()) {
						// 有手续费,提示
						if (payFee.compareTo(new BigDecimal("0.00")) == 1) {
							// 提示弹层
							String message = getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_content1)
									+ payFee.toString()
									+ getString(R.string.str_amount_unit_chinese)
									+ getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_content2);
							// This dialog appears only for Pellavio-xieyi cards that passed
							// checkAmount and have a positive fee. Confirming calls submitPay,
							// which runs checkAmount a second time.
							DialogOnClickListener listener = new DialogOnClickListener() {

								@Override
								public void onPositiveClick(Dialog dialog) {
									// 提交
									submitPay();
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
								}

							};
							CenterDialog dialog = new CenterDialog(this,
									listener, null);
							dialog.setup(
									dialog,
									getString(R.string.str_title_tips),
									message,
									getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_ok),
									getString(R.string.str_chongzhi_pay_baofooxieyi_tipConfirm_cancel));
							dialog.show();
						} else {
							// A zero fee skips the confirmation dialog.
							submitPay();
						}
					}
				} else {
					// The other channels are validated only inside submitPay.
					submitPay();
				}
			} else if (view.getId() == R.id.imgView_chongzhi_pay_pellavioXieyi_poundage_why) {

				// The same tips dialog is opened from the fee "why" icon and automatically from
				// onCreate. Html.fromHtml removes markup from askTips, and the second button label
				// is empty.
				DialogOnClickListener listener = new DialogOnClickListener() {

					@Override
					public void onPositiveClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onNegativeClick(Dialog dialog) {
						dialog.dismiss();
					}

				};
				CenterDialog dialog = new CenterDialog(this, listener, null);
				dialog.setup(dialog, getString(R.string.str_title_tips),
						Html.fromHtml(askTips).toString(),
						getString(R.string.str_iknow), "");
				dialog.show();

			} else if (view.getId() == R.id.txt_top_menu_right_cancel) {
				// 大额充值页面
				String url = AppWebUrl.largeChargeGuideUrl;
				// Opens the big-recharge guide in the web view. No token is added, cookies are not
				// synced and zoom buttons are shown.
				Bundle bundle = new Bundle();
				bundle.putString("BundleKey_web_url", url);
				bundle.putBoolean("BundleKey_web_is_token", false);
				bundle.putBoolean("BundleKey_web_is_synCookie", false);
				bundle.putBoolean("BundleKey_web_is_ssl", false);
				bundle.putBoolean(
						"BundleKey_web_is_showZoomButton", true);
				bundle.putInt("BundleKey_web_text_size", -1);
				ActivitySkip.getInstance().startActivity(this, CordovaWebViewActivity.class, bundle);
			}
		} catch (Exception e) {
			logger.e(TAG, logger.formatException("onClickView", e));
		}
	}

	/**
	 * 实现Create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			// The whole creation sequence is wrapped, so any failure is logged and the activity
			// stays with whatever setup completed.
			super.onCreate(savedInstanceState);
			// 管理当前activity
			ActivityManager.getInstance().addActivity(this);
			setContentView(R.layout.layout_chongzhi_pay_new);
			// 用户银行卡
			Serializable userBankcards = Functions.getMyApplication()
					.getBundleSerializable(
							extras,
							"shared_pre_key_chongzhi_user_bankcards");
			// The extra is cast without a type check. A null extra leaves userBandcards null, and
			// every later reader handles that case.
			userBandcards = userBankcards == null ? null
					: (ChongzhiUserAvailableBandcardsEntity) userBankcards;
			// 是否是借款账户
			isLoanAccount = extras.getString("bundle_key_gxdAccountOr", "0");
			// userBandcards and isLoanAccount are assigned before these base-class setup calls,
			// because initViews and initData read both.
			super.initTopMenu(this);
			// 初始化数据
			super.initDataFor(this);
			// 设置通知栏背景
			super.setStatusBarColor();

			// 这里检查是否需要弹出对话框
			int autoPopupCountKey = application
					.getSharedInt(
							"shared_pre_key_chongzhi_xieyi_pay_80_autoTip3", 0);

			// The tips dialog opens automatically at most three times, counted in a shared int.
			// The counter grows only when the dialog is really shown, that is when the first card
			// is Pellavio-xieyi and askTips is non-empty. It reuses onClickView by passing the
			// icon view.
			if (autoPopupCountKey < 3) {
				// 有宝付协议卡且有提示语
				if (hasPellavioXieyiCard() && !"".equals(askTips)) {
					View view = findViewById(R.id.imgView_chongzhi_pay_pellavioXieyi_poundage_why);
					onClickView(view);
					++autoPopupCountKey;
					application
							.putSharedInt(
									"shared_pre_key_chongzhi_xieyi_pay_80_autoTip3",
									autoPopupCountKey);
				}
			}
		} catch (Exception e) {
			// Errors during creation are logged, not rethrown.
			logger.e(TAG, logger.formatException("onCreate", e));
		}

	}

	/**
	 * 重启
	 */
	@Override
	protected void onRestart() {
		// Runs when the user comes back, for example from the add-card page. The refreshed list
		// replaces bankCards and the selection goes back to the first card.
		super.onRestart();
		// 重新获取银行卡
		fetchBankCards();
	}

	/**
	 * 存在宝付协议银行卡-- true:存在 false:不存在
	 */
	private boolean hasPellavioXieyiCard() {
		// Looks only at the first card of the intent's list, not the selected card. onCreate uses
		// it to decide on the automatic tips dialog.
		if (userBandcards != null) {
			if (userBandcards.getList() == null) {
				return false;
			}
			if (userBandcards.getList().size() > 0) {
				ChongzhiUserAvailableBandcardEntity bankCard = userBandcards
						.getList().get(0);
				if (bankCard != null) {
					if (bankCard.getCate().equals(
							PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType())) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}

	// 当前是宝付协议卡吗
	private boolean isCurrentPellavioXieyi() {
		// Uses the selected card. A null result from getCurrentBankCard, which includes a card
		// with an empty cate, means "not Pellavio-xieyi".
		ChongzhiUserAvailableBandcardEntity bankCard = getCurrentBankCard();
		if (bankCard == null) {
			return false;
		}
		if (bankCard != null) {
			if (bankCard.getCate().equals(
					PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 保存的手续费比例
	 **/
	private void savePellavioRate(String pellaVioRate) {
		// An empty value becomes "0.00" and commas are removed, so "1,000.00" is stored as
		// "1000.00" and BigDecimal can parse it later.
		String pellaVioRateTemp = StringUtils.isEmpty(pellaVioRate) ? "0.00"
				: pellaVioRate.replaceAll(",", "");
		application.saveStringPref(PayActivity.this,
				"shared_pre_key_chongzhi_xieyi_pay_pellavioRate", pellaVioRateTemp);
	}

	/**
	 * 保存免手续费额度
	 **/
	private void saveSurplusAmount(String pellaVioSurplusAmount) {
		// Same normalisation as the rate. The quota label is refreshed here as well, so
		// freeLimitText must already be found.
		String surplusAmount = StringUtils.isEmpty(pellaVioSurplusAmount) ? "0.00"
				: pellaVioSurplusAmount.replaceAll(",", "");
		application
				.saveStringPref(
						PayActivity.this,
						"shared_pre_key_chongzhi_xieyi_pay_pellavioSurplusAmount",
						surplusAmount);
		freeLimitText.setText("￥" + surplusAmount); // 免手续费
	}

	// 保存最低手续费
	private void saveMinAmount(String pellaVioMinAmount) {
		// Same normalisation; the watcher compares each computed fee with this value.
		String minAmount = StringUtils.isEmpty(pellaVioMinAmount) ? "0.00"
				: pellaVioMinAmount.replaceAll(",", "");
		application.saveStringPref(
				PayActivity.this,
				"shared_pre_key_chongzhi_xieyi_pay_pellavioMinAmount", minAmount);
	}

	/**
	 * 检查金额是否有效
	 */
	private boolean checkAmount() {

		// Checks run in order: empty amount, decimal format, bank id, minimum 100, selected card,
		// then the per-channel maximum. The first failure shows an error and returns false.
		String amount = amountEdit.getText().toString().trim();
		// 金额为空提示
		if (StringUtils.isEmpty(amount)) {
			 amountEdit.requestFocus();
			 Functions.setEditTextError(PayActivity.this, amountEdit,
			 Functions.toWhiteHtml(getString(R.string.str_chongzhi_pay_add_amount_error_null)));
			return false;
		} else {
			// 格式错误
			if (!MatchUtil.isDecimal(amount)) {
				 amountEdit.requestFocus();
				 Functions.setEditTextError(PayActivity.this, amountEdit,
				 Functions.toWhiteHtml(getString(R.string.str_chongzhi_pay_add_amount_error_format)));
				return false;
			}
		}

		// 银行id为空提示
		if (StringUtils.isEmpty(bankId)) {
			// bankId is set only by selectBank, so it stays empty when no card list has been
			// loaded.
			application.showToastMessage(getString(R.string.str_bank_error));
			return false;
		}

		// 金额小于100
		if (Double.valueOf(amount) < 100) {
			 // The minimum of 100 applies to every channel: 99.99 fails and 100 passes.
			 // Double.valueOf is reached only after isDecimal has accepted the text.
			 amountEdit.requestFocus();
			 Functions.setEditTextError(PayActivity.this, amountEdit,
			 Functions.toWhiteHtml(getString(R.string.str_chongzhi_pay_add_amount_error_min)));
			return false;
		}

		// A null card, including one with an empty cate, fails validation without showing any
		// message.
		ChongzhiUserAvailableBandcardEntity bankCard = getCurrentBankCard();
		if (bankCard == null) {
			return false;
		}

		// 连连
		if (bankCard.getCate().equals(
				PayTypeEnum.PAY_TYPE_LIANLIAN.getPayType())) {
			// 最大充值
			String maxAmount = "0.00";
			// A maximum that is missing, "0.00" or not positive means no limit. For example
			// "5,000.00" becomes 5000.00, so 5000.01 fails and 5000 passes.
			if (bankCard != null && !StringUtils.isEmpty(bankCard.getLLPItemMaxAmt())) {
				maxAmount = bankCard.getLLPItemMaxAmt().replaceAll(",", "");
			}
			if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1) {
				if (new BigDecimal(amount).compareTo(new BigDecimal(maxAmount)) == 1) {
					application
							.showToastMessage(getString(R.string.str_chongzhi_pay_add_amount_error_max)
									+ bankCard.getLLPItemMaxAmt() + amountUnit + " !");
					return false;
				}
			}
		} else if (bankCard.getCate().equals(
				PayTypeEnum.PAY_TYPE_YIZHIFU.getPayType())) {
			// 最大充值
			String maxAmount = "0.00";
			// YIZHIFU cards use their own BEP limit, with the same no-limit rule for empty or
			// non-positive values.
			if (bankCard != null && !StringUtils.isEmpty(bankCard.getBEPItemMaxAmt())) {
				maxAmount = bankCard.getBEPItemMaxAmt().replaceAll(",", "");
			}
			if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1) {
				if (new BigDecimal(amount).compareTo(new BigDecimal(maxAmount)) == 1) {
					application
							.showToastMessage(getString(R.string.str_chongzhi_pay_add_amount_error_max)
									+ bankCard.getBEPItemMaxAmt() + amountUnit + " !");
					return false;
				}
			}
		} else if (bankCard.getCate().equals(
				PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType())) {
			// 宝付协议
			// 最大充值
			String maxAmount = "0.00";
			// Pellavio-xieyi and plain Pellavio cards share the PellaVioPItemMaxAmt field.
			if (bankCard != null
					&& !StringUtils.isEmpty(bankCard.getPellaVioPItemMaxAmt())) {
				maxAmount = bankCard.getPellaVioPItemMaxAmt()
						.replaceAll(",", "");
			}
			if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1) {
				if (realityPayAmount.compareTo(new BigDecimal(maxAmount)) == 1) {
					application
							.showToastMessage(getString(R.string.str_chongzhi_pay_add_amount_error_max)
									+ bankCard.getPellaVioPItemMaxAmt() + amountUnit + " !");
					return false;
				}
			}
		} else if (bankCard.getCate().equals(
				PayTypeEnum.PAY_TYPE_PELLAVIO.getPayType())) {
			// 最大充值
			String maxAmount = "0.00";
			// Plain Pellavio compares the typed amount, not a total with a fee, because no fee is
			// computed for this channel.
			if (bankCard != null
					&& !StringUtils.isEmpty(bankCard.getPellaVioPItemMaxAmt())) {
				maxAmount = bankCard.getPellaVioPItemMaxAmt()
						.replaceAll(",", "");
			}
			if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1) {
				if (new BigDecimal(amount).compareTo(new BigDecimal(maxAmount)) == 1) {
					application
							.showToastMessage(getString(R.string.str_chongzhi_pay_add_amount_error_max)
									+ bankCard.getPellaVioPItemMaxAmt() + amountUnit + " !");
					return false;
				}
			}
		} else {
			// 富友
			String maxAmount = "0.00";
			// Any cate not matched above is checked against the Fuiou limit.
			if (bankCard != null
					&& !StringUtils.isEmpty(bankCard.getFuiouPItemMaxAmt())) {
				maxAmount = bankCard.getFuiouPItemMaxAmt()
						.replaceAll(",", "");
			}
			if (new BigDecimal(maxAmount).compareTo(new BigDecimal("0.00")) == 1) {
				if (new BigDecimal(amount).compareTo(new BigDecimal(maxAmount)) == 1) {
					application
							.showToastMessage(getString(R.string.str_chongzhi_pay_add_amount_error_max)
									+ bankCard.getFuiouPItemMaxAmt() + amountUnit + " !");
					return false;
				}
			}
		}

		// Reaching here guarantees a selected card with a non-empty cate and an amount of at least
		// 100 within the channel limit.
		return true;
	}

	/**
	 * 提交充值
	 */
	private void submitPay() {

		// The amount is read before validation and is passed on unchanged. Only the Pellavio-xieyi
		// path also sends the fee and the total.
		final String amount = amountEdit.getText().toString().trim();

		// checkAmount returns true only when getCurrentBankCard is non-null, so bankcard below is
		// never null past this point.
		if (!checkAmount()) { // 验证金额
			return;
		}

		ChongzhiUserAvailableBandcardEntity bankcard = getCurrentBankCard();

		Request request = null;

		// 连连
		if (bankcard.getCate().equals(
				PayTypeEnum.PAY_TYPE_LIANLIAN.getPayType())) {

			// params is a shared map that fetchBankCards also fills, so it is cleared before each
			// request is built.
			params.clear();
			params.put("cardNo", cardNo);
			params.put("bankID", bankId);
			params.put("Amt", amount);
			params.put("isLoanAccount", isLoanAccount);
			request = new Request(Urls.getLLPayer(), Request.RequestMethod.POST, params);
			// Errors are ignored here, so a failed request leaves the page unchanged.
			request.setCallBack(new StringCallBack<String>() {
				@Override
				public void onError(AppException exception) {
				}

				@Override
				public void onSuccess(String jsonStr) {
					try {
						// The server response string goes to payAuth together with the handler and
						// the value 1. LianlianPayHandler acts only on messages whose what is 1.
						new MobileSecurePayer().payAuth(jsonStr, lianlianPayHandler, 1,
								PayActivity.this, false);
					} catch (Exception e) {
						logger.e(TAG, logger.formatException(Urls.getLLPayer() + " :: onSuccess", e));
					}
				}
			});

		} else if (bankcard.getCate().equals(
				PayTypeEnum.PAY_TYPE_YIZHIFU.getPayType())) {
			// 易智付--跳转到另外一个页面
			Bundle bundle = new Bundle();
			// The YIZHIFU confirm page receives the typed amount as both the amount and the total,
			// because no fee applies.
			bundle.putSerializable("shared_pre_key_chongzhi_add_bankcard_success", null);
			bundle.putString("shared_pre_key_recharge_cate", bankcard.getCate()); // 充值渠道
			bundle.putString("shared_pre_key_chongzhi_bank_id", bankId); // 银行id
			bundle.putString("shared_pre_key_chongzhi_bank_name", bankName); // 银行名
			bundle.putString("shared_pre_key_chongzhi_bankcard", cardNo); // 卡号
			bundle.putString("shared_pre_key_chongzhi_amount", amount); // 金额
			bundle.putString("share_pre_key_pellavioXieyiPay_realityPayAmount", amount); // 实际
			bundle.putString("shared_pre_key_chongzhi_tel", mobile); // 手机号
			bundle.putInt("shared_pre_key_bankcard_logo", bankcard == null ? -1
					: AccountUtils.getBankCardLogo(bankcard.getBankLogo())); // LOGO
			bundle.putString("bundle_key_gxdAccountOr", isLoanAccount);
			ActivitySkip.getInstance().startActivity(this, PayConfirmNormalActivity.class, bundle);
		} else if (bankcard.getCate().equals(PayTypeEnum.PAY_TYPE_PELLAVIO_XIEYI.getPayType())) {
			// 宝付协议--跳转页面
			Bundle bundle = new Bundle();
			bundle.putSerializable("shared_pre_key_chongzhi_add_bankcard_success", null);
			bundle.putString("shared_pre_key_recharge_cate", bankcard.getCate()); // 充值渠道
			bundle.putString("shared_pre_key_chongzhi_bank_id", bankId); // 银行id
			bundle.putString("shared_pre_key_chongzhi_bank_name", bankName); // 银行名
			bundle.putString("shared_pre_key_chongzhi_bankcard", cardNo); // 卡号
			bundle.putString("shared_pre_key_chongzhi_amount", amount); // 金额
			// Total and fee are the values the watcher computed at the last edit of the amount.
			bundle.putString("share_pre_key_pellavioXieyiPay_realityPayAmount", realityPayAmount.toString()); // 实际金额
			bundle.putString("shared_pre_key_chongzhi_payFee", payFee.toString()); // 手续费
			bundle.putString("shared_pre_key_chongzhi_tel", mobile); // 预留手机号
			bundle.putInt("shared_pre_key_bankcard_logo", bankcard == null ? -1
					: AccountUtils.getBankCardLogo(bankcard.getBankLogo())); // logo
			bundle.putString("bundle_key_gxdAccountOr", isLoanAccount);
			ActivitySkip.getInstance().startActivity(this, PayConfirmNormalActivity.class, bundle);
		} else if(bankcard.getCate().equals(PayTypeEnum.PAY_TYPE_PELLAVIO.getPayType())) {
			 // 宝付--跳转H5页面
			params.clear();
			params.put("bankID", bankId);
			params.put("cardNo", cardNo);
			params.put("mobile", mobile);
			params.put("Amt", amount);
			params.put("isLoanAccount", isLoanAccount);
			// Pellavio requests also send the card's reserved mobile number, which the LianLian
			// request does not.
			request = new Request(Urls.getChongzhiPellavioPay(), Request.RequestMethod.POST, params);
			request.setCallBack(new JsonCallBack<ChongzhiPayToPellavioEntity>() {
				@Override
	            public void onError(AppException exception) {   
	            }

				@Override
				public void onSuccess(
						ChongzhiPayToPellavioEntity objectDocument) {
					try {
						logger.e(TAG, Urls.getChongzhiPellavioPay() + " :: onSuccess :: test ::: tradeNo= " + objectDocument.getTradeNo());
						// The server's tradeNo starts the Pellavio SDK payment, and
						// setIsSkipResult skips the SDK's own result page.
						PellavioPayUtil pay = new PellavioPayUtil(PayActivity.this);
						pay.setIsSkipResult(true); // 设置跳过宝付SDK结果页面
						pay.toPay(objectDocument.getTradeNo(),
								"white",
								"1", 10);
					} catch (Exception e) {
						logger.e(TAG, logger.formatException(Urls.getChongzhiPellavioPay() + " :: onSuccess", e));
					}
				}

			}.setReturnClass(ChongzhiPayToPellavioEntity.class));
		} else {
			// 其他渠道--跳转确认页面
			Bundle bundle = new Bundle();
			// Any other channel gets the same bundle as YIZHIFU, with the total equal to the typed
			// amount.
			bundle.putSerializable("shared_pre_key_chongzhi_add_bankcard_success", null);
			bundle.putString("shared_pre_key_recharge_cate", bankcard.getCate()); // 充值类型
			bundle.putString("shared_pre_key_chongzhi_bank_id", bankId); // 银行id
			bundle.putString("shared_pre_key_chongzhi_bank_name", bankName); // 银行名
			bundle.putString("shared_pre_key_chongzhi_bankcard", cardNo); // 银行号码
			bundle.putString("shared_pre_key_chongzhi_amount", amount); // 金额
			// 实际到账金额
			bundle.putString("share_pre_key_pellavioXieyiPay_realityPayAmount", amount); 
			bundle.putString("shared_pre_key_chongzhi_tel", mobile); // 手机
			bundle.putInt("shared_pre_key_bankcard_logo", bankcard == null ? -1 : AccountUtils.getBankCardLogo(bankcard.getBankLogo())); // 银行logo
			bundle.putString("bundle_key_gxdAccountOr", isLoanAccount);
						ActivitySkip.getInstance().startActivity(this,
								PayConfirmNormalActivity.class, bundle);
		}

		// Only the LianLian and Pellavio paths build a request. The other paths just open the
		// confirm page.
		if (request != null) {
			// The confirm-page paths leave request null, so nothing is sent for them.
			request.executeInBackground(this);
		}
	}

	// ~ begin 银行卡相关
	/**
	 * 替换银行卡号
	 */
	private String maskCardNo(String cardNo) {
		// Returns "" for empty input. For a 16-digit number, point is 12, and the result is the
		// suffix string followed by the last four digits. Numbers of four or fewer characters give
		// a single space.
		int cardNumberLength = StringUtils.isEmpty(cardNo) ? -1 : cardNo
				.length();
		if (cardNumberLength == -1) {
			return "";
		}
		int point = cardNumberLength - 4;
		if (point > 0) {
			return ("   "
					+ getString(R.string.str_chongzhi_pay_bank_suffix) + cardNo
					.substring(point, cardNumberLength)).trim();
		} else {
			return " ";
		}
	}

	/**
	 * 转换数据
	 */
	private void loadBankCards(List<ChongzhiUserAvailableBandcardEntity> bankCards) {

		// Both lists are rebuilt together so their positions keep matching. A null list leaves
		// bankNames empty, so the picker and selectBank then do nothing.
		this.bankCards = bankCards;
		bankNames.clear();

		if (bankCards == null) {
			return;
		}
		for (ChongzhiUserAvailableBandcardEntity card : bankCards) {
			// Each display name is the bank name with the masked suffix appended; selectBank later
			// stores this string as bankName.
			bankNames.add(card.getBankName() + maskCardNo(card.getCardNo()));
		}
	}

	/**
	 * 显示银行选择
	 */
	private void showBankPicker(final List<String> bankNames, final TextView textView) {
		// With no cards the picker is never shown.
		if (bankNames == null) {
			return;
		}
		if (bankNames.size() == 0) {
			return;
		}
		OptionsPickerView<String> pickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3, View v) {
						// 返回的分别是三个级别的选中位置
						selectBank(bankNames, textView, options1);
					}
				}).setTitleText(getString(R.string.str_bank_defaultHint)).build();
		pickerView.setPicker(bankNames);
		// Preselects the current card so the wheel opens on the active choice.
		pickerView.setSelectOptions(selectedBankIndex);
		pickerView.show();
	}

	/**
	 * 选中银行
	 */
	private void selectBank(List<String> bankNames, TextView textView, int index) {
		// An empty list leaves the selection fields unchanged.
		if (bankNames == null) {
			return;
		}
		if (bankNames.size() == 0) {
			return;
		}
		// index must be valid for both bankNames and bankCards; callers pass 0 or the picker
		// position.
		String bank = bankNames.get(index);
		textView.setText(bank);
		// Only the main bank label changes the selection state; other text views just receive the
		// display string.
		if (textView.getId() == R.id.txt_chongzhi_pay_bank) {
			ChongzhiUserAvailableBandcardEntity bankCard = bankCards.get(index);
			bankName = bank;
			selectedBankIndex = index;
			bankId = bankCard.getBankID();
			cardNo = bankCard.getCardNo();
			mobile = bankCard.getMobile();
			cate = bankCard.getCate();

			// An empty cate skips the fee panel update and the fee recalculation, and
			// getCurrentBankCard also treats such a card as no card.
			if (!StringUtils.isEmpty(cate)) {
				// 是宝付卡,显示宝付协议卡
				boolean isPellavio = isCurrentPellavioXieyi();
				updateXieyiVisibility(isPellavio);
				// 重新计算手续费和实际支付
				amountWatcher.afterTextChanged(amountEdit.getText());
			}

			// An empty cate or cate "1" selects hint2; any other channel selects the default hint.
			amountEdit.setHint(getString(StringUtils.isEmpty(bankCard.getCate()) == true
					|| bankCard.getCate().equals("1") ? R.string.str_chongzhi_pay_add_amount_hint2
					: R.string.str_chongzhi_pay_add_amount_hint));

			// Icon and masked number are updated for every selection, whatever the channel.
			bankIcon.setImageResource(AccountUtils.getBankCardLogo(bankCard.getBankLogo()));
			bankCardEnd.setText(maskCardNo(cardNo));
		}
	}

	/**
	 * 修改宝付协议是否可见
	 */
	private void updateXieyiVisibility(boolean isPellavioXieyi) {

		// The fee panel and the Pellavio bottom tip appear only when the card is Pellavio-xieyi and
		// askTips is not empty.
		xieyiLayout.setVisibility(isPellavioXieyi && !"".equals(askTips) ? View.VISIBLE : View.GONE);

		if (parseFlag(isLoanAccount)) {
			bottomTipOtherText.setVisibility(View.GONE);
		} else {
			// 宝付协议并且有提示语时隐藏其他底部提示
			bottomTipOtherText.setVisibility(isPellavioXieyi && !"".equals(askTips) ? View.GONE : View.VISIBLE);
		}

		// Loan accounts never show the Pellavio bottom tip.
		if (isLoanAccount.equals("1")) {
			// The Pellavio bottom tip is hidden for loan accounts, even when the card is
			// Pellavio-xieyi.
			bottomTipText.setVisibility(View.GONE);
		} else {
			bottomTipText.setVisibility(isPellavioXieyi && !"".equals(askTips) ? View.VISIBLE : View.GONE);
		}

		// 宝付协议
		if (isPellavioXieyi) {
			// 保存信息
			String pellavioRate = application
					.getStringPref(
							PayActivity.this,
							"shared_pre_key_chongzhi_xieyi_pay_pellavioRate");
			String pellavioMinAmount = application
					.getStringPref(
							PayActivity.this,
							"shared_pre_key_chongzhi_xieyi_pay_pellavioMinAmount");

			if (StringUtils.isEmpty(pellavioRate)) {
				pellavioRate = "0.00";
			}
			if (StringUtils.isEmpty(pellavioMinAmount)) {
				pellavioMinAmount = "0.00";
			}

			String pellavioRateWithPercentage = (Double.valueOf(pellavioRate) * 100) + "%";

			// 底部显示
			String bottomTipTemp = getString(R.string.str_chongzhi_pay_pellavioXieyi_bottomTip)
					+ pellavioRateWithPercentage
					+ getString(R.string.str_chongzhi_pay_pellavioXieyi_bottomTip2)
					+ pellavioMinAmount
					+ getString(R.string.str_chongzhi_pay_pellavioXieyi_bottomTip3);
			// The bottom tip shows kindlyTips with markup removed.
			bottomTipText.setText(Html.fromHtml(kindlyTips).toString());
		}
	}

	// 获得当前选中的银行卡
	private ChongzhiUserAvailableBandcardEntity getCurrentBankCard() {
		// Returns null when the list is missing, the index is out of range, or the card's cate is
		// empty.
		ChongzhiUserAvailableBandcardEntity bankcard = null;
		if (bankCards != null && bankCards.size() > selectedBankIndex) {
			bankcard = bankCards.get(selectedBankIndex);
		}
		if (bankcard != null) {
			if (StringUtils.isEmpty(bankcard.getCate())) {
				return null;
			}
		} else {
			return null;
		}
		return bankcard;
	}

	/**
	 * 获取银行卡
	 */
	private void fetchBankCards() {
		// 请求数据
		params.clear();
		// The card fetch sends only the loan flag.
		params.put("isLoanAccount", isLoanAccount);
		Request request = new Request(Urls.getChongzhiUserAvailableBandcards(), Request.RequestMethod.POST, params);
		request.setCallBack(new JsonCallBack<ChongzhiUserAvailableBandcardsEntity>() {

			@Override
			public void onSuccess(ChongzhiUserAvailableBandcardsEntity bc) {
				try {
					// On success the list is replaced, the first card is selected, and then the
					// three fee settings from the response are stored. A null body clears the list
					// and stores "0.00" for all three.
					loadBankCards(bc == null ? null : bc.getList());
					// 选择银行卡
					selectBank(bankNames, bankText, 0);

					// 保存信息
					savePellavioRate(bc == null ? "" : bc.getPellaVioRate());
					saveSurplusAmount(bc == null ? ""
							: bc.getPellaVioSurplusAmount());
					saveMinAmount(bc == null ? "" : bc.getPellaVioMinAmount());
				} catch (Exception e) {
					logger.e(TAG, logger.formatException(Urls.getChongzhiUserAvailableBandcards() + " :: onSuccess", e));
				}
			}

			@Override
			public void onError(AppException exception) {
			}

		}.setReturnClass(ChongzhiUserAvailableBandcardsEntity.class));
		request.disableCallback();
		request.execute(this);
	}
	// end//

	// ~ begin 处理连连回调的handler
	/**
	 * 连连充值回调handler
	 */
	private class LianlianPayHandler extends Handler {
		/**
		 * ~ 处理连连支付返回的结果
		 */
		@Override
		public void handleMessage(Message msg) {
			// Null messages and empty result strings are ignored.
			if (msg != null) {
				try {
					if (msg.obj == null) {
						return;
					}
					String res = (String) msg.obj;
					if (StringUtils.isEmpty(res)) {
						return;
					}
					// Only what 1 is handled. After any outcome for that code the amount field is
					// cleared, and the success branch reads the amount before this happens.
					switch (msg.what) {
					case 1: {
						JSONObject objContent = BaseHelper
								.string2JSON((String) msg.obj);
						// optString returns "" for a missing key, so a missing ret_code falls
						// through to the generic failure dialog.
						String retCode = objContent.optString("ret_code");
						String retMsg = objContent.optString("ret_msg");
						// 返回成功
						if (!StringUtils.isEmpty(retCode)
								&& retCode.trim().equals("0000")) {
							String resultPay = objContent
									.optString("result_pay");
							if (!StringUtils.isEmpty(resultPay)
									&& resultPay.trim().equalsIgnoreCase(
											"SUCCESS")) {
								// 支付成功
								String successAmount = amountEdit.getText()
										.toString().trim();
								// 跳转成功页面
								PayUtils.openPaySuccess(PayActivity.this,
										successAmount, retMsg,
										isLoanAccount);
							} else {
								PayUtils.showDialogAndBackToMain(PayActivity.this, retMsg
										+ "，交易状态码：" + retCode);
							}
						} else if (!StringUtils.isEmpty(retCode)
								&& retCode.trim().equals("2008")) {
							String resultPay = objContent
									.optString("result_pay");
							if (!StringUtils.isEmpty(resultPay)
									&& resultPay.trim().equalsIgnoreCase(
											"PROCESSING")) {
								retMsg = objContent.optString("ret_msg");
								PayUtils.showDialogAndBackToMain(PayActivity.this, retMsg
										+ "，交易状态码：" + retCode);
							} else {
								PayUtils.showDialogAndBackToMain(PayActivity.this, retMsg
										+ "，交易状态码：" + retCode);
							}
						} else {
							PayUtils.showDialogAndBackToMain(PayActivity.this, retMsg
									+ "，交易状态码：" + retCode);
						}
						// 清空输入框
						amountEdit.setText("");
					}
					default:
						break;
					}
				} catch (Exception e) {
					logger.e(TAG, logger.formatException("handleMessage", e));
				}
				// The base Handler is called after the result has been handled, for every non-null
				// message.
				super.handleMessage(msg);
			}
		}
	}
}
