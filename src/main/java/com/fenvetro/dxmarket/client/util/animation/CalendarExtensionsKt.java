/*
 * Checks whether two calendars fall on the same calendar day, or whether one falls on the current
 * day.
 */
package com.fenvetro.dxmarket.client.util.animation;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

public final class CalendarExtensionsKt {
    public static final boolean isToday(@NotNull Calendar $this$isToday) {
        // Compares against the current moment in the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        return isSameDay($this$isToday, calendar);
    }

    public static final boolean isSameDay(@NotNull Calendar $this$isSameDay, @NotNull Calendar other) {
        // Fields 1 and 6 are Calendar.YEAR and Calendar.DAY_OF_YEAR. Each is read in its own
        // calendar's time zone.
        return $this$isSameDay.get(1) == other.get(1) && $this$isSameDay.get(6) == other.get(6);
    }
}
