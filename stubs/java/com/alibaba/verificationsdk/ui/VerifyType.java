package com.alibaba.verificationsdk.ui;

/**
 * Stand-in for the Alibaba verification SDK's VerifyType (vendor code, absent from the tree).
 */
public enum VerifyType {
    NOCAPTCHA
}
