/*
 * Gathers the series of each listed indicator item into one ElementList for a data request.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.mobtr.api.ElementList;

import java.util.List;

public class ParamsCollector {
    private final List items;

    ParamsCollector(List items) {
        this.items = items;
    }

    /**
     * Keeps list order; every element must be an IndicatorItem or the cast throws.
     */
    public ElementList buildParams() {
        ElementList params = new ElementList();
        for (int i = 0; i < items.size(); i++) {
            IndicatorItem item = (IndicatorItem) items.get(i);
            params.add(item.getSeries());
        }
        return params;
    }
}
