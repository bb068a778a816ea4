/*
 * Writes the default text row for an order event: writeRow appends a fixed sequence of protected
 * pieces to a TextSink. Each piece is read from the OrderEventTO, worded by the FeedFormatter and
 * has its numbers formatted by the view. Subclasses either override single pieces or replace
 * writeRow's layout. A rejected event with a defined error gains a second line with the error
 * text.
 */
package com.fenvetro.dxmarket.client.feed.format.impl;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.feed.format.FeedRowWriter;
import com.fenvetro.dxmarket.client.format.AmountDefaults;
import com.fenvetro.dxmarket.client.order.PriceFormatter;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameMapper;
import com.fenvetro.dxmarket.client.util.TextSink;
import com.fenvetro.dxmarket.order.OrderEventTO;
import com.fenvetro.dxmarket.orderissue.OrderTOType;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class FeedRowBuilder implements FeedRowWriter {
    protected final OrderEventTO row;
    protected final FeedFormatter formatter;
    private final NumberFormatBase view;
    /**
     * Created per row; it names the instrument in writeOrderType and is shared with the
     * FeedLineWriter for the condition's symbol.
     */
    private SymbolNameMapper tempBuffer = new SymbolNameMapper();

    public FeedRowBuilder(OrderEventTO row, FeedFormatter formatter, NumberFormatBase view) {
        this.row = row;
        this.formatter = formatter;
        this.view = view;
    }

    protected NumberFormatBase getView() {
        return view;
    }

    @Override
    public void write(TextSink writer) {
        writeRow(writer);
    }

    /**
     * Layout: state, sign, quantity with an optional fraction part for fractional instruments,
     * instrument display name, optional price, the formatter's type text, a colon, the label and
     * the condition details.
     */
    protected void writeRow(TextSink writer) {
        writeAction(writer);
        writeSpace(writer);
        writeSide(writer);
        writeSpace(writer);
        writeQuantity(writer);
        if (row.getOrder().getInstrument().isFractional()) {
            writeFraction(writer);
        }
        writeSpace(writer);
        writeOrderType(writer);
        // market orders show no price unless the event is a fill
        if (!row.getOrder().getOrderType().equals(OrderTOType.MARKET) && !row.getType().equals(EventType.ORDER_REJECTED)
                || row.getType().equals(EventType.ORDER_FILLED)) {
            // Reached when the event is a fill, or when the order is not MARKET and the event is
            // not a rejection, since && binds before ||. MARKET with ORDER_FILLED prints the
            // price; LIMIT with ORDER_REJECTED does not.
            writeAt(writer);
            writeAmount(writer);
        }
        writeSpace(writer);
        writeDuration(writer);
        writeColon(writer);
        writeLabel(writer);
        writeDetails(writer);

        // The error line is added only for rejections whose error is defined.
        if (row.getType().equals(EventType.ORDER_REJECTED) && !row.getError().isUndefined()) {
            writeNewline(writer);
            writeExtra(writer);
        }
    }

    protected void writeSpace(TextSink writer) {
        writer.append(" ");
    }

    protected void writeColon(TextSink writer) {
        writer.append(": ");
    }

    protected void writeAt(TextSink writer) {
        writer.append(" @ ");
    }

    protected void writeLabel(TextSink writer) {
        writer.append(row.getOrder().getLabel());
    }

    protected void writeSide(TextSink writer) {
        // A zero or negative quantity takes the negative sign.
        writer.append(row.getOrder().getQuantity() > 0 ? formatter.positiveSign() : formatter.negativeSign());
    }

    protected void writeQuantity(TextSink writer) {
        writer.append(PriceFormatter.formatPrice(row.getOrder().getQuantity(),
                formatter.formatSide(row.getOrder().getSide()).toString(), row.getOrder().getInstrument()));
    }

    protected void writeFraction(TextSink writer) {
        // AmountDefaults.orDefault picks between the instrument's fraction and an encoded 1.0, and
        // the reciprocal is printed at the instrument's precision. A fraction of 0.25 gives 1 /
        // 0.25 = 4.0, printed by the view between " / " and " of ". A zero fraction makes the
        // double division infinite rather than throwing.
        long atomFraction = AmountDefaults.orDefault(row.getOrder().getInstrument().getFraction(), CompressedDecimal
                .encode(1D));
        double v = CompressedDecimal.toDouble(atomFraction);
        int precision = row.getOrder().getInstrument().getPrecision();
        writer.append(" / ");
        double fraction = 1 / v;
        long l = CompressedDecimal.encodeWithScale(fraction, precision, precision);

        writer.append(view.formatAmount(l));

        writer.append(" of ");
    }

    protected void writeAmount(TextSink writer) {
        writer.append(view.formatAmount(row.getOrder().getPrice()));
    }

    protected void writeDuration(TextSink writer) {
        writer.append(formatter.formatType(row.getOrder()));
    }

    protected void writeOrderType(TextSink writer) {
        // Writes the instrument's display name through the row's SymbolNameMapper.
        writer.append(tempBuffer.getDisplayName(row.getOrder().getInstrument()));
    }

    protected void writeAction(TextSink writer) {
        writer.append(formatter.formatState(row.getType()));
    }

    protected void writeExtra(TextSink writer) {
        writer.append(formatter.formatAmount(row.getError()));
    }

    protected void writeDetails(TextSink writer) {
        // The new FeedLineWriter shares this row's writer, name mapper, view and formatter; it
        // appends nothing when the condition is ConditionOrder.NONE.
        FeedLineWriter lineWriter = new FeedLineWriter(writer, tempBuffer, view, formatter);
        row.getOrder().getCondition().visit(lineWriter);
    }

    private void writeNewline(TextSink writer) {
        writer.append("\n");
    }
}
