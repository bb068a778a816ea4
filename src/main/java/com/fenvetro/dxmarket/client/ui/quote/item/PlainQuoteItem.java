/*
 * A source event with no payload. visitIssueDetails routes to the Visitor overload for this type
 * and returns its boolean result.
 */
package com.fenvetro.dxmarket.client.ui.quote.item;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class PlainQuoteItem extends SourceEvent{
    public PlainQuoteItem(Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
