/*
 * Holds the money transfer search query as app configuration data, starting as an empty string;
 * the list holder writes each query here and the presenter resets it to empty on refresh.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.search;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public final class GlbMoneyTransfersSearchDataHolder extends com.fenvetro.dxmarket.client.conf.data.DataHolder {
    
    /**
     * Search query string
     */
    private java.lang.String searchQuery = "";
    
    public GlbMoneyTransfersSearchDataHolder(DXMarketApplication application) {
        super(application);
    }
    
    /**
     * No null check, so a null query is stored as given.
     */
    public final void setSearchQuery(java.lang.String searchQuery) {
        this.searchQuery = searchQuery;
    }
    
    public final java.lang.String getSearchQuery() {
        return searchQuery;
    }
}
