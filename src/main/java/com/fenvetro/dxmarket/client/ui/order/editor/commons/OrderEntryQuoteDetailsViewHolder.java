/*
 * Shows the instrument symbol and a formatted price for the quote of the order being edited.
 * convertUpdate turns a notification into a quote through findQuote, and bindData passes a model
 * to updateQuote, which fills the title and value views. The quote is not read from the
 * notification itself. An OrderEditorResponse only signals a change, and the quote is then read
 * from the OrderEditorDataHolder model in the application's data store.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.commons;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.resources.R;

public class OrderEntryQuoteDetailsViewHolder extends BaseViewHolder {
    private final ValueFormatter formatter;
    private final QuoteSelector quoteSource;
    private final String screenToken;
    private TextView valueView;
    private TextView titleView;

    public OrderEntryQuoteDetailsViewHolder(Context context, View view, EventListener eventListener, ValueFormatter formatter, QuoteSelector quoteSource, String screenToken) {
        super(context, view, eventListener);
        this.valueView = (TextView) ViewUtils.findView(view, R.id.orderEntryQuoteValue);
        this.titleView = (TextView) ViewUtils.findView(view, R.id.orderEntryQuoteTitle);
        this.formatter = formatter;
        this.screenToken = screenToken;
        this.quoteSource = quoteSource;
    }

    public void updateQuote(Quote quote) {
        // A null quote or Quote.DEFAULT leaves both views unchanged, so they keep whatever was
        // shown before.
        if (quote != null) {
            if (!Quote.DEFAULT.equals(quote)) {
                this.titleView.setText(quote.getInstrument().getSymbol());
                // quoteSource.select picks the number from the quote to display. That number is
                // formatted as a long decimal, and then the formatter replaces its group
                // separator.
                this.valueView.setText(this.formatter.replaceGroupSeparator(this.formatter.formatLongDecimalValue(this.quoteSource.select(quote))));
            }
        }
    }

    @Override
    protected Object convertUpdate(Object notification) {
        return findQuote(notification);
    }

    @Override
    public void bindData(Object model) {
        // A null model reaches updateQuote and is ignored; any non-Quote model throws
        // ClassCastException.
        updateQuote((Quote) model);
    }

    // Only editor responses carry a quote; other notifications are ignored.
    protected Quote findQuote(Object notification) {
        if (notification instanceof OrderEditorResponse) {
            // Reads the quote from the shared editor model's status, so it reflects the data store
            // at the moment the response arrives.
            return findEditorModel().getStatus().getQuote();
        }
        return null;
    }

    protected Order findEditorModel() {
        return getDashboardApplication().getDataStore().get(OrderEditorDataHolder.class).getModel();
    }
}
