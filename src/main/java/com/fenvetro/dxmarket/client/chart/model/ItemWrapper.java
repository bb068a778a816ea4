/*
 * Presents a study plot as a chart level by forwarding its name, type, color and shift. The public
 * item field is read on each call, so replacing it changes every result.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartLevel;
import com.fenvetro.dxmarket.studies.StudyPlot;

public class ItemWrapper implements ChartLevel {

    public StudyPlot item;

    public ItemWrapper(StudyPlot item) {
        this.item = item;
    }

    @Override
    public String getText() {
        return item.getName();
    }

    @Override
    public int getValue() {
        return item.getType();

    }

    @Override
    public int getStart() {
        return item.getColor();
    }

    @Override
    public int getEnd() {
        return item.getShift();
    }
}
