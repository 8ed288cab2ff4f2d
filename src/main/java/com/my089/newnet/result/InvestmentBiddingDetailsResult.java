/*
 * Wraps a single TouziDetailsInfoEntity in the financeinfo field; the getter returns null until
 * the setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class InvestmentBiddingDetailsResult implements Serializable{
	private TouziDetailsInfoEntity financeinfo;

	public TouziDetailsInfoEntity getFinanceinfo() {
		return financeinfo;
	}

	public void setFinanceinfo(TouziDetailsInfoEntity financeinfo) {
		this.financeinfo = financeinfo;
	}
	
}
