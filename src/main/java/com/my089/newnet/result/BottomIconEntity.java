/*
 * Bundles a list of MainPageBottomIcon labels, a labelTime String and one nested
 * PushInformationDisplayInfo record, each null until its setter runs. The getters return the
 * stored objects themselves, so the label list can be changed through its getter.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class BottomIconEntity implements Serializable
{

	private ArrayList<MainPageBottomIcon> labelList;
	private PushInformationDisplayInfo pushInformationDisplayInfo;	
	private String labelTime;

	public ArrayList<MainPageBottomIcon> getLabelList()
	{
		return labelList;
	}

	public String getLabelTime()
	{
		return labelTime;
	}

	public PushInformationDisplayInfo getPushInformationDisplayInfo()
	{
		return pushInformationDisplayInfo;
	}

	public void setLabelList(ArrayList<MainPageBottomIcon> labelList)
	{
		this.labelList = labelList;
	}

	public void setLabelTime(String labelTime)
	{
		this.labelTime = labelTime;
	}
	
	public void setPushInformationDisplayInfo(PushInformationDisplayInfo pushInformationDisplayInfo)
	{
		this.pushInformationDisplayInfo = pushInformationDisplayInfo;
	}
	
	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing
	 * BottomIconEntity and must be created through one, as in outer.new
	 * PushInformationDisplayInfo(). Serializing it also writes that enclosing object.
	 */
	public class PushInformationDisplayInfo implements Serializable
	{
		private String time;//时间key
		private String linkUrl;//跳转url
		private String url;//图片url
		public String getTime()
		{
			return time;
		}
		public String getLinkUrl()
		{
			return linkUrl;
		}
		public String getUrl()
		{
			return url;
		}
		public void setTime(String time)
		{
			this.time = time;
		}
		public void setLinkUrl(String linkUrl)
		{
			this.linkUrl = linkUrl;
		}
		public void setUrl(String url)
		{
			this.url = url;
		}
		
	}
}
