/*
 * Metrics.fromName maps a stored name back to the same constant and throws
 * IllegalArgumentException for a name that no constant has.
 */
package com.fenvetro.dxmarket.model;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MetricsTest {
    @Test
    public void savedStyleCodeLooksUpItsPeriod() {
        assertSame(Metrics.HOUR_4, Metrics.fromName(Metrics.HOUR_4.getName()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownStyleCodeIsRefused() {
        Metrics.fromName("HOUR_3");
    }
}
