/*
 * Wraps the recharge screen's list of available cards together with two tip texts and three
 * recharge values prefixed pellaVio, all held as text. Every getter returns its field as stored
 * and every setter replaces it, with no defaults, so each field is null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 充值-->可用银行卡的外层集合
 * */

public class ChongzhiUserAvailableBandcardsEntity implements Serializable {

	
	
	private String askTips;
	private String kindlyTips;
	/**
	 * The getter hands back this same ArrayList, so adding to or removing from the returned list
	 * changes the entity's contents.
	 */
	private ArrayList<ChongzhiUserAvailableBandcardEntity> list;
	/**
	 * The minimum, remaining quota and fee are strings, so any arithmetic on them needs parsing
	 * and a null check by the caller.
	 */
	private String pellaVioMinAmount;// 宝付最小充值金额
	private String pellaVioSurplusAmount;// 宝付额度剩余金额
	private String pellaVioRate;// 宝付充值手续费

	public ChongzhiUserAvailableBandcardsEntity() {
		super();

	}

	public String getAskTips() {
		return askTips;
	}

	public String getPellaVioMinAmount() {
		return pellaVioMinAmount;
	}

	public String getPellaVioRate() {
		return pellaVioRate;
	}

	public String getPellaVioSurplusAmount() {
		return pellaVioSurplusAmount;
	}

	public String getKindlyTips() {
		return kindlyTips;
	}

	public ArrayList<ChongzhiUserAvailableBandcardEntity> getList() {
		return list;
	}

	public void setAskTips(String askTips) {
		this.askTips = askTips;
	}

	public void setPellaVioMinAmount(String pellaVioMinAmount) {
		this.pellaVioMinAmount = pellaVioMinAmount;
	}

	public void setPellaVioRate(String pellaVioRate) {
		this.pellaVioRate = pellaVioRate;
	}

	public void setPellaVioSurplusAmount(String pellaVioSurplusAmount) {
		this.pellaVioSurplusAmount = pellaVioSurplusAmount;
	}

	public void setKindlyTips(String kindlyTips) {
		this.kindlyTips = kindlyTips;
	}

	public void setList(
			ArrayList<ChongzhiUserAvailableBandcardEntity> list) {
		this.list = list;
	}

}
