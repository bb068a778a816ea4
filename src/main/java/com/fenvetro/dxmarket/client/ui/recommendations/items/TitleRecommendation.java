/*
 * A recommendation list entry that holds only a title string and reports view type 1, which
 * separates it from InstrumentRecommendation's 2.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.items;

public final class TitleRecommendation implements RecommendationItem {
    private final String title;

    @Override
    public int getViewType() {
        return 1;
    }

    public final String getTitle() {
        return this.title;
    }

    public TitleRecommendation(String title) {
        this.title = title;
    }
}
