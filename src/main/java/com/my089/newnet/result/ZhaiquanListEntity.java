/*
 * Holds one page of list results: the page count, an image URL and the list of
 * ZhaiquanListInfoEntity items.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：债权转让列表数据
 */
public class ZhaiquanListEntity implements Serializable {
	private   String page_count;
	private   String imgUrl;
	private   ArrayList<ZhaiquanListInfoEntity> FastTransList;


	public ArrayList<ZhaiquanListInfoEntity> getFastTransList() {
		return FastTransList;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setFastTransList(ArrayList<ZhaiquanListInfoEntity> fastTransList) {
		// Assigns the capitalised field without copying, so the getter returns the same list
		// object the caller passed in, or null.
		FastTransList = fastTransList;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

}
