/*
 * Formats numbers with an AmountFormatter using abbreviation suffixes, and writes the four ORDER_
 * event types as DetailedFeedRow rows.
 */
package com.fenvetro.dxmarket.client.feed.format;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.feed.FeedSink;
import com.fenvetro.dxmarket.client.feed.FeedSubscriber;
import com.fenvetro.dxmarket.client.feed.format.impl.DetailedFeedRowFactory;
import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.live.EventsSubscription;

public class DefaultFeedSubscriber extends FeedSubscriber {
    public DefaultFeedSubscriber(FeedSink sink, EventsSubscription dataSource, StateModel bus, FeedFormatter formatter) {
        super(sink, dataSource, bus, formatter);
    }

    /**
     * Runs during FeedSubscriber construction, through the view field's initializer, so it uses no
     * fields of this class.
     */
    @Override
    protected NumberFormatBase createView() {
        return new AmountFormatter(new AbbreviationSuffixes());
    }

    /**
     * Position-order events get no factory here, so writeRow prints nothing for them, unlike the
     * base class.
     */
    @Override
    protected FeedRowWriterFactory createRowFactory(FeedFormatter formatter, EventType type) {
        if (EventType.ORDER_PLACED.equals(type) || EventType.ORDER_FILLED.equals(type)
                || EventType.ORDER_UPDATED.equals(type) || EventType.ORDER_REJECTED.equals(type)) {
            return new DetailedFeedRowFactory(formatter, view);
        }

        return null;
    }
}
