/*
 * Wraps a recording WatchlistListener in a GatedWatchListsListener and sends it one change before
 * suppression, two during it and one after. The recorder notes each callback as a short word in
 * seen, so the expected list checks both which calls got through and in what order.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.watchlist.view.WatchlistListener;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The watchlists screen stops taking list changes while it is stopped: they are dropped, not kept
 * for later, and the ones after it starts again reach it.
 */
public class GatedWatchListsListenerTest {

    @Test
    public void changesWhileSuppressedAreDroppedNotReplayed() {
        List<String> seen = new ArrayList<>();
        GatedWatchListsListener gate = new GatedWatchListsListener(new WatchlistListener() {
            @Override
            public void onNotUpToDate() {
                seen.add("loading");
            }

            @Override
            public void onUpToDate() {
                seen.add("loaded");
            }

            @Override
            public void onAdded(List<WatchlistTO> oldItems, List<WatchlistTO> newItems, boolean isFavorite) {
                seen.add("added");
            }

            @Override
            public void onRemoved(List<WatchlistTO> oldItems, List<WatchlistTO> newItems, boolean isFavorite) {
                seen.add("removed");
            }

            @Override
            public void onUpdated(List<WatchlistTO> oldItems, List<WatchlistTO> newItems, boolean isFavorite) {
                seen.add("updated");
            }
        });
        // The lists' contents play no part here, so one empty list serves as both old and new
        // items for every call.
        List<WatchlistTO> none = Collections.emptyList();

        gate.onAdded(none, none, false);
        // Between this call and setSuppressed(false), both the removal and the not-up-to-date
        // signal must vanish. Neither shows up in seen afterwards, even once suppression is
        // lifted.
        gate.setSuppressed(true);
        gate.onRemoved(none, none, false);
        gate.onNotUpToDate();
        gate.setSuppressed(false);
        gate.onUpdated(none, none, false);

        assertEquals(java.util.Arrays.asList("added", "updated"), seen);
    }
}
