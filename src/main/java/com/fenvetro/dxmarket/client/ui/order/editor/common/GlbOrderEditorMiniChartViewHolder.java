/*
 * Fills the order editor's mini chart panel from a MarketItem: the chart view itself, bid/ask,
 * last price, quote time, change value, and percent change with a direction icon. Every bind looks
 * the views up again from the root view rather than caching them. convertUpdate extracts a
 * MarketItem only from an order editor response carrying validation details, and bindData then
 * renders it.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.GlbMiniChartView;
import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponseVisitor;
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Ref;

public final class GlbOrderEditorMiniChartViewHolder extends BaseViewHolder<MarketItem> {

    private final View rootView;
    private final ValueFormatter formatter;
    /**
     * Chooses which time of the quote is shown in the last-time field.
     */
    private final QuoteSelector quoteTimeProvider;

    public GlbOrderEditorMiniChartViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter,
                                             QuoteSelector quoteTimeProvider) {
        super(context, view, listener);
        rootView = view;
        this.formatter = formatter;
        this.quoteTimeProvider = quoteTimeProvider;
    }

    @Override
    public void bindData(@NotNull MarketItem item) {
        TextView lastPriceLabel = rootView.findViewById(R.id.last_price_label);
        ViewAnimationsKt.setVisibleOrGone(lastPriceLabel, true, false, null, null);
        Chart chart = item.getChart();
        ((GlbMiniChartView) rootView.findViewById(R.id.mini_chart))
                .setViewPercentage(CompressedDecimal.toDouble(chart.getParams().getViewPercentage()));
        GlbMiniChartView miniChart = rootView.findViewById(R.id.mini_chart);
        miniChart.bindData(item.getQuote(), item.getChart());
        ((TextView) rootView.findViewById(R.id.mini_bid_ask))
                .setText(getContext().getString(R.string.mini_chart_bid_ask_template, formatter.formatLongDecimalValue(item.getQuote().getBid()),
                        formatter.formatLongDecimalValue(item.getQuote().getAsk())));
        ((TextView) rootView.findViewById(R.id.mini_last_price))
                .setText(formatter.formatLongDecimalValue(item.getQuote().getLast()));
        ((TextView) rootView.findViewById(R.id.mini_last_time))
                .setText(formatter.formatDateOrPlaceholder(quoteTimeProvider.select(item.getQuote())));
        ((TextView) rootView.findViewById(R.id.mini_change_pips))
                .setText(formatter.formatLongDecimalValue(item.getQuote().getStatus()));
        // A zero percent change shows the formatter's empty placeholder and clears the icon, so no
        // direction is drawn for an unchanged price.
        if (CompressedDecimal.isZero(item.getQuote().getPercentChange())) {
            ((TextView) rootView.findViewById(R.id.mini_change_percentage))
                    .setText(formatter.getEmptyPlaceholder());
            ((ImageView) rootView.findViewById(R.id.mini_change_icon)).setImageDrawable(null);
        } else {
            ((TextView) rootView.findViewById(R.id.mini_change_percentage))
                    .setText(getString(R.string.global_mini_chart_percentage_template,
                            formatter.formatLongDecimalValue(item.getQuote().getPercentChange())));
            // The sign of the percent change picks a resource: for example, -0.5 gives signum -1,
            // and the returned value is passed to ContextCompat.getDrawable as a drawable id.
            DXMarketApplication app = getDashboardApplication();
            int color = app.getComponent().getResourceColor(CompressedDecimal.signum(item
                    .getQuote().getPercentChange()));
            // When 0 is returned no drawable is set, and the icon keeps whatever it showed from an
            // earlier bind.
            if (color != 0) {
                ((ImageView) rootView.findViewById(R.id.mini_change_icon))
                        .setImageDrawable(ContextCompat.getDrawable(getContext(), color));
            }
        }
    }

    @Override
    protected MarketItem convertUpdate(Object update) {
        // The anonymous visitor stores its result in an ObjectRef because it can't assign a local
        // variable of this method.
        Ref.ObjectRef<MarketItem> ref = new Ref.ObjectRef<>();
        ref.element = null;
        // Issue details, errors and updates that are not an OrderEditorResponse all leave the
        // result null; only validation details produce an item.
        if (update instanceof OrderEditorResponse) {
            ((OrderEditorResponse) update).accept(new OrderEditorResponseVisitor() {
                @Override
                public void visitValidationDetails(@NotNull MarketItem item) {
                    ref.element = item;
                }

                @Override
                public void visitIssueDetails(@NotNull OrderIssueDetailsTO details) {
                    // do nothing
                }

                @Override
                public void visitError(@NotNull ErrorInfo error) {
                    // do nothing
                }
            });
        }
        return ref.element;
    }
}
