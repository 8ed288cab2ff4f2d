package com.my089.widgets.rowview;

/**
 * 列表操作枚举类
 *
 */
public enum RowViewAction
{
	/**
	 * Passed back in onRowViewClick. Any non-null action makes a RowView or RowView2 clickable and
	 * gives it the pressed background. NONE is non-null too, so it also makes a row clickable.
	 */
	pandect,//总览
	investmentManager, //投资管理
	borrowingManager, // 借款管理
	transactionRecords,  // 交易记录
	myRedMoney,  //我的红包
	bindding_info,   //承兑信息
	biddingRecord,
	stayStillRecord,
	borrowerInfo,
	borrowerDetails,
	bottomAssets,// 底部资产明细
	productIntroduce,// 平台产品介绍
	accountDetails, // 账户明细
	affiche, // 公告
	friend, // 分享给好友
	aboutUs, // 关于我们
	weixin, // 微信
	help, // 使用帮助
	loginout, // 退出登录
	updata, // 更新
	login,
	integralManagement,//积分管理
	push, // 推送设置
	notic_switch, // 消息推送
	creditorrights,//债权转让
	automaticbid,//自动投标
	fuli,//福利
	autobid1,//收益小于返现
	autobid3,//收益大于返现，小于投资额
	autobid2,//收益大于投资额
	blacklist,//黑名单管理
	pwd_managment,//密码管理
	gest_pwd,   //手势密码
	bingphone,  //绑定手机号
	realname,  //实名认证
	my_bankcard, //我的银行卡
	my_vip,  //会员等级
	login_pwd,  //修改/设置登陆密码
	trade_pwd,   //修改/设置交易密码

	securityCenter,  //安全中心
	gesturePasswordSwitchUpdate,  //手势密码开关
	rateUs,  //给我们评分
	customerservice,  //客服热线
	fuliCenter_coupon,
	fuliCenter_buqianCard,
	fuliCenter_tiyanjin,
	forgetTradePwd,//忘记交易密码
	substitution,//代偿
	NONE,
    gongXinDai,//功薪贷
}
