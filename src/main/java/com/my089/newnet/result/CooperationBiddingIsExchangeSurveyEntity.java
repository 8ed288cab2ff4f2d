/*
 * Holds a single status code for the exchange of assessments, as text, with one getter and one
 * setter.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 智能投标-->交换测评的实体类
 * */
public class CooperationBiddingIsExchangeSurveyEntity implements Serializable {

	
	private String isExchangeSurvey;//0表示测评双方同意并可以提交，1表示测评双方都未同意
																	// 2表示对方已经同意但是自己未同意，3表示自己已经同意但是对方未同意

	public CooperationBiddingIsExchangeSurveyEntity() {
		super();
	}

	/**
	 * Returns the code as text, null until set, so callers compare strings, and any value outside
	 * the four listed, including null, matches none of them.
	 */
	public String getIsExchangeSurvey() {
		return isExchangeSurvey;
	}

	public void setIsExchangeSurvey(String isExchangeSurvey) {
		this.isExchangeSurvey = isExchangeSurvey;
	}

}
