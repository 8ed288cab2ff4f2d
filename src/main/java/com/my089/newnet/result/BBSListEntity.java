/*
 * Wraps the list of BBSEntity items in BBS_TIP_MSG, which is null until set; the getter returns
 * the stored list itself.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSListEntity implements Serializable {
	
	private ArrayList<BBSEntity> BBS_TIP_MSG;//热点话题

	public ArrayList<BBSEntity> getBBS_TIP_MSG() {
		return BBS_TIP_MSG;
	}

	public void setBBS_TIP_MSG(ArrayList<BBSEntity> bBS_TIP_MSG) {
		BBS_TIP_MSG = bBS_TIP_MSG;
	}

}
