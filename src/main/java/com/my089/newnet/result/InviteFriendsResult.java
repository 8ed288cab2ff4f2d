/*
 * Holds the text values for inviting and sharing: an invite link plus the title, body and picture
 * address used when sharing.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class InviteFriendsResult implements Serializable{
	/**
	 * All four values are plain strings with no URL or length checks, and each stays null until it
	 * is set.
	 */
	private String reg_invite_url;
	private String shareContent;
	private String sharePictureUrl;
	private String shareTitle;
	
	
	public String getReg_invite_url() {
		return reg_invite_url;
	}
	public String getShareContent() {
		return shareContent;
	}
	public String getSharePictureUrl() {
		return sharePictureUrl;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setReg_invite_url(String reg_invite_url) {
		this.reg_invite_url = reg_invite_url;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public void setSharePictureUrl(String sharePictureUrl) {
		this.sharePictureUrl = sharePictureUrl;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

}
