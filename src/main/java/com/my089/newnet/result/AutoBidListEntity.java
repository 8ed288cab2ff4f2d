package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the auto-bid settings screen data: the master switch, the user's rule list, flags and text
 * for the risk notice, and a list of agreement tips. Each tip is a small nested bean with a popup
 * flag, link text and a link target. Every field starts as null, so each getter returns null until
 * its setter runs, and callers must null-check the two lists before iterating them.
 */
public class AutoBidListEntity implements Serializable {

    /**
     * The master switch is kept apart from each rule's own is_active value, and nothing here ties
     * the two together.
     */
    private String allis_active; //总开关
    private String isAuthority;//	是否签署授权协议	否	String	1显示 0不显示
    private String riskRevealShowOr;//	是否显示风险提示条	否	String	1显示 0不显示
    private String riskRevealTip;//	风险提示语	否	String
    private String riskRevealTipLinkText;//	风险提示语-点击文字	否	String
    /**
     * The link target is held as plain text and is not parsed or checked here.
     */
    private String riskRevealTipLink;//	风险提示语-跳转连接	否	String

    public String getAllis_active() {
        return allis_active;
    }

    /**
     * Returns the stored rule list reference, or null when no rules were set.
     */
    public ArrayList<AutoBidInfoEntity> getUser_AutoBidRule() {
        return User_AutoBidRule;
    }

    /**
     * Declared after its getter; field order has no effect on behaviour in Java.
     */
    private ArrayList<AutoBidInfoEntity> User_AutoBidRule;

    public List<AutoBidAgreementTipListBean> getAutoBidAgreementTipList() {
        return autoBidAgreementTipList;
    }

    public void setAutoBidAgreementTipList(List<AutoBidAgreementTipListBean> autoBidAgreementTipList) {
        this.autoBidAgreementTipList = autoBidAgreementTipList;
    }

    /**
     * Typed as the List interface, unlike the ArrayList of rules, so the setter accepts any List
     * implementation.
     */
    private List<AutoBidAgreementTipListBean> autoBidAgreementTipList;//	协议列表


    public String getIsAuthority() {
        return isAuthority;
    }

    public void setIsAuthority(String isAuthority) {
        this.isAuthority = isAuthority;
    }

    public String getRiskRevealShowOr() {
        return riskRevealShowOr;
    }

    public void setRiskRevealShowOr(String riskRevealShowOr) {
        this.riskRevealShowOr = riskRevealShowOr;
    }

    public String getRiskRevealTip() {
        return riskRevealTip;
    }

    public void setRiskRevealTip(String riskRevealTip) {
        this.riskRevealTip = riskRevealTip;
    }

    public String getRiskRevealTipLinkText() {
        return riskRevealTipLinkText;
    }

    public void setRiskRevealTipLinkText(String riskRevealTipLinkText) {
        this.riskRevealTipLinkText = riskRevealTipLinkText;
    }

    public String getRiskRevealTipLink() {
        return riskRevealTipLink;
    }

    public void setRiskRevealTipLink(String riskRevealTipLink) {
        this.riskRevealTipLink = riskRevealTipLink;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * through the getter.
     */
    public void setUser_AutoBidRule(ArrayList<AutoBidInfoEntity> user_AutoBidRule) {
        User_AutoBidRule = user_AutoBidRule;
    }

    public void setAllis_active(String allis_active) {
        this.allis_active = allis_active;
    }

    /**
     * A static nested bean, created without an outer instance. It must be Serializable, because
     * serializing the outer object writes every tip in its list.
     */
    public static class AutoBidAgreementTipListBean implements Serializable {
        private String clickOr;//	是否有弹框	否	String	1有 0没有
        private String tipLinkText;//	签署协议提示文案-点击文字	否	String
        private String tipLink;//	签署协议提示文案-跳转连接	否	String

        public String getClickOr() {
            return clickOr;
        }

        public void setClickOr(String clickOr) {
            this.clickOr = clickOr;
        }

        public String getTipLinkText() {
            return tipLinkText;
        }

        public void setTipLinkText(String tipLinkText) {
            this.tipLinkText = tipLinkText;
        }

        public String getTipLink() {
            return tipLink;
        }

        public void setTipLink(String tipLink) {
            this.tipLink = tipLink;
        }
    }
}
