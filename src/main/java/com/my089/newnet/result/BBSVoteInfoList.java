/*
 * Wraps the list of BBSVoteInfoItem vote options under one property whose setter keeps the
 * caller's list reference.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.List;

/**
 * 投票信息列表  BBS_VOTEINFORESULT
 */
public class BBSVoteInfoList implements Serializable{

	private List<BBSVoteInfoItem> BBS_VOTEINFORESULT;

	public List<BBSVoteInfoItem> getBBS_VOTEINFORESULT() {
		return BBS_VOTEINFORESULT;
	}

	public void setBBS_VOTEINFORESULT(List<BBSVoteInfoItem> bBS_VOTEINFORESULT) {
		BBS_VOTEINFORESULT = bBS_VOTEINFORESULT;
	}
	
}
