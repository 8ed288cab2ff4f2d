/*
 * Turns account codes into drawable resource ids and holds the fixed code values the account
 * screens compare against. The grade icon lookup compares its argument with the strings in
 * AccountIntegralGradeEnum, so the two must change together. The two bank lookups map one shared
 * set of bank codes to a card image and to a logo image. Each remaining enum only wraps one string
 * or int code per constant, read through a getter.
 */
package com.my089.utils;

import com.my089.R;

public class AccountUtils {

	/**
	 * 会员等级图标
	 */
	public static int getIntegralGradeIcon(String integralGrade) {
		// Matching is exact and case-sensitive against the enum strings "1" to "5". Because equals
		// is called on the argument, a null grade throws NullPointerException instead of reaching
		// the fallback.
		if (integralGrade.equals(AccountIntegralGradeEnum.ACCOUNT_INTEGRAL_GRADE_V1.getIntegralGrade())) {
			return R.drawable.img_account_grade1;
		} else if (integralGrade.equals(AccountIntegralGradeEnum.ACCOUNT_INTEGRAL_GRADE_V2.getIntegralGrade())) {
			return R.drawable.img_account_grade2;
		} else if (integralGrade.equals(AccountIntegralGradeEnum.ACCOUNT_INTEGRAL_GRADE_V3.getIntegralGrade())) {
			return R.drawable.img_account_grade3;
		} else if (integralGrade.equals(AccountIntegralGradeEnum.ACCOUNT_INTEGRAL_GRADE_V4.getIntegralGrade())) {
			return R.drawable.img_account_grade4;
		} else if (integralGrade.equals(AccountIntegralGradeEnum.ACCOUNT_INTEGRAL_GRADE_V5.getIntegralGrade())) {
			return R.drawable.img_account_grade5;
		} else {
			// Any other grade, such as "0" or "6", falls back to the level-one icon, so a non-null
			// argument always yields a usable drawable id.
			return R.drawable.img_account_grade1;
		}
	}
	
    //<---------------- 账户内部枚举 ----------------> 
    
    /**
     * 会员状态
     */
    public enum AccountVipStatusEnum {
    	/**
    	 * Status codes are strings, so callers compare them with equals against getVipStatus(),
    	 * not as numbers.
    	 */
    	ACCOUNT_VIP_STATUS_0("0"),			//未开通融租会员
    	ACCOUNT_VIP_STATUS_10("10"),		//新申请融租会员
    	ACCOUNT_VIP_STATUS_20("20"),		//等级提升申请速升会员
    	ACCOUNT_VIP_STATUS_30("30"),		//等级提升申请银牌会员
    	ACCOUNT_VIP_STATUS_40("40"),		//等级提升申请金牌会员
    	ACCOUNT_VIP_STATUS_99("99");		//已经是融租会员
    	
    	private AccountVipStatusEnum(String vipStatus) {
    		this.vipStatus = vipStatus;
    	}
    	
    	private String vipStatus;
    	
		public String getVipStatus() {
			return vipStatus;
		}
    }
    
    /**
     * 短信类型
     */
    public enum AccountSMSTypeEnum {
    	/**
    	 * The int codes skip 107, so a code cannot be derived from ordinal() and must be read
    	 * through getSMSType().
    	 */
    	ACCOUNT_SMS_TYPE_101(101),	//添加投资短信
    	ACCOUNT_SMS_TYPE_102(102),	//流标短信
    	ACCOUNT_SMS_TYPE_103(103),	//投资提醒短信
    	ACCOUNT_SMS_TYPE_104(104),	//还款成功信息
    	ACCOUNT_SMS_TYPE_105(105),	//充值成功信息
    	ACCOUNT_SMS_TYPE_106(106),	//提现信息
    	ACCOUNT_SMS_TYPE_108(108),	//线下充值信息
    	ACCOUNT_SMS_TYPE_109(109),	//还款提醒
    	ACCOUNT_SMS_TYPE_110(110);	//借款申请信息
		
		private AccountSMSTypeEnum(int smsType) {
			this.smsType = smsType;
		}
		
		private int smsType;

		public int getSMSType() {
			return smsType;
		}
    }
    
    /**
     * 证件类型
     */
    public enum AccountIDTypeEnum {
    	ACCOUNT_IDTYPE_SHENFEN(1),	//身份证
    	ACCOUNT_IDTYPE_JUNGUAN(2),	//军官证
    	ACCOUNT_IDTYPE_TAIBAO(3),	//台胞证
    	ACCOUNT_IDTYPE_HK(4),		//香港身份证
    	ACCOUNT_IDTYPE_GANGAO(5);	//港澳通行证
		
		private AccountIDTypeEnum(int idType) {
			this.idType = idType;
		}
		
		private int idType;

		public int getIDType() {
			return idType;
		}
    }
    
    /**
     * 用户积分等级
     */
    public enum AccountIntegralGradeEnum {
    	/**
    	 * These strings are the only values getIntegralGradeIcon recognises. A new level added
    	 * here also needs a branch there, or it shows the level-one icon.
    	 */
    	ACCOUNT_INTEGRAL_GRADE_V1("1"),	//1级
    	ACCOUNT_INTEGRAL_GRADE_V2("2"),	//2级
    	ACCOUNT_INTEGRAL_GRADE_V3("3"),	//3级
    	ACCOUNT_INTEGRAL_GRADE_V4("4"),	//4级
    	ACCOUNT_INTEGRAL_GRADE_V5("5");	//5级
		
