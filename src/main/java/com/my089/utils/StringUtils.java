package com.my089.utils;

/**
 * String checks and the file names taken from class names and URLs.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A name usable as a private file name: every character other than letters, digits, '.', '_'
     * and '-' becomes '_'. "com.my089.A$B" gives "com.my089.A_B".
     */
    public static String toFileName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * The last path segment of a URL or path, without query or fragment:
     * "https://h/a/b.png?x=1" gives "b.png".
     */
    public static String getFileName(String url) {
        String path = url.split("[?#]", 2)[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
