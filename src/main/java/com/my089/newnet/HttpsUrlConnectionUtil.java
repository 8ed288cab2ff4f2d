/*
 * Keeps a static SSLContext slot, set to null, and a public static connection tag.
 */
package com.my089.newnet;

import javax.net.ssl.SSLContext;

public class HttpsUrlConnectionUtil {

    private static SSLContext sslContext = null;
    public static String connectionTag;

}