		private AccountIntegralGradeEnum(String integralGrade) {
			this.integralGrade = integralGrade;
		}
		
		private String integralGrade;

		public String getIntegralGrade() {
			return integralGrade;
		}
    }

	/**
	 * Returns -1 for an empty or unknown code, and -1 is not a valid resource id, so callers must
	 * check for it before setting an image. Codes match ignoring case, so "abc" and "ABC" give the
	 * same image.
	 */
	public static int getBankCardIcon(String code) {
		if (StringUtils.isEmpty(code)) {
			return -1;
		} else if (code.equalsIgnoreCase("ABC")) {
			return R.mipmap.img_account_bankcard_abc;
		} else if (code.equalsIgnoreCase("BOC")) {
			return R.mipmap.img_account_bankcard_boc;
		} else if (code.equalsIgnoreCase("CCB")) {
			return R.mipmap.img_account_bankcard_ccb;
		} else if (code.equalsIgnoreCase("CEBB")) {
			return R.mipmap.img_account_bankcard_cebb;
		} else if (code.equalsIgnoreCase("GDB")) {
			return R.mipmap.img_account_bankcard_gdb;
		} else if (code.equalsIgnoreCase("CIB")) {
			return R.mipmap.img_account_bankcard_cib;
		} else if (code.equalsIgnoreCase("CMB")) {
			return R.mipmap.img_account_bankcard_cmb;
		} else if (code.equalsIgnoreCase("CMBC")) {
			return R.mipmap.img_account_bankcard_cmbc;
		} else if (code.equalsIgnoreCase("COMM")) {
			return R.mipmap.img_account_bankcard_comm;
		} else if (code.equalsIgnoreCase("ecitic")) {
			return R.mipmap.img_account_bankcard_ecitic;
		} else if (code.equalsIgnoreCase("GZCB")) {
			return R.mipmap.img_account_bankcard_gzcb;
		} else if (code.equalsIgnoreCase("HXB")) {
			return R.mipmap.img_account_bankcard_hxb;
		} else if (code.equalsIgnoreCase("ICBC")) {
			return R.mipmap.img_account_bankcard_icbc;
		} else if (code.equalsIgnoreCase("pingan")) {
			return R.mipmap.img_account_bankcard_pingan;
		} else if (code.equalsIgnoreCase("PSBC")) {
			return R.mipmap.img_account_bankcard_psbc;
		} else if (code.equalsIgnoreCase("SHB")) {
			return R.mipmap.img_account_bankcard_shb;
		} else if (code.equalsIgnoreCase("SPDB")) {
			return R.mipmap.img_account_bankcard_spdb;
		} else if (code.equalsIgnoreCase("tenpay")) {
			return R.mipmap.img_account_bankcard_tenpay;
		} else {
			return -1;
		}
		
	}
	
	/**
	 * Uses the same code list and -1 result as getBankCardIcon but returns the logo variant. A
	 * bank added to one method must be added to the other, or its card and logo will not both
	 * resolve.
	 */
	public static int getBankCardLogo(String code) {
		if (StringUtils.isEmpty(code)) {
			return -1;
		} else if (code.equalsIgnoreCase("ABC")) {
			return R.mipmap.img_account_bankcard_abc_logo;
		} else if (code.equalsIgnoreCase("BOC")) {
			return R.mipmap.img_account_bankcard_boc_logo;
		} else if (code.equalsIgnoreCase("CCB")) {
			return R.mipmap.img_account_bankcard_ccb_logo;
		} else if (code.equalsIgnoreCase("CEBB")) {
			return R.mipmap.img_account_bankcard_cebb_logo;
		} else if (code.equalsIgnoreCase("GDB")) {
			return R.mipmap.img_account_bankcard_gdb_logo;
		} else if (code.equalsIgnoreCase("CIB")) {
			return R.mipmap.img_account_bankcard_cib_logo;
		} else if (code.equalsIgnoreCase("CMB")) {
			return R.mipmap.img_account_bankcard_cmb_logo;
		} else if (code.equalsIgnoreCase("CMBC")) {
			return R.mipmap.img_account_bankcard_cmbc_logo;
		} else if (code.equalsIgnoreCase("COMM")) {
			return R.mipmap.img_account_bankcard_comm_logo;
		} else if (code.equalsIgnoreCase("ecitic")) {
			return R.mipmap.img_account_bankcard_ecitic_logo;
		} else if (code.equalsIgnoreCase("GZCB")) {
			return R.mipmap.img_account_bankcard_gzcb_logo;
		} else if (code.equalsIgnoreCase("HXB")) {
			return R.mipmap.img_account_bankcard_hxb_logo;
		} else if (code.equalsIgnoreCase("ICBC")) {
			return R.mipmap.img_account_bankcard_icbc_logo;
		} else if (code.equalsIgnoreCase("pingan")) {
			return R.mipmap.img_account_bankcard_pingan_logo;
		} else if (code.equalsIgnoreCase("PSBC")) {
			return R.mipmap.img_account_bankcard_psbc_logo;
		} else if (code.equalsIgnoreCase("SHB")) {
			return R.mipmap.img_account_bankcard_shb_logo;
		} else if (code.equalsIgnoreCase("SPDB")) {
			return R.mipmap.img_account_bankcard_spdb_logo;
		} else if (code.equalsIgnoreCase("tenpay")) {
			return R.mipmap.img_account_bankcard_tenpay_logo;
		} else {
			return  -1;
		}
	}
    
}
