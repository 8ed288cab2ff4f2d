/*
 * Holds only a string result and message, the same shape as the first two fields of
 * IntegralManageCoinDeductionEntity, with plain accessors and no checks.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class IntegralManageUserSetCoinDeductionEntity implements Serializable{

	private String Result;
	private String Message;
	public String getMessage() {
		return Message;
	}
	public String getResult() {
		return Result;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setResult(String result) {
		Result = result;
	}

}
