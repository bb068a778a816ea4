/*
 * Watchlist configuration screen in which tapping a FilterItem row switches the current watchlist.
 * onEvent gives each event to eventHandler first and falls back to the base class, and the
 * screen's create button uses the add icon.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.configure;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistType;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.WatchlistEvent;
import com.fenvetro.dxmarket.client.ui.watchlist.configure.WatchListsConfigurationFragment;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.FilterItem;
import com.fenvetro.dxmobile.global.R;

public final class AddWatchListAction extends WatchListsConfigurationFragment {

    private final DefaultEventProcessor eventHandler;

    public AddWatchListAction(Context context, boolean clearStack) {
        super(context);

        // Handles FilterItem events. The tapped watchlist becomes the presenter's current one
        // before the FragmentEvent is sent. Only when clearStack was passed is a WatchlistEvent
        // for the CUSTOM type sent as well.
        this.eventHandler = new DefaultEventProcessor() {
            @Override
            public boolean visit(final FilterItem event) {
                AddWatchListAction.this.getWatchListStore().onStateChanged(event.getState());
                // Both follow-up events pass back through this class's onEvent; eventHandler does
                // not handle them, so they reach the base class.
                AddWatchListAction.this.onEvent(new FragmentEvent(this, false));
                if (clearStack) {
                    AddWatchListAction.this.onEvent(new WatchlistEvent(this, WatchlistType.CUSTOM, true));
                }
                // Returning true stops the FilterItem from also reaching super.onEvent.
                return true;
            }
        };
    }

    @Override
    public boolean onEvent(Event event) {
        // The || short-circuits, so the base class sees only events that eventHandler did not
        // consume.
        return event.visitIssueDetails(eventHandler) || super.onEvent(event);
    }

    @Override
    protected int getCreateIconRes() {
        return R.drawable.watchlist_icon_add;
    }
}
