/*
 * Wraps a single loan description string, stored and returned unchanged; it is null until
 * setLoanDescription is called.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 描述：债权转让标的详情数据
 */
public class ZhaiquanDetailsLoanDescriptionEntity implements Serializable {
	private String loanDescription;

	public String getLoanDescription() {
		return loanDescription;
	}

	public void setLoanDescription(String loanDescription) {
		this.loanDescription = loanDescription;
	}
	
	
}
