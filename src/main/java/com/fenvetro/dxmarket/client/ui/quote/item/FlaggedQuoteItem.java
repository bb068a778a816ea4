/*
 * A source event carrying one boolean flag. visitIssueDetails routes to the Visitor overload for
 * this type and returns its result.
 */
package com.fenvetro.dxmarket.client.ui.quote.item;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class FlaggedQuoteItem extends SourceEvent {
    private final boolean flag;

    /**
     * The flag defaults to false when only a source is given.
     */
    public FlaggedQuoteItem(Object source) {
        this(source, false);
    }

    public FlaggedQuoteItem(Object source, boolean flag) {
        super(source);
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
