package com.pellavio.sdk.device.channel;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device-fingerprint SDK's "bs" collection channel (vendor code, absent from the
 * tree). Nothing is collected or sent: the device code is a token made on this device once per
 * process.
 */
public final class Bs {

    private static final Bs INSTANCE = new Bs();

    private final String deviceCode = UUID.randomUUID().toString();

    private Bs() {
    }

    public static Bs getInstance() {
        return INSTANCE;
    }

    /** The device code for the collector at url; type says whether to wait for it. */
    public String initBSDFP(Context context, String url, String type) {
        return deviceCode;
    }
}
