/*
 * Holds one page of red-packet results, with every value kept as a raw string. Each entry in
 * redPacketList is a nested RedPacketListBean. No field is parsed or checked here, so callers must
 * convert page, pageSize, redPacketCount and amounts themselves. Fields stay null until their
 * setters run.
 */
package com.my089.activity.fuli.bean;

import com.my089.newnet.result.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class RedPacketBean extends BaseBean implements Serializable {

    /**
     * Paging values stay as strings, so numeric comparisons need parsing by the caller.
     */
    private String page;
    private String pageSize;
    private String redPacketCount;
    private String redPacketState;
    /**
     * This is null until setRedPacketList is called, so readers must handle a missing list as well
     * as an empty one.
     */
    private List<RedPacketListBean> redPacketList;

    public String getPage() {
        return page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getRedPacketCount() {
        return redPacketCount;
    }

    public List<RedPacketListBean> getRedPacketList() {
        return redPacketList;
    }

    public String getRedPacketState() {
        return redPacketState;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setRedPacketCount(String redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public void setRedPacketList(List<RedPacketListBean> redPacketList) {
        this.redPacketList = redPacketList;
    }

    public void setRedPacketState(String redPacketState) {
        this.redPacketState = redPacketState;
    }

    /**
     * The nested entry implements Serializable itself, so the outer bean's list elements can be
     * serialized along with it.
     */
    public static class RedPacketListBean implements Serializable{

        private String description;
        /**
         * The amount is kept as text, and no currency or number format is enforced here.
         */
        private String redPacketAmount;
        private String redPacketReceiveId;
        private String redPacketStatus;
        private String title;
        private String useOrEndTime;

        public String getDescription() {
            return description;
        }

        public String getRedPacketAmount() {
            return redPacketAmount;
        }

        public String getRedPacketReceiveId() {
            return redPacketReceiveId;
        }

        public String getRedPacketStatus() {
            return redPacketStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getUseOrEndTime() {
            return useOrEndTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRedPacketAmount(String redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
        }

        public void setRedPacketReceiveId(String redPacketReceiveId) {
            this.redPacketReceiveId = redPacketReceiveId;
        }

        public void setRedPacketStatus(String redPacketStatus) {
            this.redPacketStatus = redPacketStatus;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUseOrEndTime(String useOrEndTime) {
            this.useOrEndTime = useOrEndTime;
        }
    }
}
