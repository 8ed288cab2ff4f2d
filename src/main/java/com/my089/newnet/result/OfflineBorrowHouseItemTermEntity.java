/*
 * Serializable wrapper holding one list of SpinnerDataEntity items under the field GetTermInfo.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.List;

public class OfflineBorrowHouseItemTermEntity implements Serializable{
    /**
     * Capitalized field name; the accessor pair is getGetTermInfo and setGetTermInfo.
     */
    private List<SpinnerDataEntity> GetTermInfo;

    public List<SpinnerDataEntity> getGetTermInfo() {
        return GetTermInfo;
    }

    public void setGetTermInfo(List<SpinnerDataEntity> getTermInfo) {
        GetTermInfo = getTermInfo;
    }
}
