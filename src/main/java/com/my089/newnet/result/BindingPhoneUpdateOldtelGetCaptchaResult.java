/*
 * Holds the verifi_id returned when a captcha is requested for the old phone number, stored and
 * returned unchanged.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 融资手机号验证旧号码获取验证码result
 */
public class BindingPhoneUpdateOldtelGetCaptchaResult implements Serializable{
	
	private String verifi_id;

	public String getVerifi_id() {
		return verifi_id;
	}

	public void setVerifi_id(String verifi_id) {
		this.verifi_id = verifi_id;
	}
	
}
