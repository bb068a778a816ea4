/*
 * Supplies the base implementation of OrderInfoSource. It holds a context, a quote and a
 * formatter, and resolves an optional theme color attribute to an icon resource once, at
 * construction. Every other getter answers with a placeholder: default model objects, zero
 * numbers, the NO_VALUE string for title and subtitle, and null for the four formatter getters.
 * Subclasses override only the getters their data backs. getInstrument is not implemented here, so
 * each concrete subclass supplies it.
 */
package com.fenvetro.dxmarket.client.ui.details.summary;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.order.OrderStatusLabelProvider;
import com.fenvetro.dxmarket.client.ui.order.OrderTextFormatter;
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.shortsell.ShortSellTextProvider;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.aggregation.trades.TimeAndSaleTO;
import com.fenvetro.dxmarket.model.aggregation.brokerage.net.CounterpartyNet;
import com.fenvetro.dxmarket.custody.Custody;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.model.position.SeriesGroup;
import com.fenvetro.dxmarket.resources.R;

public abstract class AbstractOrderInfo implements OrderInfoSource {

    protected final Context context;
    /**
     * Never null after construction, because a null quote is replaced by Quote.DEFAULT.
     */
    protected final Quote settings;
    protected final ValueFormatter formatter;
    /**
     * Stays 0 when resAttr is 0, since the theme lookup is then skipped; getIconRes returns it as
     * stored.
     */
    private int resId;

    public AbstractOrderInfo(Context context, Quote settings, ValueFormatter formatter, int resAttr) {
        this.context = context;
        this.settings = settings == null ? Quote.DEFAULT : settings;
        this.formatter = formatter;
        // A zero attribute means no icon. Skipping the lookup also keeps the constructor from
        // touching the context, which lets SummaryInfo pass a null context together with 0.
        if (resAttr != 0) {
            resId = ThemeResources.getColorAttr(context, resAttr);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Quote getQuote() {
        return settings;
    }

    @Override
    public TimeAndSaleTO getTimeAndSale() {
        return TimeAndSaleTO.DEFAULT;
    }

    @Override
    public CounterpartyNet getCounterpartyNet() {
        return CounterpartyNet.DEFAULT;
    }

    @Override
    public Custody getCustody() {
        return Custody.DEFAULT;
    }

    @Override
    public long getAmount() {
        return 0;
    }

    @Override
    public ValueFormatter getFormatter() {
        return formatter;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.NO_VALUE);
    }

    @Override
    public String getSubtitle() {
        return context.getString(R.string.NO_VALUE);
    }

    @Override
    public int getTextColor() {
        // Passes side 0 here, while OrderInfo and PositionInfo pass the signum of a signed
        // quantity, so their color follows its sign.
        return AppUtils.getSideResource(getContext(), 0);
    }

    @Override
    public long getValue() {
        return 0;
    }

    @Override
    public Order getOrder() {
        return Order.DEFAULT;
    }

    @Override
    public int getIconRes() {
        return resId;
    }

    @Override
    public SeriesGroup getPosition() {
        return SeriesGroup.DEFAULT;
    }

    @Override
    public MessageProvider getTypeFormatter() {
        // The four formatter getters return null here; among these classes only OrderInfo supplies
        // them, so callers check for null.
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
}
