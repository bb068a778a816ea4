/*
 * Callback for a changed depth row, with bid and ask side flags.
 */
package com.fenvetro.dxmarket.client.ui.market.depth;

import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO;

public interface MarketDepthListener {

    void onDepthChanged(MarketDepthSideDataTO marketDepthSideDataTO, boolean bidSide, boolean askSide);
}
