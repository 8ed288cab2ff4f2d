/*
 * Serializable holder for the increase-interest list response, the type ZqTurnActivity passes to
 * requestData. It holds an image URL, the page count and the rows. Every row field is a string and
 * is shown or forwarded without parsing: the rate, term and amount become label text; limitCate
 * chooses the category icon; transferType, subjectId and transferId choose and key the detail
 * screen; the risk fields feed the adapter's level image.
 */
package com.my089.activity.investment.turn;

import java.io.Serializable;
import java.util.List;

public class ZqTurnBean implements Serializable {
    private String imgUrl;
    /**
     * The page count is kept as a string.
     */
    private String totalPage;
    /**
     * parseList returns this list as it is, with no handling for null or empty.
     */
    private List<IncreaseInterestListBean> increaseInterestList;

    public String getImgUrl() {
        return imgUrl;
    }

    public List<IncreaseInterestListBean> getIncreaseInterestList() {
        return increaseInterestList;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIncreaseInterestList(List<IncreaseInterestListBean> increaseInterestList) {
        this.increaseInterestList = increaseInterestList;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One transfer row; it also implements Serializable.
     */
    public static class IncreaseInterestListBean implements Serializable {
        /**
         * Inserted into the zq_turn_rate_small format string for the small extra-rate label.
         */
        private String addInterestRate;
        /**
         * Mapped by InvestmentUtils.getLimitCategoryIcon to the row's title icon, where -1 means
         * no icon.
         */
        private String limitCate;
        private String newAmt;
        private String newRate;
        private String newTerm;
        private String riskLevelPicUrl;
        private String riskLevelTips;
        /**
         * subjectId and transferId are the keys passed to both detail screens.
         */
        private String subjectId;
        private String title;
        private String transferId;
        /**
         * Compared with "1" to open the creditor transfer detail; any other value, including an
         * empty string, leads to the displace transfer detail.
         */
        private String transferType;

        public String getAddInterestRate() {
            return addInterestRate;
        }

        public String getLimitCate() {
            return limitCate;
        }

        public String getNewAmt() {
            return newAmt;
        }

        public String getNewRate() {
            return newRate;
        }

        public String getNewTerm() {
            return newTerm;
        }

        public String getRiskLevelPicUrl() {
            return riskLevelPicUrl;
        }

        public String getRiskLevelTips() {
            return riskLevelTips;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getTitle() {
            return title;
        }

        public String getTransferId() {
            return transferId;
        }

        public String getTransferType() {
            return transferType;
        }

        public void setAddInterestRate(String addInterestRate) {
            this.addInterestRate = addInterestRate;
        }

        public void setLimitCate(String limitCate) {
            this.limitCate = limitCate;
        }

        public void setNewAmt(String newAmt) {
            this.newAmt = newAmt;
        }

        public void setNewRate(String newRate) {
            this.newRate = newRate;
        }

        public void setNewTerm(String newTerm) {
            this.newTerm = newTerm;
        }

        public void setRiskLevelPicUrl(String riskLevelPicUrl) {
            this.riskLevelPicUrl = riskLevelPicUrl;
        }

        public void setRiskLevelTips(String riskLevelTips) {
            this.riskLevelTips = riskLevelTips;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTransferId(String transferId) {
            this.transferId = transferId;
        }

        public void setTransferType(String transferType) {
            this.transferType = transferType;
        }
    }
}
