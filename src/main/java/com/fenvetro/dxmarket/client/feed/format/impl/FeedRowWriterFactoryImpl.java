/*
 * Creates a FullFeedRow for each event; FeedSubscriber uses it for the four POSITION_ORDER_ event
 * types.
 */
package com.fenvetro.dxmarket.client.feed.format.impl;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.feed.format.FeedRowWriter;
import com.fenvetro.dxmarket.client.feed.format.FeedRowWriterFactory;
import com.fenvetro.dxmarket.order.OrderEventTO;

public class FeedRowWriterFactoryImpl implements FeedRowWriterFactory {
    public final FeedFormatter formatter;
    private final NumberFormatBase view;

    public FeedRowWriterFactoryImpl(FeedFormatter formatter, NumberFormatBase view) {
        this.formatter = formatter;
        this.view = view;
    }

    @Override
    public FeedRowWriter create(EventTO event) {
        // The cast requires an OrderEventTO; any other EventTO type throws ClassCastException.
        return new FullFeedRow((OrderEventTO) event, formatter, view);
    }
}
