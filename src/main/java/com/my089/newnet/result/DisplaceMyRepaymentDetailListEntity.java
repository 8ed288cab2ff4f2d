/*
 * Serializable holder of a list of collection records, each a nested serializable entry whose
 * fields all stay text as the server sent them.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收款明细: the collection records of the user's displacement or investment holdings.
 */
public class DisplaceMyRepaymentDetailListEntity implements Serializable{
	/**
	 * Stays null unless the answer fills it, so a caller checks it before walking the list.
	 */
	private ArrayList<ZhRepaymentDetail> zhRepaymentDetailList;

	/**
	 * Static nested, so entries are built and serialized without an outer instance; amount,
	 * interest and term are not parsed here.
	 */
	public static class ZhRepaymentDetail implements Serializable{
		private String sid;
		private String title;
		private String amount;
		private String interest;
		private String planTimeStr;
		private String term;
		public String getSid() {
			return sid;
		}
		public String getTitle() {
			return title;
		}
		public String getAmount() {
			return amount;
		}
		public String getInterest() {
			return interest;
		}
		public String getPlanTimeStr() {
			return planTimeStr;
		}
		public String getTerm() {
			return term;
		}
	}

	public ArrayList<ZhRepaymentDetail> getZhRepaymentDetailList() {
		return zhRepaymentDetailList;
	}
}
