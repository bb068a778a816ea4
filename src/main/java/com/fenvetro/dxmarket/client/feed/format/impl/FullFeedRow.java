/*
 * Replaces the base layout with state, label, sign, quantity with an optional fraction part, and
 * instrument name. Then come " @ " with the price for every order type, the neutral sign and the
 * position code.
 */
package com.fenvetro.dxmarket.client.feed.format.impl;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.util.TextSink;
import com.fenvetro.dxmarket.order.OrderEventTO;

public class FullFeedRow extends FeedRowBuilder {
    public FullFeedRow(OrderEventTO row, FeedFormatter formatter, NumberFormatBase view) {
        super(row, formatter, view);
    }

    @Override
    protected void writeRow(TextSink writer) {
        writeAction(writer);
        writeSpace(writer);
        writer.append(row.getOrder().getLabel());
        writeSpace(writer);
        writeSide(writer);
        writeSpace(writer);
        writeQuantity(writer);
        if (row.getOrder().getInstrument().isFractional()) {
            writeFraction(writer);
        }
        writeSpace(writer);
        writeOrderType(writer);
        writeAt(writer);
        writeAmount(writer);
        writeSpace(writer);

        writeNeutralSign(writer);
        writeSpace(writer);
        writer.append(row.getPositionCode());
    }

    protected void writeNeutralSign(TextSink writer) {
        writer.append(formatter.neutralSign());
    }
}
