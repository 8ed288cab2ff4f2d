/*
 * Describes one pending repayment row: two amounts, title, period number, term, plan date and
 * subject id. All are stored as text with direct getters and setters, and DaihuanRecordListEntity
 * holds a list of these rows.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 代还款--->含有还款状态的实体类
 * */
public class DaihuanRecordInfoEntity implements Serializable {

	/**
	 * Both amounts are text; a caller summing them across rows must parse each value and deal with
	 * null or empty ones.
	 */
	private String amount;//待还金额
	private String pay_back_amount;//已还金额
	private String title;//标的
	private String seq;//期数
	private String term;//期限
	/**
	 * Plain text, so its format is whatever the setter received; nothing in this class parses or
	 * validates it.
	 */
	private String plan_date;
	private String subject_id;//标的ID

	public DaihuanRecordInfoEntity() {
		super();

	}

	public String getAmount() {
		return amount;
	}

	public String getPay_back_amount() {
		return pay_back_amount;
	}

	public String getPlan_date() {
		return plan_date;
	}

	public String getSeq() {
		return seq;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public String getTerm() {
		return term;
	}

	public String getTitle() {
		return title;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setPay_back_amount(String pay_back_amount) {
		this.pay_back_amount = pay_back_amount;
	}

	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	

}
