/*
 * Carries the outcome of a withdrawal request: a key, a message, a result code, a cash number and
 * a set of fee and amount values, all as Strings. The class only stores what its setters receive
 * and hands it back through its getters. Callers must parse the amounts themselves and check that
 * the values agree with each other.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class WithdrawDepositResult implements Serializable{
	private   String key;
	/**
	 * The field name starts with a capital letter while its accessors are getMessage and
	 * setMessage, so a tool that maps by field name sees Message and one that maps by accessor
	 * sees message.
	 */
	private   String Message;
	private   String cash_number;
	private   String result;
	private   String cash_fee;
	private   String cash_fee_hb;
	private   String cash_fee_money;
	/**
	 * The spelling with three c's carries into getAcccess_money and setAcccess_money, so renaming
	 * the field also renames both accessors and breaks every caller that uses them.
	 */
	private   String acccess_money;//品友卡可提现额度
	private   String fullmoney_cash_fee;
	private   String fullmoney_fee;
	private   String fullmoney_hb_fee;
	private   String loanUserFeeTips;
	private   String apply_amount;//投资账户提现金额
	
	public String getAcccess_money() {
		return acccess_money;
	}
	public String getApply_amount() {
		return apply_amount;
	}
	public String getCash_fee() {
		return cash_fee;
	}
	public String getCash_fee_hb() {
		return cash_fee_hb;
	}
	public String getCash_number() {
		return cash_number;
	}
	public String getFullmoney_cash_fee() {
		return fullmoney_cash_fee;
	}
	public String getFullmoney_fee() {
		return fullmoney_fee;
	}
	public String getFullmoney_hb_fee() {
		return fullmoney_hb_fee;
	}
	public String getKey() {
		return key;
	}
	public String getLoanUserFeeTips() {
		return loanUserFeeTips;
	}
	public String getMessage() {
		return Message;
	}
	public String getResult() {
		return result;
	}
	public String getCash_fee_money() {
		return cash_fee_money;
	}
	public void setAcccess_money(String acccess_money) {
		this.acccess_money = acccess_money;
	}
	public void setApply_amount(String apply_amount) {
		this.apply_amount = apply_amount;
	}
	public void setCash_fee(String cash_fee) {
		this.cash_fee = cash_fee;
	}
	public void setCash_fee_hb(String cash_fee_hb) {
		this.cash_fee_hb = cash_fee_hb;
	}
	public void setCash_fee_money(String cash_fee_money) {
		this.cash_fee_money = cash_fee_money;
	}
	public void setCash_number(String cash_number) {
		this.cash_number = cash_number;
	}
	public void setFullmoney_cash_fee(String fullmoney_cash_fee) {
		this.fullmoney_cash_fee = fullmoney_cash_fee;
	}
	public void setFullmoney_fee(String fullmoney_fee) {
		this.fullmoney_fee = fullmoney_fee;
	}
	public void setFullmoney_hb_fee(String fullmoney_hb_fee) {
		this.fullmoney_hb_fee = fullmoney_hb_fee;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setLoanUserFeeTips(String loanUserFeeTips) {
		this.loanUserFeeTips = loanUserFeeTips;
	}
	public void setMessage(String message) {
		// Assigns the capitalised field directly; no this qualifier is needed because the
		// parameter name differs from it in case.
		Message = message;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
}
