/*
 * Maps a Quote to a single long; the default implementation returns a timestamp.
 */
package com.fenvetro.dxmarket.client.ui.quote;

import com.fenvetro.dxmarket.model.Quote;

public interface QuoteSelector {
  long select(Quote quote);
}
