/*
 * Common type for recommendation list entries, each of which reports an int view type. Companion
 * refers to an empty singleton.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.items;

public interface RecommendationItem {
    Types Companion = Types.INSTANCE;

    int getViewType();

    // Companion holder of the interface.
    final class Types {
        static final Types INSTANCE = new Types();

        private Types() {}
    }
}
