/*
 * Wraps a data list and, on demand, hands each of its entries to a PriceAggregationListener by
 * type.
 */
package com.fenvetro.dxmarket.model.history.statement;

import com.fenvetro.dxmarket.api.aggregation.price.PriceAggregationListener;
import com.fenvetro.dxmarket.api.aggregation.price.data.PriceAggregationTO;
import com.fenvetro.dxmarket.api.aggregation.price.error.AggregationError;
import com.fenvetro.mobtr.api.ElementList;

/**
 * The price aggregations and errors that an aggregation response carries, handed in their order
 * to a listener.
 */
public final class AggregationResult {
    private final ElementList data;

    AggregationResult(ElementList data) {
        this.data = data;
    }

    /**
     * Despite its name, stores nothing: it walks the list once in index order, calling
     * onAggregation for each PriceAggregationTO, onError for each AggregationError, and skipping
     * any other entry.
     */
    public void addListener(PriceAggregationListener listener) {
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof PriceAggregationTO) {
                listener.onAggregation((PriceAggregationTO) item);
            } else if (item instanceof AggregationError) {
                listener.onError((AggregationError) item);
            }
        }
    }
}
