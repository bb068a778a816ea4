/*
 * Checks the price range computed over test bars: it should span from the lowest low to the
 * highest high, widen flat prices, and give tick levels, both free and with a fixed step.
 */
package com.fenvetro.dxmarket.client.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PriceBoundsTest {
    /**
     * Computes the bounds over every bar, from index 0 up to the number of bars.
     */
    private static AxisRange rangeOf(double[] lows, double[] highs) {
        PriceBounds bounds = new PriceBounds(new Bars(lows, highs, new int[lows.length]));
        bounds.computeBounds(0, lows.length);
        return bounds.getPriceRangeValue();
    }

    @Test
    public void rangeSpansTheLowestLowAndTheHighestHigh() {
        AxisRange range = rangeOf(new double[] {12.3, 15, 30}, new double[] {20, 49.3, 40});
        assertEquals(12.3, range.getMin(), 1e-9);
        assertEquals(49.3, range.getMax(), 1e-9);
    }

    @Test
    public void flatPricesArePaddedByTheirLastDecimal() {
        // The expected range is two units of the price's last digit on each side: 100 gives 98 to
        // 102, and 1.5 gives 1.3 to 1.7.
        assertEquals(98, rangeOf(new double[] {100, 100}, new double[] {100, 100}).getMin(), 1e-9);
        assertEquals(102, rangeOf(new double[] {100, 100}, new double[] {100, 100}).getMax(), 1e-9);
        assertEquals(1.3, rangeOf(new double[] {1.5}, new double[] {1.5}).getMin(), 1e-9);
        assertEquals(1.7, rangeOf(new double[] {1.5}, new double[] {1.5}).getMax(), 1e-9);
    }

    @Test
    public void ticksStartAtTheFirstRoundStepAboveTheLow() {
        // 37 over 400 px in cells of 50: 8 cells, 6 ticks wanted, 6.2 rounded up to 10
        TickStep ticks = rangeOf(new double[] {12.3, 15, 30}, new double[] {20, 49.3, 40})
                .computeLevels(400, 50, Integer.MAX_VALUE);
        assertEquals(20, ticks.getFirstValue(), 1e-9);
        assertEquals(10, ticks.getStep(), 1e-9);
        // A 40 px axis holds less than one 50 px cell, so no ticks are expected.
        assertNull(rangeOf(new double[] {12.3}, new double[] {49.3}).computeLevels(40, 50, Integer.MAX_VALUE));
    }

    @Test
    public void fixedStepWidensTheRangeToWholeSteps() {
        AxisRange range = rangeOf(new double[] {12.3, 15, 30}, new double[] {20, 49.3, 40});
        // Fixing the step for 400 px in 50 px cells should widen 12.3 to 49.3 outward to whole
        // steps, 10 to 50, with ticks of 5 starting at 10.
        range.setStep(400, 50);
        assertEquals(10, range.getMin(), 1e-9);
        assertEquals(50, range.getMax(), 1e-9);
        TickStep ticks = range.computeLevels(400, 50, Integer.MAX_VALUE);
        assertEquals(10, ticks.getFirstValue(), 1e-9);
        assertEquals(5, ticks.getStep(), 1e-9);
    }
}
