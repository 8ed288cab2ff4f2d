/*
 * Holds one page of repayment records: a list of nested Repaymenting beans, each with ten text
 * fields, plus a totalPage value. The outer object only stores and returns the list and the page
 * count. It never reads the items, converts values, or checks the page count against the list.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class DisplaceMyRepaymentingListEntity implements Serializable{
	/**
	 * The list is initialised empty, so getRepaymentingList returns a non-null list until
	 * setRepaymentingList is called with null.
	 */
	private ArrayList<Repaymenting> repaymentingList = new ArrayList<DisplaceMyRepaymentingListEntity.Repaymenting>();
	private String totalPage;

	/**
	 * The class is static nested, so instances need no outer object and can be built and
	 * serialized on their own. Every field is a String that starts null.
	 */
	public static class Repaymenting implements Serializable{
		private String interestRate;
		private String quotaRate;
		private String receivingCorpus;
		private String receivingProfit;
		private String remainderAmount;
		private String shouldFinishTime;
		private String shouldReceivedProfit;
		private String sid;
		private String term;
		private String title;
		public String getInterestRate() {
			return interestRate;
		}
		public String getQuotaRate() {
			return quotaRate;
		}
		public String getReceivingCorpus() {
			return receivingCorpus;
		}
		public String getReceivingProfit() {
			return receivingProfit;
		}
		public String getRemainderAmount() {
			return remainderAmount;
		}
		public String getShouldFinishTime() {
			return shouldFinishTime;
		}
		public String getShouldReceivedProfit() {
			return shouldReceivedProfit;
		}
		public String getSid() {
			return sid;
		}
		public String getTerm() {
			return term;
		}
		public String getTitle() {
			return title;
		}
		public void setInterestRate(String interestRate) {
			this.interestRate = interestRate;
		}
		public void setQuotaRate(String quotaRate) {
			this.quotaRate = quotaRate;
		}
		public void setReceivingCorpus(String receivingCorpus) {
			this.receivingCorpus = receivingCorpus;
		}
		public void setReceivingProfit(String receivingProfit) {
			this.receivingProfit = receivingProfit;
		}
		public void setRemainderAmount(String remainderAmount) {
			this.remainderAmount = remainderAmount;
		}
		public void setShouldFinishTime(String shouldFinishTime) {
			this.shouldFinishTime = shouldFinishTime;
		}
		public void setShouldReceivedProfit(String shouldReceivedProfit) {
			this.shouldReceivedProfit = shouldReceivedProfit;
		}
		public void setSid(String sid) {
			this.sid = sid;
		}
		public void setTerm(String term) {
			this.term = term;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	}

	/**
	 * Returns the live list, not a copy, so adding or removing items through the result changes
	 * this object's contents.
	 */
	public ArrayList<Repaymenting> getRepaymentingList() {
		return repaymentingList;
	}
	public String getTotalPage() {
		return totalPage;
	}
	/**
	 * Replaces the reference rather than copying it, so later changes to the passed list show
	 * through this object. Passing null discards the empty default.
	 */
	public void setRepaymentingList(ArrayList<Repaymenting> repaymentingList) {
		this.repaymentingList = repaymentingList;
	}
	/**
	 * totalPage is text, so a caller paging through results must parse it and cope with null
	 * before comparing page numbers.
	 */
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	
	
}
