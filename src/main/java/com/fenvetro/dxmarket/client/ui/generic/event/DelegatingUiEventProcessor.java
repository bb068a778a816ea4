package com.fenvetro.dxmarket.client.ui.generic.event;

import com.fenvetro.dxmarket.client.ui.market.depth.DepthClickEvent;
import com.fenvetro.dxmarket.client.ui.search.events.OpenSearchEvent;
import com.fenvetro.dxmarket.client.ui.watchlist.events.OpenCustomWatchlistEvent;

/**
 * Delegating processor that also takes the UiEventProcessor events; by default they go to the
 * delegate like every other event.
 */
public class DelegatingUiEventProcessor extends DelegatingEventProcessor implements UiEventProcessor {

    public DelegatingUiEventProcessor(Visitor delegate) {
        super(delegate);
    }

    @Override
    public boolean process(DepthClickEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean process(OpenSearchEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean process(OpenCustomWatchlistEvent event) {
        return visit((Event) event);
    }
}
