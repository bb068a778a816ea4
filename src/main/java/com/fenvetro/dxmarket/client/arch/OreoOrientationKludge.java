/*
 * Observer that adds itself to the given activity's lifecycle in its constructor and then responds
 * to the annotated create, resume and pause events. Each handler checks the API level on its own
 * call and does nothing below 8.1.
 */
package com.fenvetro.dxmarket.client.arch;

import android.content.pm.ActivityInfo;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Requests sensor landscape orientation on create and resume and sensor portrait orientation on pause,
 * for Android 8.1 and above
 */
public final class OreoOrientationKludge implements LifecycleObserver {
    private final AppCompatActivity activity;

    public OreoOrientationKludge(AppCompatActivity activity) {
        this.activity = activity;
        // Lifecycle replays the events up to the current state to a newly added observer, so
        // creating this after onCreate still runs onCreate and, if the activity is resumed,
        // onResume.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        // O_MR1 is API level 27; older releases skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Portrait is requested while the activity leaves the foreground, and onResume brings
            // landscape back.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
