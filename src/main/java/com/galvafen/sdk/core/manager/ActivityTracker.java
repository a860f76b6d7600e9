/*
 * Records activities in the order they register, so the newest can be looked up or all of them
 * finished at once.
 */
package com.galvafen.sdk.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open activities, the newest last.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Walking a copy keeps unregister calls made during the loop from changing the list being
        // walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public Activity top() {
        // Null when nothing is registered.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
