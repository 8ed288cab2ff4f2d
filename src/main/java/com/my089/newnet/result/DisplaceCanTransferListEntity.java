/*
 * Holds one page of held debts that can be transferred: a list of CanTransferList rows and the
 * total page count as text. Each row is a static nested bean of nine text fields.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 债权管理--已持有--可转让
 * */
public class DisplaceCanTransferListEntity implements Serializable {

	/**
	 * Null until set; the getter and setter share the list object rather than copying it.
	 */
	private ArrayList<CanTransferList> canTransferList;
	private String totalPage;

	/**
	 * Leaves out the explicit super() used by the neighbouring classes, which changes nothing,
	 * since Java inserts that call.
	 */
	public DisplaceCanTransferListEntity() {

	}

	public ArrayList<CanTransferList> getCanTransferList() {
		return canTransferList;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setCanTransferList(ArrayList<CanTransferList> canTransferList) {
		this.canTransferList = canTransferList;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Static nested, so a row can be created and serialized on its own.
	 */
	public static class CanTransferList implements Serializable {
		private String bidId; // 投标ID
		/**
		 * Amounts and the rate are strings; arithmetic on them needs parsing and a null check by
		 * the caller.
		 */
		private String canTransferAmt;// 可转让金额
		private String originalTerm;// 原始期限
		private String rate; // 投资利率
		private String receivedInterest; // 已收利息
		private String subjectId; // 标的Id
		private String title; // 标题
		/**
		 * Codes are text, so "31" and "3" are different values, and a check for "3" alone does not
		 * match an item in status "31".
		 */
		private String transStatus; // 转让状态 0仅持有（默认） 1转让中 2已售完 3已下架 31已转让 4已撤销
		private String transferType;// 转让类型

		public CanTransferList() {
		}

		public String getBidId() {
			return bidId;
		}

		public String getCanTransferAmt() {
			return canTransferAmt;
		}

		public String getOriginalTerm() {
			return originalTerm;
		}

		public String getRate() {
			return rate;
		}

		public String getReceivedInterest() {
			return receivedInterest;
		}

		public String getSubjectId() {
			return subjectId;
		}

		public String getTitle() {
			return title;
		}

		public String getTransStatus() {
			return transStatus;
		}

		public String getTransferType() {
			return transferType;
		}

		public void setBidId(String bidId) {
			this.bidId = bidId;
		}

		public void setCanTransferAmt(String canTransferAmt) {
			this.canTransferAmt = canTransferAmt;
		}

		public void setOriginalTerm(String originalTerm) {
			this.originalTerm = originalTerm;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public void setReceivedInterest(String receivedInterest) {
			this.receivedInterest = receivedInterest;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTransStatus(String transStatus) {
			this.transStatus = transStatus;
		}

		public void setTransferType(String transferType) {
			this.transferType = transferType;
		}

	}
}
