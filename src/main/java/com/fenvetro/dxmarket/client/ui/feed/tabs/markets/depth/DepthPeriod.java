/*
 * Two depth periods, whose declaration order gives WEEKLY ordinal 0 and MONTHLY ordinal 1.
 */
package com.fenvetro.dxmarket.client.ui.feed.tabs.markets.depth;

public enum DepthPeriod {
    WEEKLY,
    MONTHLY
}
