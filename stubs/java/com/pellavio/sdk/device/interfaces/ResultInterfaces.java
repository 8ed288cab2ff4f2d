package com.pellavio.sdk.device.interfaces;

/**
 * Stand-in for the device-fingerprint SDK's result callback (vendor code, absent from the tree).
 */
public interface ResultInterfaces {
    void respSuccess(String message);

    void respError(String message);
}
