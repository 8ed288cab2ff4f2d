/*
 * Holds seven int values that are set and read back through plain accessors; it has no logic and
 * never checks or converts what it stores.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class GetSwitchEntity implements Serializable{

	//自动投标
	private int is_autoBid;
	//是否启用理财金
	private int is_active;
	/**
	 * These four fields have no comment of their own. Like the others, they read 0 until a setter
	 * runs, so a value that was never set cannot be told apart from an explicit 0.
	 */
	private int is_repayment;
	private int is_takePay;
	private int is_loan;
	private int is_reply;
	//是否显示广告图片 1存在 0不存在
	private int is_affiche;
	public int getIs_active() {
		return is_active;
	}
	public int getIs_affiche() {
		return is_affiche;
	}
	public int getIs_autoBid() {
		return is_autoBid;
	}
	public int getIs_loan() {
		return is_loan;
	}
	public int getIs_repayment() {
		return is_repayment;
	}
	public int getIs_reply() {
		return is_reply;
	}
	public int getIs_takePay() {
		return is_takePay;
	}
	public void setIs_active(int is_active) {
		this.is_active = is_active;
	}
	public void setIs_affiche(int is_affiche) {
		this.is_affiche = is_affiche;
	}
	public void setIs_autoBid(int is_autoBid) {
		this.is_autoBid = is_autoBid;
	}
	public void setIs_loan(int is_loan) {
		this.is_loan = is_loan;
	}
	public void setIs_repayment(int is_repayment) {
		this.is_repayment = is_repayment;
	}
	public void setIs_reply(int is_reply) {
		this.is_reply = is_reply;
	}
	public void setIs_takePay(int is_takePay) {
		this.is_takePay = is_takePay;
	}

}
