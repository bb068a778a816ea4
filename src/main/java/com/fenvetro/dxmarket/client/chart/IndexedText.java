/*
 * Pairs an index with a text string fixed at construction, as held in PanelLayout labels.
 */
package com.fenvetro.dxmarket.client.chart;

public class IndexedText {

    private int index;
    private String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
