/*
 * Holds the large-recharge records returned by the records request as a serializable list. Each
 * item carries an amount, a creation time and a status, all kept as strings exactly as received.
 */
package com.my089.activity.chongzhi;

import java.io.Serializable;
import java.util.List;

public class LargeChargeRecordsBean implements Serializable {
    private List<LargeChargeRecordList> largeChargeRecordList;

    public List<LargeChargeRecordList> getLargeChargeRecordList() {
        return largeChargeRecordList;
    }

    public void setLargeChargeRecordList(List<LargeChargeRecordList> largeChargeRecordList) {
        this.largeChargeRecordList = largeChargeRecordList;
    }

    /**
     * One record row. Its fields are plain strings with no parsing or formatting, and the records
     * screen shows them as they are.
     */
    public static class LargeChargeRecordList  implements Serializable {
        private String amt;
        private String createTime;
        private String status;

        public String getAmt() {
            return amt;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatus() {
            return status;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
