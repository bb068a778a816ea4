package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK (not served by the registry; there is no Adjust server here).
 * onCreate keeps the config; trackEvent keeps each event while buffering is on, else logs it as
 * sent at the config's log level. Events before onCreate are dropped, as the SDK does.
 */
public final class Adjust {
    private static AdjustConfig config;
    private static final List<AdjustEvent> buffered = new ArrayList<>();

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        buffered.clear();
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            return;
        }
        if (config.eventBufferingEnabled) {
            buffered.add(event);
            return;
        }
        if (config.logLevel.compareTo(LogLevel.INFO) <= 0) {
            Log.i("Adjust", "Event " + event.eventToken + " " + event.callbackParameters + " (" + config.environment + ")");
        }
    }
}
