package com.my089.activity.bbs;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The forum's face (emoji) codes. A reply goes to the forum with each emoji of the emoji keyboard
 * as a code "[em:1f600]" (its code point in hex), and the codes read back from the forum show as
 * the emoji again. encodeFaces works on the Java-escaped text that BBSReplyRecordActivity builds
 * (an emoji there is "\uD83D\uDE00", or "\u2764\uFE0F" for a symbol).
 */
public class BBSFaceUtils {

    private static BBSFaceUtils instance;

    /** The escaped emoji and the face codes; made by load, dropped by clear. */
    private Pattern escapedFaces;
    private Pattern faceCodes;

    private BBSFaceUtils() {
    }

    public static synchronized BBSFaceUtils getInstance() {
        if (instance == null) {
            instance = new BBSFaceUtils();
        }
        return instance;
    }

    public BBSFaceUtils init(Context context) {
        return this;
    }

    public void load() {
        if (faceCodes == null) {
            escapedFaces = Pattern.compile("\\\\u(D83[C-E])\\\\u(D[C-F][0-9A-F]{2})|\\\\u(2[6-7][0-9A-F]{2})(?:\\\\uFE0F)?",
                    Pattern.CASE_INSENSITIVE);
            faceCodes = Pattern.compile("\\[em:([0-9a-f]{4,6})\\]");
        }
    }

    /** Escaped text with its emoji as face codes. */
    public String encodeFaces(String escaped) {
        if (escaped == null) {
            return null;
        }
        load();
        Matcher matcher = escapedFaces.matcher(escaped);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            int codePoint = matcher.group(1) != null
                    ? Character.toCodePoint((char) Integer.parseInt(matcher.group(1), 16), (char) Integer.parseInt(matcher.group(2), 16))
                    : Integer.parseInt(matcher.group(3), 16);
            matcher.appendReplacement(out, Matcher.quoteReplacement("[em:" + Integer.toHexString(codePoint) + "]"));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** The forum's text with its face codes shown as emoji. */
    public String decodeFaces(String text) {
        if (text == null) {
            return null;
        }
        load();
        Matcher matcher = faceCodes.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            int codePoint = Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(out, Matcher.quoteReplacement(Character.isValidCodePoint(codePoint)
                    ? new String(Character.toChars(codePoint)) : matcher.group()));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    public String replaceFace(String text) {
        return decodeFaces(text);
    }

    public void release(Context context) {
    }

    public void clear() {
        escapedFaces = null;
        faceCodes = null;
    }
}
