/*
 * Tracks watchlists under keys that callers hold and requests their contents in one combined
 * request. postEvent generates a new key, maps it to a watchlist id and resends; removeEntry drops
 * a key and resends. shouldNotify builds the request from all mapped ids, and computeRequest
 * returns that request instead of the parent's null. getEntry and isMissing resolve a key to its
 * content by scanning the current snapshot.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContent;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContentsRequest;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContentsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;
import java.util.Enumeration;
import java.util.Hashtable;

public class WatchlistContentsSubscription extends BaseSubscription {

    /**
     * Shared by all instances, so generated keys do not repeat across subscriptions in the
     * process. It is incremented before use, so the first key ends in 1.
     */
    private static long subscriptionCounter = 0;

    /**
     * Maps generated keys to watchlist ids; the same id can be stored under several keys.
     */
    private Hashtable entries             = new Hashtable();


    protected WatchlistContentsSubscription(String subscriptionId) {
        super(subscriptionId, new WatchlistContentsResponse());
    }


    public static WatchlistContentsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "WatchlistContents");
    }


    public static WatchlistContentsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        WatchlistContentsSubscription subscription =
            (WatchlistContentsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new WatchlistContentsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    private static String saveToCache() {
        // The first call returns "WatchlistsContentsLO_Subscription_1", and the next returns the
        // same prefix ending in 2.
        return "WatchlistsContentsLO_Subscription_" + (++subscriptionCounter);
    }


    private WatchlistContentsRequest shouldNotify() {
        WatchlistContentsRequest request = (WatchlistContentsRequest)getCurrentRequest();
        ElementList list = new ElementList();
        
        // Hashtable enumeration order is not defined, so the list order may differ from insertion
        // order. An id stored under two keys is added twice.
        for (Enumeration e = entries.elements(); e.hasMoreElements(); ) {
            list.add((WatchlistIdTO) e.nextElement());
        }
        request.setWatchlist(list);
        return request;
    }


    /**
     * Compares the argument with each content's watchlist identifier using equals and returns the
     * first match, or null when the snapshot holds no content for that id.
     */
    public WatchlistContent restore(WatchlistIdTO watchlistId) {
        
        ElementList contents = ((WatchlistContentsResponse)getSnapshot()).getContents();
        
        for (int i = 0; i < contents.size(); i++) {
            WatchlistContent content = (WatchlistContent)contents.get(i);
            if (content.getWatchlist().getIdentifier().equals(watchlistId)) {
                return content;
            }
        }
        return null;
    }


    @Override
    protected ChangeRequest computeRequest(UpdateResponse currentResponse) {
        return shouldNotify();
    }


    /**
     * Callers keep the returned key, not the id. Calling twice with the same id gives two
     * different keys and puts the id into the request twice.
     */
    public String postEvent(int watchListId) {
        String key = saveToCache();
        entries.put(key, WatchlistIdTO.create(watchListId));
        request(shouldNotify());
        return key;
    }
    
    
    /**
     * An unknown key leaves the map unchanged, but a request is still sent.
     */
    public void removeEntry(String key) {
        entries.remove(key);
        request(shouldNotify());
    }


    /**
     * Returns null for an unknown key, and also for a known key whose content is not yet in the
     * snapshot, so isMissing cannot tell these two cases apart.
     */
    public WatchlistContent getEntry(String key) {
        Object id = entries.get(key);
        if (id == null) {
            return null;
        }
        return restore((WatchlistIdTO)id);
    }
        
        
    public boolean isMissing(String key) {
        return getEntry(key) == null;
    }
}
