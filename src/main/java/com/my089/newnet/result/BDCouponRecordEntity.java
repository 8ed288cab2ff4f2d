/*
 * Holds the outcome of a coupon redemption: an effective time string, an error message and an int
 * result code.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 券兑换标志位及时间
 */
public class BDCouponRecordEntity implements Serializable{
	private String eff_time;
	private String errorMsg;
	/**
	 * As a primitive int, result is 0 until set, so an unset result cannot be told apart from a
	 * code of 0.
	 */
	private int result;
	
	public String getEff_time() {
		return eff_time;
	}
	public void setEff_time(String eff_time) {
		this.eff_time = eff_time;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
}
