package com.fenvetro.dxmarket.client.ui.generic.event;

import com.fenvetro.dxmarket.client.ui.market.depth.DepthClickEvent;
import com.fenvetro.dxmarket.client.ui.search.events.OpenSearchEvent;
import com.fenvetro.dxmarket.client.ui.watchlist.events.OpenCustomWatchlistEvent;

/**
 * Processor of the main screen's navigation events (depth click, search, custom watchlist).
 */
public interface UiEventProcessor extends EventProcessor {

    boolean process(DepthClickEvent event);

    boolean process(OpenSearchEvent event);

    boolean process(OpenCustomWatchlistEvent event);
}
