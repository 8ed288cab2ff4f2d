/*
 * Describes one bonus or cash coupon usage record: the bonus value, category, time and remark,
 * each a string with no parsing or checks.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 奖励金和现金券使用记录列表
 * User_BonusRecord Item
 */
public class BonusRecordInfoEntity implements Serializable{

	/**
	 * bonus and datetime are text, so any totals or date ordering need parsing by the caller.
	 */
	private String bonus;
	private String category;
	private String datetime;
	private String remark;
	
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
