package com.fenvetro.dxmarket.model.agreement2;

import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.mobtr.api.ElementList;

/**
 * Validation details that list the expirations (times in force) an order may take; the stock and
 * futures expiration sliders of the order editor show them.
 */
public abstract class ExpirationList extends MarketItem {

    /**
     * The times in force offered (getOrderTypes()), which the sliders hand to the editor's
     * changeOrderType.
     */
    public ElementList getExpirations() {
        return getOrderTypes();
    }
}
