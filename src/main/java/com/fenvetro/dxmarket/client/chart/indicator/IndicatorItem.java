package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.dxmarket.studies.StudyDesc;

/**
 * A model that wraps studies and some metadata.
 */
public class IndicatorItem {
    /**
     * The series.
     */
    private StudyDesc series;

    /**
     * Whether the item is visible.
     */
    private boolean visible;

    /**
     * Constructs the item.
     * @param series the study description
     */
    public IndicatorItem(final StudyDesc series) {
        this.series = series;
        // New items start visible.
        visible = true;
    }

    /**
     * The copy constructor. Makes a snapshot of series.
     * @param other the item to copy
     */
    public IndicatorItem(final IndicatorItem other) {
        // The copy holds the result of the series' clone() rather than the same series object, so
        // committing the copy replaces the stored series. The visible flag is carried over.
        this((StudyDesc)other.getSeries().clone());
        this.visible = other.visible;
    }

    /**
     * @return the series
     */
    public StudyDesc getSeries() {
        return series;
    }

    /**
     * Sets the visible flag for the item.
     * @param visible the flag
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the visible flag for item.
     * @return true for visible item
     */
    public boolean isVisible() {
        return visible;
    }
}
