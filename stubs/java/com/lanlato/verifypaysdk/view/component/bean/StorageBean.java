package com.lanlato.verifypaysdk.view.component.bean;

/**
 * Stand-in for the payment SDK's Storage request (vendor code, absent from the tree), read by Gson
 * from the H5 page's parameters.
 */
public class StorageBean {
    public String key;
}
