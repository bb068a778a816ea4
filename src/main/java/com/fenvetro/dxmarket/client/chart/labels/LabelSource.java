/*
 * Indexed, read-only supply of label items for a layout.
 */
package com.fenvetro.dxmarket.client.chart.labels;

public interface LabelSource {

    public int size();

    public LabelItem getItem(int i);

}
