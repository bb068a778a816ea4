/*
 * Starts a service in foreground or background mode and records the mode as a boolean intent
 * extra, which the service can read back through isForegroundExpected.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

public final class ForegroundServiceUtils {

    /**
     * A foreground start lets any exception propagate. A background start catches
     * IllegalStateException, which Android throws when background service starts aren't allowed,
     * and only logs it, so the service simply doesn't start.
     */
    public static final void startServiceCompat(Context context, Intent intent, boolean foregroundExpected) {

        class StartServiceAction {

            public final void start(boolean foreground) {
                // The extra is set before starting so that the service's intent carries it.
                ForegroundServiceUtils.setForegroundExpected(intent, foreground);
                if (foreground) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
            }
        }
        
        StartServiceAction action = new StartServiceAction();
        
        if (foregroundExpected) {
            action.start(true);
            return;
        }

        try {
            action.start(false);
        } catch (IllegalStateException ignored) {
            Log.d("ForegroundServiceUtils", "Unable to start background service");
        }
    }

    public static final void setForegroundExpected(Intent intent, boolean value) {
        intent.putExtra("com.fenvetro.dxmarket.client.util.ForegroundServiceUtils.FOREGROUND_EXPECTED", value);
    }

    public static final boolean isForegroundExpected(Intent intent) {
        return intent.getBooleanExtra("com.fenvetro.dxmarket.client.util.ForegroundServiceUtils.FOREGROUND_EXPECTED", false);
    }
}
