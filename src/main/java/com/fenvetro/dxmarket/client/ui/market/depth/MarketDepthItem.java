/*
 * An event wrapping one depth row with flags saying whether it belongs to the bid side, the ask
 * side or both. It is handed to a Visitor through visitIssueDetails.
 */
package com.fenvetro.dxmarket.client.ui.market.depth;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO;

@Deprecated
public class MarketDepthItem extends SourceEvent {

    private final MarketDepthSideDataTO sideData;
    private final boolean bidSide;
    private final boolean askSide;

    public MarketDepthItem(Object obj, MarketDepthSideDataTO sideData, boolean bidSide, boolean askSide) {
        super(obj);
        this.sideData = sideData;
        this.bidSide = bidSide;
        this.askSide = askSide;
    }

    public boolean isBidSide() {
        return bidSide;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Double dispatch: the visitor's MarketDepthItem overload handles it, and its boolean
        // result is returned unchanged.
        return visitor.visit(this);
    }

    public boolean isAskSide() {
        return askSide;
    }

    /**
     * Reads through to the wrapped row, so a null sideData throws here rather than at
     * construction.
     */
    public long getTimestamp() {
        return sideData.getTimestamp();
    }
}
