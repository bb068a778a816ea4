/*
 * Holds an editable symbol selection built on a watchlist. symbols lists the chosen symbols and
 * excluded records symbols deselected since. initialize seeds the list once, and toggle and
 * exclude edit it. submit turns every listed symbol that is not excluded into an instrument and
 * passes the result to the subclass's execute, with a RefreshTask whose callbacks do nothing.
 * EMPTY is a selection whose submit, exclude, execute and isSelected do nothing.
 */
package com.fenvetro.dxmarket.client.ui.watchlist;

import com.fenvetro.dxmarket.client.actions.ListenerAdapter;
import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.dxmarket.client.watchlist.view.ViewFactory;
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class WatchlistSelection {
    private final ViewFactory provider;
    public static final WatchlistSelection EMPTY = new NoOpSelection();
    private List<String> symbols;
    private Set<String> excluded;
    private boolean loaded = false;

    public WatchlistSelection(ViewFactory provider) {
        this.provider = provider;
        this.excluded = new TreeSet<>();
        // Starts with an empty list so symbols is never null before initialize.
        reset(new ArrayList());
    }

    public void submit() {
        RefreshTask task = new RefreshTask();
        ElementList instruments = new ElementList();
        // Example: symbols [A, B, A] and excluded {B} submit A twice, because duplicates in the
        // list are kept.
        for(String symbol: symbols) {
            if(!excluded.contains(symbol)) {
                instruments.add(SymbolExtensionsKt.createInstrument(symbol));
            }
        }
        execute(task, task, provider, instruments);
    }

    protected abstract void execute(LiveObjectListener client, ResultListener listener, ViewFactory builder, ElementList symbols);

    public void reset(List<Instrument> instruments) {
        symbols = new ArrayList<>();
        for (Instrument instrument: instruments) {
            symbols.add(instrument.getSymbol());
        }
    }

    public List<Instrument> getInstruments() {
        List<Instrument> sources = new ArrayList<>();
        for(String symbol: symbols) {
            sources.add(SymbolExtensionsKt.createInstrument(symbol));
        }
        return sources;
    }

    /**
     * If the symbol was excluded, removing it from excluded restores it. Otherwise it is appended
     * to symbols even if it is already there, which can leave a duplicate.
     */
    public void toggle(Instrument item) {
        String key = item.getSymbol();
        if(!excluded.remove(key)) {
            symbols.add(key);
        }
    }

    public void exclude(Instrument item) {
        excluded.add(item.getSymbol());
    }

    /**
     * The loaded flag makes only the first call take effect. Later calls are ignored, so toggles
     * and exclusions survive a refresh.
     */
    public void initialize(List<Instrument> instruments) {
        if(!loaded) {
            loaded = true;
            reset(instruments);
        }
    }

    /**
     * Selected means present in the list and not excluded.
     */
    public boolean isSelected(Instrument item) {
        return symbols.contains(item.getSymbol()) && !excluded.contains(item.getSymbol());
    }

    private static class RefreshTask extends ListenerAdapter {

        @Override
        protected void onRefresh() {
        }

        @Override
        protected void onItemChange(DataSubscription subscription) {

        }
    }

    /**
     * Created with a null provider. toggle, reset, initialize and getInstruments are not
     * overridden, so they still change its lists.
     */
    private static class NoOpSelection extends WatchlistSelection {

        private NoOpSelection() {
            super((ViewFactory)null);
        }

        @Override
        protected void execute(LiveObjectListener client, ResultListener listener, ViewFactory builder, ElementList symbols) {

        }

        @Override
        public void submit() {
        }

        @Override
        public boolean isSelected(Instrument item) {
            return false;
        }

        @Override
        public void exclude(Instrument item) {
        }
    }
}
