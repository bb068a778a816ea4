/*
 * Shares one watchlists subscription per id, defaulting to "WatchlistsLO", and finds watchlists in
 * its snapshot. saveToCache and shouldNotify return the snapshot's public and private lists.
 * postEvent and getInactiveItem search the public list first and then the private one, matching by
 * identifier or by internal identifier. notifyObservers sends a request whose filter flips between
 * "a" and "b".
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.dxmarket.watchlist.WatchlistsRequestTO;
import com.fenvetro.dxmarket.watchlist.WatchlistsResponseTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

public class WatchlistsSubscription extends BaseSubscription {
    
    
    protected WatchlistsSubscription(String subscriptionId) {
        super(subscriptionId, new WatchlistsResponseTO());
    }
    
    
    private static WatchlistTO findItemByKey(int key, ElementList list){
        return findItem(key, list, true);
    }
    
    
    /**
     * Linear scan that returns the first match or null. With byId true it compares
     * getIdentifier().getIdentifier(); with false it compares getInternalIdentifier().
     */
    private static WatchlistTO findItem(int key, ElementList list, boolean byId){
        for (int i = 0; i < list.size(); i++) {
            WatchlistTO next = (WatchlistTO)list.get(i);
            if (key == (byId ? next.getIdentifier().getIdentifier() : next.getInternalIdentifier())) {
                return next;
            }
        }
        return null;
    }
    
    
    public static WatchlistsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "WatchlistsLO");
    }
    
    
    public static WatchlistsSubscription getInstance(DataRegistry dataRegistry, String subscriptionId) {
        
        WatchlistsSubscription subscription =
            (WatchlistsSubscription) dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new WatchlistsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    private WatchlistsResponseTO getData() {
        return (WatchlistsResponseTO) getSnapshot();
    }
    
    
    /**
     * A public match takes precedence over a private one with the same key; returns null when
     * neither list holds it.
     */
    public WatchlistTO postEvent(final int key) {
        WatchlistTO result = findItemByKey(key, saveToCache());
        if (result == null) {
            result = findItemByKey(key, shouldNotify());
        }
        return result;
    }


    @Override
    public ChangeRequest getCurrentRequest() {
        // The snapshot's change must be a WatchlistsRequestTO with a non-null filter. A change
        // with filter "a" yields "b", and "b" or any other value yields "a".
        WatchlistsRequestTO request = (WatchlistsRequestTO) super.getCurrentRequest();
        // alternate the filter value so consecutive requests differ
        request.setFilter(
            ((WatchlistsRequestTO) getData().getChange()).getFilter().equals("a") ? "b" : "a");
        return request;
    }


    /**
     * Same search order as postEvent, but compares internal identifiers.
     */
    public WatchlistTO getInactiveItem(int key) {
        WatchlistTO result = findItem(key, saveToCache(), false);
        if (result == null) {
            result = findItem(key, shouldNotify(), false);
        }
        return result;
    }

    
    public ElementList saveToCache() {
        return getData().getPublicWatchlists();
    }
    
    
    public ElementList shouldNotify() {
        return getData().getPrivateWatchlists();
    }

    
    /**
     * Each call builds and sends a new request, whose filter is derived from whatever snapshot is
     * current at that moment.
     */
    public void notifyObservers() {
        request(getCurrentRequest());
    }
}
