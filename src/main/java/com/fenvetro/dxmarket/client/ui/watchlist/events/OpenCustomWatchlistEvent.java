/*
 * An event that asks a UiEventProcessor to open the user's own watchlist; no other processor takes
 * it.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.UiEventProcessor;

/**
 * Opens the user's own watchlist.
 */
public final class OpenCustomWatchlistEvent extends ProcessorEvent {

    public OpenCustomWatchlistEvent(Object source) {
        super(source);
    }

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        // Returns false for a processor that is not a UiEventProcessor, else the result of its
        // process call, so a UI processor can still decline.
        return processor instanceof UiEventProcessor && ((UiEventProcessor) processor).process(this);
    }
}
