/*
 * Carries the verifi_id string issued when a captcha is requested for the financing phone number.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 融资手机号获取验证码验证  结果实体
 */
public class BindingPhoneGetCaptchaResult implements Serializable{
	
	private String verifi_id;//验证ID

	public String getVerifi_id() {
		return verifi_id;
	}

	public void setVerifi_id(String verifi_id) {
		this.verifi_id = verifi_id;
	}
	
}
