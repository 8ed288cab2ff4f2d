/*
 * Holds one vote option row as string properties: title, counts, a percentage, notes, an active
 * flag and two id fields. BBSVoteInfoList gathers these into its list.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 投票信息Item  BBS_VOTEINFORESULT
 */
public class BBSVoteInfoItem implements Serializable{

	private String title;
	/**
	 * voidid and voteid are two independent fields, each with its own accessors; writing one
	 * leaves the other as it was.
	 */
	private String voidid;
	private String votecount;
	/**
	 * votecountpercent is stored as text separately from votecount, so nothing here keeps the two
	 * consistent.
	 */
	private String votecountpercent;
	private String notes;
	private String isactive;
	private String voteid;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVoidid() {
		return voidid;
	}
	public void setVoidid(String voidid) {
		this.voidid = voidid;
	}
	public String getVotecount() {
		return votecount;
	}
	public void setVotecount(String votecount) {
		this.votecount = votecount;
	}
	public String getVotecountpercent() {
		return votecountpercent;
	}
	public void setVotecountpercent(String votecountpercent) {
		this.votecountpercent = votecountpercent;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getIsactive() {
		return isactive;
	}
	public void setIsactive(String isactive) {
		this.isactive = isactive;
	}
	public String getVoteid() {
		return voteid;
	}
	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}
	
}
