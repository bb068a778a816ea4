/*
 * Carries a chart's series data and label source as a visitable event from a given source. Both
 * values are set through setters after construction and are null until then. visitIssueDetails
 * dispatches to the visitor's overload for ChartItem and returns its result.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.items;

import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.client.chart.labels.LabelSource;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class ChartItem extends SourceEvent {
    private SeriesData seriesData;
    private LabelSource labelSource;

    public ChartItem(Object source) {
        super(source);
    }

    public SeriesData getSeriesData() {
        return seriesData;
    }

    public void setSeriesData(SeriesData seriesData) {
        this.seriesData = seriesData;
    }

    public void setLabelSource(LabelSource labelSource) {
        this.labelSource = labelSource;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public LabelSource getLabelSource() {
        return labelSource;
    }
}
