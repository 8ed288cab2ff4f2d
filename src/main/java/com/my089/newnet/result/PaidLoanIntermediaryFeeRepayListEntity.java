/*
 * Serializable repayment list with a cost description, a tip and a check tip; each list element is
 * a RepayEntity carrying a title, amount, intermediary fee and late fee as strings.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class PaidLoanIntermediaryFeeRepayListEntity implements Serializable{
    private ArrayList<RepayEntity> repayList;
    private String costDescription;

    /**
     * These accessors appear above the tip and checkTip declarations; Java allows methods to use
     * fields declared later in the class body, so this order has no effect.
     */
    public String getCheckTip() {
        return checkTip;
    }

    public void setCheckTip(String checkTip) {
        this.checkTip = checkTip;
    }

    private String tip;
    private String checkTip;

    public ArrayList<RepayEntity> getRepayList() {
        return repayList;
    }

    public String getCostDescription() {
        return costDescription;
    }

    public String getTip() {
        return tip;
    }

    public void setRepayList(ArrayList<RepayEntity> repayList) {
        this.repayList = repayList;
    }

    public void setCostDescription(String costDescription) {
        this.costDescription = costDescription;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Non-static inner class: each RepayEntity holds a hidden reference to an enclosing list
     * entity and is created as outer.new RepayEntity(), and serializing one also serializes that
     * enclosing instance.
     */
    public class RepayEntity implements Serializable {
        private String title;
        private String amount;
        /**
         * Fee values are text and are not summed or checked against the amount.
         */
        private String intermediaryFee;
        private String lateFee;

        public String getAmount() {
            return amount;
        }

        public String getIntermediaryFee() {
            return intermediaryFee;
        }

        public String getLateFee() {
            return lateFee;
        }

        public String getTitle() {
            return title;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setIntermediaryFee(String intermediaryFee) {
            this.intermediaryFee = intermediaryFee;
        }

        public void setLateFee(String lateFee) {
            this.lateFee = lateFee;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
