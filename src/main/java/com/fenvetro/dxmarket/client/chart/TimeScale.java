package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.client.util.Clock;

import java.util.Calendar;
import java.util.Vector;

/**
 * Builds the ticks of the horizontal time scale for a series of time stamps
 * and selects the ticks to be labelled. Example: <br>
 *
 * TimeScale scale = TimeScale.create(timeStamps);<br>
 *
 * selectedTicks = scale.selectTicks(from, to, step, stepInPixels, labelWidth)<br>
 */
public class TimeScale {
    /**
     * One entry per time stamp. Entry i marks the boundary between stamps i and i+1, so the last
     * entry is always null.
     */
    private TimeScaleTick[] ticks;

    /**
     * Step multiples per unit, in the same order as unitLimits and unitSeconds. Each table starts
     * with 1, so any unit boundary that is crossed yields a tick.
     */
    private final static Vector stepTables = new Vector(5);
    static {
        stepTables.addElement(new int[] {1, 5, 10, 15, 30});    // minutes
        stepTables.addElement(new int[] {1, 3, 6, 12});         // hours
        stepTables.addElement(new int[] {1, 5, 10, 15});        // days
        stepTables.addElement(new int[] {1, 3, 6});             // months
        stepTables.addElement(new int[] {1, 5});                // years
    }

    private static TimeLabels labelProvider = new DefaultTimeLabels();

    /**
     * Align given time value. Time value is defined by Calendar cal and
     * stored it's time field value.
     * @param cal provides date fields
     * @param unit specifies field index value (see Calendar)
     * @param num number to align given time value
     * @param ts timestamp
     * @return aligned timestamp
     */
    private static long alignTime(Calendar cal, int unit, int num, long ts) {
        // Rounds ts down to a multiple of num in the given unit and clears all finer fields. cal
        // keeps the result, which buildTicks then passes to formatLabel.
        cal.setTimeInMillis(ts);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);

        int field = Calendar.MINUTE;

        if (unit != Calendar.MINUTE) {
            cal.set(Calendar.MINUTE, 0);
            field = Calendar.HOUR_OF_DAY;
        } else {
            cal.set(Calendar.MINUTE, cal.get(field) / num * num);
            return cal.getTimeInMillis();
        }

