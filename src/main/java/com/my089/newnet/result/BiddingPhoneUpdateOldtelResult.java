/*
 * Carries the single verify_id string returned when the old phone number is checked, with plain
 * accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 融资手机号验证旧号码  结果实体
 */
public class BiddingPhoneUpdateOldtelResult implements Serializable{
	
	private String verify_id;//验证ID
	
	public String getVerify_id() {
		return verify_id;
	}

	public void setVerify_id(String verify_id) {
		this.verify_id = verify_id;
	}
	
}
