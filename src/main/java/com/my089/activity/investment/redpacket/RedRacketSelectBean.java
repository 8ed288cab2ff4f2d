/*
 * Serializable model of the red packet list response: the request's limitCategory, amount and
 * term, and two lists of the same nested item type, one for packets usable now and one for packets
 * that are not. RedPacketSelectActivity.parseList also uses the nested type as a list row. It
 * fills head and isEmpty on the header rows it creates and sets isCanUse on usable packets, so
 * those three fields describe screen state rather than packet data.
 */
package com.my089.activity.investment.redpacket;

import java.io.Serializable;
import java.util.List;

public class RedRacketSelectBean implements Serializable {

    /**
     * canNotUseRedPacketList : 当前不可用
     * canUseRedPacketList : 当前可用
     * limitCategory, amount, term : 上送的红包基本信息
     */

    private String limitCategory;
    /**
     * Kept as a String, like the amounts in the nested item; callers parse it when they need a
     * number.
     */
    private String amount;
    private String term;
    /**
     * Holds the same item type as the usable list; the activity tells the two apart only through
     * isCanUse.
     */
    private List<CanUseRedPacketListBean> canNotUseRedPacketList; //当前不可用
    private List<CanUseRedPacketListBean> canUseRedPacketList; //当前可用数据

    public String getAmount() {
        return amount;
    }

    public List<CanUseRedPacketListBean> getCanNotUseRedPacketList() {
        return canNotUseRedPacketList;
    }

    public List<CanUseRedPacketListBean> getCanUseRedPacketList() {
        return canUseRedPacketList;
    }

    public String getLimitCategory() {
        return limitCategory;
    }

    public String getTerm() {
        return term;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCanNotUseRedPacketList(List<CanUseRedPacketListBean> canNotUseRedPacketList) {
        this.canNotUseRedPacketList = canNotUseRedPacketList;
    }

    public void setCanUseRedPacketList(List<CanUseRedPacketListBean> canUseRedPacketList) {
        this.canUseRedPacketList = canUseRedPacketList;
    }

    public void setLimitCategory(String limitCategory) {
        this.limitCategory = limitCategory;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    /**
     * One red packet, or a section header row when head holds text; the activity never sets packet
     * fields on header rows, so their receive id is null.
     */
    public static class CanUseRedPacketListBean implements Serializable {
        /**
         * head : 添加的数据，为头部使用
         */
        private String useOrEndTime;
        private String redPacketReceiveId;
        /**
         * Parsed with Double.parseDouble when a packet is picked, so it must be a plain numeric
         * string; redPacketAmountStr is what the row displays.
         */
        private String redPacketAmount;
        private String title;
        private String head;
        private String description;
        private String actualAmount;
        /**
         * Converted with Double.valueOf and returned to the caller as the packet's usage
         * threshold.
         */
        private String minAmount;//最小金额
        /**
         * False by default; the activity sets it true only for items from the usable list, and
         * taps on items where it is false are ignored.
         */
        private boolean isCanUse;//用来标识是否可用
        /**
         * Only meaningful on header rows, where it is true when the section that follows has no
         * packets.
         */
        private boolean isEmpty;
        /**
         * Text shown after the currency sign on the row, kept apart from redPacketAmount, which is
         * used in calculations.
         */
        private String redPacketAmountStr;//字符串显示用
        public String getActualAmount() {
            return actualAmount;
        }

        public String getDescription() {
            return description;
        }

        public String getHead() {
            return head;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public String getRedPacketAmount() {
            return redPacketAmount;
        }

        public String getRedPacketReceiveId() {
            return redPacketReceiveId;
        }

        public String getTitle() {
            return title;
        }

        public String getUseOrEndTime() {
            return useOrEndTime;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public void setRedPacketAmount(String redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
        }

        public void setRedPacketReceiveId(String redPacketReceiveId) {
            this.redPacketReceiveId = redPacketReceiveId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUseOrEndTime(String useOrEndTime) {
            this.useOrEndTime = useOrEndTime;
        }

        public boolean isCanUse() {
            return isCanUse;
        }

        public void setCanUse(boolean canUse) {
            isCanUse = canUse;
        }

        public String getRedPacketAmountStr() {
            return redPacketAmountStr;
        }

        public void setRedPacketAmountStr(String redPacketAmountStr) {
            this.redPacketAmountStr = redPacketAmountStr;
        }

        /**
         * Getter for the header-only empty flag; paired with setEmpty below.
         */
        public boolean isEmpty() {
            return isEmpty;
        }

        public void setEmpty(boolean empty) {
            isEmpty = empty;
        }
    }
}
