/*
 * Keeps the symbols of expanded watchlist rows in insertion order, with one market depth level per
 * symbol on the shared MarketDepthSubscription. toggleInstrument adds or removes the symbol and
 * its level together. getMarketDepth searches the subscription's latest snapshot. retire and
 * clearSubscriptions drop every level added here.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.DefaultRepository;
import com.fenvetro.dxmarket.client.live.MarketDepthSubscription;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.depth.MarketDepthData;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthRequest;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthResponse;
import com.fenvetro.mobtr.api.ElementList;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Watchlist rows that the user expanded, by symbol. Each expanded row has its market depth level
 * subscribed under its symbol; screens that leave the watchlist clear them.
 */
public final class WatchlistRepository implements DefaultRepository {
    private final DXMarketApplication app;
    /**
     * A set ignores duplicates, so a symbol has at most one level subscribed.
     */
    private final Set<String> expanded = new LinkedHashSet<>();

    public WatchlistRepository(DXMarketApplication app) {
        this.app = app;
    }

    private MarketDepthSubscription getDepth() {
        return MarketDepthSubscription.getInstance(app.getTransportRegistry());
    }

    @Override
    public void init() {
        DefaultRepository.RepositoryDefaults.init(this);
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    @Override
    public void retire() {
        clearSubscriptions();
    }

    public boolean isInstrumentExpanded(String symbol) {
        return expanded.contains(symbol);
    }

    /**
     * The depth last received for the symbol's level; null while it has not arrived.
     */
    public MarketDepthData getMarketDepth(String symbol) {
        // The snapshot is cast to MarketDepthResponse; a linear scan compares each result's token
        // with the symbol and returns the first match.
        ElementList results = ((MarketDepthResponse) getDepth().getSnapshot()).getResults();
        for (int i = 0; i < results.size(); i++) {
            MarketDepthData depth = (MarketDepthData) results.get(i);
            if (depth.getToken().equals(symbol)) {
                return depth;
            }
        }
        return null;
    }

    public void toggleInstrument(Instrument instrument) {
        String symbol = instrument.getSymbol();
        // remove returns true only when the row was expanded, so the tap collapses it and drops
        // its level; otherwise a request whose id is the symbol is subscribed.
        if (expanded.remove(symbol)) {
            getDepth().removeLevel(symbol);
        } else {
            expanded.add(symbol);
            MarketDepthRequest level = new MarketDepthRequest();
            level.setId(symbol);
            level.setInstrument(instrument);
            getDepth().addLevel(level);
        }
    }

    public void clearSubscriptions() {
        // Levels are removed before the set is emptied, so each symbol added is unsubscribed once.
        for (String symbol : expanded) {
            getDepth().removeLevel(symbol);
        }
        expanded.clear();
    }
}
