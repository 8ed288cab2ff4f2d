/*
 * Date helpers built on SimpleDateFormat and the system clock: relative "time ago" labels, parsing
 * of two fixed patterns, an elapsed-time check, conversion to an HTTP-style GMT string, and
 * formatting of the current time. Each call creates its own SimpleDateFormat, so no formatter is
 * shared between calls. Parse failures come back as null instead of exceptions.
 */
package com.my089.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间相关
 *
 */
public class TimeFormatUtil {
    private static final String TAG = "TimeFormatUtil";

    /**
     * 当前时间-毫秒
     *
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * 将时间描述为“1秒前”，“4分前”，“3小时前”
     *<p>
     */
    public static String formatTimeAgo(long timeStamp) {
        // 判断时间戳是否为0
        if (timeStamp == 0)
            return null;
        else {
            // 当前时间的时间戳
            long currentTimeSinc1970 = Calendar.getInstance().getTimeInMillis();
            // Whole seconds, compared with strict greater-than against 31536000 (365 days), 86400,
            // 3600 and 60. For example, 90 s gives "1分前" and exactly 3600 s gives "60分前". A future
            // timestamp gives a negative value and falls through to "1秒前".
            long elapsedTime = (currentTimeSinc1970 - timeStamp) / 1000;
            if (elapsedTime > 31536000) {
                return (int) (elapsedTime / 31536000) + "年前";
            } else if (elapsedTime > 86400) {
                return (int) (elapsedTime / 86400) + "天前";
            } else if (elapsedTime > 3600) {
                return (int) (elapsedTime / 3600) + "小时前";
            } else if (elapsedTime > 60) {
                return (int) (elapsedTime / 60) + "分前";
            } else if (elapsedTime > 1) {
                return elapsedTime + "秒前";
            } else {
                return "1秒前";
            }
        }
    }

    /**
     * Same bucketing as the long overload, with the timestamp taken from the Date; null returns
     * null.
     */
    public static String formatTimeAgo(Date date) {
        // 判断date是否为Null
        if (date == null)
            return null;
        else {
            // 当前时间的时间戳
            long currentTimeSinc1970 = Calendar.getInstance().getTimeInMillis();
            long elapsedTime = (currentTimeSinc1970 - date.getTime()) / 1000;
            if (elapsedTime > 31536000) {
                return (int) (elapsedTime / 31536000) + "年前";
            } else if (elapsedTime > 86400) {
                return (int) (elapsedTime / 86400) + "天前";
            } else if (elapsedTime > 3600) {
                return (int) (elapsedTime / 3600) + "小时前";
            } else if (elapsedTime > 60) {
                return (int) (elapsedTime / 60) + "分前";
            } else if (elapsedTime > 1) {
                return elapsedTime + "秒前";
            } else {
                return "1秒前";
            }
        }
    }

    /**
     * 解析日期
     *
     * 支持：yyyy/MM/dd HH:mm:ss、yyyy-MM-dd HH:mm:ss
     *<p>
     */
    public static Date parseDate(String dateString) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Any slash selects the slash pattern. A string that mixes slashes and dashes then fails
        // to parse and returns null.
        if (dateString.indexOf("/") != -1) {
            pattern = "yyyy/MM/dd HH:mm:ss";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        try {
            // An empty string is replaced by the current time formatted with the chosen pattern,
            // so the result is now, truncated to seconds.
            if (StringUtils.isEmpty(dateString)) {
                dateString = dateFormat.format(new Date()).toString();
            }
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 判断是否超时
     *<p>
     */
    public static boolean isTimedOut(long time, long oldTime) {
        // True only when more than time milliseconds have passed since oldTime. Exactly time
        // milliseconds counts as not timed out.
        return (currentTimeMillis() - oldTime) > time;
    }

    /**
     * 将 "EEE MMM dd HH:mm:ss Z yyyy" 格式的日期转换为 GMT 格式：
     * EEE, d-MMM-yyyy HH:mm:ss GMT
     */
    public static String toHttpDateFormat(String dateString) {
        TimeZone tz = TimeZone.getTimeZone("GMT");
        // Locale.US lets English day and month names parse whatever the device locale is. The Z
        // field reads the input's own offset, and the GMT output formatter then prints that
        // instant in GMT.
        SimpleDateFormat oldFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        oldFormat.setTimeZone(tz);

        Date date = null;
        try {
            date = oldFormat.parse(dateString);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        SimpleDateFormat newFormat = new SimpleDateFormat("EEE',' d-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        newFormat.setTimeZone(tz);
        return newFormat.format(date);
    }

    /**
     * 格式化当前时间(自定义格式)
     *<p>
     * 例：yyy-MM-dd HH:mm:ss
     */
    public static String formatCurrentTime(String pattern) {
        // Uses the device's default locale; an invalid pattern makes SimpleDateFormat throw
        // IllegalArgumentException.
        SimpleDateFormat sposfmt = new SimpleDateFormat(pattern);
        return sposfmt.format(new Date());
    }
}
