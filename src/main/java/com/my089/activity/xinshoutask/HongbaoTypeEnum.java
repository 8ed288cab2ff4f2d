/*
 * Lists four red-packet types, each holding a fixed string code that getHongbaoType returns
 * unchanged.
 */
package com.my089.activity.xinshoutask;

/***
 * 红包类型
 * @文件名: HongbaoTypeEnum.java
 */
public enum HongbaoTypeEnum {
	HONGBAO_TYPE_112("112"),
	HONGBAO_TYPE_113("113"),
	HONGBAO_TYPE_114("114"),
	HONGBAO_TYPE_115("115");
	
	private String hongbaoType;
	private HongbaoTypeEnum(String str){
		this.hongbaoType=str;
	}
	
	public String getHongbaoType(){
		return hongbaoType;
	}
}
