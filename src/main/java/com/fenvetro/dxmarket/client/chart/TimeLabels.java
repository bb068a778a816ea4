package com.fenvetro.dxmarket.client.chart;

/**
 * Defines the way time labels are represented on the time scale
 *
 * @see TimeScale
 */
public interface TimeLabels {

    /**
     * Day 0 is Sunday
     * @param day day of week index
     * @return day of week name
     */
    String dayName(int day);

    /**
     * January is 0
     * @param month month index
     * @return month name
     */
    String monthName(int month);

}
