/*
 * Holds the currently selected watchlist type, starting as CUSTOM. setType stores the new type and
 * posts the "watchlist_type" message through DataHolder, so observers can read the change with
 * getType. The message is posted on every call, even when the type is unchanged.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

public final class GlbWatchlistDataHolder extends DataHolder {
    public static final Companion Companion = new Companion(null);
    private static String typeKey = "watchlist_type";
    private WatchlistType type = WatchlistType.CUSTOM;

    public GlbWatchlistDataHolder(DXMarketApplication application) {
        super(application);
    }

    public final void setType(WatchlistType type) {
        // A null type throws before the stored type changes or any message is posted.
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
        postMessage(typeKey);
    }

    public final WatchlistType getType() {
        return this.type;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
