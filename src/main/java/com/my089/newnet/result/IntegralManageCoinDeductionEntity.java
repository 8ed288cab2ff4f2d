/*
 * Holds a response's string result and message plus isLoanFee, isInterestFee and isWithdrawalFee,
 * all stored and returned unchanged by plain accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class IntegralManageCoinDeductionEntity implements Serializable{

	private String Result;
	private String Message;
	/**
	 * These three values are Strings rather than booleans, so callers compare text, and each reads
	 * null when it was never set.
	 */
	private String isLoanFee;
	private String isInterestFee;
	private String isWithdrawalFee;
	public String getIsInterestFee() {
		return isInterestFee;
	}
	public String getIsLoanFee() {
		return isLoanFee;
	}
	public String getIsWithdrawalFee() {
		return isWithdrawalFee;
	}
	public String getMessage() {
		return Message;
	}
	public String getResult() {
		return Result;
	}
	public void setIsInterestFee(String isInterestFee) {
		this.isInterestFee = isInterestFee;
	}
	public void setIsLoanFee(String isLoanFee) {
		this.isLoanFee = isLoanFee;
	}
	public void setIsWithdrawalFee(String isWithdrawalFee) {
		this.isWithdrawalFee = isWithdrawalFee;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setResult(String result) {
		Result = result;
	}

}
