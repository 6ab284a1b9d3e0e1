/*
 * Keeps one process-wide stack of live activities. Each activity pushes itself when created and
 * removes itself when destroyed, and isLastActivity asks whether a given one is all that remains.
 * Every method locks the single shared instance.
 */
package com.solnovel.live;

import android.app.Activity;

import java.util.Stack;

/**
 * The activities that exist, in the order they were created.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    private final Stack<Activity> activities = new Stack<Activity>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * Drops a destroyed activity from the stack.
     */
    public synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized boolean isLastActivity(Activity activity) {
        return activities.size() == 1 && activities.peek() == activity;
    }
}
