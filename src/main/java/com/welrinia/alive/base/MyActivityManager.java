/*
 * Keeps one process-wide list of activities that callers register and unregister, and finishes
 * every registered activity whose exact class matches a given one.
 */
package com.welrinia.alive.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面，用于按类关闭
 */
public class MyActivityManager {

    private static final MyActivityManager instance = new MyActivityManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void killActivity(Class<?> cls) {
        // Iterates over a copy so the list can change while activities finish; only exact class
        // matches count, not subclasses.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
