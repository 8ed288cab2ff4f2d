/*
 * Describes one borrowing product entry with its name, category, slogan, text content and image
 * address, all kept as strings; LineBorrowListEntity collects these.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LineBorrowInfoEntity implements Serializable{
	private String content;
	/**
	 * The image address is stored as given, so relative or empty values reach the caller
	 * unchanged.
	 */
	private String img_url;
	private String loan_cate;
	private String loan_name;
	private String slogan;
	public String getContent() {
		return content;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getLoan_cate() {
		return loan_cate;
	}
	public String getLoan_name() {
		return loan_name;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setLoan_cate(String loan_cate) {
		this.loan_cate = loan_cate;
	}
	public void setLoan_name(String loan_name) {
		this.loan_name = loan_name;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	
	
}
