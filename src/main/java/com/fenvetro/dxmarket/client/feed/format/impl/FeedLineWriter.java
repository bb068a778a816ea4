/*
 * Appends a condition order's description to a feed row; a FeedRowBuilder hands it to its order's
 * condition. ConditionOrder.NONE writes nothing. Otherwise a space is written, then the
 * formatter's pattern filled with the symbol's display name, the view-formatted price, the
 * alternate side text and the formatter's text for the condition's type.
 */
package com.fenvetro.dxmarket.client.feed.format.impl;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.trading.condition.order.ConditionOrder;
import com.fenvetro.dxmarket.model.trading.condition.order.ConditionOrderHandler;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameMapper;
import com.fenvetro.dxmarket.client.util.TextSink;
import com.fenvetro.dxmarket.model.Instrument;

public class FeedLineWriter implements ConditionOrderHandler {
    private final TextSink writer;
    private final SymbolNameMapper dataFormat;
    private final NumberFormatBase view;
    private final FeedFormatter formatter;

    public FeedLineWriter(TextSink writer, SymbolNameMapper dataFormat, NumberFormatBase view, FeedFormatter formatter) {
        this.writer = writer;
        this.dataFormat = dataFormat;
        this.view = view;
        this.formatter = formatter;
    }

    @Override
    public void write(ConditionOrder order) {
        if (ConditionOrder.NONE.equals(order)) return;

        // Only the symbol is set on this Instrument, so getDisplayName sees no other instrument
        // data.
        Instrument instrument = new Instrument();
        instrument.setSymbol(order.getSymbol());
        String format = formatter.pattern();
        // Separates the condition text from the label that FeedRowBuilder writes just before it.
        writer.append(" ");
        String s = String.format(format, dataFormat.getDisplayName(instrument), view.formatAmount(order.getPrice()),
                formatter.formatSideAlt(order.getSide()), formatter.formatAmount(order.getType()));
        writer.append(s);
    }
}
