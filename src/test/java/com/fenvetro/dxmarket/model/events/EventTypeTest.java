/*
 * EventType.DEFAULT.valueOf maps a wire ordinal back to the identical constant and throws
 * IllegalArgumentException for an ordinal that none has.
 */
package com.fenvetro.dxmarket.model.events;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EventTypeTest {
    @Test
    public void findsTheTypeByItsWireOrdinal() {
        assertSame(EventType.ORDER_FILLED, EventType.DEFAULT.valueOf(EventType.ORDER_FILLED.getOrdinal()));
        assertSame(EventType.ALERT, EventType.DEFAULT.valueOf(EventType.ALERT.getOrdinal()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnUnknownOrdinal() {
        // Relies on no type having the ordinal one past ALERT's.
        EventType.DEFAULT.valueOf(EventType.ALERT.getOrdinal() + 1);
    }
}
