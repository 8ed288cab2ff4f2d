package com.my089.utils;

/**
 * Base64 (standard alphabet, padded, no line breaks) for the objects MySharedPreferences stores
 * and the crash reports.
 */
public class Base64 {

    public static StringBuffer encode(byte[] data) {
        return new StringBuffer(android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP));
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