        if (unit != Calendar.HOUR_OF_DAY) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            field = Calendar.DATE;
        } else {
            cal.set(Calendar.HOUR_OF_DAY, cal.get(field) / num * num);
            return cal.getTimeInMillis();
        }

        if (unit == Calendar.DATE) {
            int day = cal.get(Calendar.DATE);
            day = day / num * num;
            // DATE is 1-based, so days below num round to 0 and day 1 is used instead. For
            // example, day 17 with num 5 gives 15, and day 3 gives 1.
            cal.set(Calendar.DATE, day != 0? day: 1);
            return cal.getTimeInMillis();
        }

        cal.set(Calendar.DATE, 1);

        if (unit == Calendar.MONTH) {
            int month = cal.get(Calendar.MONTH);
            // MONTH is 0-based, so num 3 maps month indexes 0-2 to 0, 3-5 to 3, and so on.
            cal.set(Calendar.MONTH, month / num * num);
            return cal.getTimeInMillis();
        }

        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) / num * num);
        return cal.getTimeInMillis();
    }

    /**
     * Build the list of time scale items for the horizontal time
     * scale for given set of stamps.
     *
     * @param values time stamps in seconds
     * @return time scale with the items for given set of stamps
     */
    public static TimeScale create(int[] values) {
        TimeScale ret = new TimeScale();
        ret.ticks = buildTicks(values);
        return ret;
    }

    static String padTwoDigits(String s) {
        // "7" becomes "07"; minute values never exceed two digits.
        return s.length() >= 2 ? s.substring(0, 2) : "0" + s;
    }

    static String formatTime(Calendar gc) {
        StringBuffer buf = new StringBuffer();
        buf.append(getHour(gc)).append(':');
        String str = String.valueOf(gc.get(Calendar.MINUTE));
        buf.append(padTwoDigits(str));
        return buf.toString();
    }

    /**
     * For the given calendar values, prepare the string
     * that is more convenient for display
     * depending on the time step
     * @param gc date
     * @param stepUnit size of the time step in seconds
     * @return prepared time label
     */
    private static String formatLabel(Calendar gc, int stepUnit) {
        String text;
        // Thresholds are in seconds. A 6-hour step (21600) gives hours and minutes, a 5-day step a
        // day name and date, a 3-month step a month name, and anything from 365 days the year.
        if (stepUnit < 60 * 60 * 24) {
            text = formatTime(gc);
        } else if (stepUnit < 60 * 60 * 24 * 30) {
            // Calendar numbers Sunday as 1, while TimeLabels expects Sunday as 0.
            int textValue = gc.get(Calendar.DAY_OF_WEEK);
            text = labelProvider.dayName(textValue - 1) +
                    ' ' + gc.get(Calendar.DATE);
        } else if (stepUnit < 60 * 60 * 24 * 365) {
            text = labelProvider.monthName(gc.get(Calendar.MONTH));
        } else {
            text = String.valueOf(gc.get(Calendar.YEAR));
        }
        return text;
    }

    /**
     * Set the custom label provider
     * @param labels for the specific language etc.
     */
    public static void setLabelProvider(TimeLabels labels) {
        labelProvider = labels;
    }


    /**
     * Draw the horizontal scale labels for the given set of ticks
     * @param ticks time scale items
     * @param g Graphics to draw
     */
    public static void drawLabels(Vector ticks, ChartCanvas g, int color) {
        g.setColor(color);
        for (int i = 0; i < ticks.size(); ++i) {
            TimeScaleTick item = (TimeScaleTick) ticks.get(i);
            String text = item.getLabel();
            int off = g.indexOfText(text) / 2;
            g.drawText(item.getPosition() - off, 0, text);
        }
    }

    /**
     * Draw snap lines for the given set of ticks
     * @param ticks time scale items
     * @param g Graphics to draw
     */
    public static void drawTicks(Vector ticks, ChartCanvas g,
                                 int color, int y1, int y2)
    {
        g.setColor(color);

        for (int i = 0; i < ticks.size(); ++i) {
            TimeScaleTick item = (TimeScaleTick) ticks.get(i);
            int x = item.getPosition();
            g.drawRect(x, y1, x, y2);
        }
    }

    static int getHour(Calendar gc) {
        return gc.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Ordered from finest to coarsest, and buildTicks scans from the end, so years are checked
     * first. Calendar field constants grow as units get finer, which the unit comparison in
     * buildTicks relies on.
     */
    private final static int[] unitLimits = new int[] {
            Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DATE,
            Calendar.MONTH, Calendar.YEAR,
    };

    /**
     * Approximate lengths: a month counts as 30 days and a year as 365.
     */
    private final static int[] unitSeconds = new int[] {
            60, 60 * 60, 60 * 60 * 24, 60 * 60 * 24 * 30, 60 * 60 * 24 * 365,
    };

    private static TimeScaleTick[] buildTicks(int[] values) {
        int count = values.length;
        TimeScaleTick[] out = new TimeScaleTick[count];
        Calendar tsCal = Clock.now();
        Calendar gcStart = Clock.now();
        Calendar gcEnd = Clock.now();

        // An empty input gives an empty tick array.
        if (count == 0) {
            return out;
        }

        int[] limits = unitLimits;
        int[] seconds = unitSeconds;

        Vector steps = stepTables;
        int last = count - 1;

        for (int i = last; i > 0; --i) {
            int ii = i - 1;

            long timeStart = values[ii];
            // Widened to long before multiplying, because seconds times 1000 overflows int.
            timeStart *= 1000;
            gcStart.setTimeInMillis(timeStart);

            long timeEnd = values[i];
            timeEnd *= 1000;
            gcEnd.setTimeInMillis(timeEnd);

            // The first unit, from coarsest, whose field grew between the two stamps decides the
            // tick. If no field grew, no tick is set for this pair.
            for (int j = limits.length - 1; out[ii] == null && j >= 0; --j) {
                int unit = limits[j];
                int line = gcEnd.get(unit);
                int lineStart = gcStart.get(unit);

                // A field that did not increase, e.g. minutes wrapping past the hour, is not a
                // boundary at this unit.
                if (lineStart >= line) {
                    continue;
                }

                int[] step = (int[]) steps.elementAt(j);

                // This fires when the tick to the right is in a finer unit. Only step 1 is then
                // tried, which always succeeds here.
                if (i < last && out[i] != null && out[i].getUnit() > unit) {
                    step = new int[] {1};
                }

                for (int k = step.length - 1; k >= 0; --k) {
                    int ss = step[k];

                    // Largest step first. For example, minutes 28 to 31 cross a 30-minute
                    // boundary, so the tick uses step 30 and stepValue 1800.
                    if (lineStart / ss < line / ss) {
                        int stepValue = seconds[j] * ss;
                        // Must run before formatLabel, which reads tsCal as alignTime left it.
                        long aligned = alignTime(tsCal, unit, step[k], timeEnd);
                        // The aligned boundary's offset forward from the earlier stamp, as a
                        // fraction of the gap between the two stamps, between 0 and 1.
                        double pos = aligned - timeStart;
                        pos /= (timeEnd - timeStart);
                        String label = formatLabel(tsCal, stepValue);
                        out[ii] = new TimeScaleTick(label, stepValue, pos, unit);
                        break;
                    }
                }
            }
        }

        return out;
    }

    /**
     * Return time label text for given time stamp
     * @param time time stamp in seconds
     * @return time label text
     */
    public String formatTimestamp(long time) {
        TimeScaleTick[] stamps = ticks;
        int first = 0;
        while (first < stamps.length && stamps[first] == null) {
            ++first;
        }
        // Without ticks there is no step to choose a format, so an empty label is returned.
        if (first == stamps.length) {
            return "";
        }
        Calendar gc = Clock.now();
        gc.setTimeInMillis(time * 1000);
        gc.set(Calendar.MILLISECOND, 0);
        gc.set(Calendar.SECOND, 0);
        // The first present tick's step picks the label format for every timestamp.
        return formatLabel(gc, stamps[first].getValue());
    }

    /**
     * Select the set of graphic positions to draw horizontal scale ticks.
     * @param fromStep start index for search
     * @param toStep end index for search
     * @param step selected time series step in seconds
     * @param stepInPixels distance between the nearest steps of this scale in pixels
     * @param labelWidth maximal width of a label in pixels
     * @return selected ticks with their positions.
     */
    public Vector selectTicks(
        int fromStep, int toStep, int step,
        int stepInPixels, int labelWidth)
    {
        Vector out = new Vector(20);
        // Seconds covered by one label width. A 60 s step, 10 px per step and 40 px labels give
        // 240, and ticks with a step under half of that are skipped.
        int pixelStepInValues = (int) ((float) step * labelWidth
                / stepInPixels);

        TimeScaleTick[] ticks = this.ticks;

        int count = ticks.length;
        // toStep is clamped to the last index, and a negative fromStep is raised to 0.
        toStep = (toStep < count)? toStep : count - 1;
        TimeScaleTick prev = null;
        int pos = 0;
        int next;

        if (fromStep < 0) {
            fromStep = 0;
        }
        // Walks right to left. prev holds the pending tick and pos its x; it is committed only
        // once the next tick to the left is known not to overlap it.
        for (int i = toStep; i >= fromStep; --i) {
            TimeScaleTick item = ticks[i];

            if (item == null || 2 * item.getValue() < pixelStepInValues) {
                continue;
            }

            // Centre of slot i, shifted by the tick's fraction of a step.
            next = i * stepInPixels + stepInPixels / 2;
            next += (int) (item.getFraction() * stepInPixels);

            if (prev == null) {
                prev = item;
                pos = next;
                continue;
            }
            // A full label fits between this tick and the pending one, so the pending tick is
            // kept.
            if (next + labelWidth <= pos) {
                prev.setPosition(pos);
                out.addElement(prev);
                prev = item;
                pos = next;
            } else {
                // On overlap the coarser tick wins, unless both share a unit and the pending tick
                // is already coarser than the last kept one.
                if ((item.getUnit() != prev.getUnit() || out.size() <= 0
                     || ((TimeScaleTick) out.get(out.size() - 1)).getValue()
                         >= prev.getValue()) && item.getValue() > prev.getValue())
                {
                    prev = item;
                    pos = next;
                }
            }
        }
        // The last pending tick is always kept.
        if (prev != null) {
            prev.setPosition(pos);
            out.addElement(prev);
        }
        return out;
    }
}
