/*
 * Tracks the SDK's open activities in one shared list so a logout can finish all of them, or only
 * those of one class. The single instance is created on first use. Each activity should be added
 * when it opens and removed when it closes.
 */
package com.common.lib.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens so a logout can close them.
 */
public class LogoutHelper {
    private static LogoutHelper instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized LogoutHelper getInstance() {
        if (instance == null) {
            instance = new LogoutHelper();
        }
        return instance;
    }

    public void add(Activity activity) {
        // An activity already in the list is not added a second time.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, so the list can change during the loop without breaking it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact class only; a subclass instance is not finished.
            if (activity.getClass() == cls) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
