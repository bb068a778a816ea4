/*
 * Creates a new DiffTool on each call, over the given items, using a fresh WatchlistItemKeys and
 * reporting to the given DiffListener.
 */
package com.fenvetro.dxmarket.client.watchlist.view;

import com.fenvetro.dxmarket.client.diff.DiffListener;
import com.fenvetro.dxmarket.client.diff.DiffTool;
import com.fenvetro.dxmarket.client.diff.DiffToolFactory;

import java.util.List;

public class WatchlistAdapterFactory implements DiffToolFactory {
    @Override
    public DiffTool create(DiffListener listener, List items) {
        return new DiffTool(listener, new WatchlistItemKeys(), items);
    }
}
