package com.my089.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open screens: each screen adds itself when created and is taken off when it is
 * finished. Callers use several names for the same few operations; they all end in add, finish
 * (one screen, all of a class, the top one, all, all but a class) and the lookups.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activities = new Stack<Activity>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void pushActivity(Activity activity) {
        addActivity(activity);
    }

    /**
     * Takes the screen off the stack and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        finishActivity(activity);
    }

    public void popActivity(Activity activity) {
        finishActivity(activity);
    }

    /**
     * Finishes every open screen of the class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivityByClass(Class<?> cls) {
        finishActivity(cls);
    }

    public void finishActivityClass(Class<?> cls) {
        finishActivity(cls);
    }

    public void finishActivitiesOfClass(Class<?> cls) {
        finishActivity(cls);
    }

    public void removeActivityByClass(Class<?> cls) {
        finishActivity(cls);
    }

    /**
     * The screen on top, or null when none is open.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public void finishTopActivity() {
        finishActivity(getTopActivity());
    }

    public void finishCurrentActivity() {
        finishTopActivity();
    }

    /**
     * The open screen of the class nearest the top, or null.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public boolean containsActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    public boolean contains(Class<?> cls) {
        return containsActivity(cls);
    }

    public boolean hasActivity(Class<?> cls) {
        return containsActivity(cls);
    }

    public boolean isActivityExist(Class<?> cls) {
        return containsActivity(cls);
    }

    public boolean isActivityOpen(Class<?> cls) {
        return containsActivity(cls);
    }

    /**
     * Finishes every open screen that is not of the class, so the user is back on it.
     */
    public void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishOtherActivities(Class<?> cls) {
        finishAllExcept(cls);
    }

    public void backToActivity(Class<?> cls) {
        finishAllExcept(cls);
    }

    public void popToActivity(Class<?> cls) {
        finishAllExcept(cls);
    }

    public void resetToActivity(Class<?> cls) {
        finishAllExcept(cls);
    }

    public void finishActivitiesAbove(Class<?> cls) {
        finishAllExcept(cls);
    }

    /**
     * Finishes every screen but the first one opened (the main screen).
     */
    public void finishOthers() {
        if (!activities.isEmpty()) {
            finishAllExcept(activities.firstElement().getClass());
        }
    }

    public void finishAllActivity() {
        List<Activity> open = new ArrayList<Activity>(activities);
        for (int i = open.size() - 1; i >= 0; i--) {
            finishActivity(open.get(i));
        }
    }

    public void finishAll() {
        finishAllActivity();
    }

    public void finishActivities() {
        finishAllActivity();
    }

    public void finishAll(Context context) {
        finishAllActivity();
    }

    public void finishAllActivities(Context context) {
        finishAllActivity();
    }

    /**
     * Told when a fragment screen has set itself up; such screens are added by addActivity, so
     * nothing is kept here.
     */
    public void onActivityCreated() {
    }

    public void onPageActivityCreated() {
    }
}
