/*
 * Shows one category section of the recommendations list: a title plus five profit figures laid
 * out as labeled rows. The constructor resolves the title view, builds a fixed key-value tree in
 * which each row carries a localized label, and attaches that tree to the metrics layout once.
 * Bind then pushes only the current item's title and values into the same tree, finding each row
 * by its ProfitMetric key. A key set in bind but never registered in buildMetrics is skipped
 * without error by KeyValueBinder, so the two lists must stay in step.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmobile.global.R;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.ui.recommendations.items.CategoryMetricsItem;
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationItem;

/**
 * ViewHolder for category section with metrics
 */
public final class CategoryViewHolder extends BaseViewHolder<RecommendationItem> {

    private final TextView titleView;
    /**
     * The tree is built once per holder and reused on every bind. Values are written into its
     * existing rows rather than replacing the tree, so state from an earlier item stays until it
     * is overwritten.
     */
    private final ViewTree metricsAdapter;
    private final KeyValueLayout metricsLayout;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        // The lookup fails fast with a readable message. A missing view reports the resource name,
        // and a view of the wrong type reports the class that was found.
        View titleView = itemView.findViewById(R.id.title);
        if (titleView instanceof TextView) {
            this.titleView = (TextView) titleView;
        } else if (titleView == null) {
            Context context = itemView.getContext();
            Resources resources = context.getResources();
            throw new RuntimeException("View not found! " + resources.getResourceName(R.id.title));
        } else {
            throw new RuntimeException("Wrong id. Found: " + titleView.getClass().getCanonicalName());
        }
        // Labels are resolved through getString only here, at construction, not on each bind. The
        // layout receives an adapter whose rows are already complete.
        ViewTree adapter = new ViewTree(buildMetrics());
        metricsLayout = itemView.findViewById(com.fenvetro.dxmobile.global.R.id.category_metrics);
        metricsLayout.setAdapter(adapter);
        metricsAdapter = adapter;
    }

    /**
     * Builds a single flat group with key ViewKey.INVALID and no dividers. It holds five text rows
     * in display order: month, indexed month, year, indexed year and total. Every row uses the
     * same row layout and sets only its label, leaving the value text for bind to fill.
     */
    private LinearGroup buildMetrics() {
        return LinearGroup.of(
            ViewKey.INVALID,
            DividerMode.NONE,
            new TextItem(ProfitMetric.MONTH_PROFIT,
                com.fenvetro.dxmobile.global.R.layout.recommendation_category_metrics_item,
                new ViewProperties.Builder()
                    .put(TextItem.LABEL_TEXT_KEY,
                        getString(com.fenvetro.dxmobile.global.R.string.recommendation_category_metric_month_profit))
                    .build()),
            new TextItem(ProfitMetric.INDEXED_MONTH_PROFIT,
                com.fenvetro.dxmobile.global.R.layout.recommendation_category_metrics_item,
                new ViewProperties.Builder()
                    .put(TextItem.LABEL_TEXT_KEY,
                        getString(com.fenvetro.dxmobile.global.R.string.recommendation_category_metric_indexed_month_profit))
                    .build()),
            new TextItem(ProfitMetric.YEAR_PROFIT,
                com.fenvetro.dxmobile.global.R.layout.recommendation_category_metrics_item,
                new ViewProperties.Builder()
                    .put(TextItem.LABEL_TEXT_KEY,
                        getString(com.fenvetro.dxmobile.global.R.string.recommendation_category_metric_year_profit))
                    .build()),
            new TextItem(ProfitMetric.INDEXED_YEAR_PROFIT,
                com.fenvetro.dxmobile.global.R.layout.recommendation_category_metrics_item,
                new ViewProperties.Builder()
                    .put(TextItem.LABEL_TEXT_KEY,
                        getString(com.fenvetro.dxmobile.global.R.string.recommendation_category_metric_indexed_year_profit))
                    .build()),
            new TextItem(ProfitMetric.TOTAL_PROFIT,
                com.fenvetro.dxmobile.global.R.layout.recommendation_category_metrics_item,
                new ViewProperties.Builder()
                    .put(TextItem.LABEL_TEXT_KEY,
                        getString(com.fenvetro.dxmobile.global.R.string.recommendation_category_metric_total_profit))
                    .build())
        );
    }

    /**
     * Expects a CategoryMetricsItem, and any other RecommendationItem subtype throws
     * ClassCastException. RecommendationAdapter sends only view type 0 to this holder.
     */
    @Override
    public void bind(RecommendationItem item, int position) {
        CategoryMetricsItem recommendationItem = (CategoryMetricsItem) item;
        titleView.setText(recommendationItem.getTitle());
        // A null value hides its row (GONE) rather than showing blank text, and a non-null value
        // makes it visible again. This matters because a recycled holder keeps the previous item's
        // row states.
        KeyValueBinder.setText(metricsAdapter, ProfitMetric.MONTH_PROFIT, recommendationItem.getMonthProfit());
        KeyValueBinder.setText(metricsAdapter, ProfitMetric.INDEXED_MONTH_PROFIT, recommendationItem.getIndexedMonthProfit());
        KeyValueBinder.setText(metricsAdapter, ProfitMetric.YEAR_PROFIT, recommendationItem.getYearProfit());
        KeyValueBinder.setText(metricsAdapter, ProfitMetric.INDEXED_YEAR_PROFIT, recommendationItem.getIndexedYearProfit());
        KeyValueBinder.setText(metricsAdapter, ProfitMetric.TOTAL_PROFIT, recommendationItem.getTotalProfit());
    }
}
