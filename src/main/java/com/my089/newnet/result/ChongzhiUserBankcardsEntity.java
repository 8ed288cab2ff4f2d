/*
 * Wraps the recharge list of all bank cards with two tip texts and three pellaVio recharge values.
 * It mirrors ChongzhiUserAvailableBandcardsEntity field for field, except that its list holds
 * ChongzhiUserBankcardEntity.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 充值-->所有银行卡的外层集合
 * */
public class ChongzhiUserBankcardsEntity implements Serializable {

	private String askTips;
	private String kindlyTips;
	/**
	 * Null until setList runs; getList returns this same list object, so changes made through it
	 * alter the entity.
	 */
	private ArrayList<ChongzhiUserBankcardEntity> list;
	/**
	 * The amounts and fee are text; parsing and null handling fall to whoever reads them.
	 */
	private String pellaVioMinAmount;// 宝付最小充值金额
	private String pellaVioSurplusAmount;// 宝付额度剩余金额
	private String pellaVioRate;// 宝付充值手续费

	public ChongzhiUserBankcardsEntity() {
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

	public ArrayList<ChongzhiUserBankcardEntity> getList() {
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

	public void setList(ArrayList<ChongzhiUserBankcardEntity> list) {
		this.list = list;
	}

}
