/*
 * Holds nine text totals as a serializable bean with one getter and one setter per field. The
 * values form related groups, such as displaceBiddingAmount with displaceBiddingAmountAndInterest
 * and the repaid and repaying interest pairs, but none is derived from another here. In
 * particular, total is whatever was last set, not a sum of the other fields.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class DisplaceMyRepaymentListEntity implements Serializable{
	/**
	 * Every field starts null, so a caller displaying these totals must cover the unset case.
	 */
	private String displaceAmountAndInterest;
	private String displaceBiddingAmount;
	private String displaceBiddingAmountAndInterest;
	private String displaceBiddingRepaidInterest;
	private String displaceBiddingRepayingInterest;
	private String displaceRepaidInterest;
	private String displaceRepayingInterest;
	private String total;
	private String waitingRepaymentDisplaceAmount;
	public String getDisplaceAmountAndInterest() {
		return displaceAmountAndInterest;
	}
	public String getDisplaceBiddingAmount() {
		return displaceBiddingAmount;
	}
	public String getDisplaceBiddingAmountAndInterest() {
		return displaceBiddingAmountAndInterest;
	}
	public String getDisplaceBiddingRepaidInterest() {
		return displaceBiddingRepaidInterest;
	}
	public String getDisplaceBiddingRepayingInterest() {
		return displaceBiddingRepayingInterest;
	}
	public String getDisplaceRepaidInterest() {
		return displaceRepaidInterest;
	}
	public String getDisplaceRepayingInterest() {
		return displaceRepayingInterest;
	}
	public String getTotal() {
		return total;
	}
	public String getWaitingRepaymentDisplaceAmount() {
		return waitingRepaymentDisplaceAmount;
	}
	/**
	 * Setters store the argument as it is, so any formatting such as separators or decimal places
	 * is preserved exactly as supplied.
	 */
	public void setDisplaceAmountAndInterest(String displaceAmountAndInterest) {
		this.displaceAmountAndInterest = displaceAmountAndInterest;
	}
	public void setDisplaceBiddingAmount(String displaceBiddingAmount) {
		this.displaceBiddingAmount = displaceBiddingAmount;
	}
	public void setDisplaceBiddingAmountAndInterest(
            String displaceBiddingAmountAndInterest) {
		this.displaceBiddingAmountAndInterest = displaceBiddingAmountAndInterest;
	}
	public void setDisplaceBiddingRepaidInterest(
            String displaceBiddingRepaidInterest) {
		this.displaceBiddingRepaidInterest = displaceBiddingRepaidInterest;
	}
	public void setDisplaceBiddingRepayingInterest(
            String displaceBiddingRepayingInterest) {
		this.displaceBiddingRepayingInterest = displaceBiddingRepayingInterest;
	}
	public void setDisplaceRepaidInterest(String displaceRepaidInterest) {
		this.displaceRepaidInterest = displaceRepaidInterest;
	}
	public void setDisplaceRepayingInterest(String displaceRepayingInterest) {
		this.displaceRepayingInterest = displaceRepayingInterest;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * waitingRepaymentDisplaceAmount is set independently of the interest fields. Updating one
	 * leaves the others unchanged until they are set too.
	 */
	public void setWaitingRepaymentDisplaceAmount(
			String waitingRepaymentDisplaceAmount) {
		this.waitingRepaymentDisplaceAmount = waitingRepaymentDisplaceAmount;
	}
	
}
