/*
 * Holds one page of a transfer listing: a page count plus a list of nested TransferringList rows,
 * and both types are Serializable so the whole page, rows included, can be serialized as one unit.
 * Every value is stored as a String, including amounts, rates and the page count, so any
 * arithmetic or comparison must parse it first. No field has a default, so each is null until its
 * setter runs.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class DisplaceTransferingListEntity implements Serializable{
    /**
     * The page count is text with no default, unlike the "0" used in the coupon and
     * experience-gold pages, so reading it before it is set gives null.
     */
    private String totalPage;
    private ArrayList<TransferringList> transferringList;
    
    public String getTotalPage() {
        return totalPage;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing through the returned
     * reference changes this object's own contents.
     */
    public ArrayList<TransferringList> getTransferringList() {
        return transferringList;
    }
    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
    public void setTransferringList(ArrayList<TransferringList> transferringList) {
        this.transferringList = transferringList;
    }


    /**
     * Static nested, so a row can be built without an outer page object. It must implement
     * Serializable itself, because serializing the page serializes every row in its list. All ten
     * fields are Strings with no defaults.
     */
    public static class TransferringList implements Serializable {
        private String bidId;
        private String endRate;
        private String originalTerm;
        private String receivedInterest;
        private String subjectId;
        private String title;
        private String transStatus;
        private String transferAmt;
        private String transferId;
        private String transferType;
        public String getBidId() {
            return bidId;
        }
        public String getEndRate() {
            return endRate;
        }
        public String getOriginalTerm() {
            return originalTerm;
        }
        public String getReceivedInterest() {
            return receivedInterest;
        }
        public String getSubjectId() {
            return subjectId;
        }
        public String getTitle() {
            return title;
        }
        public String getTransStatus() {
            return transStatus;
        }
        public String getTransferAmt() {
            return transferAmt;
        }
        public String getTransferId() {
            return transferId;
        }
        public String getTransferType() {
            return transferType;
        }
        public void setBidId(String bidId) {
            this.bidId = bidId;
        }
        public void setEndRate(String endRate) {
            this.endRate = endRate;
        }
        public void setOriginalTerm(String originalTerm) {
            this.originalTerm = originalTerm;
        }
        public void setReceivedInterest(String receivedInterest) {
            this.receivedInterest = receivedInterest;
        }
        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setTransStatus(String transStatus) {
            this.transStatus = transStatus;
        }
        public void setTransferAmt(String transferAmt) {
            this.transferAmt = transferAmt;
        }
        public void setTransferId(String transferId) {
            this.transferId = transferId;
        }
        public void setTransferType(String transferType) {
            this.transferType = transferType;
        }
    }
}
