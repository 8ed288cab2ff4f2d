/*
 * Wraps a list of LLPayerUsableBankInfo entries; getList returns the stored list, or null before
 * setList runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class LLPayerUsableBanksResult implements Serializable{
	private ArrayList<LLPayerUsableBankInfo> list;

	public ArrayList<LLPayerUsableBankInfo> getList() {
		return list;
	}

	public void setList(ArrayList<LLPayerUsableBankInfo> list) {
		this.list = list;
	}

}
