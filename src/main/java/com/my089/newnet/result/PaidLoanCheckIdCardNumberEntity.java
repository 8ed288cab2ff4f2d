package com.my089.newnet.result;

import java.io.Serializable;

/**
 * What /paidLoan/checkIdCardNumber read from the ID card photo: name, number and address.
 */
public class PaidLoanCheckIdCardNumberEntity implements Serializable {
    private String name;
    private String number;
    private String address;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAddress() {
        return address;
    }
}
