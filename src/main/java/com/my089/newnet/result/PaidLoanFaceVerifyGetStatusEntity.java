package com.my089.newnet.result;

import java.io.Serializable;

/**
 * The result of the face check of /paidLoan/faceVerify_getStatus: statusCode "1" when it passed.
 */
public class PaidLoanFaceVerifyGetStatusEntity implements Serializable {
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
