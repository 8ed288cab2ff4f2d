/*
 * Keeps one borrower's profile and repayment record as a serializable value object, with every
 * amount and the registration date held as text and only the borrower kind held as a number. No
 * method computes or checks anything. Each getter returns exactly what its setter last stored, or
 * the field default when the setter was never called.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BorrowerInfoEntity implements Serializable
{
	private String display_name;//借款人真实姓名（已脱敏）
	private String total_loan;//借款总金额（累计）(已脱敏)
	private String pay_off;//还清总额（已脱敏）
	private String reg_date;//注册日期
	private String ontime_payback;//按时还款（已脱敏）
	private String advance_payback;//提前还款（已脱敏）
	private String late_payback;//逾期还款（已脱敏）
	private String overdue_payback;//逾期未还（已脱敏）
	private String overdue_wait_payback;//逾期未还（已处理， 待返款）（已脱敏）
	
	/**
	 * Defaults to 0 when setB_cate is never called, which is neither of the two kinds listed here,
	 * so code that branches on 1 and 2 must also handle 0.
	 */
	private int b_cate;//身份 1个人借款  2企业借款
	
	/**
	 * Null until set. The setter keeps the caller's array itself and the getter returns that same
	 * array, so a change to its elements made through either side shows on the other.
	 */
	private int[] repaymentLineChartDataMap;//还款情况折线图
	
	public String getDisplay_name()
	{
		return display_name;
	}
	public void setDisplay_name(String displayName)
	{
		display_name = displayName;
	}
	public String getTotal_loan()
	{
		return total_loan;
	}
	public void setTotal_loan(String totalLoan)
	{
		total_loan = totalLoan;
	}
	public String getPay_off()
	{
		return pay_off;
	}
	public void setPay_off(String payOff)
	{
		pay_off = payOff;
	}
	public String getReg_date()
	{
		return reg_date;
	}
	public void setReg_date(String regDate)
	{
		reg_date = regDate;
	}
	public int[] getRepaymentLineChartDataMap()
	{
		return repaymentLineChartDataMap;
	}
	public void setRepaymentLineChartDataMap(int[] repaymentLineChartDataMap)
	{
		this.repaymentLineChartDataMap = repaymentLineChartDataMap;
	}
	public String getOntime_payback()
	{
		return ontime_payback;
	}
	public void setOntime_payback(String ontimePayback)
	{
		ontime_payback = ontimePayback;
	}
	public String getAdvance_payback()
	{
		return advance_payback;
	}
	public void setAdvance_payback(String advancePayback)
	{
		advance_payback = advancePayback;
	}
	public String getLate_payback()
	{
		return late_payback;
	}
	public void setLate_payback(String latePayback)
	{
		late_payback = latePayback;
	}
	public String getOverdue_payback()
	{
		return overdue_payback;
	}
	public void setOverdue_payback(String overduePayback)
	{
		overdue_payback = overduePayback;
	}
	public String getOverdue_wait_payback()
	{
		return overdue_wait_payback;
	}
	public void setOverdue_wait_payback(String overdueWaitPayback)
	{
		overdue_wait_payback = overdueWaitPayback;
	}
	public int getB_cate() {
		return b_cate;
	}
	public void setB_cate(int bCate) {
		b_cate = bCate;
	}
	
}
