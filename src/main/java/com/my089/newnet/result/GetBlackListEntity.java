/*
 * Carries one page of a user list: GetBlackListInfoEntity rows plus a page count.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBlackListEntity implements Serializable{
    
    private ArrayList<GetBlackListInfoEntity> User_BlackList;
    /**
     * An int, so it reads 0 until set, unlike the String page counts in the other listing holders.
     */
    private int page_count;

    public int getPage_count() {
        return page_count;
    }
    public ArrayList<GetBlackListInfoEntity> getUser_BlackList() {
        return User_BlackList;
    }
    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }
    public void setUser_BlackList(ArrayList<GetBlackListInfoEntity> user_BlackList) {
        User_BlackList = user_BlackList;
    }

 
}
