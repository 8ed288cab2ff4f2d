/*
 * Holds a guarantor's name, ID card number and user name as three Strings. Each setter stores its
 * argument as is, with no format check on the ID card value, and every field is null until set.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;

//担保人信息
public class SponsorUserBean implements Serializable
{

    private String guarantorName;
    private String guarantorIdcard;
    private String guarantorUserName;

    public String getGuarantorName()
    {
        return guarantorName;
    }

    public void setGuarantorName(String guarantorName)
    {
        this.guarantorName = guarantorName;
    }

    public String getGuarantorIdcard()
    {
        return guarantorIdcard;
    }

    public void setGuarantorIdcard(String guarantorIdcard)
    {
        this.guarantorIdcard = guarantorIdcard;
    }

    public String getGuarantorUserName()
    {
        return guarantorUserName;
    }

    public void setGuarantorUserName(String guarantorUserName)
    {
        this.guarantorUserName = guarantorUserName;
    }
}
