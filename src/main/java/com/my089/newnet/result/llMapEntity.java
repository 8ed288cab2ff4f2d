/*
 * Serializable bean that carries the fields of a payment order request and its reply as plain
 * strings, from merchant and order data through user identity, card, signing and callback
 * addresses. Only getters and setters touch the data: nothing converts, checks or signs it, so
 * every value, including the amount and the times, is kept exactly as the caller formatted it.
 * Each field stays null until its setter is called.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class llMapEntity implements Serializable {
	/**连连参数字段*/
	private String busi_partner;//商户业务类型 101001（虚拟商品销售）、109001（实物商品销售）、109002（虚拟商品赠与）、108001（旅游类日常交易）、1010064（恶性欺诈类型）
	private String no_order;//商户唯一订单号
	private String dt_order;//商户订单时间
	private String name_goods;//商品名称
	/**
	 * Held as text, so a value such as "10.00" passes through unchanged; any rounding or
	 * formatting has to happen before setMoney_order is called.
	 */
	private String money_order;//支付金额，单位为元
	private String notify_url;//接收支付结果通知的地址
	private String url_return;//连连钱包支付完成后，连连认证支付会把页面重定向到 url_return 地址
	private String userreq_ip;//用户请求 IP
	private String id_type;//证件类型 4：身份证   只支持身份证 
	private String id_no;//证件号码
	private String acct_name;//乙方姓名
	private String card_no;//乙方银行卡号
	private String flag_modify;//是否允许用户修改银行卡号 0：允许  1：不允许
	private String oid_partner;//商户号
	/**
	 * sign_type only labels the scheme; this class never computes sign from it, so the caller must
	 * set the two so that they agree.
	 */
	private String sign_type;//签名方式  RSA：RSA 微店、PC 版本签名方式 MD5：MD5 WAP版本签名方式  默认 md5
	private String sign;//签名
	private String ofmid;
	private String fromIP;

	/**连连参数字段*/
	private String version;//版本号
	private String name;//姓名
	/**
	 * Stored as given; nothing here checks that it has the 14-character form shown in the comment.
	 */
	private String timestamp;//请求时间	Char(14)	如：20150514174517
	private String back_url;//回调地址
	private String valid_order;//订单有效时间
	private String url_order;//订单查询接口，连连钱包提供给商户查询交易结果的接口
	/**
	 * A String here, unlike the int result code of BaseBean, which this class does not extend.
	 */
	private String result;

	/**
	 * The accessors below only return or replace the field reference; they add no defaulting,
	 * trimming or validation, so a getter returns null for any field never set.
	 */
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

	public String getFromIP() {
		return fromIP;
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

	public String getName() {
		return name;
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

	public String getResult() {
		return result;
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

	/**
	 * Setters accept null and empty strings alike and overwrite any earlier value.
	 */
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

	public void setFromIP(String fromIP) {
		this.fromIP = fromIP;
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

	public void setName(String name) {
		this.name = name;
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

	public void setResult(String result) {
		this.result = result;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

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
