/*
 * Serializable holder for the loan-eligibility answer. ProductIntroductionActivity fills one from
 * the /paidLoan/canLoanOr response and branches its submit button on these strings, either
 * comparing them with "1" and "0" or passing them to parseFlag.
 */
package com.my089.activity.gongxindai.product_introduction;

import java.io.Serializable;

public class PaidLoanCanLoanOrBean implements Serializable {
    private String applicationRecordOr;
    /**
     * Compared with "1" by the activity. A match relabels the button and sends the user straight
     * to the borrowing screen, ahead of every other check.
     */
    private String auditPassOr;
    private String loanOr;// "0"：不可以申请
    private String loanOrTip;// 弹窗提示内容
    private String reapplyOr;
    
    public String getApplicationRecordOr() {
        return applicationRecordOr;
    }
    
    public String getAuditPassOr() {
        return auditPassOr;
    }
    
    public String getLoanOr() {
        return loanOr;
    }
    
    public String getLoanOrTip() {
        return loanOrTip;
    }
    
    public String getReapplyOr() {
        return reapplyOr;
    }
    
    public void setApplicationRecordOr(String applicationRecordOr) {
        this.applicationRecordOr = applicationRecordOr;
    }
    
    public void setAuditPassOr(String auditPassOr) {
        this.auditPassOr = auditPassOr;
    }
    
    public void setLoanOr(String loanOr) {
        this.loanOr = loanOr;
    }
    
    public void setLoanOrTip(String loanOrTip) {
        this.loanOrTip = loanOrTip;
    }
    
    public void setReapplyOr(String reapplyOr) {
        this.reapplyOr = reapplyOr;
    }
}
