/*
 * Maps each recharge channel to the code string sent to the server as cate; the confirm screen
 * compares these codes with equals.
 */
package com.my089.activity.chongzhi;

// 充值渠道：1=连连;2=易 支 付;4=宝付;5=富友;80=宝付协议支付
public enum PayTypeEnum
{

    PAY_TYPE_LIANLIAN("1"), PAY_TYPE_YIZHIFU("2"), PAY_TYPE_PELLAVIO("4"), PAY_TYPE_FUYOU("5"), PAY_TYPE_PELLAVIO_XIEYI("80");

    private String payType = "";

    private PayTypeEnum(String payType)
    {
        this.payType = payType;
    }

    public String getPayType()
    {
        return payType;
    }
}
