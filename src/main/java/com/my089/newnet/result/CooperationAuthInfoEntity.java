/*
 * Carries a result code, a message and a save flag as a serializable bean with direct accessors.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 智能投标-->交换测评和风险测评之后的数据
 * */
public class CooperationAuthInfoEntity implements Serializable {
	/**
	 * Unlike the Result fields of the other Cooperation entities, this one is an int, so it reads
	 * 0 rather than null when never set.
	 */
	private int Result;
	private String Message;
	/**
	 * Null until set, which is neither of the two states listed.
	 */
	private String isSaveYdy;//0 初始化状态   1 保存状态（点击保存后为1，否则为0）

	public String getIsSaveYdy() {
		return isSaveYdy;
	}

	public CooperationAuthInfoEntity() {
		super();
	}

	public String getMessage() {
		return Message;
	}

	public int getResult() {
		return Result;
	}

	public void setIsSaveYdy(String isSaveYdy) {
		this.isSaveYdy = isSaveYdy;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setResult(int result) {
		Result = result;
	}

	

}
