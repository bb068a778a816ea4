/*
 * Names a data series by candle style and period, with equality and hashing on those two fields
 * only, so keys built separately match in lists and caches. The static helpers turn a style or
 * period into display text through ChartTexts and fall back to the enum name when no text applies;
 * the instance methods call them with the key's own texts.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Metrics;

/**
 * Identifies a data series by its candle style and period
 */
public class SeriesKey {
    private Metrics candleStyle;
    private ChartRangeEnum period;

    private ChartTexts texts;

    /**
     * texts is used only for labels and tooltips and takes no part in equality.
     */
    public SeriesKey(Metrics candleStyle, ChartRangeEnum period, ChartTexts texts) {
        this.candleStyle = candleStyle;
        this.period = period;
        this.texts = texts;
    }

    /**
     * Thirteen styles have their own label; any other style shows its name.
     */
    public static String styleLabel(Metrics candleStyle, ChartTexts texts) {
        //noinspection IfCanBeSwitch
        if (Metrics.MINUTE_1.equals(candleStyle)) {
            return texts.minute1Label();
        } else if (Metrics.MINUTE_5.equals(candleStyle)) {
            return texts.minute5Label();
        } else if (Metrics.MINUTE_10.equals(candleStyle)) {
            return texts.minute10Label();
        } else if (Metrics.MINUTE_15.equals(candleStyle)) {
            return texts.minute15Label();
        } else if (Metrics.MINUTE_30.equals(candleStyle)) {
            return texts.minute30Label();
        } else if (Metrics.DAY_1.equals(candleStyle)) {
            return texts.day1Label();
        } else if (Metrics.WEEK_1.equals(candleStyle)) {
            return texts.week1Label();
        } else if (Metrics.MONTH_1.equals(candleStyle)) {
            return texts.month1Label();
        } else if (Metrics.HOUR_1.equals(candleStyle)) {
            return texts.hour1Label();
        } else if (Metrics.HOUR_2.equals(candleStyle)) {
            return texts.hour2Label();
        } else if (Metrics.HOUR_4.equals(candleStyle)) {
            return texts.hour4Label();
        } else if (Metrics.HOUR_6.equals(candleStyle)) {
            return texts.hour6Label();
        } else if (Metrics.HOUR_12.equals(candleStyle)) {
            return texts.hour12Label();
        }
        return candleStyle.getName();
    }

    public static String periodLabel(ChartRangeEnum period, ChartTexts texts) {
        // Units 1, 3 and 5 append the hour, month and year suffixes to the count. Unit 2 shows
        // whole weeks when the count divides by 7, so 14 gives 2 with the week suffix, while 10
        // gives 10d. Any other unit returns the today or year-to-date text for those two periods
        // and otherwise the period name.
        int count = period.getCount();
        int unit = period.getUnit();
        String suffix = null;
        switch (unit) {
        case 1:
            suffix = texts.hourSuffix();
            break;
        case 2:
            if (count % 7 == 0) {
                count = count / 7;
                suffix = texts.weekSuffix();
            } else {
                suffix = "d";
            }
            break;
        case 3:
            suffix = texts.monthSuffix();
            break;
        case 5:
            suffix = texts.yearSuffix();
            break;
        default:
            if (period.equals(ChartRangeEnum.TODAY)) {
                return texts.todayLabel();
            } else if (period.equals(ChartRangeEnum.YTD)) {
                return texts.yearToDateLabel();
            }
        }

        // suffix stays null only in the default branch.
        return suffix == null ? period.getName() : count + suffix;
    }

    /**
     * Checks styles in the same order as styleLabel and returns tooltip text instead.
     */
    public static String styleTooltip(Metrics candleStyle, ChartTexts texts) {
        //noinspection IfCanBeSwitch
        if (Metrics.MINUTE_1.equals(candleStyle)) {
            return texts.minute1Tooltip();
        } else if (Metrics.MINUTE_5.equals(candleStyle)) {
            return texts.minute5Tooltip();
        } else if (Metrics.MINUTE_10.equals(candleStyle)) {
            return texts.minute10Tooltip();
        } else if (Metrics.MINUTE_15.equals(candleStyle)) {
            return texts.minute15Tooltip();
        } else if (Metrics.MINUTE_30.equals(candleStyle)) {
            return texts.minute30Tooltip();
        } else if (Metrics.DAY_1.equals(candleStyle)) {
            return texts.day1Tooltip();
        } else if (Metrics.WEEK_1.equals(candleStyle)) {
            return texts.week1Tooltip();
        } else if (Metrics.MONTH_1.equals(candleStyle)) {
            return texts.month1Tooltip();
        } else if (Metrics.HOUR_1.equals(candleStyle)) {
            return texts.hour1Tooltip();
        } else if (Metrics.HOUR_2.equals(candleStyle)) {
            return texts.hour2Tooltip();
        } else if (Metrics.HOUR_4.equals(candleStyle)) {
            return texts.hour4Tooltip();
        } else if (Metrics.HOUR_6.equals(candleStyle)) {
            return texts.hour6Tooltip();
        } else if (Metrics.HOUR_12.equals(candleStyle)) {
            return texts.hour12Tooltip();
        }
        return candleStyle.getName();
    }

    public Metrics getCandleStyle() {
        return candleStyle;
    }

    public String labelForStyle(Metrics style) {
        return styleLabel(style, texts);
    }

    public String labelForPeriod(ChartRangeEnum period) {
        return periodLabel(period, texts);
    }

    public ChartRangeEnum getPeriod() {
        return period;
    }

    public String tooltipForStyle(Metrics style) {
        return styleTooltip(style, texts);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SeriesKey))
            return false;
        SeriesKey other = (SeriesKey) obj;
        // Period is compared first; both fields are dereferenced, so neither may be null.
        if (!period.equals(other.period))
            return false;
        if (!candleStyle.equals(other.candleStyle))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, so equal keys hash alike.
        return candleStyle.hashCode() * 31 + period.hashCode();
    }

    @Override
    public String toString() {
        // Period label, then style label, separated by a colon.
        return labelForPeriod(period) + ':' + labelForStyle(candleStyle);
    }
}
