/*
 * Supplies display strings for thirteen period lengths, one short label and one tooltip each. It
 * also supplies suffixes for hour, week, month and year, and labels for the today and year-to-date
 * ranges.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

/**
 * Texts of the candle styles and periods, shown by SeriesKey in labels and tooltips.
 */
public interface ChartTexts {
    /**
     * Labels run from one minute up to one month, and the tooltips below repeat the same thirteen
     * periods in the same order.
     */
    String minute1Label();

    String minute5Label();

    String minute10Label();

    String minute15Label();

    String minute30Label();

    String hour1Label();

    String hour2Label();

    String hour4Label();

    String hour6Label();

    String hour12Label();

    String day1Label();

    String week1Label();

    String month1Label();

    String minute1Tooltip();

    String minute5Tooltip();

    String minute10Tooltip();

    String minute15Tooltip();

    String minute30Tooltip();

    String hour1Tooltip();

    String hour2Tooltip();

    String hour4Tooltip();

    String hour6Tooltip();

    String hour12Tooltip();

    String day1Tooltip();

    String week1Tooltip();

    String month1Tooltip();

    /**
     * These four units stand alone here; no method takes a number to combine with them.
     */
    String hourSuffix();

    String weekSuffix();

    String monthSuffix();

    String yearSuffix();

    String todayLabel();

    String yearToDateLabel();
}
