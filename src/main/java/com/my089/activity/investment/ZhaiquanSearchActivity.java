/*
 * Runs a filter screen with five groups of check boxes: repayment way, bidding type, transfer
 * amount, term and quota rate. Within each group only one box is shown as selected. A tap reaches
 * onCheckedChanged, which hands the box id to every select method; only the method whose group
 * owns that id records it in searchEntity, repaints its group and sets the matching criterion
 * strings. The default button clears the selections and strings. The OK button copies the strings
 * into searchEntity and sends it in a Bundle to TouziModulFragement. onCreate reads an entity sent
 * earlier under the same bundle key and replays its recorded ids through the same select methods.
 */
package com.my089.activity.investment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.newnet.result.ZhaiquanSearchEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;

/**
 * 对应 布局 和 控件 名称 为 ： layout_zhaiquan_search.xml
 */
public class ZhaiquanSearchActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The CheckBox fields form five single-choice groups. To add a box to a group, it must go into
	 * that group's id guard, repaint block and switch, and also into initData and bindListeners.
	 */
	private CheckBox repaymentMonthCheckBox;//月底付息
	private CheckBox repaymentDayCheckBox;//每日付息
	private CheckBox biddingHeCheckBox;//和
	private CheckBox biddingZhiCheckBox;//直
	private CheckBox biddingYiCheckBox;//易
	private CheckBox biddingJianCheckBox;//间
	/**
	 * Boxes 1 to 4 map to chained amount ranges in selectTransferAmount: each box's lower bound is
	 * the previous box's upper bound, and box 4 leaves the upper bound empty.
	 */
	private CheckBox transferAmount1CheckBox;
	private CheckBox transferAmount2CheckBox;
	private CheckBox transferAmount3CheckBox;
	private CheckBox transferAmount4CheckBox;
	private CheckBox term1CheckBox;//期限 <6月
	private CheckBox term5CheckBox;//期限<9月 ; >=6月
	private CheckBox term6CheckBox;//期限<12月 ; >=9月
	private CheckBox term7CheckBox;//期限<15月 ; >=12月
	private CheckBox term8CheckBox;//期限<24月 ; >=15月
	private CheckBox term9CheckBox;//期限 >=24月
	
	/**
	 * These four boxes form the quota-rate group; selectQuotaRate turns the chosen one into the
	 * quotaRate string.
	 */
	private CheckBox quotaRate0CheckBox;//折让率0
	private CheckBox quotaRate0Dian3CheckBox;//折让率0.3
	private CheckBox quotaRate0Dian6CheckBox;//折让率0.6
	private CheckBox quotaRate0Dian9CheckBox;//折让率0.9

	/**
	 * In onClickView, defaultButton runs resetCheckBoxes and okButton runs submitSearch.
	 */
	private Button defaultButton;
	private Button okButton;
	
	/**
	 * Tag passed to every LogUtils2.e call in this class.
	 */
	private final String tag = ZhaiquanSearchActivity.class.getSimpleName();
	
	/**
	 * These stay 0 until onCreate loads them from the color resources. They must be loaded before
	 * restoreLastCheckStatus runs, because it paints boxes with them.
	 */
	private int normalTextColor = 0;
	private int selectedTextColor = 0;
	
	/**
	 * Drawable ids passed to setBackgroundResource: the pressed shape marks the selected box of a
	 * group, and the unpressed shape marks every other box.
	 */
	private final int unpressedBackgroundId = R.drawable.shape_saixuan_unpress;
	private final int pressedBackgroundId = R.drawable.shape_saixuan_ispress;
	
	/**
	 * Stays null until restoreLastCheckStatus reads or creates it. It holds the chosen box id of
	 * each group, with -1 meaning none. submitSearch adds the criterion strings to it and passes
	 * it on to the next screen.
	 */
	private ZhaiquanSearchEntity searchEntity = null;
	
	
	/**
	 * Criterion strings set by the select methods and read only by submitSearch. An empty string
	 * is the cleared value that resetCheckBoxes writes back.
	 */
	private String minTerm = "",maxTerm = "",limitCategory = "",minAmt = "",maxAmt = "",repaymentWay = "",quotaRate="";

	

	/**
	 * 还款方式：月底付息；每日付息；
	 * 
	 * @param checkBoxId 点击到了哪一项
	 */
	private void selectRepaymentWay(int checkBoxId) {
		// onCheckedChanged sends every box id to every select method, so this guard lets only the
		// two repayment boxes through; all other ids do nothing here.
		if (checkBoxId == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day) {
			try {
				// The id is recorded first so that resetCheckBoxes knows which box to unpaint and
				// a later screen can restore the choice.
				searchEntity.setPaywayCheckBoxID(checkBoxId);
				// Both boxes are repainted so the group keeps exactly one highlight. For example,
				// tapping the daily box after the month-end box turns the month-end box back to
				// the normal color and unpressed shape, and the daily box gets the selected color
				// and pressed shape.
				repaymentMonthCheckBox.setTextColor(
						(checkBoxId == repaymentMonthCheckBox.getId() ? selectedTextColor : normalTextColor));
				repaymentMonthCheckBox
						.setBackgroundResource((checkBoxId == repaymentMonthCheckBox.getId() ? pressedBackgroundId
								: unpressedBackgroundId));

				repaymentDayCheckBox.setTextColor(
						(checkBoxId == repaymentDayCheckBox.getId() ? selectedTextColor : normalTextColor));
				repaymentDayCheckBox.setBackgroundResource((checkBoxId == repaymentDayCheckBox.getId()
						? pressedBackgroundId : unpressedBackgroundId));

				// Maps the clicked id to a repayment-way string from InvestmentUtils. The default
				// branch is never reached because the guard above has already filtered the ids.
				switch (checkBoxId) {
				case R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue:
					repaymentWay = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_3
							.getRepaymentWay();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day:
					repaymentWay = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_4
							.getRepaymentWay();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// An exception is logged and the remaining steps are skipped, so the recorded id,
				// the colors and the string can disagree afterwards. For example, a null
				// searchEntity stops the method before anything is repainted.
				LogUtils2.e(tag, LogUtils2.formatException("setRepaymentWaySubitemBackground", e));
			}
		}
	}

	/**
	 * 设置：
	 * 和--INVESTMENT_LIMIT_CATEGORY_HE
	 * 直--INVESTMENT_LIMIT_CATEGORY_ZHIHUAN
	 * 易--INVESTMENT_LIMIT_CATEGORY_YI
	 * 间--INVESTMENT_LIMIT_CATEGORY_JIAN
	 * 
	 * @param checkBoxId 点击到了哪一项
	 */
	private void selectBiddingType(int checkBoxId) {
		// Lets only the four bidding-type ids through, for the same reason as the repayment guard.
		if (checkBoxId == R.id.checkBox_touzi_search_zhaiquan_biddingType_he
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_biddingType_yi
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_biddingType_jian) {
			try {
				searchEntity.setLimitCateCheckBoxID(checkBoxId);
				biddingHeCheckBox.setTextColor(
						(checkBoxId == biddingHeCheckBox.getId() ? selectedTextColor : normalTextColor));
				biddingHeCheckBox.setBackgroundResource(
						(checkBoxId == biddingHeCheckBox.getId() ? pressedBackgroundId : unpressedBackgroundId));
				biddingZhiCheckBox
						.setTextColor((checkBoxId == biddingZhiCheckBox.getId() ? selectedTextColor : normalTextColor));
				biddingZhiCheckBox.setBackgroundResource(
						(checkBoxId == biddingZhiCheckBox.getId() ? pressedBackgroundId : unpressedBackgroundId));
				biddingYiCheckBox
						.setTextColor((checkBoxId == biddingYiCheckBox.getId() ? selectedTextColor : normalTextColor));
				biddingYiCheckBox.setBackgroundResource(
						(checkBoxId == biddingYiCheckBox.getId() ? pressedBackgroundId : unpressedBackgroundId));
				biddingJianCheckBox.setTextColor(
						(checkBoxId == biddingJianCheckBox.getId() ? selectedTextColor : normalTextColor));
				biddingJianCheckBox.setBackgroundResource(
						(checkBoxId == biddingJianCheckBox.getId() ? pressedBackgroundId : unpressedBackgroundId));
				// Only one limit-category string is stored at a time, so choosing a second box
				// replaces the first.
				switch (checkBoxId) {
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_he:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE
							.getLimitCategory();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZHIHUAN
							.getLimitCategory();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_yi:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_YI
							.getLimitCategory();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_jian:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN
							.getLimitCategory();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				LogUtils2.e(tag, LogUtils2.formatException("setBiddingTypeSubitemBackground", e));
			}
		}
	}

	/**
	 * 转让金额
	 * @param checkBoxId 点击到了哪一项
	 */
	private void selectTransferAmount(int checkBoxId) {
		// Lets only the four transfer-amount ids through.
		if (checkBoxId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount1
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount2
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount3
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_transfersAmount4) {
			try {
				searchEntity.setAmtCheckBoxID(checkBoxId);

				transferAmount1CheckBox.setTextColor(
						(checkBoxId == transferAmount1CheckBox.getId() ? selectedTextColor : normalTextColor));
				transferAmount1CheckBox.setBackgroundResource((checkBoxId == transferAmount1CheckBox.getId()
						? pressedBackgroundId : unpressedBackgroundId));
				transferAmount2CheckBox.setTextColor(
						(checkBoxId == transferAmount2CheckBox.getId() ? selectedTextColor : normalTextColor));
				transferAmount2CheckBox.setBackgroundResource((checkBoxId == transferAmount2CheckBox.getId()
						? pressedBackgroundId : unpressedBackgroundId));
				transferAmount3CheckBox.setTextColor(
						(checkBoxId == transferAmount3CheckBox.getId() ? selectedTextColor : normalTextColor));
				transferAmount3CheckBox.setBackgroundResource((checkBoxId == transferAmount3CheckBox.getId()
						? pressedBackgroundId : unpressedBackgroundId));
				transferAmount4CheckBox.setTextColor(
						(checkBoxId == transferAmount4CheckBox.getId() ? selectedTextColor : normalTextColor));
				transferAmount4CheckBox.setBackgroundResource((checkBoxId == transferAmount4CheckBox.getId()
						? pressedBackgroundId : unpressedBackgroundId));

				// Each box sets both bounds. For example, box 2 sets minAmt to the MAXAMT_1 value
				// and maxAmt to the MAXAMT_10 value, and box 3 then starts at that same MAXAMT_10
				// value.
				switch (checkBoxId) {
				case R.id.checkBox_touzi_search_zhaiquan_transfersAmount1:
					minAmt = InvestmentUtils.InvestmentMaxAmtEnum.INVESTMENT_MAXAMT_AMT.getMaxAmt();
					maxAmt = InvestmentUtils.InvestmentMaxAmtEnum.INVESTMENT_MAXAMT_1.getMaxAmt();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_transfersAmount2:
					minAmt = InvestmentUtils.InvestmentMaxAmtEnum.INVESTMENT_MAXAMT_1.getMaxAmt();
					maxAmt = InvestmentUtils.InvestmentMaxAmtEnum.INVESTMENT_MAXAMT_10.getMaxAmt();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_transfersAmount3:
					minAmt = InvestmentUtils.InvestmentMaxAmtEnum.INVESTMENT_MAXAMT_10.getMaxAmt();
					maxAmt = InvestmentUtils.InvestmentMaxAmtEnum.INVESTMENT_MAXAMT_25.getMaxAmt();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_transfersAmount4:
					minAmt = InvestmentUtils.InvestmentMaxAmtEnum.INVESTMENT_MAXAMT_25.getMaxAmt();
					// maxAmt is set to the empty string, the same value resetCheckBoxes uses, so
					// this range has a lower bound only.
					maxAmt = "";
					break;
				default:
					break;
				}
			} catch (Exception e) {
				LogUtils2.e(tag, LogUtils2.formatException("setMoneySubitemBackground", e));
			}
		}
	}

	/**
	 * <6,6-9, 9-12, 12-15, 15-24, 24+
	 * @param checkBoxId 点击到了哪一项
	 */
	private void selectTerm(int checkBoxId) {
		// The term group contains the boxes numbered 1 and 5 through 9; ids of other groups are
		// ignored.
		if (checkBoxId == R.id.checkBox_touzi_search_zhaiquan_yuQishu1
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_yuQishu5
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_yuQishu6
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_yuQishu7
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_yuQishu8
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_yuQishu9) {
			try {
				searchEntity.setTermCheckBoxID(checkBoxId);
				term1CheckBox.setTextColor((checkBoxId == term1CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				term1CheckBox.setBackgroundResource((checkBoxId == term1CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				
				term5CheckBox.setTextColor((checkBoxId == term5CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				term5CheckBox.setBackgroundResource((checkBoxId == term5CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				term6CheckBox.setTextColor((checkBoxId == term6CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				term6CheckBox.setBackgroundResource((checkBoxId == term6CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				term7CheckBox.setTextColor((checkBoxId == term7CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				term7CheckBox.setBackgroundResource((checkBoxId == term7CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));

				term8CheckBox.setTextColor((checkBoxId == term8CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				term8CheckBox.setBackgroundResource((checkBoxId == term8CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				term9CheckBox.setTextColor((checkBoxId == term9CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				term9CheckBox.setBackgroundResource((checkBoxId == term9CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));

				// Ranges chain month by month. For example, box 7 sets minTerm to the 12-month
				// value and maxTerm to the 15-month value, and box 8 starts at 15.
				switch (checkBoxId) {
				case R.id.checkBox_touzi_search_zhaiquan_yuQishu1:
					minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_1MONTH.getMaxterm();
					maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_6MONTH.getMaxterm();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_yuQishu5:
					minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_6MONTH.getMaxterm();
					maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_9MONTH.getMaxterm();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_yuQishu6:
					minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_9MONTH.getMaxterm();
					maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_12MONTH.getMaxterm();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_yuQishu7:
					minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_12MONTH.getMaxterm();
					maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_15MONTH.getMaxterm();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_yuQishu8:
					minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_15MONTH.getMaxterm();
					maxTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_24MONTH.getMaxterm();
					break;
				case R.id.checkBox_touzi_search_zhaiquan_yuQishu9:
					minTerm = InvestmentUtils.InvestmentMaxtermEnum.INVESTMENT_MAXTERM_24MONTH.getMaxterm();
					// The last range keeps only its lower bound of 24 months, with maxTerm left
					// empty.
					maxTerm = "";
					break;
				default:
					break;
				}
			} catch (Exception e) {
				LogUtils2.e(tag, LogUtils2.formatException("setTermSubitemBackground", e));
			}
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		// Every box reports to this activity's onCheckedChanged. The fields must already be
		// assigned by initData, or the first null dereference throws and the onCreate catch logs
		// it.
		this.repaymentMonthCheckBox.setOnCheckedChangeListener(this);
		this.repaymentDayCheckBox.setOnCheckedChangeListener(this);

		this.biddingHeCheckBox.setOnCheckedChangeListener(this);
		this.biddingZhiCheckBox.setOnCheckedChangeListener(this);
		this.biddingYiCheckBox.setOnCheckedChangeListener(this);
		this.biddingJianCheckBox.setOnCheckedChangeListener(this);

		this.transferAmount1CheckBox.setOnCheckedChangeListener(this);
		this.transferAmount2CheckBox.setOnCheckedChangeListener(this);
		this.transferAmount3CheckBox.setOnCheckedChangeListener(this);
		this.transferAmount4CheckBox.setOnCheckedChangeListener(this);

		this.term1CheckBox.setOnCheckedChangeListener(this);
		this.term5CheckBox.setOnCheckedChangeListener(this);
		this.term6CheckBox.setOnCheckedChangeListener(this);
		this.term7CheckBox.setOnCheckedChangeListener(this);
		this.term8CheckBox.setOnCheckedChangeListener(this);
		this.term9CheckBox.setOnCheckedChangeListener(this);
		
		this.quotaRate0CheckBox.setOnCheckedChangeListener(this);
		this.quotaRate0Dian3CheckBox.setOnCheckedChangeListener(this);
		this.quotaRate0Dian6CheckBox.setOnCheckedChangeListener(this);
		this.quotaRate0Dian9CheckBox.setOnCheckedChangeListener(this);

		// Both buttons register this activity as click listener; their ids are handled in
		// onClickView.
		defaultButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	/**
	 * 折让率
	 * @param checkBoxId 点击到了哪一项
	 */
	private void selectQuotaRate(int checkBoxId) {
		// Lets only the four quota-rate ids through.
		if (checkBoxId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6
				|| checkBoxId == R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9) {
			try {
				searchEntity.setQuotaRateCheckBoxID(checkBoxId);
				quotaRate0CheckBox.setTextColor((checkBoxId == quotaRate0CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				quotaRate0CheckBox.setBackgroundResource((checkBoxId == quotaRate0CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				
				quotaRate0Dian3CheckBox.setTextColor((checkBoxId == quotaRate0Dian3CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				quotaRate0Dian3CheckBox.setBackgroundResource((checkBoxId == quotaRate0Dian3CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				quotaRate0Dian6CheckBox.setTextColor((checkBoxId == quotaRate0Dian6CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				quotaRate0Dian6CheckBox.setBackgroundResource((checkBoxId == quotaRate0Dian6CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				quotaRate0Dian9CheckBox.setTextColor((checkBoxId == quotaRate0Dian9CheckBox.getId() ? selectedTextColor :
														normalTextColor));
				quotaRate0Dian9CheckBox.setBackgroundResource((checkBoxId == quotaRate0Dian9CheckBox.getId() ? pressedBackgroundId :
					unpressedBackgroundId));
				
				// This switch has no default branch, but the guard above already limits the id to
				// the four cases.
				switch (checkBoxId) {
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0:
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0.getQuotaRate() ;
					break;
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3:
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_3.getQuotaRate() ;
					break;
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6:
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_6.getQuotaRate() ;
					break;
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9:
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_9.getQuotaRate() ;
					break;
				}
				
			} catch (Exception e) {
				LogUtils2.e(tag, LogUtils2.formatException("setTermSubitemBackground", e));
			}
		}
	}

	/**
	 * 恢复上回选中的情况，如果第一次，没有上回，则使用默认
	 */
	private void restoreLastCheckStatus() {
		try {
			// Reads the entity that an earlier submitSearch stored under the same key, if the
			// extras carry one.
			MyApplication 	application = Functions.getMyApplication();
			if(application.hasBundleKey(extras, "bundle_key_investment_search_entity")) {
				this.searchEntity = (ZhaiquanSearchEntity)
						application.getBundleSerializable(extras, "bundle_key_investment_search_entity");
			}
			
			// Falls back to a fresh entity so that the select methods, resetCheckBoxes and
			// submitSearch have an object to work on.
			if(this.searchEntity == null) {
				this.searchEntity = new ZhaiquanSearchEntity();
			}

			
			if (searchEntity != null) {

				// Each recorded id other than -1 is replayed through its select method. This
				// repaints the box and also rebuilds the criterion strings. For example, a stored
				// term id for box 5 sets minTerm and maxTerm back to the 6- and 9-month values.
				if (searchEntity.getLimitCateCheckBoxID() != -1) {
					selectBiddingType(searchEntity.getLimitCateCheckBoxID());
				}

				if (searchEntity.getAmtCheckBoxID() != -1) {
					selectTransferAmount(searchEntity.getAmtCheckBoxID());
				}

				if (searchEntity.getTermCheckBoxID() != -1) {
					selectTerm(searchEntity.getTermCheckBoxID());
				}

				if (searchEntity.getPaywayCheckBoxID() != -1) {
					selectRepaymentWay(searchEntity.getPaywayCheckBoxID());
				}
				
				if(searchEntity.getQuotaRateCheckBoxID() != -1) {
					selectQuotaRate(searchEntity.getQuotaRateCheckBoxID());
				}

			}
		} catch (Exception e) {
			LogUtils2.e(tag, LogUtils2.formatException("setLastTimeCheckStatus", e));
		}
	}

	/**
	 * 重置状态：把选中过的checkbox恢复为默认字体颜色和背景，并清空筛选条件
	 */
	private void resetCheckBoxes() {
		try {
			// Unpaints only the box recorded in each group. This is enough because the select
			// methods keep every other box of a group unpressed.
			if (this.searchEntity != null) {
				if (searchEntity.getTermCheckBoxID() != -1) {
					((CheckBox) findViewById(searchEntity.getTermCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getTermCheckBoxID()))
							.setBackgroundResource(this.unpressedBackgroundId);
				}

				if (searchEntity.getAmtCheckBoxID() != -1) {
					((CheckBox) findViewById(searchEntity.getAmtCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getAmtCheckBoxID()))
							.setBackgroundResource(unpressedBackgroundId);
				}

				if (searchEntity.getPaywayCheckBoxID() != -1) {
					((CheckBox) findViewById(searchEntity.getPaywayCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getPaywayCheckBoxID()))
							.setBackgroundResource(unpressedBackgroundId);
				}

				if (searchEntity.getLimitCateCheckBoxID() != -1) {
					((CheckBox) findViewById(searchEntity.getLimitCateCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getLimitCateCheckBoxID()))
							.setBackgroundResource(unpressedBackgroundId);
				}
				
				if (searchEntity.getQuotaRateCheckBoxID() != -1) {
					((CheckBox) findViewById(searchEntity.getQuotaRateCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getQuotaRateCheckBoxID()))
							.setBackgroundResource(unpressedBackgroundId);
				}
				

				// Setting every id to -1 makes a later restore or reset skip these groups.
				searchEntity.setAmtCheckBoxID(-1);
				searchEntity.setTermCheckBoxID(-1);
				searchEntity.setLimitCateCheckBoxID(-1);
				searchEntity.setPaywayCheckBoxID(-1);
				searchEntity.setQuotaRateCheckBoxID(-1);
			}

			// The strings are cleared even when searchEntity is null, so the next submit sends no
			// criteria.
			maxTerm = "";
			minTerm = "";
			minAmt = "";
			maxAmt = "";
			limitCategory = "";
			repaymentWay = "";
			quotaRate = "";
		} catch (Exception e) {
			LogUtils2.e(tag, LogUtils2.formatException("setCheckBoxDefaultStatus", e));
		}

	}

	/**
	 * 使用上述状态进行搜索
	 */
	private void submitSearch() {
		try {
			// The strings are activity fields changed only by the select methods and
			// resetCheckBoxes, so they match the recorded box ids.
			searchEntity.setMax_amt(maxAmt);
			searchEntity.setMin_amt(minAmt);
			searchEntity.setMax_term(maxTerm);
			searchEntity.setMin_term(minTerm);
			searchEntity.setLimite_cate(limitCategory);
			searchEntity.setPayway(repaymentWay);
			searchEntity.setQuotaRate(quotaRate);
			// Uses the same key that restoreLastCheckStatus reads, so the next search screen can
			// restore these choices.
			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_key_investment_search_entity", searchEntity);
			// Sends the filled entity to TouziModulFragement through ActivitySkip, with -1 as the
			// last argument.
			ActivitySkip.getInstance().skipActivity(this, TouziModulFragement.class, bundle, -1);
		} catch (Exception e) {
			LogUtils2.e(tag, LogUtils2.formatException("search", e));
		}
	}

	/** activity内的控件点击事件 */
	@Override
	protected void onClickView(View v) {
		// Only the two buttons are handled here; any other view id falls through to the empty
		// default.
		switch (v.getId()) {
		case R.id.btn_touzi_search_zhaiquan_default:
			resetCheckBoxes();
			break;
		case R.id.btn_touzi_search_zhaiquan_ok:
			submitSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置标题
	 */
	@Override
	protected void initViews() {
		// Sets the title only when the base class provides a title view.
		if(titleTextView != null) {
	    	titleTextView.setText(getString(R.string.str_touzi_search_title));
		}
	}

	/** 初始化控件 */
	@Override
	protected void initData() {
		// 月底付息
		repaymentMonthCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue);
		// 每日付息
		repaymentDayCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day);

		// Each cast assumes the layout declares these ids as CheckBox views; a missing id leaves
		// the field null.
		biddingHeCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_he);
		biddingZhiCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi);
		biddingYiCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_yi);
		biddingJianCheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_jian);

		transferAmount1CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount1);
		transferAmount2CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount2);
		transferAmount3CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount3);
		transferAmount4CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount4);

		term1CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu1);
		term5CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu5);
		term6CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu6);
		term7CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu7);
		term8CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu8);
		term9CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu9);
		
		quotaRate0CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0);
		quotaRate0Dian3CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3);
		quotaRate0Dian6CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6);
		quotaRate0Dian9CheckBox = (CheckBox) findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9);
		
		// The two buttons are looked up the same way; bindListeners needs them to be non-null.
		defaultButton = (Button) findViewById(R.id.btn_touzi_search_zhaiquan_default);
		okButton = (Button) findViewById(R.id.btn_touzi_search_zhaiquan_ok);
	}

	/**
	 * activity的回退键监听
	 */
	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event) {
		// The back key finishes this screen and returns false. Every other key returns true, and
		// the base class receives the result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return false;
		}
		return true;
	}

	/**
	 * 回退键
	 */
	@Override
	protected void onBackClick() {
		// Removes this activity through the same ActivityManager that onCreate registered it with.
		ActivityManager.getInstance().finishActivity(this);
	}

	/** *****************************implements OnCheckedChangeListener********************************** */

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			// isChecked is never read. Tapping a selected box again clears its checked state, but
			// its id still runs through its group's select method, so the box stays highlighted
			// and its criterion is kept.
			int checkBoxId = buttonView.getId();

			// 还款方式
			selectRepaymentWay(checkBoxId);

			// 期数
			selectTerm(checkBoxId);

			// 招标方式
			selectBiddingType(checkBoxId);

			// 转让金额
			selectTransferAmount(checkBoxId);
			
			//折让率
			selectQuotaRate(checkBoxId);
			

		} catch (Exception e) {
			LogUtils2.e(tag, LogUtils2.formatException("onCheckedChanged", e));
		}
	}

	/**
	 * The order matters here: the layout is set before views are looked up, the colors are loaded
	 * before anything is painted, and listeners are bound before the last selection is restored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
			// Removes the stored entry under this key on every creation of the screen.
			BundleUtils.remove("shared_pre_key_zhaiquanSearchInfo");
			setContentView(R.layout.layout_zhaiquan_search);
			// Both colors are read once here. restoreLastCheckStatus and the select methods use
			// them, so they must come before those calls.
			normalTextColor = getResources().getColor(R.color.color_font_zhaiquan_search_item_normal);
			selectedTextColor = getResources().getColor(R.color.color_font_zhaiquan_search_item_selected);
			super.initDataFor(this);
			super.initTopMenu(this);
			super.setStatusBarColor();
			bindListeners();
			// Runs last because it repaints views and needs the colors, the CheckBox fields and
			// the extras to be ready.
			restoreLastCheckStatus();
		} catch (Exception e) {
			LogUtils2.e(tag, LogUtils2.formatException("onCreate", e));
		}
	}

}
