/*
 * Extends Visitor with overloads for events that only an EventProcessor can receive.
 * ProcessorEvent.visitIssueDetails checks for this interface before calling acceptProcessor, and
 * WatchlistEvent answers by calling visit(WatchlistEvent). DefaultEventProcessor implements each
 * of these overloads by falling back to visit(Event).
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
 * The processor of events.
 */
public interface EventProcessor extends Visitor {

    /**
     * No default bodies are given, so an implementation must cover every overload here in addition
     * to all of Visitor.
     */
    boolean visit(ProcessableAuthEvent event);

    /**
     * WatchlistEvent.acceptProcessor calls this overload. A processor that returns false here
     * makes the WatchlistEvent's visitIssueDetails return false as well.
     */
    boolean visit(WatchlistEvent event);

    boolean visit(ConfirmationEvent event);

    boolean visit(PlainEvent event);

    boolean visit(CashTransferDetailsEvent event);

    boolean visit(CashFlagEvent event);

    boolean visit(MoneyTransferFieldEvent event);

    boolean visit(CollateralSubmitEvent event);

    boolean visit(CollateralDirectionEvent event);

    boolean visit(SearchResultEvent event);

    boolean visit(CategoriesUpdateEvent event);

}
