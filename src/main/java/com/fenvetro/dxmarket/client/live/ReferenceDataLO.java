/*
 * Registry-backed subscription that extends DataSubscription directly, with a
 * NewsDetailsResponseTO as its initial snapshot. Because the constructor is private, getOrCreate
 * is the only way to obtain one; it reuses the instance registered under a name.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.news.NewsDetailsResponseTO;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

public class ReferenceDataLO extends DataSubscription {

    private ReferenceDataLO(String name) {
        super(name, new NewsDetailsResponseTO());
    }

    public static ReferenceDataLO getOrCreate(DataRegistry registry, String name) {
        ReferenceDataLO result = (ReferenceDataLO) registry.findSubscription(name);
        if (result == null) {
            result = new ReferenceDataLO(name);
            registry.register(result);
        }
        return result;
    }

}
