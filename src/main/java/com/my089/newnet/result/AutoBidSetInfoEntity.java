/*
 * Holds the settings of an automatic bid setup together with the option lists offered for each
 * setting, as a serializable bean with no logic beyond field access. Each plain setting is a
 * String with a starting value. Each option list is an ArrayList that stays null until its setter
 * is called. Getters hand back the stored references and setters keep the caller's references, so
 * a list read from one instance and edited elsewhere changes that instance too.
 */
package com.my089.newnet.result;

import com.my089.activity.account.autobid.QuotaSpinnerDataEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives the version from the
 * class shape. Adding, removing or retyping a field therefore makes earlier serialized forms of
 * this class unreadable.
 */
public class AutoBidSetInfoEntity implements Serializable {
	
	/**
	 * Every option list starts null, so a caller reading one before it is set gets null rather
	 * than an empty list.
	 */
	private ArrayList<SpinnerDataEntity> defaultBidCategoryList; //常用竞标分类列表
	private ArrayList<SpinnerDataEntity> maxDayTermList;  	  //自动竞标最大天标期限列表
	private ArrayList<SpinnerDataEntity> maxQuotaRateList;	  //自动竞标最高限额分标借款利率列表
	private ArrayList<SpinnerDataEntity> minQuotaRateList;	  //自动竞标最高限额分标借款利率列表

	private ArrayList<SpinnerDataEntity> List_Funding;
	private ArrayList<SpinnerDataEntity> List_MonthMinTerm;
	private ArrayList<SpinnerDataEntity> List_MonthMaxTerm;
	private ArrayList<SpinnerDataEntity> List_DayTerm; 
	private ArrayList<SpinnerDataEntity> List_DayRate; 
	private ArrayList<SpinnerDataEntity> List_YearRate;
	private ArrayList<SpinnerDataEntity> minRateList;  //自动竞标最低利率列表
	/**
	 * Unlike the other lists, this one holds QuotaSpinnerDataEntity elements from the autobid
	 * package, not SpinnerDataEntity.
	 */
	private ArrayList<QuotaSpinnerDataEntity> List_limit;   //借款限额
	
	/**
	 * Flags and numeric settings are all Strings, so whoever uses them must parse numbers such as
	 * the defaults "0" and "1". A fresh instance reports is_active as "0" and defaultbid_category
	 * as "3" until a setter overwrites them.
	 */
	private String is_active = "0";
	private String defaultbid_category = "3";
	/**
	 * These amounts start as empty strings, not null, so a null check alone does not tell whether
	 * a value was supplied.
	 */
	private String defautl_amount = "";
	private String minbid_amount = "";
	private String is_firend="0";
	private String is_notblack="0";   //不在黑名单范围
	/**
	 * The only String setting with no initializer, so it stays null until set, unlike its
	 * neighbours that start at "0" or "".
	 */
	private String notBlacklistOr;	  //黑名单范围描述
	
	private String is_inbouns = "0";
	private String in_minbouns = "";
	private String in_maxbouns = "";
	private String is_outbouns = "0";
	private String out_minbouns = "";
	private String out_maxbouns = "";
	/**
	 * A fresh instance reports funding as "-99", and callers comparing against it see that exact
	 * string until setFunding replaces it.
	 */
	private String funding = "-99";	
	private String term_category = "1";
	private String minterm = "1";
	private String maxterm = "1";
	/**
	 * The day-term bounds start at "0", while the month-term bounds above start at "1".
	 */
	private String mindayterm = "0";
	private String maxdayterm = "0";
	/**
	 * is_rate is the one is_ field that starts at "1" rather than "0"; limit_category starts at
	 * "90".
	 */
	private String is_rate = "1";
	private String minrate = "0";
	private String maxrate = "0";		
	private String limit_category = "90";
	private String isIntegration = "0";	  //是否积分
	private String remainAmount = "0";	  //积分数量
	
