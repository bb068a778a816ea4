/*
 * Defines everything a summary row reads from one source: the context, quote and formatter, model
 * objects such as order, position and instrument, display strings, color and icon ids, two long
 * quantities and four text helpers. EMPTY is a stateless instance whose object getters all return
 * null and whose numeric getters all return 0. That differs from AbstractOrderInfo, which returns
 * default objects and NO_VALUE text, so callers that may hold EMPTY null-check each object result.
 */
package com.fenvetro.dxmarket.client.ui.details.summary;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.order.OrderStatusLabelProvider;
import com.fenvetro.dxmarket.client.ui.order.OrderTextFormatter;
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.shortsell.ShortSellTextProvider;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.aggregation.trades.TimeAndSaleTO;
import com.fenvetro.dxmarket.model.aggregation.brokerage.net.CounterpartyNet;
import com.fenvetro.dxmarket.custody.Custody;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.model.position.SeriesGroup;

public interface OrderInfoSource {

    /**
     * A single shared instance; as an interface field it is implicitly public, static and final.
     */
    OrderInfoSource EMPTY = new OrderInfoSource() {

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public Quote getQuote() {
            return null;
        }

        @Override
        public TimeAndSaleTO getTimeAndSale() {
            return null;
        }

        @Override
        public CounterpartyNet getCounterpartyNet() {
            return null;
        }

        @Override
        public Custody getCustody() {
            return null;
        }

        @Override
        public long getAmount() {
            return 0;
        }

        @Override
        public ValueFormatter getFormatter() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public int getTextColor() {
            return 0;
        }

        @Override
        public long getValue() {
            return 0;
        }

        @Override
        public Order getOrder() {
            return null;
        }

        @Override
        public int getIconRes() {
            return 0;
        }

        @Override
        public SeriesGroup getPosition() {
            return null;
        }

        @Override
        public MessageProvider getTypeFormatter() {
            return null;
        }

        @Override
        public OrderStatusLabelProvider getDurationFormatter() {
            return null;
        }

        @Override
        public OrderTextFormatter getStatusFormatter() {
            return null;
        }

        @Override
        public ShortSellTextProvider getShortSellFormatter() {
            return null;
        }

        @Override
        public Instrument getInstrument() {
            return null;
        }
    };

    Context getContext();

    Quote getQuote();

    TimeAndSaleTO getTimeAndSale();

    CounterpartyNet getCounterpartyNet();

    Custody getCustody();

    /**
     * A signed quantity, the order amount or the position size in the implementations here; its
     * sign drives subtitle and color.
     */
    long getAmount();

    ValueFormatter getFormatter();

    String getTitle();

    String getSubtitle();

    /**
     * A value from AppUtils.getSideResource in the implementations here, and 0 in EMPTY.
     */
    int getTextColor();

    /**
     * In OrderInfo, PositionInfo and QuoteInfo this is a CompressedDecimal-encoded long, not a
     * plain count.
     */
    long getValue();

    Order getOrder();

    /**
     * AbstractOrderInfo resolves it from a theme color attribute; 0 means no attribute was given.
     */
    int getIconRes();

    SeriesGroup getPosition();

    MessageProvider getTypeFormatter();

    OrderStatusLabelProvider getDurationFormatter();

    OrderTextFormatter getStatusFormatter();

    ShortSellTextProvider getShortSellFormatter();

    Instrument getInstrument();
}
