package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platform list (not served by any registry): the platforms
 * the app names.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, SMS, EMAIL
}
