/*
 * Holds one page of transfer records: totalPage plus a list of nested TransferredList beans, each
 * with seventeen text fields. Each nested instance is a single record, and the outer field holds
 * the list of them. Nothing is computed: amounts, sums and rates are stored as given, and the
 * outer object never reads its items.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class DisplaceTransferedListEntity implements Serializable{
	private String totalPage;
	/**
	 * This field starts null, so getTransferredList returns null until setTransferredList runs.
	 * Callers must check before iterating.
	 */
	private ArrayList<TransferredList> transferredList;

	/**
	 * Each instance is one record. Because the class is static and Serializable, a record can be
	 * created and serialized without an outer instance.
	 */
	public static class TransferredList implements Serializable{
		private String buyUser;
		private String dpRate;
		/**
		 * dpRate, endRate and rate are three separate text values, and none is derived from
		 * another here.
		 */
		private String endRate;
		/**
		 * holdTerm, originalTerm and term are independent strings, with no check that they agree.
		 */
		private String holdTerm;
		private String originalTerm;
		private String rate;
		private String repaymentWay;
		private String subjectId;
		private String term;
		private String title;
		private String transferCorpus;
		private String transferId;
		private String transferTime;
		private String transferType;
		private String transferredAmt;
		/**
		 * transferredAmtSum and transferredCorpusSum sit on each record rather than on the outer
		 * object, so every record carries its own copy. Nothing keeps these values equal across
		 * records.
		 */
		private String transferredAmtSum;
		private String transferredCorpusSum;
		public String getBuyUser() {
			return buyUser;
		}
		public String getDpRate() {
			return dpRate;
		}
		public String getEndRate() {
			return endRate;
		}
		public String getHoldTerm() {
			return holdTerm;
		}
		public String getOriginalTerm() {
			return originalTerm;
		}
		public String getRate() {
			return rate;
		}
		public String getRepaymentWay() {
			return repaymentWay;
		}
		public String getSubjectId() {
			return subjectId;
		}
		public String getTerm() {
			return term;
		}
		public String getTitle() {
			return title;
		}
		public String getTransferCorpus() {
			return transferCorpus;
		}
		public String getTransferId() {
			return transferId;
		}
		public String getTransferTime() {
			return transferTime;
		}
		public String getTransferType() {
			return transferType;
		}
		public String getTransferredAmt() {
			return transferredAmt;
		}
		public String getTransferredAmtSum() {
			return transferredAmtSum;
		}
		public String getTransferredCorpusSum() {
			return transferredCorpusSum;
		}
		public void setBuyUser(String buyUser) {
			this.buyUser = buyUser;
		}
		public void setDpRate(String dpRate) {
			this.dpRate = dpRate;
		}
		public void setEndRate(String endRate) {
			this.endRate = endRate;
		}
		public void setHoldTerm(String holdTerm) {
			this.holdTerm = holdTerm;
		}
		public void setOriginalTerm(String originalTerm) {
			this.originalTerm = originalTerm;
		}
		public void setRate(String rate) {
			this.rate = rate;
		}
		public void setRepaymentWay(String repaymentWay) {
			this.repaymentWay = repaymentWay;
		}
		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}
		public void setTerm(String term) {
			this.term = term;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setTransferCorpus(String transferCorpus) {
			this.transferCorpus = transferCorpus;
		}
		public void setTransferId(String transferId) {
			this.transferId = transferId;
		}
		public void setTransferTime(String transferTime) {
			this.transferTime = transferTime;
		}
		public void setTransferType(String transferType) {
			this.transferType = transferType;
		}
		public void setTransferredAmt(String transferredAmt) {
			this.transferredAmt = transferredAmt;
		}
		public void setTransferredAmtSum(String transferredAmtSum) {
			this.transferredAmtSum = transferredAmtSum;
		}
		public void setTransferredCorpusSum(String transferredCorpusSum) {
			this.transferredCorpusSum = transferredCorpusSum;
		}
		
	}

	public String getTotalPage() {
		return totalPage;
	}

	/**
	 * Returns the live list, so changes the caller makes reach this object.
	 */
	public ArrayList<TransferredList> getTransferredList() {
		return transferredList;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Stores the given reference, so the caller and this object share one list. Null is accepted.
	 */
	public void setTransferredList(ArrayList<TransferredList> transferredList) {
		this.transferredList = transferredList;
	}
	
	
}
