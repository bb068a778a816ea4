/*
 * Holds the last event handed back by a full-screen result activity. It is not user dependent, so
 * retireUserDependent keeps it cached and only calls its empty retire.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;

public final class FullScreenRepositoryAdapter implements Repository {
    private Event lastEvent;

    @Override
    public void init() {}

    @Override
    public void retire() {}

    @Override
    public boolean isUserDependent() {
        return false;
    }

    public final Event getLastEvent() {
        return lastEvent;
    }

    /**
     * Null is accepted; a null event makes handleActivityClosed skip delivery.
     */
    public final void setLastEvent(Event event) {
        lastEvent = event;
    }

    public FullScreenRepositoryAdapter(DXMarketApplication app) {
        Intrinsics.checkNotNullParameter(app, "app");
    }
}
