/*
 * Pairs an index with a label string, both set only by the constructor.
 */
package com.fenvetro.dxmarket.client.chart;

public class IndexedLabel {

    private int index;
    private String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
