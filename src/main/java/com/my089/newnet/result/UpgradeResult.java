/*
 * Keeps a byte count and an input stream together. upgradeParse stores both and returns the same
 * object, so the call can be chained.
 */
package com.my089.newnet.result;

import java.io.InputStream;
import java.io.Serializable;

public class UpgradeResult implements Serializable {

	/**
	 * 升级包字节数
	 */
	private int dataLen = 0;
	private InputStream istream = null;
	
	public int getDataLen() {
		return dataLen;
	}
	
	/**
	 * @return 升级包数据流
	 */
	public InputStream getIstream() {
		return istream;
	}
	public UpgradeResult upgradeParse(int dataLen, InputStream istream){
		this.dataLen = dataLen;
		this.istream = istream;
		return this;
	}
}
