/*
 * Gathers version and upgrade strings, totals, notice fields, two image lists, two nested push
 * objects and a set of further string values into one serializable object. Each setter stores its
 * argument exactly as passed, and each getter hands it back with no copying, checks or conversion.
 * Only default_vip_vcode starts with a value; every other field stays null until set. The two
 * inner classes group push-related strings, and each instance is tied to an existing InitEntity.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class InitEntity implements Serializable {

    /**
     * The fixed id keeps the serialized form's identity stable when fields are added or removed.
     * Without it the JVM computes one from the class shape, and data written before a field change
     * would then fail to deserialize.
     */
    private static final long serialVersionUID = -1000000000000000011L;

    /**
     * Android的版本号（新）
     */
    private String verNo;

    /**
     * IOS的版本号
     */
    private String ver_no;

    /**
     * 累计成交总额
     */
    private String success_amount;

    /**
     * 累计用户
     */
    private String total_user;

    /**
     * 升级类型
     */
    private String upgrade_type;

    /**
     * 升级说明
     */
    private String upgrade_hint;

    /**
     * 升级地址
     */
    private String upgrade_style;

    /**
     * 理财金总额
     */
    private String acc_total;

    /**
     * 最新公告ID
     */
    private String affiche_id;

    /**
     * 公告标题
     */
    private String affiche_title;

    /**
     * 创建时间
     */
    private String affiche_createdate;

    /**
     * 广告图片
     */
    private String app_leader_img;
    /**
     * Both lists are stored by reference through their setters, so a caller that later edits its
     * list also changes what this object returns; both are null until set.
     */
    private ArrayList<InitPictureUrlEntity> picture_url;
    /**
     * These fields use the inner classes below, so building a value for them needs an enclosing
     * InitEntity instance, as in outer.new PushBulletinInfo().
     */
    private PushBulletinInfo pushBulletinInfo;
    private PushInformationDisplayInfo pushInformationDisplayInfo;
    /**
     * These strings, md5key and tdtkid included, are only stored and returned; nothing in this
     * class reads or combines them.
     */
    private String loading_url;
    private String rateTips;
    private String endRateTips;
    private String tdtkid;
    private String md5key;
    /**
     * This is the only field with an initial value, so a getter call before any setter returns a
     * non-null string here, unlike every other field.
     */
    private String default_vip_vcode = "";
    private ArrayList<MainPageBottomIcon> labelList;
    private String labelTime;
    private String payTotal;
    private String vipAmt;
    private String experienceGoldAmt;
    private String showElectronicSignatureOr;

    public String getAcc_total() {
        return acc_total;
    }

    public String getAffiche_createdate() {
        return affiche_createdate;
    }

    public String getAffiche_id() {
        return affiche_id;
    }

    public String getAffiche_title() {
        return affiche_title;
    }

    public String getApp_leader_img() {
        return app_leader_img;
    }

    public String getDefault_vip_vcode() {
        return default_vip_vcode;
    }

    public String getEndRateTips() {
        return endRateTips;
    }

    public String getExperienceGoldAmt() {
        return experienceGoldAmt;
    }

    public ArrayList<MainPageBottomIcon> getLabelList() {
        return labelList;
    }

    public String getLabelTime() {
        return labelTime;
    }

    public String getLoading_url() {
        return loading_url;
    }

    public String getMd5key() {
        return md5key;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public ArrayList<InitPictureUrlEntity> getPicture_url() {
        return picture_url;
    }

    public PushBulletinInfo getPushBulletinInfo() {
        return pushBulletinInfo;
    }

    public PushInformationDisplayInfo getPushInformationDisplayInfo() {
        return pushInformationDisplayInfo;
    }

    public String getRateTips() {
        return rateTips;
    }
    public String getShowElectronicSignatureOr() {
        return showElectronicSignatureOr;
    }

    public String getSuccess_amount() {
        return success_amount;
    }

    public String getTdtkid() {
        return tdtkid;
    }

    public String getTotal_user() {
        return total_user;
    }

    public String getUpgrade_hint() {
        return upgrade_hint;
    }

    public String getUpgrade_style() {
        return upgrade_style;
    }

    public String getUpgrade_type() {
        return upgrade_type;
    }

    /**
     * verNo and ver_no differ only in case and underscore, so getVerNo and getVer_no read two
     * separate fields and are easy to swap by mistake.
     */
    public String getVerNo() {
        return verNo;
    }

    public String getVer_no() {
        return ver_no;
    }

    public String getVipAmt() {
        return vipAmt;
    }

    public void setAcc_total(String acc_total) {
        this.acc_total = acc_total;
    }

    public void setAffiche_createdate(String affiche_createdate) {
        this.affiche_createdate = affiche_createdate;
    }

    public void setAffiche_id(String affiche_id) {
        this.affiche_id = affiche_id;
    }

    public void setAffiche_title(String affiche_title) {
        this.affiche_title = affiche_title;
    }

    public void setApp_leader_img(String app_leader_img) {
        this.app_leader_img = app_leader_img;
    }

    /**
     * The setter has no null check, so passing null replaces the non-null initial value and later
     * getter calls return null.
     */
    public void setDefault_vip_vcode(String default_vip_vcode) {
        this.default_vip_vcode = default_vip_vcode;
    }

    public void setEndRateTips(String endRateTips) {
        this.endRateTips = endRateTips;
    }

    public void setExperienceGoldAmt(String experienceGoldAmt) {
        this.experienceGoldAmt = experienceGoldAmt;
    }

    public void setLabelList(ArrayList<MainPageBottomIcon> labelList) {
        this.labelList = labelList;
    }

    public void setLabelTime(String labelTime) {
        this.labelTime = labelTime;
    }

    public void setLoading_url(String loading_url) {
        this.loading_url = loading_url;
    }

    public void setMd5key(String md5key) {
        this.md5key = md5key;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    /**
     * The list is assigned directly; the caller's instance becomes this field, and nothing guards
     * against null or an empty list.
     */
    public void setPicture_url(ArrayList<InitPictureUrlEntity> picture_url) {
        this.picture_url = picture_url;
    }

    public void setPushBulletinInfo(PushBulletinInfo pushBulletinInfo) {
        this.pushBulletinInfo = pushBulletinInfo;
    }

    public void setPushInformationDisplayInfo(PushInformationDisplayInfo pushInformationDisplayInfo) {
        this.pushInformationDisplayInfo = pushInformationDisplayInfo;
    }

    public void setRateTips(String rateTips) {
        this.rateTips = rateTips;
    }
    public void setShowElectronicSignatureOr(String showElectronicSignatureOr) {
        this.showElectronicSignatureOr = showElectronicSignatureOr;
    }

    public void setSuccess_amount(String success_amount) {
        this.success_amount = success_amount;
    }

    public void setTdtkid(String tdtkid) {
        this.tdtkid = tdtkid;
    }

    public void setTotal_user(String total_user) {
        this.total_user = total_user;
    }

    public void setUpgrade_hint(String upgrade_hint) {
        this.upgrade_hint = upgrade_hint;
    }

    public void setUpgrade_style(String upgrade_style) {
        this.upgrade_style = upgrade_style;
    }

    public void setUpgrade_type(String upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public void setVerNo(String verNo) {
        this.verNo = verNo;
    }

    public void setVer_no(String ver_no) {
        this.ver_no = ver_no;
    }

    public void setVipAmt(String vipAmt) {
        this.vipAmt = vipAmt;
    }

    /**
     * As a non-static inner class, each instance keeps a hidden reference to its enclosing
     * InitEntity. Serializing one therefore also writes that InitEntity and everything it holds,
     * which must all be serializable too.
     */
    public class PushBulletinInfo implements Serializable {
        private String description;
        private String title;
        private String url;
        
        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Like PushBulletinInfo, this is a non-static inner class, so it can only be built through an
     * InitEntity instance and serializes that instance along with its own three strings.
     */
    public class PushInformationDisplayInfo implements Serializable {
        private String linkUrl;
        private String time;
        private String url;
        
        public String getLinkUrl() {
            return linkUrl;
        }


        public String getTime() {
            return time;
        }


        public String getUrl() {
            return url;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
