/*
 * Holds one page of system notices: a page count kept as text and a list of notice entries, each
 * with an id, a creation date and a title. The count defaults to "0", while the list stays null
 * until setSysNoticeList is called.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class AfficheEntity implements Serializable {
    
    // 页数
    private String page_count = "0";

    // 系统公告列表
    private ArrayList<AfficheInfo> SysNoticeList;

    public String getPage_count() {
        return page_count;
    }

    /**
     * Returns the stored list reference, or null if none was set, so callers must check for null
     * before iterating.
     */
    public ArrayList<AfficheInfo> getSysNoticeList() {
        return SysNoticeList;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setSysNoticeList(ArrayList<AfficheInfo> SysNoticeList) {
        this.SysNoticeList = SysNoticeList;
    }

    /**
     * A static nested class, so entries can be created without an outer AfficheEntity. It must be
     * Serializable itself, because serializing the outer object also writes every entry in its
     * list.
     */
    public static class AfficheInfo implements Serializable {
        // 通知编号
        private String affiche_id;
        // 发布时间
        private String create_date;
        // 标题
        private String title;

        public String getAffiche_id() {
            return affiche_id;
        }

        /**
         * The creation date is kept as text, so any date comparison needs parsing first.
         */
        public String getCreate_date() {
            return create_date;
        }

        public String getTitle() {
            return title;
        }

        public void setAffiche_id(String affiche_id) {
            this.affiche_id = affiche_id;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
