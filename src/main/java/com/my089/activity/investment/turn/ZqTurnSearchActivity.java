/*
 * Drives a search-filter screen whose option boxes fall into five single-choice groups: repayment
 * way, bidding type, amount band, term band and quota rate. A group's single choice is shown only
 * by text colour and background; the boxes' own checked state is never read. Every tap goes
 * through onCheckedChanged, which offers the box id to all five selectors, and only the selector
 * whose group contains that id acts. That selector records the id in the shared
 * ZhaiquanSearchEntity, restyles every box of its group and sets the group's filter strings. On
 * creation a search passed in through the extras is replayed through the same selectors; reset
 * clears styles, ids and strings, and confirm copies the strings into the entity and forwards it
 * to TouziModulFragement.
 */
package com.my089.activity.investment.turn;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.investment.TouziModulFragement;
import com.my089.activity.investment.ZhaiquanSearchActivity;
import com.my089.newnet.result.ZhaiquanSearchEntity;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.utils.Functions;
import com.my089.utils.InvestmentUtils;

/**
 * Acts as the checked-change listener of every option box and as the click listener of both
 * buttons, so all user input on this screen goes through onCheckedChanged and onClickView.
 */
public class ZqTurnSearchActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Log entries from this screen are tagged with ZhaiquanSearchActivity's simple name.
	 */
	private final String logTag = ZhaiquanSearchActivity.class.getSimpleName();
	
	/**
	 * Each block of boxes is one group, and its select method restyles every box listed in it. A
	 * new box needs a field here, a lookup in initData, a listener in bindCheckedListeners and an
	 * id test plus a case in its select method.
	 */
	private CheckBox repaymentMonthCheckBox;
	private CheckBox repaymentDayCheckBox;
	
	private CheckBox biddingHeCheckBox;
	private CheckBox biddingZhiCheckBox;
	private CheckBox biddingYiCheckBox;
	private CheckBox biddingJianCheckBox;
	
	private CheckBox amount1CheckBox;
	private CheckBox amount2CheckBox;
	private CheckBox amount3CheckBox;
	private CheckBox amount4CheckBox;
	
	private CheckBox term1CheckBox;
	private CheckBox term5CheckBox;
	private CheckBox term6CheckBox;
	private CheckBox term7CheckBox;
	private CheckBox term8CheckBox;
	private CheckBox term9CheckBox;
	
	private CheckBox quotaRate0CheckBox;
	private CheckBox quotaRate0Dot3CheckBox;
	private CheckBox quotaRate0Dot6CheckBox;
	private CheckBox quotaRate0Dot9CheckBox;
	
	private Button defaultButton;
	private Button okButton;
	
	/**
	 * Stays 0 until onCreate reads both colours from resources, so any restyling done before that
	 * would use colour value 0.
	 */
	private int normalTextColor = 0;
	private int selectedTextColor = 0;
	/**
	 * Background drawables for the unselected and selected look that the selectors swap between.
	 */
	private final int normalBackground = R.drawable.shape_saixuan_unpress;
	private final int pressedBackground = R.drawable.shape_saixuan_ispress;

	/**
	 * Shared selection state: for each group it holds the id of the chosen box, with -1 meaning
	 * none, and on submit it receives the seven filter strings. Every select method writes to it,
	 * so it must be non-null before any selector runs.
	 */
	private ZhaiquanSearchEntity searchEntity = null;
	
	// 搜索结果项
	private String maxTerm = "";
	/**
	 * Each filter string starts empty and becomes empty again after reset; it is set only by its
	 * group's selector and copied as it stands into the entity on submit.
	 */
	private String minTerm = "";
	private String limitCategory = "";
	private String minAmt = "";
	private String maxAmt = "";
	private String payway = "";
	private String quotaRate = "";

	@Override
	protected void onClickView(View v) {
		// Only the reset and confirm buttons are handled here; any other clicked id is ignored.
		switch (v.getId()) {
		case R.id.btn_touzi_search_zhaiquan_default:
			// 重置已选中CheckBox控件状态
			resetFilters();
			break;

		case R.id.btn_touzi_search_zhaiquan_ok:
			// 提交搜索
			submitSearch();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			int checkedID = buttonView.getId();
			
			selectRepaymentWay(checkedID);
			selectTerm(checkedID);
			selectBiddingType(checkedID);
			selectTransferAmount(checkedID);
			selectQuotaRate(checkedID);

		} catch (Exception e) {
			logger.e(logTag, logger.buildMessage("onCheckedChanged", e));
		}
	}

	/**
	 * 设置上次选择状态
	 */
	private void restoreLastSearch() {
		// 取出本地存储的对象
		try {
			MyApplication sa = Functions.getApplication();
			
			// Only a search passed in the launch extras under this key is restored; the preference
			// entry cleared in onCreate is not read here.
			if(sa.hasBundleKey(extras, "bundle_key_investment_search_entity"))
			{
				searchEntity = (ZhaiquanSearchEntity) sa.getBundleSerializable(extras, "bundle_key_investment_search_entity");
			}
			
			// Without a passed search a fresh entity is used, so the selectors and submitSearch
			// always have an object to write into.
			if(null == searchEntity)
			{
				searchEntity = new ZhaiquanSearchEntity();
			}
			
			if (null != searchEntity) {
				// A stored id of -1 means the group had no choice and is skipped. Any other id is
				// replayed through the group's selector, which restyles its boxes and also refills
				// the filter strings, because those strings are not restored from the entity. For
				// example, a stored term id of yuQishu7 sets minTerm and maxTerm again from the
				// 12-month and 15-month enum values.
				if (!((-1) ==  searchEntity.getLimitCateCheckBoxID())) {
					selectBiddingType(searchEntity.getLimitCateCheckBoxID());
				}
				
				if (!((-1) ==  searchEntity.getAmtCheckBoxID())) {
					selectTransferAmount(searchEntity.getAmtCheckBoxID());
				}
				
				if (!((-1) ==  searchEntity.getTermCheckBoxID())) {
					selectTerm(searchEntity.getTermCheckBoxID());
				}
				
				if (!((-1) ==  searchEntity.getPaywayCheckBoxID())) {
					selectRepaymentWay(searchEntity.getPaywayCheckBoxID());
				}
				
				if (!((-1) ==  searchEntity.getQuotaRateCheckBoxID())) {
					selectQuotaRate(searchEntity.getQuotaRateCheckBoxID());
				}
			}
		} catch (Exception e) {
			logger.e(logTag, logger.buildMessage("setLastTimeCheckStatus", e));
		}
		
	}

	/**
	 * 清空已选项，并将已选控件的背景颜色和字体颜色重置为默认
	 */
	private void resetFilters() {
		try {
			// Only the boxes recorded in the entity need their plain look back, because each
			// selector leaves at most one box per group styled as selected. The boxes' checked
			// state is left as it is.
			if(null != searchEntity)
			{
				if(!((-1) ==  searchEntity.getTermCheckBoxID()))
				{
					((CheckBox) findViewById(searchEntity.getTermCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getTermCheckBoxID())).setBackgroundResource(normalBackground);
				}
				
				if(!((-1) ==  searchEntity.getAmtCheckBoxID()))
				{
					((CheckBox) findViewById(searchEntity.getAmtCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getAmtCheckBoxID())).setBackgroundResource(normalBackground);
				}
				
				if(!((-1) ==  searchEntity.getPaywayCheckBoxID()))
				{
					((CheckBox) findViewById(searchEntity.getPaywayCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getPaywayCheckBoxID())).setBackgroundResource(normalBackground);
				}
				
				if(!((-1) ==  searchEntity.getLimitCateCheckBoxID()))
				{
					((CheckBox) findViewById(searchEntity.getLimitCateCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getLimitCateCheckBoxID())).setBackgroundResource(normalBackground);
				}
				
				if(!((-1) ==  searchEntity.getQuotaRateCheckBoxID()))
				{
					((CheckBox) findViewById(searchEntity.getQuotaRateCheckBoxID())).setTextColor(normalTextColor);
					((CheckBox) findViewById(searchEntity.getQuotaRateCheckBoxID())).setBackgroundResource(normalBackground);
				}
				
				// Sets every group's id back to -1, so the entity no longer names any box and a
				// later resetFilters has nothing left to restyle.
				searchEntity.setAmtCheckBoxID(-1);
				searchEntity.setTermCheckBoxID(-1);
				searchEntity.setLimitCateCheckBoxID(-1);
				searchEntity.setPaywayCheckBoxID(-1);
				searchEntity.setQuotaRateCheckBoxID(-1);
			}
		
			// The strings are cleared even when there is no entity, so a later submit sends no
			// leftover values.
			maxTerm = "";
			minTerm = "";
			minAmt = "";
			maxAmt = "";
			limitCategory = "";
			payway = "";
			quotaRate = "";
		} catch (Exception e) {
			logger.e(logTag, logger.buildMessage("setCheckBoxDefaultStatus", e));
		}

	}

	/**
	 * 提交已选择项，并跳转到投资页面
	 */
	private void submitSearch() {
		try {
			// All seven fields are overwritten, so a group without a choice sends an empty string
			// even if the passed-in entity held an older value. If searchEntity is null the first
			// call throws and is logged, and no navigation happens.
			searchEntity.setMax_amt(maxAmt);
			searchEntity.setMin_amt(minAmt);
			searchEntity.setMax_term(maxTerm);
			searchEntity.setMin_term(minTerm);
			searchEntity.setLimite_cate(limitCategory);
			searchEntity.setPayway(payway);
			searchEntity.setQuotaRate(quotaRate);
			
			Bundle b = new Bundle();
			// Uses the same Bundle key that restoreLastSearch reads, so an entity carried back
			// into this screen under that key restores this selection.
			b.putSerializable("bundle_key_investment_search_entity", searchEntity);
			ActivitySkip.getInstance().startActivity(this, TouziModulFragement.class, b, -1);
		} catch (Exception e) {
			logger.e(logTag, logger.buildMessage("search", e));
		}
	}
	
	
	// 选择还款方式
	private void selectRepaymentWay(int id)
	{
		// Ids from other groups fall through untouched, which is how onCheckedChanged can offer
		// every id to every selector.
		if ((R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue == id) || (R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day == id))
		{
			try {
				// Recording the id first is what lets resetFilters later find and restyle the
				// selected box.
				searchEntity.setPaywayCheckBoxID(id);

				// Each box of the group is styled from one comparison with id, so exactly one box
				// ends up with the selected colour and background and the other is set back to
				// plain.
				repaymentMonthCheckBox.setTextColor(id == repaymentMonthCheckBox.getId() ? selectedTextColor : normalTextColor);
				repaymentMonthCheckBox.setBackgroundResource(
						id == repaymentMonthCheckBox.getId() ? pressedBackground : normalBackground);
				
				repaymentDayCheckBox.setTextColor(id == repaymentDayCheckBox.getId() ? selectedTextColor : normalTextColor);
				repaymentDayCheckBox.setBackgroundResource(
						id == repaymentDayCheckBox.getId() ? pressedBackground : normalBackground);
				
				switch (id) {
				case R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue:
					// The month box maps to INVESTMENT_REPAYMENT_WAY_3 and the day box to
					// INVESTMENT_REPAYMENT_WAY_4.
					payway = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_3.getRepaymentWay();
					break;
					
				case R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day:
					payway = InvestmentUtils.InvestmentRepaymentWayEnum.INVESTMENT_REPAYMENT_WAY_4.getRepaymentWay();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				logger.e(logTag, logger.buildMessage("setRepaymentWaySubitemBackground", e));
			}
		}
	}
	
	// 选择借款类型
	private void selectBiddingType(int id)
	{
		// Four boxes form this group, and each maps to one InvestmentLimitCategoryEnum value.
		if ((R.id.checkBox_touzi_search_zhaiquan_biddingType_he == id) || (R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi == id) ||
				(R.id.checkBox_touzi_search_zhaiquan_biddingType_yi == id) || (R.id.checkBox_touzi_search_zhaiquan_biddingType_jian == id))
		{
			try {
				// Stored so that reset and restore can find this group's choice again.
				searchEntity.setLimitCateCheckBoxID(id);

				// Same single-choice restyling as the repayment group: only the box whose id
				// matches gets the selected look.
				biddingHeCheckBox.setTextColor(id == biddingHeCheckBox.getId() ? selectedTextColor : normalTextColor);
				biddingHeCheckBox.setBackgroundResource(
						id == biddingHeCheckBox.getId() ? pressedBackground : normalBackground);
				
				biddingZhiCheckBox.setTextColor(id == biddingZhiCheckBox.getId() ? selectedTextColor : normalTextColor);
				biddingZhiCheckBox.setBackgroundResource(
						id == biddingZhiCheckBox.getId() ? pressedBackground : normalBackground);
				
				biddingYiCheckBox.setTextColor(id == biddingYiCheckBox.getId() ? selectedTextColor : normalTextColor);
				biddingYiCheckBox.setBackgroundResource(
						id == biddingYiCheckBox.getId() ? pressedBackground : normalBackground);
				
				biddingJianCheckBox.setTextColor(id == biddingJianCheckBox.getId() ? selectedTextColor : normalTextColor);
				biddingJianCheckBox.setBackgroundResource(
						id == biddingJianCheckBox.getId() ? pressedBackground : normalBackground);
				
				switch (id) {
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_he:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_HE.getLimitCategory();
					break;
					
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_ZHIHUAN.getLimitCategory();
					break;
					
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_yi:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_YI.getLimitCategory();
					break;
					
				case R.id.checkBox_touzi_search_zhaiquan_biddingType_jian:
					limitCategory = InvestmentUtils.InvestmentLimitCategoryEnum.INVESTMENT_LIMIT_CATEGORY_JIAN.getLimitCategory();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				logger.e(logTag, logger.buildMessage("setBiddingTypeSubitemBackground", e));
			}
		}
	}
	
	// 选择转让金额
	private void selectTransferAmount(int id)
	{
		// Each amount box stands for one band given by a lower and an upper bound.
		if ((R.id.checkBox_touzi_search_zhaiquan_transfersAmount1 == id) || (R.id.checkBox_touzi_search_zhaiquan_transfersAmount2 == id) ||
				(R.id.checkBox_touzi_search_zhaiquan_transfersAmount3 == id) || (R.id.checkBox_touzi_search_zhaiquan_transfersAmount4 == id))
		{
			try {
				searchEntity.setAmtCheckBoxID(id);
				
				amount1CheckBox.setTextColor(id == amount1CheckBox.getId() ? selectedTextColor : normalTextColor);
				amount1CheckBox.setBackgroundResource(
						id == amount1CheckBox.getId() ? pressedBackground : normalBackground);
				
				amount2CheckBox.setTextColor(id == amount2CheckBox.getId() ? selectedTextColor : normalTextColor);
				amount2CheckBox.setBackgroundResource(
						id == amount2CheckBox.getId() ? pressedBackground : normalBackground);
				
				amount3CheckBox.setTextColor(id == amount3CheckBox.getId() ? selectedTextColor : normalTextColor);
				amount3CheckBox.setBackgroundResource(
						id == amount3CheckBox.getId() ? pressedBackground : normalBackground);
				
				amount4CheckBox.setTextColor(id == amount4CheckBox.getId() ? selectedTextColor : normalTextColor);
				amount4CheckBox.setBackgroundResource(
						id == amount4CheckBox.getId() ? pressedBackground : normalBackground);
				
				// Neighbouring bands share a bound: box 2 takes the bound named
				// INVESTMENT_MAXAMT_1 as its minimum, which is box 1's maximum. Box 4 sets its
				// minimum from the bound named INVESTMENT_MAXAMT_25 and leaves maxAmt empty, so
				// that band has no upper bound.
				switch (id) {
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
					maxAmt = "";
					break;

				default:
					break;
				}
			} catch (Exception e) {
				logger.e(logTag, logger.buildMessage("setMoneySubitemBackground", e));
			}
		}
	}
	
	// 选择期数
	private void selectTerm(int id)
	{
		// Six boxes form the term group; the field names skip from term1 to term5 because they
		// follow the layout ids.
		if ((R.id.checkBox_touzi_search_zhaiquan_yuQishu1 == id) || (R.id.checkBox_touzi_search_zhaiquan_yuQishu5 == id) ||
				(R.id.checkBox_touzi_search_zhaiquan_yuQishu6 == id) || (R.id.checkBox_touzi_search_zhaiquan_yuQishu7 == id) ||
				(R.id.checkBox_touzi_search_zhaiquan_yuQishu8 == id) || (R.id.checkBox_touzi_search_zhaiquan_yuQishu9 == id))
		{
			try {
				// Stored so that reset and restore can find this group's choice again.
				searchEntity.setTermCheckBoxID(id);
				
				term1CheckBox.setTextColor(id == term1CheckBox.getId() ? selectedTextColor : normalTextColor);
				term1CheckBox.setBackgroundResource(
						id == term1CheckBox.getId() ? pressedBackground : normalBackground);
				
				term5CheckBox.setTextColor(id == term5CheckBox.getId() ? selectedTextColor : normalTextColor);
				term5CheckBox.setBackgroundResource(
						id == term5CheckBox.getId() ? pressedBackground : normalBackground);
				
				term6CheckBox.setTextColor(id == term6CheckBox.getId() ? selectedTextColor : normalTextColor);
				term6CheckBox.setBackgroundResource(
						id == term6CheckBox.getId() ? pressedBackground : normalBackground);
				
				term7CheckBox.setTextColor(id == term7CheckBox.getId() ? selectedTextColor : normalTextColor);
				term7CheckBox.setBackgroundResource(
						id == term7CheckBox.getId() ? pressedBackground : normalBackground);
				
				term8CheckBox.setTextColor(id == term8CheckBox.getId() ? selectedTextColor : normalTextColor);
				term8CheckBox.setBackgroundResource(
						id == term8CheckBox.getId() ? pressedBackground : normalBackground);
				
				term9CheckBox.setTextColor(id == term9CheckBox.getId() ? selectedTextColor : normalTextColor);
				term9CheckBox.setBackgroundResource(
						id == term9CheckBox.getId() ? pressedBackground : normalBackground);
				
				// The bands chain as 1–6, 6–9, 9–12, 12–15 and 15–24 by enum name, so yuQishu7
				// sends the 12-month and 15-month values as minTerm and maxTerm. yuQishu9 sets
				// minTerm from the 24-month value and sends an empty maxTerm.
				switch (id) {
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
					maxTerm = "";
					break;

				default:
					break;
				}
			} catch (Exception e) {
				logger.e(logTag, logger.buildMessage("setTermSubitemBackground", e));
			}
		}
	}
	
	// 选择认购比例
	private void selectQuotaRate(int id)
	{
		
		// Four boxes form this group, and each maps to one InvestmentQuotaRateEnum value.
		if ((R.id.checkBox_touzi_search_zhaiquan_quotaRate_0 == id) || (R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3 == id) ||
				(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6 == id) || (R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9 == id))
		{
			try {
				// Stored so that reset and restore can find this group's choice again.
				searchEntity.setQuotaRateCheckBoxID(id);
				
				quotaRate0CheckBox.setTextColor(id == quotaRate0CheckBox.getId() ? selectedTextColor : normalTextColor);
				quotaRate0CheckBox.setBackgroundResource(
						id == quotaRate0CheckBox.getId() ? pressedBackground : normalBackground);
				
				quotaRate0Dot3CheckBox.setTextColor(id == quotaRate0Dot3CheckBox.getId() ? selectedTextColor : normalTextColor);
				quotaRate0Dot3CheckBox.setBackgroundResource(
						id == quotaRate0Dot3CheckBox.getId() ? pressedBackground : normalBackground);
				
				quotaRate0Dot6CheckBox.setTextColor(id == quotaRate0Dot6CheckBox.getId() ? selectedTextColor : normalTextColor);
				quotaRate0Dot6CheckBox.setBackgroundResource(
						id == quotaRate0Dot6CheckBox.getId() ? pressedBackground : normalBackground);
				
				quotaRate0Dot9CheckBox.setTextColor(id == quotaRate0Dot9CheckBox.getId() ? selectedTextColor : normalTextColor);
				quotaRate0Dot9CheckBox.setBackgroundResource(
						id == quotaRate0Dot9CheckBox.getId() ? pressedBackground : normalBackground);
				
				// Unlike the amount and term groups, a single value is sent here rather than a
				// range.
				switch (id) {
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0:
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0.getQuotaRate();
					break;
					
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3:
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_3.getQuotaRate();
					break;
					
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6:
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_6.getQuotaRate();
					break;
					
				case R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9:	
					quotaRate = InvestmentUtils.InvestmentQuotaRateEnum.INVESTMENT_QUOTA_RATE_0_DIAN_9.getQuotaRate();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				logger.e(logTag, logger.buildMessage("setTermSubitemBackground", e));
			}
		}
	}
	
	// 绑定监听事件
	private void bindCheckedListeners()
	{
		// Dereferences every view field, so initData must already have assigned them; otherwise
		// the NullPointerException ends onCreate's try block and restoreLastSearch never runs.
		repaymentMonthCheckBox.setOnCheckedChangeListener(this);
		repaymentDayCheckBox.setOnCheckedChangeListener(this);
		
		biddingHeCheckBox.setOnCheckedChangeListener(this);
		biddingZhiCheckBox.setOnCheckedChangeListener(this);
		biddingYiCheckBox.setOnCheckedChangeListener(this);
		biddingJianCheckBox.setOnCheckedChangeListener(this);
		
		amount1CheckBox.setOnCheckedChangeListener(this);
		amount2CheckBox.setOnCheckedChangeListener(this);
		amount3CheckBox.setOnCheckedChangeListener(this);
		amount4CheckBox.setOnCheckedChangeListener(this);
		
		term1CheckBox.setOnCheckedChangeListener(this);
		term5CheckBox.setOnCheckedChangeListener(this);
		term6CheckBox.setOnCheckedChangeListener(this);
		term7CheckBox.setOnCheckedChangeListener(this);
		term8CheckBox.setOnCheckedChangeListener(this);
		term9CheckBox.setOnCheckedChangeListener(this);
		
		quotaRate0CheckBox.setOnCheckedChangeListener(this);
		quotaRate0Dot3CheckBox.setOnCheckedChangeListener(this);
		quotaRate0Dot6CheckBox.setOnCheckedChangeListener(this);
		quotaRate0Dot9CheckBox.setOnCheckedChangeListener(this);
		
		// The two buttons use this activity as click listener, and onClickView switches on their
		// ids.
		defaultButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			// Steps run in order: register, clear the stored search, inflate the layout, load
			// colours, set up the base activity, bind listeners, then restore. An exception at any
			// step skips all the later ones.
			super.onCreate(savedInstanceState);
			// Registers the activity with the shared manager that onBackClick later asks to finish
			// it.
			ActivityManager.getInstance().addActivity(this);
			
			// 清除本地存储的搜索信息
			preferenceHelper.remove("shared_pre_key_zhaiquanSearchInfo");

			// The layout must be set before any view lookup, or findViewById returns null.
			setContentView(R.layout.activity_zq_turn_search);
			

			// Colours are loaded before restoreLastSearch, so the restored styling uses the real
			// colours instead of 0.
			normalTextColor = getResources().getColor(R.color.color_font_zhaiquan_search_item_normal);
			selectedTextColor = getResources().getColor(R.color.color_font_zhaiquan_search_item_selected);
			
			// 页面参数初始化
			super.initDataFor(this);
	
			// 顶部菜单初始化
			super.initTopMenu(this);
			
			super.setStatusBarColor();
			
			// Listeners are bound before the restore, but the selectors change only colours and
			// backgrounds, never the checked state, so replaying the saved search fires no
			// checked-change callbacks.
			bindCheckedListeners();
			// 上次选择状态显示
			restoreLastSearch();
		} catch (Exception e) {
			logger.e(logTag, logger.buildMessage("onCreate", e));
		}
	}

	@Override
	protected void initViews() {
		// 标题初始化
		if (null != titleView) {
			// Sets the title only when the base class provides a title view.
			titleView.setText(getString(R.string.str_touzi_search_title));
		}
	}

	@Override
	protected void initData() {
		// Looks up every box and both buttons by id; each lookup needs the layout set in onCreate,
		// and a box missing from the layout leaves its field null.
		repaymentMonthCheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_repaymentWay_monthBue);
		repaymentDayCheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_repaymentWay_day);
		
		biddingHeCheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_he);
		biddingZhiCheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_zhi);
		biddingYiCheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_yi);
		biddingJianCheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_biddingType_jian);
		
		amount1CheckBox= (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount1);
		amount2CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount2);
		amount3CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount3);
		amount4CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_transfersAmount4);
		
		term1CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu1);
		term5CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu5);
		term6CheckBox =  (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu6);
		term7CheckBox =  (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu7);
		term8CheckBox =  (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu8);
		term9CheckBox =  (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_yuQishu9);
		
		quotaRate0CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0);
		quotaRate0Dot3CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian3);
		quotaRate0Dot6CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian6);
		quotaRate0Dot9CheckBox = (CheckBox) this.findViewById(R.id.checkBox_touzi_search_zhaiquan_quotaRate_0dian9);
		
		defaultButton = (Button) this.findViewById(R.id.btn_touzi_search_zhaiquan_default);
		okButton = (Button) this.findViewById(R.id.btn_touzi_search_zhaiquan_ok);
		
	}
	
	@Override
	protected void onBackClick()
	{
		// Leaves through the shared activity manager without submitting, so the current selection
		// is not passed on.
		ActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyAction(int keyCode, KeyEvent event)
	{
		// The back key finishes the screen and returns false; every other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackClick();
			return  false;
		}

		return true;
	}	
}
