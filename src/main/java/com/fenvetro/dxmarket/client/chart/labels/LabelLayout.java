/*
 * Contract for turning label items into LabelGroups against the current price bounds and
 * formatter.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import com.fenvetro.dxmarket.client.chart.PriceBounds;
import com.fenvetro.dxmarket.client.chart.PriceFormatter;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public interface LabelLayout {

    /**
     * GreedyLabelLayout treats the int as the minimum slot gap between groups.
     */
    ObjectArrayList /*<LabelGroup>*/ layout(PriceBounds priceBounds, PriceFormatter priceFormatter, int labelHeight);

    boolean isEnabled();

}
