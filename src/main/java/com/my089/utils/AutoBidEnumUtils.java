/*
 * Holds the string codes used in auto-bid settings data: the loan period type, and whether debt
 * transfer and the preferred service take part.
 */
package com.my089.utils;

public class AutoBidEnumUtils {

	
	//<---------------- 自动投资内部枚举 ----------------> 
	
	/**
	 * 自动投资配置数据_借款期限类型
	 */
	private enum AutoBidDataPeriodTypeEnum {
		AUTO_BID_DATA_PERIOD_TYPE_ENUM_0("0"),//天
		AUTO_BID_DATA_PERIOD_TYPE_ENUM_1("1"),//月
		AUTO_BID_DATA_PERIOD_TYPE_ENUM_2("2");//不限
		
		private AutoBidDataPeriodTypeEnum(String periodType) {
			this.periodType = periodType;
		}
		
		/**
		 * The enums and their code fields are private and have no getters, so only code inside
		 * AutoBidEnumUtils can read them.
		 */
		private String periodType;
	}
	
	/**
	 * 自动投资配置数据_债权转让
	 */
	private enum AutoBidOutBonusEnum {
		/**
		 * Taking part is "1" and not taking part is "0", the reverse of the declaration order, so
		 * ordinal() does not match the code. The same holds for AutoBidInBonusEnum.
		 */
		AUTO_BID_OUT_BONUS_ENUM_1("1"),//参与
		AUTO_BID_OUT_BONUS_ENUM_0("0");//不参与
		
		private AutoBidOutBonusEnum(String outBonus) {
			this.outBonus = outBonus;
		}
		
		private String outBonus;
	}
	
	/**
	 * 自动投资配置数据_优选服务
	 */
	private enum AutoBidInBonusEnum {
		AUTO_BID_IS_BONUS_ENUM_1("1"),//参与
		AUTO_BID_IS_BONUS_ENUM_0("0");//不参与
		
		private AutoBidInBonusEnum(String inBonus) {
			this.inBonus = inBonus;
		}
		
		private String inBonus;
	}
	
}
