/*
 * A named group of recommendations with an item count and an expanded flag. The flag can only be
 * set through the constructor, since there is no setter.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.items;

public final class RecommendationSection {
    private final String name;
    private final int count;
    private boolean expanded;

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public RecommendationSection(String name, int count, boolean expanded) {
        this.name = name;
        this.count = count;
        this.expanded = expanded;
    }
}
