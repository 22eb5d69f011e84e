/*
 * Keeps one shared list of activities. getAppManager creates the single instance on its first
 * call. addActivity records each non-null activity once. appExit finishes every recorded activity
 * that isn't already finishing and then empties the list.
 */
package com.dorratix.tyd;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every screen that registers itself, so that exiting can finish them all.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * The context argument is not read. Because the list is cleared after the loop, a later exit
     * only reaches activities added since this one.
     */
    public void appExit(Context context) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
