/*
 * Binds one row of the recommendations list. The constructor finds the status, symbol, arrow,
 * trade and metrics views and attaches a tree of seven labelled metric rows to the key_values
 * layout. bind then fills the status, symbol, metric values and buy/sell trade circle from an
 * InstrumentRecommendation. The row's view model formats the last price and handles clicks that
 * open the order editor or the details screen. bindPartial refreshes only the last-price row,
 * through the same helper bind uses, so price updates need no full rebind.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.Visibility;
import com.fenvetro.dxmarket.client.ui.recommendations.items.InstrumentRecommendation;
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationItem;
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.RecommendationsViewModel;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class RecommendationViewHolder extends BaseViewHolder<RecommendationItem> {
    private final View arrowView;
    /**
     * Built once per holder from buildMetrics and given to the key_values layout as its adapter.
     * Every later change to text, value or visibility goes through KeyValueBinder with a
     * RecommendationField key, so the keys used in bind must match the ones created in
     * buildMetrics.
     */
    private final ViewTree keyValueTree;
    private final FrameLayout metricsLayout;
    private final TextView statusView;
    private final TextView symbolView;
    private final TextView tradeView;
    private final KeyValueLayout tradeItems;
    private final RecommendationsViewModel viewModel;

    /**
     * Each required view is looked up and type-checked before it is stored, in the order status,
     * symbol, arrow, trade. A missing id throws a RuntimeException that names the resource, and a
     * view of another type throws one that names the class found, so the first failing view is the
     * one reported.
     */
    public RecommendationViewHolder(View view, RecommendationsViewModel recommendationsViewModel) {
        super(view);
        ViewTree tree;
        this.viewModel = recommendationsViewModel;
        View status = view.findViewById(R.id.status);
        if ((status instanceof TextView)) {
            this.statusView = (TextView) status;
            View symbol = view.findViewById(R.id.symbol);
            if (symbol instanceof TextView) {
                this.symbolView = (TextView) symbol;
                tree = new ViewTree((KeyValueItem) buildMetrics());
                this.keyValueTree = tree;
                KeyValueLayout keyValueLayout = (KeyValueLayout) view.findViewById(R.id.key_values);
                keyValueLayout.setAdapter(this.keyValueTree);
                this.tradeItems = keyValueLayout;
                View arrow = view.findViewById(R.id.arrow);
                // Any non-null view passes this check, so for arrow only a missing id raises an
                // error.
                if (arrow instanceof View) {
                    this.arrowView = arrow;
                    View trade = view.findViewById(R.id.trade);
                    if (trade instanceof TextView) {
                        this.tradeView = (TextView) trade;
                        View metrics = view.findViewById(R.id.metrics_layout);
                        this.metricsLayout = (FrameLayout) metrics;
                        return;
                    } else if (trade == null) {
                        Context context = view.getContext();
                        throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.trade));
                    } else {
                        throw new RuntimeException("Wrong id. Found: " + trade.getClass().getCanonicalName());
                    }
                } else if (arrow == null) {
                    Context context = view.getContext();
                    throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.arrow));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + arrow.getClass().getCanonicalName());
                }
            } else if (symbol == null) {
                Context context = view.getContext();
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.symbol));
            } else {
                throw new RuntimeException("Wrong id. Found: " + symbol.getClass().getCanonicalName());
            }
        } else if (status == null) {
            Context context = view.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.status));
        } else {
            throw new RuntimeException("Wrong id. Found: " + status.getClass().getCanonicalName());
        }
    }

    /**
     * For an open recommendation the row shows the view model's formatted last price for the
     * symbol, with a status resource that AppUtils derives from the symbol's volume. For a closed
     * one the row is set to GONE. Both bind and bindPartial pass open as getDecimals() == 1.
     */
    private final void bindLastPrice(String symbol, boolean open) {
        if (open) {
            KeyValueBinder.setTextWithValue(this.keyValueTree, RecommendationField.LAST_PRICE, this.viewModel.formatLastPrice(symbol), AppUtils.getStatusResource(getContext(), this.viewModel.getSymbolVolume(symbol)));
        } else {
            KeyValueBinder.setVisibility(this.keyValueTree, (ViewKey) RecommendationField.LAST_PRICE, Visibility.GONE);
        }
    }

    /**
     * The rows appear in a fixed order: publish date, last price, recommended price, entry price,
     * stop loss, close date, close price. Each row uses the recommendation_metrics_item layout and
     * carries only its label here; bind fills in the values later. The group is keyed
     * ViewKey.INVALID and draws no dividers. The labels are resolved once, when the holder is
     * created.
     */
    private final LinearGroup buildMetrics() {
        return LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, new TextItem(RecommendationField.PUBLISH_DATE, R.layout.recommendation_metrics_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(R.string.recommendation_publish_date, new Object[0])).build()), new TextItem(RecommendationField.LAST_PRICE, R.layout.recommendation_metrics_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(R.string.recommendation_last_price, new Object[0])).build()), new TextItem(RecommendationField.RECOMMENDED_PRICE, R.layout.recommendation_metrics_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(R.string.recommendation_price, new Object[0])).build()), new TextItem(RecommendationField.ENTRY_PRICE, R.layout.recommendation_metrics_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(R.string.recommendation_entry_price, new Object[0])).build()), new TextItem(RecommendationField.STOPLOSS, R.layout.recommendation_metrics_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(R.string.recommendation_stoploss, new Object[0])).build()), new TextItem(RecommendationField.CLOSE_DATE, R.layout.recommendation_metrics_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(R.string.recommendation_close_date, new Object[0])).build()), new TextItem(RecommendationField.CLOSE_PRICE, R.layout.recommendation_metrics_item, new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getString(R.string.recommendation_close_price, new Object[0])).build()));
    }

    /**
     * The item is cast to InstrumentRecommendation, so any other RecommendationItem subtype throws
     * ClassCastException, and id is unused. The metric values come from the item's getters:
     * getName for publish date, getDescription for recommended price, getSubtitle for entry price,
     * getImageUrl for stop loss, getLabel for close date and getTag for close price.
     */
    @Override
    public void bind(RecommendationItem item, int id) {
        final InstrumentRecommendation layoutRes = (InstrumentRecommendation) item;
        // 1 marks an open recommendation
        if (layoutRes.getDecimals() == 1) {
            // Open rows take the theme's color_positive attribute for the status; closed rows take
            // color_negative.
            this.statusView.setText(getString(R.string.recommendation_open, new Object[0]));
            org.b.a.j.a(this.statusView, ThemeResources.getColorAttr(getContext(), R.attr.color_positive));
        } else {
            this.statusView.setText(getString(R.string.recommendation_closed, new Object[0]));
            org.b.a.j.a(this.statusView, ThemeResources.getColorAttr(getContext(), R.attr.color_negative));
        }
        this.symbolView.setText(layoutRes.getFormattedSymbol());
        KeyValueBinder.setText(this.keyValueTree, RecommendationField.PUBLISH_DATE, layoutRes.getName());
        String symbol = layoutRes.getInstrument().getSymbol();
        bindLastPrice(symbol, layoutRes.getDecimals() == 1);
        KeyValueBinder.setText(this.keyValueTree, RecommendationField.RECOMMENDED_PRICE, layoutRes.getDescription());
        KeyValueBinder.setText(this.keyValueTree, RecommendationField.ENTRY_PRICE, layoutRes.getSubtitle());
        KeyValueBinder.setText(this.keyValueTree, RecommendationField.STOPLOSS, layoutRes.getImageUrl());
        KeyValueBinder.setText(this.keyValueTree, RecommendationField.CLOSE_DATE, layoutRes.getLabel());
        KeyValueBinder.setText(this.keyValueTree, RecommendationField.CLOSE_PRICE, layoutRes.getTag());
        // 1 marks a buy recommendation
        this.tradeView.setBackground(getDrawable(layoutRes.getQuantity() == 1 ? R.drawable.global_buy_circle : R.drawable.global_sell_circle));
        this.tradeView.setTextColor(ThemeResources.resolveColor(getContext(), layoutRes.getQuantity() == 1 ? R.attr.recommendation_buy_circle_text_color : R.attr.recommendation_sell_circle_text_color));
        TextView textView = this.tradeView;
        // A disabled view does not deliver clicks, so the listener set below fires only on open
        // rows, while closed rows still show the circle.
        textView.setEnabled(layoutRes.getDecimals() == 1);
        textView.setText(getString(layoutRes.getQuantity() == 1 ? R.string.buy_caps : R.string.sell_caps, new Object[0]));
        textView.invalidate();
        // Listeners are replaced on every bind and capture the item bound now, so a recycled
        // holder acts on its current item rather than an earlier one.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.openOrderEditor(layoutRes);
            }
        });
        // The arrow and the whole metrics block both open the same details screen.
        this.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.openRecommendationDetails(layoutRes);
            }
        });
        this.metricsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.openRecommendationDetails(layoutRes);
            }
        });
    }

    /**
     * The payload list and id are ignored, and only the last-price row is refreshed. Status, trade
     * circle and listeners keep their state from the last full bind.
     */
    @Override
    public void bindPartial(RecommendationItem item, int id, List<? extends Object> list) {
        InstrumentRecommendation instrumentRecommendation = (InstrumentRecommendation) item;
        String symbol = instrumentRecommendation.getInstrument().getSymbol();
        bindLastPrice(symbol, instrumentRecommendation.getDecimals() == 1);
    }
}