	private String minQuotaRate = "0";	  //分标限额借款利率范围(可设置)下限
	private String maxQuotaRate = "0";	  //分标限额借款利率范围(可设置)上限
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object;
	 * every list getter below works the same way.
	 */
	public ArrayList<SpinnerDataEntity> getDefaultBidCategoryList() {
		return defaultBidCategoryList;
	}

	public String getDefaultbid_category() {
		return defaultbid_category;
	}

	public String getDefautl_amount() {
		return defautl_amount;
	}

	public String getFunding() {
		return funding;
	}

	public String getIn_maxbouns() {
		return in_maxbouns;
	}

	public String getIn_minbouns() {
		return in_minbouns;
	}

	public String getIsIntegration() {
		return isIntegration;
	}

	public String getIs_active() {
		return is_active;
	}

	public String getIs_firend() {
		return is_firend;
	}

	public String getIs_inbouns() {
		return is_inbouns;
	}

	public String getIs_notblack() {
		return is_notblack;
	}

	public String getIs_outbouns() {
		return is_outbouns;
	}

	public String getIs_rate() {
		return is_rate;
	}

	public String getLimit_category() {
		return limit_category;
	}

	public ArrayList<SpinnerDataEntity> getList_DayRate() {
		return List_DayRate;
	}

	public ArrayList<SpinnerDataEntity> getList_DayTerm() {
		return List_DayTerm;
	}

	public ArrayList<SpinnerDataEntity> getList_Funding() {
		return List_Funding;
	}

	public ArrayList<SpinnerDataEntity> getList_MonthMaxTerm() {
		return List_MonthMaxTerm;
	}

	public ArrayList<SpinnerDataEntity> getList_MonthMinTerm() {
		return List_MonthMinTerm;
	}

	public ArrayList<SpinnerDataEntity> getList_YearRate() {
		return List_YearRate;
	}

	public ArrayList<QuotaSpinnerDataEntity> getList_limit() {
		return List_limit;
	}

	public ArrayList<SpinnerDataEntity> getMaxDayTermList() {
		return maxDayTermList;
	}

	public String getMaxQuotaRate() {
		return maxQuotaRate;
	}

	public ArrayList<SpinnerDataEntity> getMaxQuotaRateList() {
		return maxQuotaRateList;
	}

	public String getMaxdayterm() {
		return maxdayterm;
	}

	public String getMaxrate() {
		return maxrate;
	}

	public String getMaxterm() {
		return maxterm;
	}

	public String getMinQuotaRate() {
		return minQuotaRate;
	}

	public ArrayList<SpinnerDataEntity> getMinQuotaRateList() {
		return minQuotaRateList;
	}

	public ArrayList<SpinnerDataEntity> getMinRateList() {
		return minRateList;
	}

	public String getMinbid_amount() {
		return minbid_amount;
	}

	public String getMindayterm() {
		return mindayterm;
	}

	public String getMinrate() {
		return minrate;
	}

	public String getMinterm() {
		return minterm;
	}

	public String getNotBlacklistOr() {
		return notBlacklistOr;
	}

	public String getOut_maxbouns() {
		return out_maxbouns;
	}

