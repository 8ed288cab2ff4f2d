/*
 * Hashes the string's bytes, in the platform default charset, with MD5 and returns lowercase hex:
 * 32 characters, or the middle 16 when resultLength is 16.
 */
package com.my089.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String md5(String str, int resultLength) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte dd[] = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < dd.length; ++i) {
                // Maps a signed byte to 0–255, so -1 becomes 255 ("ff"); values below 16 get a
                // leading zero, keeping two digits per byte.
                int ch = dd[i] < 0 ? 256 + dd[i] : dd[i];

                if (ch < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(ch));
            }
            result = sb.toString();
            if (resultLength == 16) {
                // Keeps characters 8 to 23 of the 32; any other resultLength returns all 32.
                result = result.substring(8, 24);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        // Empty when the MD5 algorithm is unavailable.
        return result;
    }

}
