/*
 * Keeps push payloads as JSON objects in one static list shared by every instance. addPush appends
 * to it and clear empties it. getPushQueue returns that same list, so changes made by callers show
 * up in the queue.
 */
package com.my089.utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PushActivityUtils {

    private static PushActivityUtils instance;

    private static ArrayList<JSONObject> pushQueue = new ArrayList<>();

    public static PushActivityUtils getInstance() {
        if (instance == null) {
            instance = new PushActivityUtils();
        }
        return instance;
    }

    public void addPush(JSONObject jsonObject) {
        if (null != pushQueue) {
            pushQueue.add(jsonObject);
        }
    }

    public ArrayList<JSONObject> getPushQueue() {
        return pushQueue;
    }

    public void clear() {
        if (null != pushQueue) {
            pushQueue.clear();
        }
    }

    public static class PushType {
    }

}
