/*
 * Describes one saved bank card: account, logo, a state code with its display text, a default
 * flag, a name and ubid. BankcardsResult holds a list of these.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 银行卡信息实体类
 */
public class BankcardInfo implements Serializable{
	private String bank_account;
	private String bank_logo;
	/**
	 * bank_state and bank_state_Str are set independently, so nothing here keeps the code and its
	 * text in step; both stay null until set.
	 */
	private String bank_state;
	private String bank_state_Str;
	/**
	 * is_default is text rather than a boolean.
	 */
	private String is_default;
	private String name;
	private String ubid;
	
	public String getBank_account() {
		return bank_account;
	}
	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
	public String getBank_logo() {
		return bank_logo;
	}
	public void setBank_logo(String bank_logo) {
		this.bank_logo = bank_logo;
	}
	public String getBank_state() {
		return bank_state;
	}
	public void setBank_state(String bank_state) {
		this.bank_state = bank_state;
	}
	public String getBank_state_Str() {
		return bank_state_Str;
	}
	public void setBank_state_Str(String bank_state_Str) {
		this.bank_state_Str = bank_state_Str;
	}
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUbid() {
		return ubid;
	}
	public void setUbid(String ubid) {
		this.ubid = ubid;
	}
	
}
