/*
 * Holds one page of debts being bought: a list of AccepedtList rows plus the total page count,
 * both set through plain accessors. Each row is a static nested bean of twelve text fields for one
 * accepted transfer, covering amounts, time, rates, terms, repayment way, subject and type.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 债权管理--购入中
 * */
public class DisplaceAcceptTransferListEntity implements Serializable {

	
	/**
	 * Null until set; getAccepedtList returns this same list, so edits made through it change the
	 * entity.
	 */
	private ArrayList<AccepedtList> accepedtList;
	/**
	 * Held as text, so paging logic must parse it; it is null until set, with no default, unlike
	 * the "0" in DaihuanRecordListEntity.
	 */
	private String totalPage;

	public DisplaceAcceptTransferListEntity() {
		super();

	}

	public ArrayList<AccepedtList> getAccepedtList() {
		return accepedtList;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setAccepedtList(ArrayList<AccepedtList> accepedtList) {
		this.accepedtList = accepedtList;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Static, so a row needs no enclosing instance to be built, and serializing a row does not
	 * pull in an outer object.
	 */
	public static class AccepedtList implements Serializable {
		private String acceptCorpus;
		private String acceptedTime;
		/**
		 * The rate fields are text with no parsing here, so "8.5" and "8.50" stay different
		 * strings if compared directly.
		 */
		private String dbRate;
		private String endRate;
		private String originalTerm;
		private String rate;
		private String remindTerm;
		private String repaymentWay;
		private String subjectId;
		private String title;
		private String transferType;
		private String transferredAmt;

		/**
		 * Empty no-arg constructor, kept explicit so one remains if another constructor is added.
		 */
		public AccepedtList() {
		}

		public String getAcceptCorpus() {
			return acceptCorpus;
		}

		public String getAcceptedTime() {
			return acceptedTime;
		}

		public String getDbRate() {
			return dbRate;
		}

		public String getEndRate() {
			return endRate;
		}

		public String getOriginalTerm() {
			return originalTerm;
		}

		public String getRate() {
			return rate;
		}

		public String getRemindTerm() {
			return remindTerm;
		}

		public String getRepaymentWay() {
			return repaymentWay;
		}

		public String getSubjectId() {
			return subjectId;
		}

		public String getTitle() {
			return title;
		}

		public String getTransferType() {
			return transferType;
		}

		public String getTransferredAmt() {
			return transferredAmt;
		}

		public void setAcceptCorpus(String acceptCorpus) {
			this.acceptCorpus = acceptCorpus;
		}

		public void setAcceptedTime(String acceptedTime) {
			this.acceptedTime = acceptedTime;
		}

		public void setDbRate(String dbRate) {
			this.dbRate = dbRate;
		}

		public void setEndRate(String endRate) {
			this.endRate = endRate;
		}

		public void setOriginalTerm(String originalTerm) {
			this.originalTerm = originalTerm;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public void setRemindTerm(String remindTerm) {
			this.remindTerm = remindTerm;
		}

		public void setRepaymentWay(String repaymentWay) {
			this.repaymentWay = repaymentWay;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTransferType(String transferType) {
			this.transferType = transferType;
		}

		public void setTransferredAmt(String transferredAmt) {
			this.transferredAmt = transferredAmt;
		}

	}
}
