/*
 * A hand-built enumeration on BaseEnum with sixteen fixed constants. valueOf looks them up by
 * ordinal and fromName by name. Both lookups use two static tables, which the static block at the
 * end fills after every constant exists. getPeriod gives each constant its length in seconds from
 * a table indexed by ordinal.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Candle period of a chart series, and the fixed periods of the mini chart and the news details
 * chart. The name is the style code that saved chart settings keep.
 */
public class Metrics extends BaseEnum implements ElementContainer {
    /**
     * Declared before the constants, so both tables exist when the static block fills them; they
     * are raw collections, so each lookup casts its result.
     */
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final Metrics DEFAULT = new Metrics("DEFAULT", 0);
    public static final Metrics MINUTE_1 = new Metrics("MINUTE_1", 1);
    public static final Metrics MINUTE_5 = new Metrics("MINUTE_5", 2);
    public static final Metrics MINUTE_10 = new Metrics("MINUTE_10", 3);
    public static final Metrics MINUTE_15 = new Metrics("MINUTE_15", 4);
    public static final Metrics MINUTE_30 = new Metrics("MINUTE_30", 5);
    public static final Metrics HOUR_1 = new Metrics("HOUR_1", 6);
    public static final Metrics HOUR_2 = new Metrics("HOUR_2", 7);
    public static final Metrics HOUR_4 = new Metrics("HOUR_4", 8);
    public static final Metrics HOUR_6 = new Metrics("HOUR_6", 9);
    public static final Metrics HOUR_12 = new Metrics("HOUR_12", 10);
    public static final Metrics DAY_1 = new Metrics("DAY_1", 11);
    public static final Metrics WEEK_1 = new Metrics("WEEK_1", 12);
    public static final Metrics MONTH_1 = new Metrics("MONTH_1", 13);
    public static final Metrics MINI_CHART = new Metrics("MINI_CHART", 14);
    public static final Metrics NEWS_DETAILS = new Metrics("NEWS_DETAILS", 15);

    /**
     * Builds an unnamed instance that createInstance then fills through copyTo.
     */
    public Metrics() {
    }

    private Metrics(String name, int ordinal) {
        super(name, ordinal);
    }

    public BaseEnum valueOf(int ordinal) {
        // Out-of-range ordinals, including negatives, become null and then
        // IllegalArgumentException; for example valueOf(16) fails, since the ordinals run 0 to 15.
        Metrics item = ordinal >= 0 && ordinal < byOrdinal.size() ? (Metrics) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        Metrics to = new Metrics();
        copyTo(to);
        return to;
    }

    /**
     * Seconds covered by one candle of this style, by ordinal; the time scale spaces its labels by it.
     */
    public int getPeriod() {
        // Read at the ordinal, so the array needs one entry per constant in ordinal order; for
        // example HOUR_4 has ordinal 8 and gets 14400, which is 4 × 3600. DEFAULT gets the same
        // 86400 as DAY_1.
        int[] seconds = {86400, 60, 300, 600, 900, 1800, 3600, 7200, 14400, 21600, 43200, 86400, 604800, 2592000, 300, 86400};
        return seconds[getOrdinal()];
    }

    public String toString() {
        return "Metrics{" + super.toString() + "}";
    }

    /**
     * The period saved under this name. An unknown name throws IllegalArgumentException carrying
     * it, as ChartRangeEnum.fromName does.
     */
    public static Metrics fromName(String name) {
        // Hashtable.get throws NullPointerException for a null name, so only a non-null unknown
        // name reaches the IllegalArgumentException.
        Metrics metrics = (Metrics) byName.get(name);
        if (metrics == null) {
            throw new IllegalArgumentException(name);
        }
        return metrics;
    }

    static {
        // Constants go into byOrdinal in ordinal order, because valueOf treats a position in the
        // Vector as the ordinal; a new constant needs its own pair of lines here, in that order.
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("MINUTE_1", MINUTE_1);
        byOrdinal.addElement(MINUTE_1);
        byName.put("MINUTE_5", MINUTE_5);
        byOrdinal.addElement(MINUTE_5);
        byName.put("MINUTE_10", MINUTE_10);
        byOrdinal.addElement(MINUTE_10);
        byName.put("MINUTE_15", MINUTE_15);
        byOrdinal.addElement(MINUTE_15);
        byName.put("MINUTE_30", MINUTE_30);
        byOrdinal.addElement(MINUTE_30);
        byName.put("HOUR_1", HOUR_1);
        byOrdinal.addElement(HOUR_1);
        byName.put("HOUR_2", HOUR_2);
        byOrdinal.addElement(HOUR_2);
        byName.put("HOUR_4", HOUR_4);
        byOrdinal.addElement(HOUR_4);
        byName.put("HOUR_6", HOUR_6);
        byOrdinal.addElement(HOUR_6);
        byName.put("HOUR_12", HOUR_12);
        byOrdinal.addElement(HOUR_12);
        byName.put("DAY_1", DAY_1);
        byOrdinal.addElement(DAY_1);
        byName.put("WEEK_1", WEEK_1);
        byOrdinal.addElement(WEEK_1);
        byName.put("MONTH_1", MONTH_1);
        byOrdinal.addElement(MONTH_1);
        byName.put("MINI_CHART", MINI_CHART);
        byOrdinal.addElement(MINI_CHART);
        byName.put("NEWS_DETAILS", NEWS_DETAILS);
        byOrdinal.addElement(NEWS_DETAILS);
    }
}
