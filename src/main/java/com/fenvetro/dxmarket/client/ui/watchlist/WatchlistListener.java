/*
 * Callback contract for watchlist state changes, plus a shared instance NONE whose handler ignores
 * every notification.
 */
package com.fenvetro.dxmarket.client.ui.watchlist;

import com.fenvetro.dxmarket.watchlist.WatchlistTO;

public interface WatchlistListener {
    WatchlistListener NONE = new WatchlistListener() {
        @Override
        public void onStateChanged(WatchlistTO state) {
        }
    };

    void onStateChanged(WatchlistTO watchlist);
}
