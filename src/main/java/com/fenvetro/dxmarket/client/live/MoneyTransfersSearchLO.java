/*
 * Sends money-transfer search requests. setSearchContext only stores a context; each search call
 * copies the query and the stored context onto the current TransfersSearchRequest and sends it at
 * once. reset returns the context to SearchContext.DEFAULT and then runs an empty-query search, so
 * it always sends a request.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.moneytransfer.search.SearchContext;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchUpdateObject;
import com.fenvetro.dxmarket.model.moneytransfer.search.TransfersSearchRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class MoneyTransfersSearchLO extends BaseSubscription {
    /**
     * Never null: it is set to DEFAULT at construction and on reset, and setSearchContext rejects
     * null.
     */
    private SearchContext searchContext;

    protected MoneyTransfersSearchLO(String name) {
        super(name, new SearchUpdateObject());
        searchContext = SearchContext.DEFAULT;
    }

    public static MoneyTransfersSearchLO getDefault(DataRegistry registry) {
        return getOrCreate(registry, "MoneyTransfersSearchLO");
    }

    public static MoneyTransfersSearchLO getOrCreate(DataRegistry registry, String name) {
        MoneyTransfersSearchLO moneyTransfersSearchLO = (MoneyTransfersSearchLO) registry.findSubscription(name);
        if (moneyTransfersSearchLO == null) {
            moneyTransfersSearchLO = new MoneyTransfersSearchLO(name);
            registry.register(moneyTransfersSearchLO);
        }
        return moneyTransfersSearchLO;
    }

    public void setSearchContext(SearchContext searchContext) {
        if (searchContext == null) {
            throw new NullPointerException("Search context cannot be null");
        }
        this.searchContext = searchContext;
    }

    public void search(String query) {
        if (query == null) {
            throw new NullPointerException("Query cannot be null");
        }
        TransfersSearchRequest request = (TransfersSearchRequest) super.getCurrentRequest();
        request.setQuery(query);
        request.setSearchContext(searchContext);
        // Fixed at "a" for every search, unlike the subscriptions here that alternate the toggle
        // between "a" and "b".
        request.setToggle("a");
        request(request);
    }

    public void reset() {
        searchContext = SearchContext.DEFAULT;
        // The empty query goes out with the DEFAULT context restored on the line above.
        search("");
    }

}
