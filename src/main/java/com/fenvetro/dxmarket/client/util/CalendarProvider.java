/*
 * Supplies a Calendar to any caller that takes one through this interface.
 */
package com.fenvetro.dxmarket.client.util;

import java.util.Calendar;

public interface CalendarProvider {

    public Calendar getCalendar();

}
