/*
 * Reduces an underscore-separated id to its last two segments joined together.
 */
package com.pellavio.sdk.device.utils;

public class Utils {

    public static String dealWithSession(String sessionId) {
        // A null sessionId throws here, outside the try block.
        String[] split = sessionId.split("_");
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // "a_b_c_d" gives "cd". A value without "_" starts at index -1, which throws and is
            // caught, so "" is returned.
            for (int i = split.length - 2; i < split.length; i++) {
                stringBuilder.append(split[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
