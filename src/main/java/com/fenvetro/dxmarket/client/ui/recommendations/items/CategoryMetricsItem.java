/*
 * Immutable row model for a recommendation category header: a title and five profit values that
 * arrive as text through the constructor and are read back through getters by whatever binds the
 * row.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.items;

/**
 * A recommendation category's header row with its return metrics; a null metric is not shown.
 */
public final class CategoryMetricsItem implements RecommendationItem {
    /**
     * All six values are already strings; nothing here formats or parses numbers.
     */
    private final String title;
    private final String monthProfit;
    private final String indexedMonthProfit;
    private final String yearProfit;
    private final String indexedYearProfit;
    private final String totalProfit;

    /**
     * Values are stored as given with no checks, so nulls pass straight through to the getters.
     */
    public CategoryMetricsItem(String title, String monthProfit, String indexedMonthProfit, String yearProfit,
                               String indexedYearProfit, String totalProfit) {
        this.title = title;
        this.monthProfit = monthProfit;
        this.indexedMonthProfit = indexedMonthProfit;
        this.yearProfit = yearProfit;
        this.indexedYearProfit = indexedYearProfit;
        this.totalProfit = totalProfit;
    }

    @Override
    public int getViewType() {
        // This row type reports view type 0 to the list that holds it.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getMonthProfit() {
        return monthProfit;
    }

    public String getIndexedMonthProfit() {
        return indexedMonthProfit;
    }

    public String getYearProfit() {
        return yearProfit;
    }

    public String getIndexedYearProfit() {
        return indexedYearProfit;
    }

    public String getTotalProfit() {
        return totalProfit;
    }
}
