/*
 * Watchlist categories paired with integer ids. The ids do not follow declaration order: ACTIVES
 * is declared fifth but has value 3, so compare getValue() results, not ordinals.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist;

public enum WatchlistType {
    GAINERS(1),
    LOSERS(2),
    WORLD_MARKETS(6),
    FX_COMMODITIES(7),
    ACTIVES(3),
    /**
     * Value 0 is the one MarketsScreen passes through without checking list availability.
     */
    CUSTOM(0);
    
    private final int value;

    private WatchlistType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
