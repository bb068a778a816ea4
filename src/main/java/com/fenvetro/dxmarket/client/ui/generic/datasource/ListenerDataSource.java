/*
 * Gates events to the wrapped listener on a flag that onStart sets and onStop clears; resume and
 * pause leave it unchanged.
 */
package com.fenvetro.dxmarket.client.ui.generic.datasource;

import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

/**
 * Hands the screen's events on to a listener (the hosting activity) while the screen is started.
 */
public class ListenerDataSource implements DataSource, EventListener {
    private final EventListener listener;
    private boolean started;

    public ListenerDataSource(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEvent(Event event) {
        // Before onStart or after onStop the listener is not called and the event counts as
        // unhandled (false).
        return started && listener.onEvent(event);
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        started = false;
    }
}
