/*
 * Serializable page of purchase records with a total page count held as text; each RecordEntity
 * holds a name, date and amount string.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordEntity implements Serializable{
    /**
     * Starts as an empty list, so getRecordList returns non-null unless setRecordList is passed
     * null.
     */
    private List<RecordEntity> recordList = new ArrayList<>();
    private String totalPage;

    public List<RecordEntity> getRecordList() {
        return recordList;
    }

    public String getTotalPage() {
        return totalPage;
    }

    /**
     * Replaces the list with the caller's reference, discarding the initial empty list.
     */
    public void setRecordList(List<RecordEntity> recordList) {
        this.recordList = recordList;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Non-static inner class: each record needs an enclosing PurchaseRecordEntity to be created,
     * as outer.new RecordEntity().
     */
    public class RecordEntity implements Serializable{
        private String purchaseName;
        private String purchaseDate;
        private String purchaseAmt;

        public String getPurchaseAmt() {
            return purchaseAmt;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseAmt(String purchaseAmt) {
            this.purchaseAmt = purchaseAmt;
        }

        public void setPurchaseDate(String purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }
    }
}
