/*
 * Wraps a list of BankInfo entries under the GetBankInfo property, whose accessors are named
 * getGetBankInfo and setGetBankInfo.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行列表
 */
public class BanksResult implements Serializable{

	private ArrayList<BankInfo> GetBankInfo;

	public ArrayList<BankInfo> getGetBankInfo() {
		return GetBankInfo;
	}

	public void setGetBankInfo(ArrayList<BankInfo> getBankInfo) {
		GetBankInfo = getBankInfo;
	}
	
}
