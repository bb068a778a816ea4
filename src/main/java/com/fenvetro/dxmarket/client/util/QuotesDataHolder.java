/*
 * List data holder for quotes that exposes the application's watchlist and a filter string. All
 * three providers return empty lists, so the inherited column state has size 0 and reload always
 * yields no items.
 */
package com.fenvetro.dxmarket.client.util;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.ListItem;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.client.uitablet.generic.data.GenericListDataHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QuotesDataHolder extends GenericListDataHolder {

    private final WatchlistPresenter watchlist;

    private String filter;

    public QuotesDataHolder(DXMarketApplication application) {
        super(application);
        // Assigned after the superclass constructor, which has already called reload and the
        // providers; none of them use the watchlist here.
        watchlist = application.getWatchlist();
    }

    public WatchlistPresenter getWatchlist() {
        return watchlist;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected List<ListItem> provideDefaultItems() {
        return Collections.emptyList();
    }

    @Override
    protected Collection<ListItem> provideAvailableItems() {
        return Collections.emptyList();
    }

    @Override
    protected List<String> provideColumnNames() {
        return Collections.emptyList();
    }
}
