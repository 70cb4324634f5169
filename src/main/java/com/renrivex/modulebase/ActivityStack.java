/*
 * Tracks the app's open activities in an unordered set, plus a weakly held current activity.
 * Callers can finish every tracked activity, finish all but one, or finish them and then kill the
 * process. Callers must register and unregister activities themselves through add and remove.
 */
package com.renrivex.modulebase;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ActivityStack {
    /**
     * Held weakly so that recording the current activity does not keep it alive after it is
     * destroyed.
     */
    private WeakReference<Activity> topActivity;
    private Set<Activity> activities;

    public ActivityStack() {
        activities = new HashSet<>();
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public void finishOtherActivities(Activity activity) {
        if (activities != null) {
            for (Activity a : activities) {
                // Compares by identity, so only the exact instance passed in is left running.
                if (a != activity) a.finish();
            }
        }
    }

    public void finishAllActivities() {
        if (activities != null) {
            for (Activity a : activities) {
                a.finish();
            }
        }
    }

    public void exitApp() {
        try {
            finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
