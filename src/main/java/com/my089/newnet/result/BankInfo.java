/*
 * Describes one bank entry with an id, a card number and a name, all strings; BanksResult keeps a
 * list of these.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 银行信息数组  GetBankInfo
 */
public class BankInfo implements Serializable{

	private String bank_id;
	private String cardNo;
	private String name;
	
	public String getBank_id() {
		return bank_id;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
