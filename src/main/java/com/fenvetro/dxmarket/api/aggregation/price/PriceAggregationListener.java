package com.fenvetro.dxmarket.api.aggregation.price;

import com.fenvetro.dxmarket.api.aggregation.price.data.PriceAggregationTO;
import com.fenvetro.dxmarket.api.aggregation.price.error.AggregationError;

/**
 * Receives the outcome of a price aggregation request: the aggregation or the error.
 */
public interface PriceAggregationListener {

    void onAggregation(PriceAggregationTO aggregation);

    void onError(AggregationError error);
}
