/*
 * An AxisRange whose setBounds updates min, max and span but keeps any step set earlier by
 * setStep.
 */
package com.fenvetro.dxmarket.client.chart;

public class FixedAxisRange extends AxisRange {

    public FixedAxisRange() {
    }

    @Override
    public void setBounds(double minValue, double maxValue) {
        span = maxValue - minValue;
        this.min = minValue;
        this.max = maxValue;
    }
}
