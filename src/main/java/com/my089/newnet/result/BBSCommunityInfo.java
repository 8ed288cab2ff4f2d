/*
 * Holds one entry with MID, Title and a publish flag that starts true, so a fresh instance reports
 * getIsPublish() as true until it is set to false.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class BBSCommunityInfo implements Serializable {
	
	private String MID;
    private String Title;
    private boolean isPublish=true; 
    
	public boolean getIsPublish() {
		return isPublish;
	}
	public String getMID() {
		return MID;
	}
	public String getTitle() {
		return Title;
	}
	public void setIsPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}
	public void setMID(String mID) {
		MID = mID;
	}
	public void setTitle(String title) {
		Title = title;
	}

}
