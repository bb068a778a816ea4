/*
 * Declares no members; types only mark themselves by implementing it.
 */
package com.fenvetro.dxmarket.client.quote;

public interface QuoteMarker {
}
