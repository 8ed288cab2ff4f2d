/*
 * Wraps one shared static Gson; for text that StringUtils.isEmpty accepts, both methods return
 * null without calling Gson.
 */
package com.my089.newnet.netutil;

import com.google.gson.Gson;
import com.my089.utils.StringUtils;

import java.lang.reflect.Type;

public class JsonParser {

    public static Gson gson = new Gson();

    /**
     * @param json
     * @param clz
     * @param <T>
     * @return
     */
    public static <T> T fromJsonClass(String json, Class<T> clz) {
        if (!StringUtils.isEmpty(json))
            return gson.fromJson(json, clz);
        return null;
    }
    /**
     * @param json
     */
    public static <T> T fromJsonType(String json, Type type) {
        // Takes a Type rather than a Class, so generic targets such as lists of a class can be
        // parsed.
        if (!StringUtils.isEmpty(json))
            return gson.fromJson(json, type);
        return null;
    }


}
