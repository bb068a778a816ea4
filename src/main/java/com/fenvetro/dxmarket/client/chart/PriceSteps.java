/*
 * Rounds a raw interval up to a readable step. The interval is scaled to units one order below its
 * magnitude, then snapped up to the next value on niceStepFor's ladder.
 */
package com.fenvetro.dxmarket.client.chart;

/**
 * Powers of ten and price step calculation for the chart scale.
 */
public class PriceSteps {

    private static final double[] POWERS_OF_TEN = {
            1e-9, 1e-8, 1e-7, 1e-6, 1e-5, 1e-4, 1e-3, 1e-2, 1e-1, 1e0, 1e1, 1e2, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8, 1e9,
            1e10, 1e11, 1e12, 1e13, 1e14, 1e15, 1e16, 1e17
    };

    public static double powerOfTen(int n) {
        // Index 9 holds 1e0. Exponents beyond the table yield an infinity, which also ends the
        // loops in orderOfMagnitude.
        int abs = n + 9;
        if (abs < 0) {
            return Double.NEGATIVE_INFINITY;
        } else if (abs >= POWERS_OF_TEN.length) {
            return Double.POSITIVE_INFINITY;
        }
        return POWERS_OF_TEN[abs];
    }

    public static int orderOfMagnitude(double value) {
        value = Math.abs(value);

        // Zero, NaN and the infinities count as order 0.
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        int n = 0;
        while (value >= powerOfTen(n + 1)) {
            n++;
        }
        while (value < powerOfTen(n)) {
            n--;
        }
        return n;
    }

    public static int niceStepFor(double value) {
        if (value > 250) {
            return 500;
        } else if (value > 200) {
            return 250;
        } else if (value > 100) {
            return 200;
        } else if (value > 50) {
            return 100;
        } else if (value > 25) {
            return 50;
        } else if (value > 20) {
            return 25;
        } else if (value > 10) {
            return 20;
        } else {
            return 10;
        }
    }

    public static double tickStep(double value) {
        // Examples: 37 gives order 0, relative 37 and step 50; 370 gives order 1, relative 37 and
        // step 500; 0 gives order -1, relative 0 and step 1.
        int order = orderOfMagnitude(value) - 1;
        int relative = (int) (value / powerOfTen(order));
        int snapped = niceStepFor(relative);
        return powerOfTen(order) * snapped;
    }
}
