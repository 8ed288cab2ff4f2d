/*
 * Holds what saving a bank card binding returns: a flag telling whether the bank needs
 * verification, the phone number kept by the bank and a verify_r_id, all stored as strings with
 * plain accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 保存绑定银行卡
 */
public class BankcardBindingSaveResult implements Serializable{

	private String is_need_verify;//银行是否验证
	private String phone;//银行预留的手机号
	private String verify_r_id;//保存绑定银行卡r_id
	
	public String getIs_need_verify() {
		return is_need_verify;
	}
	public void setIs_need_verify(String is_need_verify) {
		this.is_need_verify = is_need_verify;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getVerify_r_id() {
		return verify_r_id;
	}
	public void setVerify_r_id(String verify_r_id) {
		this.verify_r_id = verify_r_id;
	}

}
