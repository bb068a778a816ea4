/*
 * Tracks which activity classes are currently resumed: the callbacks add a class name on resume
 * and remove it on pause, and the queries read that set.
 */
package com.fenvetro.dxmarket.client;

import android.app.Activity;

import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityCallbacks;

import java.util.HashSet;

public final class ActivityTracker {

    private final HashSet<String> activeKeys = new HashSet<>();
    private final ActivityCallbacks callbacks = new ActivityCallbacks() {
        @Override
        public void onActivityPaused(Activity activity) {
            activeKeys.remove(keyFor(activity));
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activeKeys.add(keyFor(activity));
        }
    };

    public final boolean hasActivities() {
        return !activeKeys.isEmpty();
    }

    public final boolean isTrackedActivity(Activity activity) {
        return activeKeys.contains(keyFor(activity));
    }

    public final ActivityCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Keys are class names, so two resumed instances of one class count once, and the first pause
     * removes the entry for both.
     */
    private final String keyFor(Activity activity) {
        return activity.getClass().getName();
    }

    public final boolean hasTrackedActivities() {
        return !activeKeys.isEmpty();
    }

}
