/*
 * Carries a set of per-section flags, each kept as a String, plus a tip text; the class only
 * stores and returns them and interprets none.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;

public class AuthenticationInfoBean implements Serializable
{

    /**
     * assetInfoOr : 资产信息是否必填
     * guaranteeInfoOr : 担保人信息是否必填
     * loanInfoOr : 借款信息是否必填
     * debtSituationOr : 负债情况是否必填
     * bankCardNumberOr : 银行卡是否必填
     * identificationOr : 身份认证是否必填
     * personalInfoOr : 个人信息是否必填
     * showGuaranteeInfoOr : 是否显示担保人信息
     * faceRecognitionOr : 是否进行人脸识别
     */

    private String assetInfoOr;
    /**
     * The flags are Strings rather than booleans, so callers decide what counts as set by
     * comparing text. A flag left null, which is the default until its setter runs, has to be
     * handled before equals is called on it.
     */
    private String guaranteeInfoOr;
    private String loanInfoOr;
    private String debtSituationOr;
    private String bankCardNumberOr;
    private String identificationOr;
    private String personalInfoOr;
    private String showGuaranteeInfoOr;
    private String faceRecognitionOr;
    /**
     * tip is the only field not covered by the flag comment above; it is stored the same way, with
     * no formatting or length rule.
     */
    private String tip;

    public String getAssetInfoOr()
    {
        return assetInfoOr;
    }

    public void setAssetInfoOr(String assetInfoOr)
    {
        this.assetInfoOr = assetInfoOr;
    }

    public String getGuaranteeInfoOr()
    {
        return guaranteeInfoOr;
    }

    public void setGuaranteeInfoOr(String guaranteeInfoOr)
    {
        this.guaranteeInfoOr = guaranteeInfoOr;
    }

    public String getLoanInfoOr()
    {
        return loanInfoOr;
    }

    public void setLoanInfoOr(String loanInfoOr)
    {
        this.loanInfoOr = loanInfoOr;
    }

    public String getDebtSituationOr()
    {
        return debtSituationOr;
    }

    public void setDebtSituationOr(String debtSituationOr)
    {
        this.debtSituationOr = debtSituationOr;
    }

    public String getBankCardNumberOr()
    {
        return bankCardNumberOr;
    }

    public void setBankCardNumberOr(String bankCardNumberOr)
    {
        this.bankCardNumberOr = bankCardNumberOr;
    }

    public String getIdentificationOr()
    {
        return identificationOr;
    }

    public void setIdentificationOr(String identificationOr)
    {
        this.identificationOr = identificationOr;
    }

    public String getPersonalInfoOr()
    {
        return personalInfoOr;
    }

    public void setPersonalInfoOr(String personalInfoOr)
    {
        this.personalInfoOr = personalInfoOr;
    }

    public String getShowGuaranteeInfoOr()
    {
        return showGuaranteeInfoOr;
    }

    /**
     * showGuaranteeInfoOr and guaranteeInfoOr are independent fields; setting one does not change
     * the other.
     */
    public void setShowGuaranteeInfoOr(String showGuaranteeInfoOr)
    {
        this.showGuaranteeInfoOr = showGuaranteeInfoOr;
    }

    public String getTip()
    {
        return tip;
    }

    public void setTip(String tip)
    {
        this.tip = tip;
    }

    public String getFaceRecognitionOr()
    {
        return faceRecognitionOr;
    }

    public void setFaceRecognitionOr(String faceRecognitionOr)
    {
        this.faceRecognitionOr = faceRecognitionOr;
    }
}
