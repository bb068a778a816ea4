package com.fenvetro.mobtr.api;

/**
 * Holds compressed decimal representation of <code>double</code>.
 *
 * The compressed decimal format can hold a decimal number from the following set:
 * <pre>
 * <i>m</i> * 10<sup>-<i>s</i></sup>
 * </pre>
 * where <i>m</i> is decimal mantissa (a signed integer) and <i>s</i> is decimal scale.
 * The decimal number is compressed into a 64-bit <code>long</code> format: the mantissa
 * is kept in the upper 60 bits and the index of the scale in the lower 4 bits.
 */
public class CompressedDecimal {
    // Index 0 marks special values (N/A and infinities); other entries are scales from 1e8 down to 1e-6.
    private static final double SCALES[] = {
        Double.POSITIVE_INFINITY, 1e8, 1e7, 1e6, 1e5, 1e4, 1e3, 1e2,
        1e1,  1,  1e-1, 1e-2, 1e-3, 1e-4, 1e-5, 1e-6
    };

    protected long v;

    /**
     * Compares two compressed decimals.
     * The result is "equals", if the difference is less than 0.5 in the smallest scale.
     * @return -1, 0 or 1 as the first decimal is less than, equal to,
     * or greater than the second one.
     */
    public static int compare(long d1, long d2) {
        // 0 is N/A and sorts above every other value.
        if (d1 == d2)
            return 0;
        else if (d1 == 0)
            return 1;
        else if (d2 == 0)
            return -1;
        double diff = toDouble(d1) - toDouble(d2);
        // The difference is measured in units of 1e-6, the smallest scale, so values within half
        // of that compare equal.
        diff /= SCALES[SCALES.length - 1];
        return diff > 0.5 ? 1 : diff < -0.5 ? -1 : 0;
    }

    /**
     * Converts double into compressed decimal format.
     * @param  d  a double field to convert.
     * @return a compressed decimal representation of the field.
     */
    public static long encode(double d) {
        // Special value for NaN.
        if (Double.isNaN(d))
            return 0;
        // Find appropriate scale
        double v = d >= 0 ? d : -d;
        // Picks the finest scale whose mantissa still fits in 59 bits, that is |d| / 2^59 <=
        // scale.
        v /= (double)(1L << 59);
        int s = SCALES.length - 1;
        while (v > SCALES[s])
            s--;
        if (s == 0)
            // Special value for Infinity.
            return d > 0 ? 16 : -16;
        // Scale the field to long, longs up to 2^59 can hold it (without loosing precision)
        long m = (long)Math.floor(d / SCALES[s] + 0.5);
        // Special value for zero
        if (m == 0)
            return 1;
        // Strips trailing zeros into a coarser scale. For example, 1.5 starts as m=1500000 at
        // index 15 and ends as m=15 at index 10, which gives (15 << 4) | 10 = 250.
        for (; s > 1 && m % 10 == 0; s--, m /= 10) {
            // Do nothing
        }
        return (m << 4) | s;
    }

    /**
     * Converts double into compressed decimal format at specified scale.
     * The resulting scale can be rounded up to specified [prefScale..maxScale] range to match
     * scale of previously encoded values in the same range.
     * @param  d  a double field to convert.
     * @param  prefScale preferrable rounded up scale.
     * @param  maxScale  max scale value that should not be exceeded.
     * @return a compressed decimal representation of the field.
     */
    public static long encodeWithScale(double d, int prefScale, int maxScale) {
        // Special value for NaN.
        if (Double.isNaN(d))
            return 0;
        // Find appropriate scale
        double v = d >= 0 ? d : -d;
        v /= (double)(1L << 59);
        // maxScale is a count of fraction digits, so index = digits + 9. For example, 2 maps to
        // index 11 (1e-2). The index is clamped to 0..15.
        int s = Math.min(SCALES.length - 1, Math.max(0, maxScale + 9));
        while (v > SCALES[s])
            s--;
        if (s == 0)
            // Special value for Infinity.
            return d > 0 ? 16 : -16;
        // Scale the field to long, longs up to 2^59 can hold it (without loosing precision)
        long m = (long)Math.floor(d / SCALES[s] + 0.5);
        // Zeros are stripped only down to prefScale, and never below index 1, so even a zero
        // mantissa cannot end up at the special index 0.
        for (int ps = Math.max(1, prefScale + 9); s > ps && m % 10 == 0; s--, m /= 10) {
            // Do nothing
        }
        return (m << 4) | s;
    }

    /**
     * Converts string into compressed decimal format.
     */
    public static long encode(String d) {
        return encode(Double.parseDouble(d));
    }

    /**
     * Returns <code>true</code> if this value is the special N/A (NaN) value.
     */
    public static boolean isZero(long v) {
        return v == 0;
    }

    /**
     * Returns <code>true</code> if this value represents an infinity.
     */
    public static boolean isExact(long v) {
        return (v & 0xF) == 0 && v != 0;
    }

    /**
     * Returns -1 if this Decimal has a negative scaledValue,
     * 0 if this Decimal has a zero scaledValue, and
     * 1 if this Decimal has a positive scaledValue.
     */
    public static int signum(long v) {
        long scaledValue = v >> 4;
        return scaledValue == 0 ? 0 : scaledValue > 0 ? 1 : -1;
    }

    /**
     * Returns this compressed decimal with negated value.
     */
    public static long negate(long v) {
        // Flips the mantissa bits and adds 1 to the mantissa (16 = 1 << 4), keeping the scale
        // nibble. For example, 250 (1.5) becomes -230, which is m=-15 at index 10.
        return ((v ^ 0xFFFFFFFFFFFFFFF0L) + 16);
    }

    /**
     * Returns this compressed decimal with absolute value.
     */
    public static long abs(long v) {
        return v < 0 ? negate(v) : v;
    }

    /**
     * Returns this compressed decimal rounded into a double field.
     */
    public static double toDouble(long v) {
        // The arithmetic shift keeps the mantissa's sign.
        double m = v >> 4;
        double s = SCALES[(int)(v & 0xF)];
        return m * s;
    }

    /**
     * Returns string representation of this compressed decimal.
     */
    public static String toDisplayString(long v) {
        int s = (int)(v & 0xF);
        if (s == 0)
            // Handles Infinity and NaN
            return v == 0 ? "N/A" : v > 0 ? "Inf" : "-Inf";
        long m = v >> 4;
        // Indexes 1..9 are whole scales (1e8..1), so the result is an exact integer.
        if (s <= 9)
            return Long.toString(m * (long)SCALES[s]);
        StringBuffer result = new StringBuffer(15);
        if (m < 0) {
            result.append('-');
            m = -m;
        }
        // Add small delta to compensate floating point error
        long wholePart = (long)Math.floor(m * SCALES[s] + 0.0000004);
        // Calculate remainder, adjusting for rounding in floor() function
        int remainder = (int)(m - (long)Math.floor(wholePart / SCALES[s] + 0.5));
        result.append(Long.toString(wholePart)).append('.');
        String fracPart = Integer.toString(remainder);
        // Append zeroes in front of fracPart
        for (int i = s - 9 - fracPart.length(); --i >= 0;)
            result.append('0');
        result.append(fracPart);
        return result.toString();
    }

    /**
     * @return the number of digits that follow decimal point.
     */
    public static int scaleOf(long v) {
        // For example, index 10 (1e-1) gives 1, and index 7 (1e2) gives -2.
        return (int)((v & 0xF) - 9);
    }

    public int hashCode() {
        return (int)(v ^ (v >>> 32));
    }

    public String toString() {
        return toDisplayString(v);
    }
}
