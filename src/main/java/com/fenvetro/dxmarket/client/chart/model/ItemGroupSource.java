/*
 * Exposes one group per plot of the study, where each group's index is the plot's color code
 * mapped through the IndexMapper. Both are read on every call, so later plot changes show through.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.IndexMapper;
import com.fenvetro.dxmarket.client.chart.ValueIndex;
import com.fenvetro.dxmarket.studies.StudyDesc;

public class ItemGroupSource implements ValueIndex {

    private final StudyDesc trades;
    private final IndexMapper mapper;

    public ItemGroupSource(StudyDesc trades, IndexMapper mapper) {
        this.trades = trades;
        this.mapper = mapper;
    }

    @Override
    public int getCount() {
        return trades.getPlotCount();
    }

    @Override
    public int indexAt(int index) {
        return mapper.colorForCode(trades.getPlot(index).getColor());
    }
}
