/*
 * Keeps a list of fundamentals items for one subscription id and resends the whole list whenever
 * it changes. restore appends an item, and removeItem deletes the first item with a matching id;
 * each is followed by a request. getCurrentRequest puts clones of all held items into a new list,
 * so later edits to the held list do not alter a request already built.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.fundamentals.FundamentalsItem;
import com.fenvetro.dxmarket.model.fundamentals.FundamentalsRequest;
import com.fenvetro.dxmarket.model.fundamentals.FundamentalsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

public class FundamentalsSubscription extends BaseSubscription {

    /**
     * Held items in insertion order; restore does not check ids, so duplicates can be held.
     */
    private ElementList items = new ElementList();


    /**
     * Public, so instances can also be created directly without being registered through
     * getInstance.
     */
    public FundamentalsSubscription(String subscriptionId){
        super(subscriptionId, new FundamentalsResponse());
    }

    
    public static FundamentalsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "FundamentalsDataLO");
    }
    
    
    public static FundamentalsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        FundamentalsSubscription subscription =
            (FundamentalsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if(subscription == null) {
            subscription = new FundamentalsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        FundamentalsRequest request = (FundamentalsRequest) super.getCurrentRequest();
        // Sized to the current item count and filled with clones, so the request holds its own
        // item objects.
        ElementList list = new ElementList(items.size());
        for (int i = 0; i < items.size(); i++) {
            list.add(((FundamentalsItem)items.get(i)).clone());
        }
        request.setItems(list);
        return request;
    }


    /**
     * Appends even when an item with the same id is already held; every call sends a request.
     */
    public void restore(FundamentalsItem item) {
        items.add(item);
        request(getCurrentRequest());
    }
    
    
    /**
     * Stops at the first match, so with duplicate ids only the earliest is removed. For example,
     * ids [A, B, A] and removeItem("A") leave [B, A]. With no match the index reaches size, and
     * nothing is removed or sent.
     */
    public void removeItem(String id){
        int idx = 0;
        while((idx < items.size()) && !((FundamentalsItem)items.get(idx)).getId().equals(id)){
            idx++;
        }

        if(idx < items.size()){
            items.remove(idx);
            request(getCurrentRequest());
        }
    }
}
