/*
 * Holds seven sign-in values, all as strings: isSign, the total and current score, signDays,
 * isBirthday, birthdayScore and a test time. None is parsed here, so any arithmetic on the scores
 * or day count needs conversion by callers.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 首页——签到
 */
public class HomeSignEntity implements Serializable {

	private String isSign;
	private String signAllScore;
	private String signScore;
	private String signDays;
	private String isBirthday;
	private String birthdayScore;
	/**
	 * testSignTime is the only field that HomeSignInfoEntity lacks; the other six fields and their
	 * accessors match it name for name.
	 */
	private String testSignTime;
	public String getBirthdayScore() {
		return birthdayScore;
	}
	public String getIsBirthday() {
		return isBirthday;
	}
	public String getIsSign() {
		return isSign;
	}
	public String getSignAllScore() {
		return signAllScore;
	}
	public String getSignDays() {
		return signDays;
	}
	public String getSignScore() {
		return signScore;
	}
	public String getTestSignTime() {
		return testSignTime;
	}
	public void setBirthdayScore(String birthdayScore) {
		this.birthdayScore = birthdayScore;
	}
	public void setIsBirthday(String isBirthday) {
		this.isBirthday = isBirthday;
	}
	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
	public void setSignAllScore(String signAllScore) {
		this.signAllScore = signAllScore;
	}
	public void setSignDays(String signDays) {
		this.signDays = signDays;
	}
	public void setSignScore(String signScore) {
		this.signScore = signScore;
	}
	public void setTestSignTime(String testSignTime) {
		this.testSignTime = testSignTime;
	}

}
