/*
 * Checks tick selection and timestamp formatting on a time scale built from one UTC day of hourly
 * stamps.
 */
package com.fenvetro.dxmarket.client.chart;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeScaleTest {
    /** Tuesday 15 June 2021, 00:00 UTC, in seconds. */
    private static final int DAY_START = 1623715200;

    private TimeZone zone;

    /**
     * The labels depend on the default time zone, so each test runs in UTC and the previous
     * default is restored afterwards.
     */
    @Before
    public void useUtc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static TimeScale hourlyDay() {
        // The 25 hourly stamps run from midnight to the next midnight, so the last bar starts the
        // next day.
        int[] stamps = new int[25];
        for (int i = 0; i < stamps.length; i++) {
            stamps[i] = DAY_START + i * 3600;
        }
        return TimeScale.create(stamps);
    }

    private static String describe(Vector ticks) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ticks.size(); i++) {
            TimeScaleTick tick = (TimeScaleTick) ticks.get(i);
            text.append(tick.getLabel()).append('@').append(tick.getPosition()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void hourlyBarsOfADayGetLabelsAtRoundHoursAndTheNextDay() {
        // 10 px per bar and 40 px labels: hours with step 1 are too dense, and of the 3-hour ticks
        // only those a label width apart from the last kept one remain, coarser ones first
        Vector ticks = hourlyDay().selectTicks(0, 24, 3600, 10, 40);
        // Ticks come out from the last bar backward. Six hours at 10 px per bar is 60 px, so the
        // positions go 65, 125, 185, 245.
        assertEquals("Wed 16@245 18:00@185 12:00@125 6:00@65", describe(ticks));
    }

    @Test
    public void widerBarsLetEveryThreeHourTickThrough() {
        Vector ticks = hourlyDay().selectTicks(0, 24, 3600, 15, 40);
        // At 15 px per bar, three hours span 45 px, which is more than the 40 px label, so every
        // 3-hour tick is kept.
        assertEquals("Wed 16@367 21:00@322 18:00@277 15:00@232 12:00@187 9:00@142 6:00@97 3:00@52",
                describe(ticks));
    }

    @Test
    public void aScaleOfOneStampFormatsWithoutATick() {
        assertEquals("", TimeScale.create(new int[] {DAY_START}).formatTimestamp(DAY_START));
    }
}
