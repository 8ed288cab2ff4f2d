/*
 * Holds the verifi_id string returned when the new phone number is verified; it has the same shape
 * as the old-number captcha result.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 融资手机号验证新号码  结果实体
 */
public class BindingPhoneUpdateNewtelGetCaptchaResult implements Serializable{
	
	private String verifi_id;//验证ID

	public String getVerifi_id() {
		return verifi_id;
	}

	public void setVerifi_id(String verifi_id) {
		this.verifi_id = verifi_id;
	}

}
