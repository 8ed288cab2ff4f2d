package com.lanlato.verifypaysdk.view.component.bean;

import java.util.Map;

/**
 * Stand-in for the payment SDK's Remote request (vendor code, absent from the tree), read by Gson
 * from the H5 page's parameters: the address and the form fields to post.
 */
public class RemoteBean {
    public String url;
    public Map<String, String> params;
}
