/*
 * Completion hook for one controller request: onChange lowers the controller's pending count, and
 * the last one lets the controller re-request data.
 */
package com.fenvetro.dxmarket.client.watchlist.view;

import com.fenvetro.dxmarket.client.actions.ListenerAdapter;

public class WatchlistRefreshTask extends ListenerAdapter {
    private final WatchlistController controller;

    public WatchlistRefreshTask(WatchlistController controller) {
        this.controller = controller;
    }

    @Override
    protected void onChange() {
        controller.decrementActive();
    }
}
