/*
 * Produces label text for a single item or for a whole group.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import com.fenvetro.mobtr.collections.ObjectList;

public interface LabelTextFormatter {

    String formatLabel(LabelItem element);

    String formatLabel(ObjectList block);

}
