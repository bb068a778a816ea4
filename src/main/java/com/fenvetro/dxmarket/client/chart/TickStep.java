package com.fenvetro.dxmarket.client.chart;

/**
 * First tick value of an axis and the distance between ticks, as chosen by AxisRange.computeLevels.
 */
public class TickStep {
    private final double firstValue;
    private final double step;

    public TickStep(double firstValue, double step) {
        this.firstValue = firstValue;
        this.step = step;
    }

    public double getFirstValue() {
        return firstValue;
    }

    public double getStep() {
        return step;
    }
}
