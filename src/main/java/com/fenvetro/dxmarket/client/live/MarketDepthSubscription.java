/*
 * Maintains the list of market-depth levels for one subscription id and resends the full list on
 * each change. addLevel appends a level, and removeLevel deletes the first level with a matching
 * id; each then sends a request. getCurrentRequest builds that request from the parent's, with a
 * fixed filter and clones of every held level.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.marketdepth.MarketDepthRequest;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthResponse;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthSubscriptionRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

public class MarketDepthSubscription extends BaseSubscription {

    /**
     * Insertion-ordered; addLevel does not check for an existing id, so duplicates can be held.
     */
    private ElementList levels = new ElementList();


    public MarketDepthSubscription(String subscriptionId) {
        super(subscriptionId, new MarketDepthResponse());
    }


    public static MarketDepthSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "MarketDepthLO");
    }


    public static MarketDepthSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {

        MarketDepthSubscription subscription =
            (MarketDepthSubscription)dataRegistry.findSubscription(subscriptionId);

        if (subscription == null) {
            subscription = new MarketDepthSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }

        return subscription;
    }


    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        MarketDepthSubscriptionRequest request = (MarketDepthSubscriptionRequest) super.getCurrentRequest();
        request.setFilter("a");
        // A fresh list of clones, so the request shares neither this list nor its level objects
        // with the subscription.
        ElementList list = new ElementList(levels.size());
        for (int i = 0; i < levels.size(); i++) {
            list.add(((MarketDepthRequest)levels.get(i)).clone());
        }
        request.setLevels(list);

        return request;
    }


    public void addLevel(MarketDepthRequest level) {
        levels.add(level);
        request(getCurrentRequest());
    }


    /**
     * Scans for the first level whose id equals the argument. For example, levels [L1, L2] and
     * removeLevel("L2") stop at index 1, remove that level and send a request. With no match the
     * index reaches size, and nothing is removed or sent.
     */
    public void removeLevel(String id) {
        int i = 0;
        while (
            (i < levels.size())
                &&
                (!((MarketDepthRequest)levels.get(i)).getId().equals(id))) {
            i++;
        }

        if (i < levels.size()) {
            levels.remove(i);
            request(getCurrentRequest());
        }
    }
}
