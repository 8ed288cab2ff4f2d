/*
 * Holds six sign-in values as strings, matching HomeSignEntity field for field except that it has
 * no testSignTime. Setters store values unchecked, and getters return them, or null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 首页——签到
 */
public class HomeSignInfoEntity implements Serializable {

	/**
	 * Every value here, including the scores and the day count, is a String, so arithmetic needs
	 * parsing first and can fail on non-numeric text.
	 */
	private String isSign;
	private String signAllScore;
	private String signScore;
	private String signDays;
	private String isBirthday;
	private String birthdayScore;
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

}
