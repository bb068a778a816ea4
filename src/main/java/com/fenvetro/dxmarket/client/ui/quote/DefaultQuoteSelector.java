/*
 * Picks a quote's timestamp: the last-trade time when its instrument uses last price, otherwise
 * the bid time.
 */
package com.fenvetro.dxmarket.client.ui.quote;

import com.fenvetro.dxmarket.model.Quote;

public class DefaultQuoteSelector implements QuoteSelector {
  @Override
  public long select(Quote quote) {
    return quote.getInstrument().usesLastPrice() ? quote.getLastTimestamp() : quote.getBidTimestamp();
  }
}
