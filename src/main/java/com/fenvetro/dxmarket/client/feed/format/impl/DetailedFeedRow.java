/*
 * Keeps the base row layout but derives the sign, quantity and price differently. The sign and the
 * updated-event quantity come from OrderCalculations.calculateTotal, fills show the filled
 * quantity, and STOP orders show their stop price instead of getPrice.
 */
package com.fenvetro.dxmarket.client.feed.format.impl;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.order.OrderCalculations;
import com.fenvetro.dxmarket.client.util.TextSink;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.order.OrderEventTO;
import com.fenvetro.dxmarket.orderissue.OrderTOType;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class DetailedFeedRow extends FeedRowBuilder {
    public DetailedFeedRow(OrderEventTO row, FeedFormatter formatter, NumberFormatBase view) {
        super(row, formatter, view);
    }

    /**
     * Casts the view to AmountFormat, so the factory must be given one. Prints the magnitude only,
     * because writeSide prints the sign, and appends the side label only for fractional
     * instruments.
     */
    private String formatQuantity(long quantity, String label, Instrument instrument) {
        return (((AmountFormat) getView()).formatGrouped(CompressedDecimal.abs(quantity)))
                + (instrument.isFractional() ? " " + label : "");
    }

    @Override
    protected void writeSide(TextSink writer) {
        // A total of zero or less takes the negative sign.
        long totalQuantity = OrderCalculations.calculateTotal(row.getOrder());
        writer.append(totalQuantity > 0 ? formatter.positiveSign() : formatter.negativeSign());
    }

    @Override
    protected void writeQuantity(TextSink writer) {
        // ORDER_FILLED uses the filled quantity, ORDER_UPDATED the calculated total, and any other
        // type the order quantity.
        writer.append(formatQuantity(EventType.ORDER_FILLED.equals(row.getType()) ? row.getOrder().getFilledQuantity()
                        : EventType.ORDER_UPDATED.equals(row.getType())
                        ? OrderCalculations.calculateTotal(row.getOrder()) : row.getOrder().getQuantity(),
                formatter.formatSide(row.getOrder().getSide()).toString(), row.getOrder().getInstrument()));
    }

    @Override
    protected void writeAmount(TextSink writer) {
        long limitUnfilledSize = row.getOrder().getPrice();
        long realSize = row.getOrder().getOrderType() == OrderTOType.STOP ? row.getOrder().getStopPrice()
                : limitUnfilledSize;
        writer.append(getView().formatAmount(realSize));
    }
}
