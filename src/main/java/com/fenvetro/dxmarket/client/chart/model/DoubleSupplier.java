package com.fenvetro.dxmarket.client.chart.model;

/**
 * Supplies a double value.
 */
public interface DoubleSupplier {
    /**
     * Returns the value.
     */
    double getValue();
}
