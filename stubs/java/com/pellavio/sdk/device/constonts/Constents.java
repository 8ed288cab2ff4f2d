package com.pellavio.sdk.device.constonts;

/**
 * Stand-in for the device-fingerprint SDK's constants (vendor code, absent from the tree): the
 * channel server's success code, the collection states sent on, and the notify server's success
 * status (a one-character status, as PellavioDeviceFingerPrint.notifyRiskResult reads it).
 */
public final class Constents {

    public static final String channelSuccess = "success";
    public static final String state_req_success = "success";
    public static final String state_req_failed = "failed";
    public static final String success_nofify_fk = "1";

    private Constents() {
    }
}
