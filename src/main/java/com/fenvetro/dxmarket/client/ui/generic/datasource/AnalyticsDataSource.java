/*
 * Sends one screen view on each onStart, so returning to the screen reports it again; the other
 * lifecycle calls stay no-ops.
 */
package com.fenvetro.dxmarket.client.ui.generic.datasource;

import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;

/**
 * Reports the screen to analytics each time it starts.
 */
public class AnalyticsDataSource extends EmptyDataSource {
    private final TrackingSession session;
    private final ScreenType screen;

    public AnalyticsDataSource(TrackingSession session, ScreenType screen) {
        this.session = session;
        this.screen = screen;
    }

    @Override
    public void onStart() {
        sendScreenEvent();
    }

    /**
     * The tracker is looked up from the session on every call rather than held.
     */
    public void sendScreenEvent() {
        session.getTracker().sendScreen(screen);
    }
}
