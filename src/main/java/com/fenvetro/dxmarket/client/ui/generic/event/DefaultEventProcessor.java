/*
 * Completes the visitor defaults for an EventProcessor. Each processor-only overload casts its
 * argument to Event and falls into the inherited protected visit(Event), which returns false
 * unless a subclass overrides it. Because the class is an EventProcessor,
 * ProcessorEvent.visitIssueDetails passes its instanceof check and calls acceptProcessor, so a
 * WatchlistEvent reaches the WatchlistEvent overload here. DelegatingEventProcessor overrides only
 * visit(Event), so these methods and the inherited ones all forward to its delegate.
 */
package com.fenvetro.dxmarket.client.ui.generic.event;

import com.fenvetro.dxmarket.client.ui.auth.event.ProcessableAuthEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.ConfirmationEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.PlainEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.MoneyTransferFieldEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events.CashFlagEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events.CashTransferDetailsEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.collateral.CollateralDirectionEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.collateral.CollateralSubmitEvent;
import com.fenvetro.dxmarket.client.ui.moneytransfers.search.SearchResultEvent;
import com.fenvetro.dxmarket.client.ui.settings.push.CategoriesUpdateEvent;

/**
 * Default event processor. Has default return false implementation
 */
public class DefaultEventProcessor extends DefaultEventVisitor implements EventProcessor {

    @Override
    public boolean visit(ProcessableAuthEvent event) {
        // The cast picks the inherited fallback; calling visit(event) without it would select this
        // same overload again and recurse until StackOverflowError.
        return visit((Event) event);
    }

    @Override
    public boolean visit(WatchlistEvent event) {
        // WatchlistEvent.acceptProcessor calls this overload. If a delegating subclass forwards
        // the event to a Visitor that is not an EventProcessor, ProcessorEvent.visitIssueDetails
        // returns false there.
        return visit((Event) event);
    }

    @Override
    public boolean visit(ConfirmationEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(PlainEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(CashTransferDetailsEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(CashFlagEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(MoneyTransferFieldEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(CollateralSubmitEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(CollateralDirectionEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(SearchResultEvent event) {
        return visit((Event) event);
    }

    @Override
    public boolean visit(CategoriesUpdateEvent event) {
        return visit((Event) event);
    }
}
