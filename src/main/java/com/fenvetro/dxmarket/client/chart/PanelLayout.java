/*
 * Mutable layout record for a panel: its edge offsets, spacing, the PriceFormatter for its axis
 * and an array of indexed text labels.
 */
package com.fenvetro.dxmarket.client.chart;

public class PanelLayout {
    private IndexedText[] labels;
    private int top;
    private int left;
    private int right;
    private int bottom;
    private PriceFormatter formatter;
    private int spacing;

    public IndexedText[] getLabels() {
        return labels;
    }

    /**
     * Spacing is stored as given, and zero or negative values are not rejected.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setFormatter(PriceFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * The array is kept by reference, so edits the caller makes afterwards show up through
     * getLabels.
     */
    public void setLabels(IndexedText[] labels) {
        this.labels = labels;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public PriceFormatter getFormatter() {
        return formatter;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }
}
