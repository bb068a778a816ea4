package com.fenvetro.dxmarket.client.navigation;

import android.view.OrientationEventListener;

import com.fenvetro.dxmarket.client.DXMarketApplication;

/**
 * Watches how the device is held (its orientation sensor, as the screens stay in portrait) and
 * tells the screen whose filter is registered when the device turns to landscape (true) or back
 * to portrait (false), so that the screen opens or closes its full-screen view. Only turns are
 * reported, not the first reading. The sensor is off while the app is in the background or no
 * filter is registered.
 */
public class SessionMonitor {
    private final OrientationEventListener sensor;
    private BooleanFilter filter;
    private Boolean landscape;
    private boolean paused;

    public SessionMonitor(DXMarketApplication app) {
        sensor = new OrientationEventListener(app) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean now = (degrees > 45 && degrees < 135) || (degrees > 225 && degrees < 315);
                Boolean before = landscape;
                landscape = now;
                if (before != null && before != now && filter != null) {
                    filter.accept(now);
                }
            }
        };
    }

    public void register(BooleanFilter filter) {
        this.filter = filter;
        landscape = null;
        update();
    }

    public void unregister() {
        filter = null;
        update();
    }

    // The names the screens use for register and unregister.

    public void addFilter(BooleanFilter filter) {
        register(filter);
    }

    public void clearFilters() {
        unregister();
    }

    public void setFilter(BooleanFilter filter) {
        register(filter);
    }

    public void clearFilter() {
        unregister();
    }

    public void start(BooleanFilter filter) {
        register(filter);
    }

    public void stop() {
        unregister();
    }

    public void pause() {
        paused = true;
        update();
    }

    public void resume() {
        paused = false;
        update();
    }

    private void update() {
        if (filter != null && !paused && sensor.canDetectOrientation()) {
            sensor.enable();
        } else {
            sensor.disable();
        }
    }
}
