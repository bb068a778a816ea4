package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * Event holder.
 */
public interface Event {
    /**
     * Event should be able to visit itself.
     *
     * @param visitor Visitor.
     * @return Success of visit.
     */
    boolean visitIssueDetails(Visitor visitor);
}
