/*
 * Static checks for user input: names, nicknames, login and trade passwords, phone numbers,
 * 18-character ID numbers, decimals with up to two places, digits and Chinese text, plus a helper
 * that pulls a domain out of a URL. The password, nickname and length checks first trim the value
 * and remove spaces through Functions.removeSpaces, then reject empty input before applying length
 * limits and patterns. The methods share no state.
 */
package com.my089.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：各种校验
 */
public class MatchUtil {
    /**
     * 检验用户名（中文或英文）
     */
    public static boolean isNameValid(String usernameStr) {
        // Accepts one or more characters from U+4E00–U+9FA5, letters, digits or underscore;
        // matches must cover the whole string.
        String patternStr = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$";
        return usernameStr.matches(patternStr);
    }

    public static boolean isPasswordOld(String value, String _pattern) {
        // After space removal, only the length is checked against value: 4 to 16 characters.
        // _pattern then decides the result by exact string equality with one of two pattern texts,
        // and any other text returns false. For example, "ab c d" becomes "abcd" and passes the
        // length check.
        value = Functions.removeSpaces(value.trim());
        if (StringUtils.isEmpty(value)) {
            return false;
        } else if (value.length() < 4) {
            return false;
        } else if (value.length() > 16) {
            return false;
        } else if (_pattern.equals("^[A-Za-z0-9_]+$")) {// login password
            Logger.getInstance().warn(
                    "MatchUtil",
                    " ::: isPasswordOld ::: login :::");
            return true;
        } else if (_pattern.equals("^[A-Za-z0-9]+$")) {// trade password
            Logger.getInstance().warn(
                    "MatchUtil",
                    " ::: isPasswordOld ::: trade ::: ");
            return true;
        }
        return false;
    }

    /**
     * 昵称校验规则，可根据规则需要进行微调
     *
     * @param needMax
     * @param value
     */
    public static boolean isNicknameValid(boolean needMax, String value) {
        //昵称长度
        int minLength = needMax ? 5 : 2;
        // Without needMax, any value of 2 or more characters passes, whatever its characters. With
        // needMax, 5 to 16 characters are required, all from the set isNameValid allows.
        value = Functions.removeSpaces(value.trim());
        if (StringUtils.isEmpty(value)) {
            return false;
        } else if (value.length() < minLength) {
            return false;
        } else {
            if (!needMax) {
                return true;
            } else {
                if (needMax && value.length() > 16) {
                    return false;
                } else {
                    return value.matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
                }
            }
        }
    }

    /**
     * 登录密码 8-16位（字母、数字、下划线 2选1或1式则弹框提醒）
     */
    public static boolean isPasswordLoginNew(String value) {
        Logger.getInstance().warn("MatchUtil", " ::: isPasswordLoginNew :::");
        value = Functions.removeSpaces(value.trim());
        if (StringUtils.isEmpty(value)) {
            return false;
        } else {
            //中文校验
            String patternStr_chinese = "[\\u4e00-\\u9fa5]";
            boolean isChinese = isChinese(patternStr_chinese);
            if (isChinese) {
                return false;
            } else if (!value.matches("^[a-zA-Z0-9_]{8,16}$")) {
                return false;
            } else {
                //字母、数字、下划线 2选1或1式
                return value.matches("^(?=.*\\d)(?=.*[A-Za-z]).{8,16}$") || value.matches("^(?=.*\\d)(?=.*[_]).{8,16}$") || value.matches("^(?=.*[_])(?=.*[A-Za-z]).{8,16}$") || value.matches("^(?=.*\\d)(?=.*[A-Za-z])(?=.*[_]).{8,16}$");
            }
        }
    }

    /**
     * 判断字符串长度是否在某个范围内
     *
     * @param needMax 是否限制最大长度
     * @param value   要判断的字符串
     * @return 是否在范围内
     */
    public static boolean isLengthOk(boolean needMax, String value) {
        // The same length rules as isNicknameValid, with no character check: 2 or more characters
        // when needMax is false, 5–16 when it is true. So "abcd" fails when needMax is true.
        int length = needMax ? 5 : 2;
        value = Functions.removeSpaces(value.trim());
        if (StringUtils.isEmpty(value)) {
            return false;
        } else if (value.length() < length) {
            return false;
        } else {
            if (!needMax) {
                return true;
            } else {
                return !needMax || value.length() <= 16;
            }
        }
    }

    /**
     * 交易密码 8-16位（字母、数字、下划线 2选1或1式则弹框提醒）
     */
    public static boolean isPasswordTradeNew(String value) {
        Logger.getInstance().warn("MatchUtil", " ::: isPasswordTradeNew :::");
        value = Functions.removeSpaces(value.trim());
        if (StringUtils.isEmpty(value)) {
            return false;
        } else if (!value.matches("^[a-zA-Z0-9_]{8,16}$")) {
            return false;
        } else {
            //字母、数字、下划线 2选1或1式
            return value.matches("^(?=.*\\d)(?=.*[A-Za-z]).{8,16}$") || value.matches("^(?=.*\\d)(?=.*[_]).{8,16}$") || value.matches("^(?=.*[_])(?=.*[A-Za-z]).{8,16}$") || value.matches("^(?=.*\\d)(?=.*[A-Za-z])(?=.*[_]).{8,16}$");
        }
    }

    /**
     * 检验手机号码
     */
    public static boolean isPhone(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        // The whole string must match: an optional plus sign with digits, then a 1 and ten more
        // digits, so "10000000000" and "+8610000000000" both pass.
        String patternStr = "(\\+\\d+)?1\\d{10}$";
        return value.matches(patternStr);
    }

    /**
     * 18位身份证验证
     */
    public static boolean isIdCard(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        // Accepts 18 characters: six digits starting 1–9, a four-digit year starting 1–9, a month
        // from 00 to 12, a day field, three digits and a final digit or X/x.
        String patternStr = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])(\\d{3}(\\d|X|x))$";
        return value.matches(patternStr);
    }

    /**
     * 小数验证（保留两位小数）
     */
    public static boolean isDecimal(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        // An optional sign, then a single 0 or an integer without leading zeros, then at most two
        // decimals. "-0.5" and "12.34" pass; "01" and "1.234" fail.
        String patternStr = "^(\\-|\\+)?(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$";
        return value.matches(patternStr);
    }

    /**
     * 中文验证
     */
    public static boolean isChinese(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        // The pattern matches exactly one character, so a two-character Chinese string returns
        // false.
        return value.matches("[\\u4e00-\\u9fa5]");
    }

    /**
     * 是否纯数字验证
     */
    public static boolean isDigits(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        // matches requires the whole string to be digits.
        return value.matches("[0-9]+$");
    }

    /**
     * 从url中提取出 域名
     */
    public static String extractDomain(String url) {
        // find returns the first run of labels joined by at least one dot. In a URL the scheme has
        // no dot after it and is skipped, so the host is returned. With no match the result is "".
        String patternStr = "[a-zA-Z0-9][-_a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /*
     * The other name callers use for isPhone.
     */
    public static boolean isMobilePhone(String value) {
        return isPhone(value);
    }
}
