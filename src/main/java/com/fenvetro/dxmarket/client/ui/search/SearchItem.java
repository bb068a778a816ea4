/*
 * Holds one row of the search list, which is either an instrument or a recent query text, built
 * through the shared FACTORY. ofInstrument leaves the query null and ofRecentQuery leaves the
 * instrument null, and isRecentQuery tells the two apart only by a null instrument. Both factory
 * methods reject a null argument through Intrinsics.
 */
package com.fenvetro.dxmarket.client.ui.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchItem {

    public static final SearchItemFactory FACTORY = new SearchItemFactory(null);

    public static final class SearchItemFactory {
        private SearchItemFactory() {
        }

        /**
         * The marker argument is ignored, and the call only delegates to the private constructor.
         */
        public SearchItemFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final SearchItem ofInstrument(Object item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            return new SearchItem(null, item, null);
        }

        public final SearchItem ofRecentQuery(String recentQuery) {
            Intrinsics.checkParameterIsNotNull(recentQuery, "recentQuery");
            return new SearchItem(recentQuery, null, null);
        }
    }

    public final boolean isRecentQuery() {
        return this.instrument == null;
    }

    public final String getQuery() {
        return this.query;
    }

    public final Object getInstrument() {
        return this.instrument;
    }

    private SearchItem(String query, Object instrument) {
        this.query = query;
        this.instrument = instrument;
    }

    public SearchItem(String query, Object instrument, DefaultConstructorMarker marker) {
        this(query, instrument);
    }

    private final String query;

    private final Object instrument;
}
