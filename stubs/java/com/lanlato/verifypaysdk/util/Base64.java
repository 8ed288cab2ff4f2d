package com.lanlato.verifypaysdk.util;

/**
 * Stand-in for the payment SDK's Base64 (vendor code, absent from the tree), handed on to
 * android.util.Base64 (standard alphabet, no line breaks).
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
