/*
 * Creates one event's row writer; the implementations here cast the event to OrderEventTO.
 */
package com.fenvetro.dxmarket.client.feed.format;

import com.fenvetro.dxmarket.model.events.EventTO;

public interface FeedRowWriterFactory {
    FeedRowWriter create(EventTO event);
}
