package com.fenvetro.dxmarket.client.feed.format;

import com.fenvetro.dxmarket.client.util.TextSink;

/**
 * Writes a feed item as text.
 */
public interface FeedRowWriter {
    /**
     * Appends the row text to writer; a row may span two lines.
     */
    void write(TextSink writer);
}
