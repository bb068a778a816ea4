/*
 * Labels a chart element with the wrapped study parameter's value, read afresh on each getLabel
 * call.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.Labeled;
import com.fenvetro.dxmarket.studies.StudyParameter;

class ItemLabel implements Labeled {

    private StudyParameter instrument;

    public ItemLabel(StudyParameter instrument) {
        this.instrument = instrument;
    }

    @Override
    public String getLabel() {
        return instrument.getValue();
    }

}
