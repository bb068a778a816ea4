package com.fenvetro.dxmarket.client.util;

/**
 * Takes text piece by piece, as the feed row writers produce it.
 */
public interface TextSink {

    /**
     * Adds the text at the end and returns this sink.
     */
    TextSink append(CharSequence text);
}
