/*
 * An event carrying one Quote from a source. visitIssueDetails double-dispatches to the Visitor
 * overload for this type and returns its boolean result.
 */
package com.fenvetro.dxmarket.client.ui.quote;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.model.Quote;

public class QuoteListItem extends SourceEvent {
  private final Quote quote;

  public QuoteListItem(Object source, Quote quote) {
    super(source);
    this.quote = quote;
  }

  public Quote getQuote() {
    return quote;
  }

  @Override
  public boolean visitIssueDetails(Visitor visitor) {
    return visitor.visit(this);
  }
}
