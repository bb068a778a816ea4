/*
 * Shows money transfer search results as a list. searchFor writes each query into the shared
 * GlbMoneyTransfersSearchDataHolder. convertUpdate passes updates to toSearchItems, which turns a
 * SearchUpdateObject's results into SearchItem entries and switches between the result list and
 * the empty view. createAdapter delegates to newAdapter, so every list built here uses a
 * SearchResultAdapter.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.search;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.search.SearchItem;
import com.fenvetro.dxmarket.client.ui.search.SearchListAdapter;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchUpdateObject;
import com.fenvetro.mobtr.api.ElementList;

import java.util.ArrayList;
import java.util.List;

public final class GlbMoneyTransfersSearchListViewHolder extends com.fenvetro.dxmarket.client.ui.search.SearchListViewHolder {
    
    protected SearchResultAdapter newAdapter(Context context, EventListener listener, ValueFormatter formatter) {
        return new SearchResultAdapter(context, listener, formatter);
    }
    
    @java.lang.Override()
    protected void searchFor(java.lang.String string) {
        // getConfigData returns the base DataHolder type, hence the cast to reach setSearchQuery.
        DataHolder holder = getConfigData(GlbMoneyTransfersSearchDataHolder.class);
        ((GlbMoneyTransfersSearchDataHolder) holder).setSearchQuery(string);
    }
    
    @java.lang.Override()
    public SearchListAdapter createAdapter(Context context, EventListener listener, ValueFormatter formatter) {
        return newAdapter(context, listener, formatter);
    }
    

    @java.lang.Override()
    public java.lang.Object convertUpdate(java.lang.Object update) {
        return toSearchItems(update);
    }
    
    /**
     * Turns an update into list items and switches the view between results and empty
     * (showProgress shows the empty view) as it goes; while loading, the list stays shown. The list
     * is returned only when it has at least one item. Non-search updates, loading updates and empty
     * results all return null.
     */
    protected java.util.List<SearchItem> toSearchItems(java.lang.Object update) {
        if (update instanceof SearchUpdateObject) {
            SearchUpdateObject updateObject = (SearchUpdateObject) update;
            if (updateObject.isLoading()) {
                showResults();
            } else {
                ElementList results = updateObject.getResults();
                List<SearchItem> items = new ArrayList<>();
                // The results are walked as an Iterable; a null element throws
                // NullPointerException and drops the whole update.
                for (Object result : (Iterable<?>) results) {
                    if (result == null) {
                        throw new NullPointerException();
                    }
                    // Each result is wrapped with the instrument factory method, in the order the
                    // results arrive.
                    items.add(SearchItem.FACTORY.ofInstrument(result));
                }
                if (!items.isEmpty()) {
                    showResults();
                    return items;
                }
                // Example: a finished update with zero results leaves items empty, so the empty
                // view is shown and null is returned.
                showProgress();
            }
        }
        return null;
    }
    
    public GlbMoneyTransfersSearchListViewHolder(Context context, View view, EventListener listener,
            ValueFormatter formatter) {
        super(context, view, listener, formatter);
    }
}