	public String getOut_minbouns() {
		return out_minbouns;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public String getTerm_category() {
		return term_category;
	}

	/**
	 * Stores the given reference without copying and accepts null, which puts the field back to
	 * its unset state; every list setter below works the same way.
	 */
	public void setDefaultBidCategoryList(
			ArrayList<SpinnerDataEntity> defaultBidCategoryList) {
		this.defaultBidCategoryList = defaultBidCategoryList;
	}

	/**
	 * String setters also accept null, which replaces the starting value, so the getter then
	 * returns null instead of the default.
	 */
	public void setDefaultbid_category(String defaultbid_category) {
		this.defaultbid_category = defaultbid_category;
	}

	public void setDefautl_amount(String defautl_amount) {
		this.defautl_amount = defautl_amount;
	}

	public void setFunding(String funding) {
		this.funding = funding;
	}

	public void setIn_maxbouns(String in_maxbouns) {
		this.in_maxbouns = in_maxbouns;
	}

	public void setIn_minbouns(String in_minbouns) {
		this.in_minbouns = in_minbouns;
	}

	public void setIsIntegration(String isIntegration) {
		this.isIntegration = isIntegration;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}

	public void setIs_firend(String is_firend) {
		this.is_firend = is_firend;
	}

	public void setIs_inbouns(String is_inbouns) {
		this.is_inbouns = is_inbouns;
	}

	public void setIs_notblack(String is_notblack) {
		this.is_notblack = is_notblack;
	}

	public void setIs_outbouns(String is_outbouns) {
		this.is_outbouns = is_outbouns;
	}

	public void setIs_rate(String is_rate) {
		this.is_rate = is_rate;
	}

	public void setLimit_category(String limit_category) {
		this.limit_category = limit_category;
	}

	public void setList_DayRate(ArrayList<SpinnerDataEntity> list_DayRate) {
		List_DayRate = list_DayRate;
	}

	public void setList_DayTerm(ArrayList<SpinnerDataEntity> list_DayTerm) {
		List_DayTerm = list_DayTerm;
	}

	public void setList_Funding(ArrayList<SpinnerDataEntity> list_Funding) {
		List_Funding = list_Funding;
	}

	public void setList_MonthMaxTerm(ArrayList<SpinnerDataEntity> list_MonthMaxTerm) {
		List_MonthMaxTerm = list_MonthMaxTerm;
	}

	public void setList_MonthMinTerm(ArrayList<SpinnerDataEntity> list_MonthMinTerm) {
		List_MonthMinTerm = list_MonthMinTerm;
	}

	public void setList_YearRate(ArrayList<SpinnerDataEntity> list_YearRate) {
		List_YearRate = list_YearRate;
	}

	public void setList_limit(ArrayList<QuotaSpinnerDataEntity> list_limit) {
		List_limit = list_limit;
	}

	public void setMaxDayTermList(ArrayList<SpinnerDataEntity> maxDayTermList) {
		this.maxDayTermList = maxDayTermList;
	}

	public void setMaxQuotaRate(String maxQuotaRate) {
		this.maxQuotaRate = maxQuotaRate;
	}

	public void setMaxQuotaRateList(ArrayList<SpinnerDataEntity> maxQuotaRateList) {
		this.maxQuotaRateList = maxQuotaRateList;
	}

	public void setMaxdayterm(String maxdayterm) {
		this.maxdayterm = maxdayterm;
	}

	public void setMaxrate(String maxrate) {
		this.maxrate = maxrate;
	}

	public void setMaxterm(String maxterm) {
		this.maxterm = maxterm;
	}

	public void setMinQuotaRate(String minQuotaRate) {
		this.minQuotaRate = minQuotaRate;
	}

	public void setMinQuotaRateList(ArrayList<SpinnerDataEntity> minQuotaRateList) {
		this.minQuotaRateList = minQuotaRateList;
	}

	public void setMinRateList(ArrayList<SpinnerDataEntity> minRateList) {
		this.minRateList = minRateList;
	}

	public void setMinbid_amount(String minbid_amount) {
		this.minbid_amount = minbid_amount;
	}

	public void setMindayterm(String mindayterm) {
		this.mindayterm = mindayterm;
	}

	public void setMinrate(String minrate) {
		this.minrate = minrate;
	}

	public void setMinterm(String minterm) {
		this.minterm = minterm;
	}

	public void setNotBlacklistOr(String notBlacklistOr) {
		this.notBlacklistOr = notBlacklistOr;
	}

	public void setOut_maxbouns(String out_maxbouns) {
		this.out_maxbouns = out_maxbouns;
	}

	public void setOut_minbouns(String out_minbouns) {
		this.out_minbouns = out_minbouns;
	}

	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}

	public void setTerm_category(String term_category) {
		this.term_category = term_category;
	}	
}
