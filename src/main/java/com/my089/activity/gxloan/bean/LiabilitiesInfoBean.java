/*
 * Holds house and car loan selections, two totals and an option list for each loan type, all
 * stored exactly as given.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;
import java.util.List;

public class LiabilitiesInfoBean implements Serializable
{

    private String houseLoan;
    private String carLoan;
    /**
     * totalAmount and totalMonthlySupply are set directly rather than summed from other fields, so
     * their getters return exactly what was last set, or null. Because they are Strings, a caller
     * adding them must parse first: "1500" + "300" concatenates to "1500300" instead of giving
     * 1800.
     */
    private String totalAmount;
    private String totalMonthlySupply;
    /**
     * Both list fields keep the reference passed to the setter without copying it, and they stay
     * null if the setter never runs, so iteration needs a null check.
     */
    private List<CarLoanListBean> carLoanList;
    private List<HouseLoanListBean> houseLoanList;

    public String getHouseLoan()
    {
        return houseLoan;
    }

    public void setHouseLoan(String houseLoan)
    {
        this.houseLoan = houseLoan;
    }

    public String getCarLoan()
    {
        return carLoan;
    }

    public void setCarLoan(String carLoan)
    {
        this.carLoan = carLoan;
    }

    public String getTotalAmount()
    {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public String getTotalMonthlySupply()
    {
        return totalMonthlySupply;
    }

    public void setTotalMonthlySupply(String totalMonthlySupply)
    {
        this.totalMonthlySupply = totalMonthlySupply;
    }

    public List<CarLoanListBean> getCarLoanList()
    {
        return carLoanList;
    }

    public void setCarLoanList(List<CarLoanListBean> carLoanList)
    {
        this.carLoanList = carLoanList;
    }

    public List<HouseLoanListBean> getHouseLoanList()
    {
        return houseLoanList;
    }

    public void setHouseLoanList(List<HouseLoanListBean> houseLoanList)
    {
        this.houseLoanList = houseLoanList;
    }

    /**
     * CarLoanListBean and HouseLoanListBean are distinct types with identical fields. They must
     * stay Serializable for a bean holding non-empty lists to serialize without
     * NotSerializableException.
     */
    public static class CarLoanListBean implements Serializable
    {

        private String keyText;
        private String keyValue;

        public String getKeyText()
        {
            return keyText;
        }

        public void setKeyText(String keyText)
        {
            this.keyText = keyText;
        }

        public String getKeyValue()
        {
            return keyValue;
        }

        public void setKeyValue(String keyValue)
        {
            this.keyValue = keyValue;
        }
    }

    public static class HouseLoanListBean implements Serializable
    {

        private String keyText;
        private String keyValue;

        public String getKeyText()
        {
            return keyText;
        }

        public void setKeyText(String keyText)
        {
            this.keyText = keyText;
        }

        public String getKeyValue()
        {
            return keyValue;
        }

        public void setKeyValue(String keyValue)
        {
            this.keyValue = keyValue;
        }
    }
}
