/*
 * Holds absolute page addresses for in-app web pages, each built by appending a path to
 * HttpUtil.getBaseUrl().
 */
package com.my089.activity.web;

import com.my089.net.HttpUtil;

public class AppWebUrl {

    //大额充值指引
    public final static String largeChargeGuideUrl = HttpUtil.getBaseUrl() + "/user/largeChargeGuide";

    //客服页面
    public final static String askUdeskPageUrl = HttpUtil.getBaseUrl() + "/home/askUdeskPage";

}
