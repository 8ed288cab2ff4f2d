/*
 * Holds one list row with a head image value and a user name, both Strings that are null until
 * set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class GetBlackListInfoEntity implements Serializable{
    
    private String head_image;
    private String user_name;
    
    public String getHead_image() {
        return head_image;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

 
}
