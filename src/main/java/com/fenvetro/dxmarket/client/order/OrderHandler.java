/*
 * State of an order's entry form: builds the template sent with requests, holds the entry type,
 * takes validation results, reports completeness.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;

public interface OrderHandler {

    OrderTemplate createDisplay(boolean show);

    OrderEntryTypeTO getStatus();

    void setStatus(MarketItem item);

    boolean isComplete();

    void reset();
}
