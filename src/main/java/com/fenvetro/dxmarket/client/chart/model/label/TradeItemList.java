/*
 * Presents account positions and orders as one indexed LabelSource, turning the element at the
 * requested index into a new LabelItem on each getItem call. Orders become kind 1 and positions
 * kind 2. Each item carries the type of the Account2 whose id matches, found by findMarker, and
 * side 1 for a positive size or 2 otherwise.
 */
package com.fenvetro.dxmarket.client.chart.model.label;

import com.fenvetro.dxmarket.client.chart.labels.LabelItem;
import com.fenvetro.dxmarket.client.chart.labels.LabelSource;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.mobtr.collections.ImmutableObjectList;
import com.fenvetro.mobtr.collections.ObjectList;

/**
 * Positions come first, then trades. All lists start as ImmutableObjectList.EMPTY4, so size() is 0 until
 * they are replaced.
 */
public class TradeItemList implements LabelSource {

    private String note = "";
    private ObjectList trades = ImmutableObjectList.EMPTY4;
    private ObjectList positions = ImmutableObjectList.EMPTY4;
    /**
     * Searched after buyMarkers when matching an account by id.
     */
    private ObjectList buyMarkers = ImmutableObjectList.EMPTY4;
    private ObjectList sellMarkers = ImmutableObjectList.EMPTY4;
    private final ChartMarker marker;

    public TradeItemList(ChartMarker marker) {
        this.marker = marker;
    }

    private LabelItem toTradeItem(Order order) {
        int size = order.getSize();
        String id = order.getAccountId() + "&" + order.getOrderId();
        LabelItem item;
        // Passes the kind, marker type, price as a double, size, side, time, an id made of account
        // id and order id joined by &, and the order itself as payload.
        item = new LabelItem(1, findMarker(order.getAccountId()).getType(),
                             CompressedDecimal.toDouble(order.getPrice()), size,
                             (DecimalNumber.signum(size) > 0) ? 1 : 2,
                             order.getTime(), id, order);
        return item;
    }

    private LabelItem toPositionItem(Position position) {
        long size = position.getSize();
        // Joins the position kind, instrument id and symbol with & to form the id.
        String id = position.getKind() + "&" + position.getInstrument().getId() + "&" + position.getSymbol();
        LabelItem item;
        item = new LabelItem(2, findMarker(position.getKind()).getType(),
                             CompressedDecimal.toDouble(position.getPrice()), size,
                             (CompressedDecimal.signum(size) > 0) ? 1 : 2,
                             position.getTime(), id, position);
        return item;
    }

    /**
     * Searches buyMarkers before sellMarkers, and the first id match wins. With no match, it
     * returns Account2.DEFAULT, so callers get no null from here.
     */
    private Account2 findMarker(int type) {
        for (int i = 0; i < buyMarkers.size(); i++) {
            Account2 marker = (Account2)buyMarkers.elementAt(i);
            if (marker.getId() == type)
                return marker;
        }
        for (int i = 0; i < sellMarkers.size(); i++) {
            Account2 marker = (Account2)sellMarkers.elementAt(i);
            if (marker.getId() == type)
                return marker;
        }
        return Account2.DEFAULT;
    }

    @Override
    public int size() {
        return positions.size() + trades.size();
    }

    @Override
    public LabelItem getItem(int index) {
        // marker is the split point between the two lists. With 2 positions, indexes 0 and 1 are
        // positions and index 3 is element 1 of trades.
        int marker = positions.size();
        if (marker <= index)
            return toTradeItem((Order)trades.elementAt(index - marker));
        else
            return toPositionItem((Position)positions.elementAt(index));
    }

}
