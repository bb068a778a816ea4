/*
 * Wraps another WatchlistListener and forwards each callback to it only while the gate is open.
 * While suppressed, callbacks are dropped, not queued, so the delegate never sees changes that
 * happen in that time. The configuration screen closes the gate in onStop and opens it in onStart.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure;

import com.fenvetro.dxmarket.client.watchlist.view.WatchlistListener;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

import java.util.List;

public class GatedWatchListsListener implements WatchlistListener {

    private final WatchlistListener delegate;

    /**
     * False by default, so a new gate forwards callbacks until setSuppressed(true) is first
     * called.
     */
    private boolean suppressed;

    public GatedWatchListsListener(WatchlistListener delegate) {
        this.delegate = delegate;
    }

    @Override public void onAdded(List<WatchlistTO> added, List<WatchlistTO> current, boolean initial) {
        if (!suppressed) {
            delegate.onAdded(added, current, initial);
        }
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override public void onNotUpToDate() {
        if (!suppressed) {
            delegate.onNotUpToDate();
        }
    }

    @Override public void onUpToDate() {
        if (!suppressed) {
            delegate.onUpToDate();
        }
    }

    @Override public void onRemoved(List<WatchlistTO> removed, List<WatchlistTO> current, boolean initial) {
        if (!suppressed) {
            delegate.onRemoved(removed, current, initial);
        }
    }

    @Override public void onUpdated(List<WatchlistTO> updated, List<WatchlistTO> current, boolean initial) {
        if (!suppressed) {
            delegate.onUpdated(updated, current, initial);
        }
    }
}
