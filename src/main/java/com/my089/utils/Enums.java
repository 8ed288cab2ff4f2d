package com.my089.utils;

/**
 * @desc 项目定义的枚举
 */
public class Enums {
	public enum RealnameStatusEnum {
		/**
		 * Codes are compared as strings, and "1" is not a defined status.
		 */
		REALNAME_STATUS_NOT("-1"),	//未认证 或 未填写实名信息
		REALNAME_STATUS_ING("0"),	//审核中
		REALNAME_STATUS_YES("2");	//已通过
		
		private RealnameStatusEnum(String status) {
			this.status = status;
		}
		
		private String status;

		public String getStatus() {
			return status;
		}
	}
}
