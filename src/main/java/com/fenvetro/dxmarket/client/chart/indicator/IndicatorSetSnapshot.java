package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.mobtr.collections.ObjectArrayList;

/**
 * The snapshot state of indicator set.
 */
public class IndicatorSetSnapshot {

    /**
     * List of indicators.
     */
    private final ObjectArrayList indicators;

    /**
     * Current edit index.
     */
    private final int editIndex;

    /**
     * Constructor.
     * @param indicators the list of indicators
     * @param editIndex current editing index
     */
    public IndicatorSetSnapshot(final ObjectArrayList indicators, final int editIndex) {
        // No copy is made here, so the snapshot shares whatever list it is given.
        this.indicators = indicators;
        this.editIndex = editIndex;
    }

    /**
     * @return the indicators
     */
    public ObjectArrayList getIndicators() {
        return indicators;
    }

    /**
     * @return the editIndex
     */
    public int getEditIndex() {
        return editIndex;
    }
}
