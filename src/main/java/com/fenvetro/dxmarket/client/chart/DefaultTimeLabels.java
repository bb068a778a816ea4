package com.fenvetro.dxmarket.client.chart;

/**
 * English day and month names, used by TimeScale until a localized TimeLabels is set.
 */
public class DefaultTimeLabels implements TimeLabels {
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
            "Nov", "Dec"};

    @Override
    public String dayName(int day) {
        return DAYS[day];
    }

    @Override
    public String monthName(int month) {
        return MONTHS[month];
    }
}
