/*
 * A MarketDepthListener singleton that ignores every depth change; its only effect is rejecting a
 * null row.
 */
package com.fenvetro.dxmarket.client.ui.market.depth;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO;

public final class EmptyMarketDepthListener implements MarketDepthListener {

    public static final EmptyMarketDepthListener INSTANCE = new EmptyMarketDepthListener();

    private EmptyMarketDepthListener() {}

    @Override
    public void onDepthChanged(MarketDepthSideDataTO marketDepthSideDataTO, boolean bidSide, boolean askSide) {
        // The null check is the method's only effect, so passing a null row throws even though
        // nothing is recorded.
        Intrinsics.checkParameterIsNotNull(marketDepthSideDataTO, "marketDepthSideDataTO");
    }
}
