package com.my089.llpayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the answers of the quick-pay service.
 */
public class BaseHelper {

    /**
     * The JSON object the text holds; an empty object when the text is no JSON object.
     */
    public static JSONObject string2JSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
