/*
 * Adapts an Order into a summary row. The title is the formatted order time. The subtitle and text
 * color follow the order's volume for short sales and its amount otherwise. The value ignores the
 * order and is the quote's day volume encoded as a CompressedDecimal. The four text helpers passed
 * in are stored as given and returned by the formatter getters, so any of them may be null.
 * Getters not overridden fall back to AbstractOrderInfo.
 */
package com.fenvetro.dxmarket.client.ui.details.summary;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.order.OrderStatusLabelProvider;
import com.fenvetro.dxmarket.client.ui.order.OrderTextFormatter;
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.shortsell.ShortSellTextProvider;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.orderissue.ShortSellEnum;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class OrderInfo extends AbstractOrderInfo {

    private final Order order;
    private final MessageProvider orderEditor;
    private final OrderStatusLabelProvider orderSummary;
    private final OrderTextFormatter orderDetails;
    private final ShortSellTextProvider shortSellEditor;

    public OrderInfo(Context context, Quote settings, ValueFormatter formatter, Order order, MessageProvider orderEditor,
                     OrderStatusLabelProvider orderSummary, OrderTextFormatter orderDetails, ShortSellTextProvider shortSellEditor,
                     int resId) {
        // resId here is the theme attribute handed on to AbstractOrderInfo, which resolves it; it
        // is not a finished resource id.
        super(context, settings, formatter, resId);
        // A null order becomes Order.DEFAULT, so the getters below never dereference null.
        this.order = order == null ? Order.DEFAULT : order;
        this.orderEditor = orderEditor;
        this.orderSummary = orderSummary;
        this.orderDetails = orderDetails;
        this.shortSellEditor = shortSellEditor;
    }

    @Override
    public long getAmount() {
        return order.getAmount();
    }

    @Override
    public String getTitle() {
        // Needs a non-null formatter; with Order.DEFAULT it formats that default's time.
        return formatter.formatDateSmart(order.getTime());
    }

    @Override
    public String getSubtitle() {
        // Short sales decide by volume rather than amount: a short sale with volume 5 reads ACTIVE
        // even when its amount is 0, while any other order with amount 0 reads INACTIVE. Zero and
        // negative quantities both give INACTIVE.
        if (ShortSellEnum.SHORT_SALE.equals(order.getShortSell())) { // short sell
            return order.getVolume() > 0 ? context.getResources().getString(R.string.ACTIVE) : context.getResources().getString(R.string.INACTIVE);
        }
        return getAmount() > 0 ? context.getResources().getString(R.string.ACTIVE) : context.getResources().getString(R.string.INACTIVE);
    }

    @Override
    public int getTextColor() {
        // Takes the same branch as getSubtitle, but the color comes from the signum of the chosen
        // quantity, so negative, zero and positive quantities reach getSideResource as separate
        // sides.
        return ShortSellEnum.SHORT_SALE.equals(order.getShortSell()) ? AppUtils.getSideResource(getContext(), CompressedDecimal.signum(order.getVolume())) :
                AppUtils.getSideResource(getContext(), CompressedDecimal.signum(getAmount()));
    }

    @Override
    public long getValue() {
        // Widens the quote's day volume to double before encoding, so for the same quote this
        // equals QuoteInfo.getValue.
        return CompressedDecimal.encode((double) settings.getDayVolume());
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public MessageProvider getTypeFormatter() {
        return orderEditor;
    }

    @Override
    public OrderStatusLabelProvider getDurationFormatter() {
        return orderSummary;
    }

    @Override
    public OrderTextFormatter getStatusFormatter() {
        return orderDetails;
    }

    @Override
    public ShortSellTextProvider getShortSellFormatter() {
        return shortSellEditor;
    }

    @Override
    public Instrument getInstrument() {
        // With the default order, this is whatever Order.DEFAULT returns.
        return getOrder().getInstrument();
    }
}
