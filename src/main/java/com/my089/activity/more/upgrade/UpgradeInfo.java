/*
 * Holds one version check result as five strings set once in the constructor and read through
 * getters: version number, upgrade type, style, download address and hint text. Serializable, so
 * it can be stored in a Bundle or Intent extra.
 */
package com.my089.activity.more.upgrade;

import java.io.Serializable;

/**
 * 更新信息实体类
 */
public class UpgradeInfo implements Serializable {

    /**
     * The constructor overwrites this default, so a null argument leaves it null.
     */
    private String verNo = "0"; //版本号
    private String upgrade_type; // 更新类型
    private String upgrad_style; // 更新样式
    private String loading_url; // 更新网址
    private String upgrad_hint; // 提示语句


    public UpgradeInfo(String verNo, String upgrade_type, String upgrad_style, String loading_url, String upgrad_hint) {
        this.verNo = verNo;
        this.upgrade_type = upgrade_type;
        this.upgrad_style = upgrad_style;
        this.loading_url = loading_url;
        this.upgrad_hint = upgrad_hint;
    }

    public String getLoading_url() {
        return loading_url;
    }

    public String getUpgrad_hint() {
        return upgrad_hint;
    }

    public String getUpgrad_style() {
        return upgrad_style;
    }

    public String getUpgrade_type() {
        return upgrade_type;
    }

    public String getVerNo() {
        return verNo;
    }
}
