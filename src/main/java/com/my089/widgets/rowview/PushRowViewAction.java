package com.my089.widgets.rowview;

/**
 * 列表操作枚举类
 */
public enum PushRowViewAction
{
	/**
	 * Passed back in onSwitchChanged to tell which switch row changed.
	 */
	getRepayment_switch,//还款提醒开关
	notic_switch,// 消息推送开关
	auto_switch, //邮箱提醒
	repayment_switch,
	lend_switch,
	bbs_switch ,  //论坛动态
	investment,  // 意见投资
	total_switch, //  全局推送开关

	gesturePasswordSwitch;
}
