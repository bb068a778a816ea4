/*
 * A final event carrying only its source; visitors handle it through the Visitor overload matching
 * StudyEvent.
 */
package com.fenvetro.dxmarket.client.ui.quote.study;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public final class StudyEvent extends SourceEvent {

    public StudyEvent(Object source) {
        super(source);
    }

    @Override public boolean visitIssueDetails(Visitor processor) {
        return processor.visit(this);
    }
}
