/*
 * Drives the markets screen. createParts builds one GlbMarketsViewHolder over the layout with this
 * screen as its listener, so row clicks come back into onEvent. onEvent first offers each event to
 * a filter, and only events the filter does not consume reach the DataScreen handling. The
 * screen's data is the WatchlistsSubscription taken from the app's transport registry. refreshData
 * additionally drops the WatchlistRepository subscriptions after the base refresh.
 */
package com.fenvetro.dxmarket.client.ui.feed.markets;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistRepository;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.event.WatchlistEvent;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataSubscription;

public final class MarketsScreen extends DataScreen {
    private final ContentStateController adapter;
    private final DefaultEventProcessor filter;

    public MarketsScreen(Context context) {
        super(context);
        // Built with this screen and returned unchanged by getPresenter, so the base class always
        // sees the same controller.
        this.adapter = new ContentStateController(context, this);
        // Consumes events for non-custom watchlist types whose list is not available
        this.filter = new DefaultEventProcessor() {
            @Override
            public boolean visit(WatchlistEvent event) {
                Intrinsics.checkParameterIsNotNull(event, "event");
                // For example, a GAINERS click has value 1; if getInactiveItem(1) returns null,
                // visit returns true and the event is consumed. A CUSTOM click has value 0, so the
                // && short-circuits to false and the lookup is skipped.
                return event.getWatchlistType().getValue() != 0 && loadWatchLists().getInactiveItem(event.getWatchlistType().getValue()) == null;
            }
        };
    }

    @Override
    public boolean onEvent(Event event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Because of ||, super.onEvent runs only when the filter returns false, so a consumed
        // watchlist click never reaches the default handling.
        return event.visitIssueDetails((Visitor) this.filter) || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View resultView) {
        Intrinsics.checkParameterIsNotNull(resultView, "resultView");
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // A single part fills the whole result view.
        return new BaseViewHolder[]{new GlbMarketsViewHolder(context, resultView, (EventListener) this)};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_fragment_markets;
    }

    @Override
    public DataSubscription getData() {
        return loadWatchLists();
    }

    @Override
    protected ContentStateController getPresenter() {
        return this.adapter;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        DXMarketApplication application = getApp();
        Intrinsics.checkExpressionValueIsNotNull(application, "app");
        // Runs after the base refresh, so any reload the superclass starts happens before the
        // repository's subscriptions are cleared.
        application.getDataStore().getRepository(WatchlistRepository.class).clearSubscriptions();
    }

    protected WatchlistsSubscription loadWatchLists() {
        DXMarketApplication application = getApp();
        Intrinsics.checkExpressionValueIsNotNull(application, "app");
        // The subscription is looked up through the transport registry on every call instead of
        // being cached in a field.
        WatchlistsSubscription watchLists = WatchlistsSubscription.getInstance(application.getTransportRegistry());
        Intrinsics.checkExpressionValueIsNotNull(watchLists, "watchListsLO");
        ChangeRequest lastRequest = watchLists.getRequest();
        Intrinsics.checkExpressionValueIsNotNull(lastRequest, "watchListsLO.lastRequest");
        // With a persistent last request, each call re-pushes the current state to observers. The
        // filter in the constructor calls this method too, so every WatchlistEvent it examines can
        // trigger a notification.
        if (lastRequest.isPersistent()) {
            watchLists.notifyObservers();
        }
        return watchLists;
    }
}
