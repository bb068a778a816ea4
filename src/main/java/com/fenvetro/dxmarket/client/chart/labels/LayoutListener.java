/*
 * Receives the groups produced by a layout pass together with the formatters to render them.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import com.fenvetro.dxmarket.client.chart.PriceFormatter;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public interface LayoutListener {

    void onLayout(PriceFormatter priceFormatter, ObjectArrayList /*<LabelGroup>*/ orders, LabelTextFormatter labelTextFormatter);

    boolean isActive();

}
