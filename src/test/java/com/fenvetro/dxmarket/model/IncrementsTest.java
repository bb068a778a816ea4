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
    public void roundsToTheStepOfThePricesRange() {
        assertEquals(0.57, decode(table().roundToIncrement(0.5712)), 1e-9);
        assertEquals(1.25, decode(table().roundToIncrement(1.23)), 1e-9);
    }

    @Test
    public void shiftsByTheStepOnTheSideOfTheMove() {
        assertEquals(1.05, decode(table().shiftByIncrement(1.0, 1)), 1e-9);
        assertEquals(0.99, decode(table().shiftByIncrement(1.0, -1)), 1e-9);
        assertEquals(1.0, decode(table().shiftByIncrement(0.98, 2)), 1e-9);
    }

    @Test
    public void emptyTableLeavesThePrice() {
        assertEquals(1.2345, decode(Increments.DEFAULT.roundToIncrement(1.2345)), 1e-9);
        assertEquals(1.2345, decode(Increments.DEFAULT.shiftByIncrement(1.2345, 1)), 1e-9);
    }
}
