/*
 * Builds a two-range increment table and checks the step that roundToIncrement and
 * shiftByIncrement report. Both return CompressedDecimal longs, which are decoded to doubles for
 * comparison.
 */
package com.fenvetro.dxmarket.model;

import static org.junit.Assert.assertEquals;

import com.fenvetro.mobtr.api.CompressedDecimal;

import org.junit.Test;

public class IncrementsTest {
    private static Increments table() {
        // 0.01 below 1, 0.05 from 1 on
        Increments increments = new Increments();
        increments.addRange(0, 0.01);
        increments.addRange(1, 0.05);
        return increments;
    }

    private static double decode(long value) {
        return CompressedDecimal.toDouble(value);
    }

    @Test
    public void givesTheStepOfThePricesRange() {
        assertEquals(0.01, decode(table().roundToIncrement(0.5712)), 1e-9);
        // 10.10 lies in the range from 1 on, so the step is 0.05.
        assertEquals(0.05, decode(table().roundToIncrement(10.10)), 1e-9);
    }

    @Test
    public void givesTheStepOnTheSideOfTheMove() {
        assertEquals(0.05, decode(table().shiftByIncrement(1.0, 1)), 1e-9);
        // At exactly 1.0 the step depends on direction: moving up uses the range starting at 1,
        // moving down uses the one below it.
        assertEquals(0.01, decode(table().shiftByIncrement(1.0, -1)), 1e-9);
    }

    @Test
    public void emptyTableHasNoStep() {
        // DEFAULT has no ranges and gives a zero step in both calls.
        assertEquals(0, decode(Increments.DEFAULT.roundToIncrement(1.2345)), 1e-9);
        assertEquals(0, decode(Increments.DEFAULT.shiftByIncrement(1.2345, 1)), 1e-9);
    }
}
