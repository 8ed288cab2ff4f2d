/*
 * Holds one page of bid records for a transfer detail. Current page, page size and total pages are
 * stored as text, alongside a list of RecordList rows, each holding a bid time, a bidder name and
 * a valid amount.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 债权转让-->转让详情-->投标记录列表
 * */
public class DisplaceBiddingRecordsEntity implements Serializable {

	/**
	 * The paging values are strings, so a caller checking for more pages must parse them, e.g.
	 * currentPage "2" and totalPage "5" leave three pages; all are null until set.
	 */
	private String currentPage;
	private String pageSize;
	private String totalPage;
	/**
	 * Null until set; the getter returns this same list object.
	 */
	private ArrayList<RecordList> recordList;

	public DisplaceBiddingRecordsEntity() {
		super();
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public ArrayList<RecordList> getRecordList() {
		return recordList;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setRecordList(ArrayList<RecordList> recordList) {
		this.recordList = recordList;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Static nested, so rows are built and serialized without an enclosing instance.
	 */
	public static class RecordList implements Serializable {
		private String biddingTime;
		private String biddingUserName;
		private String validAmount;

		public RecordList() {
		}

		public String getBiddingTime() {
			return biddingTime;
		}

		public String getBiddingUserName() {
			return biddingUserName;
		}

		public String getValidAmount() {
			return validAmount;
		}

		public void setBiddingTime(String biddingTime) {
			this.biddingTime = biddingTime;
		}

		public void setBiddingUserName(String biddingUserName) {
			this.biddingUserName = biddingUserName;
		}

		public void setValidAmount(String validAmount) {
			this.validAmount = validAmount;
		}

	}
}
