/*
 * Turns six rows of the markets layout into buttons, one per watchlist category. Each row click
 * dispatches a WatchlistEvent to the listeners held by SimpleViewHolder. The event carries this
 * holder, a fixed WatchlistType and false. The holder keeps no state of its own. The view passed
 * in must contain all six ids: if one is missing, findViewById returns null and setting its click
 * listener throws a NullPointerException.
 */
package com.fenvetro.dxmarket.client.ui.feed.markets;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistType;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.WatchlistEvent;
import com.fenvetro.dxmobile.global.R;

public final class GlbMarketsViewHolder extends SimpleViewHolder {
    /**
     * Listeners are attached once, here; the event passes through the listener given to the
     * superclass, which MarketsScreen supplies as itself.
     */
    public GlbMarketsViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        ((RelativeLayout) view.findViewById(R.id.gainersItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The same false flag is passed by every row here, so rows differ only in the
                // WatchlistType they send.
                GlbMarketsViewHolder.this.getListeners().dispatch((Event) new WatchlistEvent(GlbMarketsViewHolder.this, WatchlistType.GAINERS, false));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.losersItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GlbMarketsViewHolder.this.getListeners().dispatch((Event) new WatchlistEvent(GlbMarketsViewHolder.this, WatchlistType.LOSERS, false));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.worldMarketsItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // WORLD_MARKETS has value 6, which MarketsScreen looks up in the watchlist
                // subscription before letting the event through.
                GlbMarketsViewHolder.this.getListeners().dispatch((Event) new WatchlistEvent(GlbMarketsViewHolder.this, WatchlistType.WORLD_MARKETS, false));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.fxCommoditiesItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GlbMarketsViewHolder.this.getListeners().dispatch((Event) new WatchlistEvent(GlbMarketsViewHolder.this, WatchlistType.FX_COMMODITIES, false));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.activesItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GlbMarketsViewHolder.this.getListeners().dispatch((Event) new WatchlistEvent(GlbMarketsViewHolder.this, WatchlistType.ACTIVES, false));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.customItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // CUSTOM has value 0, which MarketsScreen's filter lets through without checking
                // whether the list is available.
                GlbMarketsViewHolder.this.getListeners().dispatch((Event) new WatchlistEvent(GlbMarketsViewHolder.this, WatchlistType.CUSTOM, false));
            }
        });
    }
}
