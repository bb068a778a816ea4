/*
 * Supplies the current Calendar from the static provider when one is set, else from
 * Calendar.getInstance().
 */
package com.fenvetro.dxmarket.client.util;

import java.util.Calendar;

public class Clock {
    
    private static CalendarProvider provider;

    public static Calendar now() {

        // The field is read once so the null check and the call see the same provider.
        final CalendarProvider localProvider = provider;

        return localProvider != null ? localProvider.getCalendar() : Calendar.getInstance();
    }
}
