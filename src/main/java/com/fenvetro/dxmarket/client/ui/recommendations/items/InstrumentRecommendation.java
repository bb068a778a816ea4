/*
 * An immutable recommendation list entry for an instrument. It carries the instrument with display
 * text (formatted symbol, name, description, subtitle, label, tag), an image URL, and numeric id,
 * decimals and quantity. It reports view type 2, which tells it apart from TitleRecommendation's 1
 * when items are sorted by view type.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.items;

import com.fenvetro.dxmarket.model.Instrument;

public final class InstrumentRecommendation implements RecommendationItem {
    private final int id;
    private final int decimals;
    private final Instrument instrument;
    private final int quantity;
    private final String formattedSymbol;
    private final String name;
    private final String description;
    private final String subtitle;
    private final String imageUrl;
    private final String label;
    private final String tag;

    @Override
    public int getViewType() {
        // Fixed at 2, and it must stay different from TitleRecommendation's 1 so the two kinds of
        // item can be told apart.
        return 2;
    }

    public final int getId() {
        return this.id;
    }

    public final int getDecimals() {
        return this.decimals;
    }

    public final Instrument getInstrument() {
        return this.instrument;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final String getFormattedSymbol() {
        return this.formattedSymbol;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Every argument is stored as given, with no null checks, so any string field may be null if
     * the caller passes null.
     */
    public InstrumentRecommendation(int id, int decimals, Instrument instrument, int quantity, String formattedSymbol, String name, String description, String subtitle, String imageUrl, String label, String tag) {
        this.id = id;
        this.decimals = decimals;
        this.instrument = instrument;
        this.quantity = quantity;
        this.formattedSymbol = formattedSymbol;
        this.name = name;
        this.description = description;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.label = label;
        this.tag = tag;
    }
}
