/*
 * Creates a DetailedFeedRow per event, passing the same formatter and view that the superclass
 * receives.
 */
package com.fenvetro.dxmarket.client.feed.format.impl;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.feed.format.FeedRowWriter;
import com.fenvetro.dxmarket.order.OrderEventTO;

public class DetailedFeedRowFactory extends FeedRowFactory {
    /**
     * Own copy of the view, since FeedRowFactory keeps its copy private.
     */
    private final NumberFormatBase view;

    public DetailedFeedRowFactory(FeedFormatter formatter, NumberFormatBase view) {
        super(formatter, view);
        this.view = view;
    }

    @Override
    public FeedRowWriter create(EventTO event) {
        // The cast requires an OrderEventTO.
        return new DetailedFeedRow((OrderEventTO) event, formatter, view);
    }
}
