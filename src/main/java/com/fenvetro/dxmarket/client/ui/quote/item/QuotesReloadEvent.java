package com.fenvetro.dxmarket.client.ui.quote.item;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Tells the quote screens that the watchlists changed (a new watchlist was made) and their quotes
 * should be loaded again; reload is true when the current watchlist is to be loaded at once. No
 * visitor handles it, so it goes to the bus's other listeners only.
 */
public class QuotesReloadEvent extends SourceEvent {
    private final boolean reload;

    public QuotesReloadEvent(Object source, boolean reload) {
        super(source);
        this.reload = reload;
    }

    public boolean isReload() {
        return reload;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return false;
    }
}
