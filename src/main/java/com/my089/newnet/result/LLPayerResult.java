/*
 * Stores a set of order, payer, callback and signature values as plain strings behind getters and
 * setters. Nothing here builds, signs or checks the values; the object only keeps what a caller
 * sets and hands it back unchanged. Each field is null until set, so code that assembles an order
 * must fill every value it needs before use.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LLPayerResult implements Serializable {

	private String acct_name; // 持卡人姓名
	private String back_url; // 商户返回URL
	private String busi_partner; // 交易类型
	private String card_no; //卡号
	private String dt_order; //业务日期
	private String flag_modify; // 允许修改用户账号姓名
	/**
	 * The identity number and the card number are held as ordinary non-transient strings, so they
	 * stay in memory and are written out whenever the object is serialized.
	 */
	private String id_no;  //身份证号
	private String id_type;  //证件号码类型
	/**
	 * The amount is text, so its format, such as the number of decimal places, is whatever the
	 * setter was given; nothing here parses or rounds it.
	 */
	private String money_order; // 交易金额
	private String name_goods; // 商品名称
	private String no_order; // 商家订单号
	private String notify_url; //服务器异步通知地址
	/**
	 * These four values are stored and returned exactly as given, with no parsing or checking.
	 */
	private String ofmid;
	private String oid_partner;
	private String risk_item;
	/**
	 * The signature is stored as given; if any other field is changed after the signature is set,
	 * nothing in this object refreshes it.
	 */
	private String sign; // 校验串
	private String sign_type; // 签名类型
	private String timestamp; // 商户请求时间
	private String url_order;
	private String url_return; // 同步回调URL
	private String userreq_ip; // 用户IP
	private String valid_order; // 支付有效期
	private String version; // 版本号

	public String getAcct_name() {
		return acct_name;
	}

	public String getBack_url() {
		return back_url;
	}

	public String getBusi_partner() {
		return busi_partner;
	}

	public String getCard_no() {
		return card_no;
	}

	public String getDt_order() {
		return dt_order;
	}

	public String getFlag_modify() {
		return flag_modify;
	}

	public String getId_no() {
		return id_no;
	}

	public String getId_type() {
		return id_type;
	}

	public String getMoney_order() {
		return money_order;
	}

	public String getName_goods() {
		return name_goods;
	}

	public String getNo_order() {
		return no_order;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getOfmid() {
		return ofmid;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public String getRisk_item() {
		return risk_item;
	}

	public String getSign() {
		return sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUrl_order() {
		return url_order;
	}

	public String getUrl_return() {
		return url_return;
	}

	public String getUserreq_ip() {
		return userreq_ip;
	}

	public String getValid_order() {
		return valid_order;
	}

	public String getVersion() {
		return version;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public void setBack_url(String back_url) {
		this.back_url = back_url;
	}

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public void setFlag_modify(String flag_modify) {
		this.flag_modify = flag_modify;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setOfmid(String ofmid) {
		this.ofmid = ofmid;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public void setRisk_item(String risk_item) {
		this.risk_item = risk_item;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	/**
	 * The timestamp is a string whose format is left entirely to the caller.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUrl_order(String url_order) {
		this.url_order = url_order;
	}

	public void setUrl_return(String url_return) {
		this.url_return = url_return;
	}

	public void setUserreq_ip(String userreq_ip) {
		this.userreq_ip = userreq_ip;
	}

	public void setValid_order(String valid_order) {
		this.valid_order = valid_order;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
