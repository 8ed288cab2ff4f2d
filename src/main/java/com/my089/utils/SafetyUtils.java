/*
 * Device checks. isRooted looks for su binaries or a Superuser package at fixed system paths.
 * isProxyEnabled reads the JVM properties http.proxyHost and http.proxyPort. isRooted reports any
 * thrown error to the application and then returns false.
 */
package com.my089.utils;

import android.text.TextUtils;

import com.my089.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：安全类工具，验证机体(如root开启了抓包工具)
 */
public class SafetyUtils {
    /**
     * 判断机体是否Root
     */
    public static boolean isRooted() {
        try {
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                Logger.getInstance().debug("SafetyUtils", "/system/bin/su true");
                return true;
            }
            // Reached only when neither su path exists.
            return new File("/system/app/Superuser.apk").exists();
        } catch (Throwable e) {
            MyApplication.getInstance().reportException(e);
        }
        return false;
    }

    /**
     * 判断是否设置代理服务器
     */
    public static boolean isProxyEnabled() {

        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");

        String isProxy;
        String str_host, str_port;

        Map<String, Object> map = new HashMap<String, Object>(3);

        // Either property being non-empty counts as a proxy, so a host with no port still returns
        // true. Only when both are empty is "false" stored, and that makes the checks below return
        // false.
        if (TextUtils.isEmpty(host) && TextUtils.isEmpty(port)) {
            isProxy = "false";
            map.put("isProxy", isProxy);
        } else {
            isProxy = "true";
            map.put("isProxy", isProxy);
            str_host = host;
            map.put("host", str_host);
            str_port = port;
            map.put("port", str_port);
        }

        if (map == null || map.isEmpty())
            return false;

        isProxy = !map.containsKey("isProxy") ? "" : (String) map.get("isProxy");

        if (StringUtils.isEmpty(isProxy))
            return false;

        if (!"true".equalsIgnoreCase(isProxy))
            return false;

        str_host = !map.containsKey("host") ? "" : (String) map.get("host");

        if (StringUtils.isEmpty(isProxy))
            return false;

        str_port = !map.containsKey("port") ? "" : (String) map.get("port");

        // Host and port are logged only when a port is present; the result is true either way.
        if (!StringUtils.isEmpty(str_port)) {
            String s = str_host + ":" + str_port;

            Logger.getInstance().debug("SafetyUtils", "host:" + s);
        }
        return true;
    }
}
