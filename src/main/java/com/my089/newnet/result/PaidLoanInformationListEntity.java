/*
 * Serializable set of per-section status strings for personal, face recognition, identification,
 * bank card, guarantee, loan, debt and asset information, plus a tip text.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanInformationListEntity implements Serializable{
    /**
     * Each ...Or field is an independent string, and no combined status is derived from them, so a
     * caller wanting an overall state must inspect all eight.
     */
    private String personalInfoOr;
    private String faceRecognitionOr;
    private String identificationOr;
    private String bankCardNumberOr;
    private String guaranteeInfoOr;
    private String loanInfoOr;
    private String debtSituationOr;
    private String assetInfoOr;
    /**
     * Tip is free text kept alongside the statuses and not tied to any one of them.
     */
    private String tip;

    public String getAssetInfoOr() {
        return assetInfoOr;
    }

    public String getBankCardNumberOr() {
        return bankCardNumberOr;
    }

    public String getDebtSituationOr() {
        return debtSituationOr;
    }

    public String getFaceRecognitionOr() {
        return faceRecognitionOr;
    }

    public String getGuaranteeInfoOr() {
        return guaranteeInfoOr;
    }

    public String getIdentificationOr() {
        return identificationOr;
    }

    public String getLoanInfoOr() {
        return loanInfoOr;
    }

    public String getPersonalInfoOr() {
        return personalInfoOr;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Setters overwrite the stored value without checks, so passing null clears that section's
     * status.
     */
    public void setAssetInfoOr(String assetInfoOr) {
        this.assetInfoOr = assetInfoOr;
    }

    public void setBankCardNumberOr(String bankCardNumberOr) {
        this.bankCardNumberOr = bankCardNumberOr;
    }

    public void setDebtSituationOr(String debtSituationOr) {
        this.debtSituationOr = debtSituationOr;
    }

    public void setFaceRecognitionOr(String faceRecognitionOr) {
        this.faceRecognitionOr = faceRecognitionOr;
    }

    public void setGuaranteeInfoOr(String guaranteeInfoOr) {
        this.guaranteeInfoOr = guaranteeInfoOr;
    }

    public void setIdentificationOr(String identificationOr) {
        this.identificationOr = identificationOr;
    }

    public void setLoanInfoOr(String loanInfoOr) {
        this.loanInfoOr = loanInfoOr;
    }

    public void setPersonalInfoOr(String personalInfoOr) {
        this.personalInfoOr = personalInfoOr;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
