/*
 * Carries one project row's id, time, title, icon type and money as strings; ProjectRowView shows
 * all but the id.
 */
package com.my089.widgets;

import java.io.Serializable;

public class ProjectRowViewEntity implements Serializable
{
	public ProjectRowViewEntity(String id, String time, String title, String iconType, String money)
	{
		this.id = id;
		this.time = time;
		this.title = title;
		this.iconType = iconType;
		this.money = money;
	}

	public String id;
	public String time;
	public String title;
	public String iconType;
	public String money;
}
