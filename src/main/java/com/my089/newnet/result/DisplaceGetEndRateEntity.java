/*
 * Carries three text values, planEndRate, transAmount and transSumAmount, each with one getter and
 * one setter that store and return it unchanged. Nothing is computed or validated, and every field
 * starts null.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class DisplaceGetEndRateEntity implements Serializable{
	
	private String planEndRate;
	private String transAmount;
	private String transSumAmount;
	public String getPlanEndRate() {
		return planEndRate;
	}
	public String getTransAmount() {
		return transAmount;
	}
	public String getTransSumAmount() {
		return transSumAmount;
	}
	public void setPlanEndRate(String planEndRate) {
		this.planEndRate = planEndRate;
	}
	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}
	public void setTransSumAmount(String transSumAmount) {
		this.transSumAmount = transSumAmount;
	}
	
	
}
