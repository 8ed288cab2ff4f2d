/*
 * Wraps a list of LLPayerBankInfo cards; getList returns null until setList is called.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class LLPayerBanksResult implements Serializable {
	
	private ArrayList<LLPayerBankInfo> list;

	public ArrayList<LLPayerBankInfo> getList() {
		return list;
	}

	public void setList(ArrayList<LLPayerBankInfo> list) {
		this.list = list;
	}

}
