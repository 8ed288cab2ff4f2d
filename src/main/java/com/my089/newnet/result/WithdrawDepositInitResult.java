/*
 * Groups the result of setting up a withdrawal: a tips string, one account info object, and the
 * list of the user's bank cards, each a WithdrawDepositInitBankInfo.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawDepositInitResult implements Serializable {
	private  String loanAccountTips;  
	private  WithdrawDepositInitAccountInfo accountinfo;
	private  ArrayList<WithdrawDepositInitBankInfo> userbanklist;
	public WithdrawDepositInitAccountInfo getAccountinfo() {
		return accountinfo;
	}
	public String getLoanAccountTips() {
		return loanAccountTips;
	}
	public ArrayList<WithdrawDepositInitBankInfo> getUserbanklist() {
		return userbanklist;
	}
	public void setAccountinfo(WithdrawDepositInitAccountInfo accountinfo) {
		this.accountinfo = accountinfo;
	}
	public void setLoanAccountTips(String loanAccountTips) {
		this.loanAccountTips = loanAccountTips;
	}
	public void setUserbanklist(
			ArrayList<WithdrawDepositInitBankInfo> userbanklist) {
		// The list is stored by reference without copying, so later changes to the caller's list
		// show through getUserbanklist; passing null makes the getter return null.
		this.userbanklist = userbanklist;
	}
 
}
