/*
 * Holds one bank card entry for the withdrawal setup screen, with every value, including the
 * withdrawable amount and the default flag, kept as a String. Instances are filled through the
 * setters and read back through the getters. Nothing is computed or validated, so any field read
 * before it is set is null.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class WithdrawDepositInitBankInfo implements Serializable{
	private   String bank_account;//卡号
	private   String bank_logo;//银行图标
	private   String bank_id;//ID
	private   String bank_locusname;//银行名称
	private   String name;//开户人姓名
	/**
	 * Held as text, so any arithmetic needs parsing first, and that parsing fails on null or
	 * non-numeric content.
	 */
	private   String bank_cancashamt;//可提现金额
	/**
	 * Kept as a String rather than a boolean, so callers must compare its text; null means the
	 * flag was never set.
	 */
	private   String  is_default;//是否默认选中本卡
	private   String bank_locusprovince;
	private   String bank_locuscity;
	private   String id;
	public String getBank_account() {
		return bank_account;
	}
	public String getBank_cancashamt() {
		return bank_cancashamt;
	}
	public String getBank_id() {
		return bank_id;
	}
	public String getBank_locuscity() {
		return bank_locuscity;
	}
	public String getBank_locusname() {
		return bank_locusname;
	}
	public String getBank_locusprovince() {
		return bank_locusprovince;
	}
	public String getBank_logo() {
		return bank_logo;
	}
	public String getId() {
		return id;
	}
	public String getIs_default() {
		return is_default;
	}
	public String getName() {
		return name;
	}
	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
	public void setBank_cancashamt(String bank_cancashamt) {
		this.bank_cancashamt = bank_cancashamt;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public void setBank_locuscity(String bank_locuscity) {
		this.bank_locuscity = bank_locuscity;
	}
	public void setBank_locusname(String bank_locusname) {
		this.bank_locusname = bank_locusname;
	}
	public void setBank_locusprovince(String bank_locusprovince) {
		this.bank_locusprovince = bank_locusprovince;
	}
	public void setBank_logo(String bank_logo) {
		this.bank_logo = bank_logo;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public void setName(String name) {
		this.name = name;
	}
	 
}
