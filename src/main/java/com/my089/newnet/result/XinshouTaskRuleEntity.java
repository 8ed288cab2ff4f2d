/*
 * Stores a group of flags, counts and amounts, one String each, filled through setters and read
 * through getters with no logic in between. Flags such as isCellphone and isTransPassword are text
 * rather than booleans, so callers decide which text counts as true. Any field that is not set
 * stays null.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class XinshouTaskRuleEntity implements Serializable{
	/**
	 * The is-prefixed fields are Strings, not booleans, so testing one needs a comparison against
	 * a literal, and null must be handled separately.
	 */
	private   String isCellphone;
	/**
	 * Counts are held as text, so turning them into numbers needs parsing, which throws on null or
	 * non-numeric input.
	 */
	private   String successBiddingCount;
	private   String onlineMoneyCount;
	private   String identificationOr;
	private   String isTransPassword;
	private   String identificationCount;
	private   String isBeginDateForRedPacket;
	private   String drawRedPacket;
	/**
	 * The amount and draw fields come in numbered groups that share a suffix. They are separate
	 * fields with no array or loop behind them, so adding another number means a new field plus
	 * its getter and setter.
	 */
	private   String amount113;
	private   String amount114;
	private   String amount115;
	/**
	 * The draw group starts one number lower than the amount group, so draw112RedPacket has no
	 * matching amount field in this class.
	 */
	private   String draw112RedPacket;
	private   String draw113RedPacket;
	private   String draw114RedPacket;
	private   String draw115RedPacket;
	public String getAmount113() {
		return amount113;
	}
	public String getAmount114() {
		return amount114;
	}
	public String getAmount115() {
		return amount115;
	}
	public String getDraw112RedPacket() {
		return draw112RedPacket;
	}
	public String getDraw113RedPacket() {
		return draw113RedPacket;
	}
	public String getDraw114RedPacket() {
		return draw114RedPacket;
	}
	public String getDraw115RedPacket() {
		return draw115RedPacket;
	}
	public String getDrawRedPacket() {
		return drawRedPacket;
	}
	public String getIdentificationCount() {
		return identificationCount;
	}
	public String getIdentificationOr() {
		return identificationOr;
	}
	public String getIsBeginDateForRedPacket() {
		return isBeginDateForRedPacket;
	}
	public String getIsCellphone() {
		return isCellphone;
	}
	public String getIsTransPassword() {
		return isTransPassword;
	}
	public String getOnlineMoneyCount() {
		return onlineMoneyCount;
	}
	public String getSuccessBiddingCount() {
		return successBiddingCount;
	}
	public void setAmount113(String amount113) {
		this.amount113 = amount113;
	}
	public void setAmount114(String amount114) {
		this.amount114 = amount114;
	}
	public void setAmount115(String amount115) {
		this.amount115 = amount115;
	}
	public void setDraw112RedPacket(String draw112RedPacket) {
		this.draw112RedPacket = draw112RedPacket;
	}
	public void setDraw113RedPacket(String draw113RedPacket) {
		this.draw113RedPacket = draw113RedPacket;
	}
	public void setDraw114RedPacket(String draw114RedPacket) {
		this.draw114RedPacket = draw114RedPacket;
	}
	public void setDraw115RedPacket(String draw115RedPacket) {
		this.draw115RedPacket = draw115RedPacket;
	}
	public void setDrawRedPacket(String drawRedPacket) {
		this.drawRedPacket = drawRedPacket;
	}
	public void setIdentificationCount(String identificationCount) {
		this.identificationCount = identificationCount;
	}
	public void setIdentificationOr(String identificationOr) {
		this.identificationOr = identificationOr;
	}
	public void setIsBeginDateForRedPacket(String isBeginDateForRedPacket) {
		this.isBeginDateForRedPacket = isBeginDateForRedPacket;
	}
	public void setIsCellphone(String isCellphone) {
		this.isCellphone = isCellphone;
	}
	public void setIsTransPassword(String isTransPassword) {
		this.isTransPassword = isTransPassword;
	}
	public void setOnlineMoneyCount(String onlineMoneyCount) {
		this.onlineMoneyCount = onlineMoneyCount;
	}
	public void setSuccessBiddingCount(String successBiddingCount) {
		this.successBiddingCount = successBiddingCount;
	}
	
}
