/*
 * Watchlist variant of the search screen. It passes false for both base-screen flags, is tracked
 * under the watchlist screen name, and is built from two parts: an instrument result list with the
 * watchlist row layout, and the instrument-type filter strip. The quotesEnabled flag comes from
 * the fragment's _APPLY_ON_EXIT_ argument and decides whether initialization clears the watchlist
 * filter. The nested adapter and holder classes only swap in the watchlist row layout and the
 * result row holder.
 */
package com.fenvetro.dxmarket.client.ui.search.viewholder;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.config.ComponentProvider;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.search.AbstractSearchScreen;
import com.fenvetro.dxmarket.client.ui.search.InstrumentsSearchListViewHolder;
import com.fenvetro.dxmarket.client.ui.search.SearchListAdapter;
import com.fenvetro.dxmarket.client.ui.search.filters.SearchFiltersViewHolder;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

public final class WatchlistSearchView extends AbstractSearchScreen {
    private final boolean quotesEnabled;

    public WatchlistSearchView(Context context, boolean quotesEnabled) {
        super(context, false, false);
        this.quotesEnabled = quotesEnabled;
    }

    /**
     * Clears the watchlist filter of the quotes data holder only when quotesEnabled is true;
     * otherwise it does nothing.
     */
    public final void applyChanges() {
        if (this.quotesEnabled) {
            ((QuotesDataHolder) getConfig(QuotesDataHolder.class)).getWatchlist().clearFilter();
        }
    }

    @Override
    protected void onInitialize() {
        // The base initialization runs first, and the filter clear follows on each initialization,
        // not at construction.
        super.onInitialize();
        applyChanges();
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View view) {
        // Both parts are built over the same root view and report to this screen as their
        // listener. The result list sits at index 0 and the filter strip at index 1.
        BaseViewHolder[] baseViewHolderArr = new BaseViewHolder[2];
        Context context = getContext();
        EventListener eventListener = this;
        DXMarketApplication app = getApp();
        ComponentProvider componentProvider = app.getComponent();
        // The formatter comes from the application component and is passed down to the list
        // holder, its adapter and each row.
        ValueFormatter stringProvider = componentProvider.getStringProvider();
        baseViewHolderArr[0] = new WatchlistInstrumentsViewHolder(context, view, eventListener, stringProvider);
        baseViewHolderArr[1] = new SearchFiltersViewHolder(getContext(), view, eventListener);
        return baseViewHolderArr;
    }

    @Override
    protected ScreenType createScreenTracker() {
        ScreenType screenType = ScreenNames.watchlist;
        return screenType;
    }

    private static final class WatchlistInstrumentAdapter extends SearchListAdapter {

        @Override
        public int getDefaultLayoutId() {
            return R.layout.list_item_watchlist_instrument;
        }

        public WatchlistInstrumentAdapter(Context context, EventListener eventListener, ValueFormatter valueFormatter) {
            super(context, eventListener, valueFormatter);
        }

        @Override
        protected BaseViewHolder2<?> createViewHolder(Context context, View view, EventListener eventListener) {
            // Each row is a SearchResultViewHolder that uses the adapter's formatter field.
            return new SearchResultViewHolder(context, view, eventListener, this.formatter);
        }
    }

    private static final class WatchlistInstrumentsViewHolder extends InstrumentsSearchListViewHolder {
        public WatchlistInstrumentsViewHolder(Context context, View view, EventListener eventListener, ValueFormatter valueFormatter) {
            super(context, view, eventListener, valueFormatter);
        }

        @Override
        protected SearchListAdapter createAdapter(Context context, EventListener eventListener, ValueFormatter valueFormatter) {
            // This is the only override: the list holder keeps all base behaviour but builds the
            // watchlist adapter.
            return new WatchlistInstrumentAdapter(context, eventListener, valueFormatter);
        }
    }
}
