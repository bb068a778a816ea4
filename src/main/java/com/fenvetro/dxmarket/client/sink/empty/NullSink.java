/*
 * Implements QuoteMarker with no members of its own.
 */
package com.fenvetro.dxmarket.client.sink.empty;

import com.fenvetro.dxmarket.client.quote.QuoteMarker;

public class NullSink implements QuoteMarker {
}
