/*
 * Receives the whole event buffer with its size before the new batch and the batch's sequence.
 */
package com.fenvetro.dxmarket.client.feed;

import com.fenvetro.mobtr.api.ElementList;

public interface FeedSink {
    long getSequence();

    void append(ElementList objectArrayList, int oldSize, long newSequence);

    void reset();

}
