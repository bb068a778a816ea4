package com.fenvetro.mobtr.api;

/**
 * Number with fixed decimal point. Form factor of this type is designed
 * to make a sending of such number cheap. Internally it's a couple of
 * 28-bit mantissa and 4-bit exponent.
 */
public class DecimalNumber implements Comparable {

    private static final double[] powersOfTen = new double[16];
    private static final double[] inversePowersOfTen = new double[16];

    static {
        powersOfTen[0] = Double.POSITIVE_INFINITY;
        double d = 1e8;
        for (int i = 1; i <= 9; i++) {
            powersOfTen[i] = d;
            inversePowersOfTen[i] = 1 / d;
            d /= 10;
        }
        d = 10;
        for (int i = 10; i <= 15; i++) {
            powersOfTen[i] = 1 / d;
            inversePowersOfTen[i] = d;
            d *= 10;
        }
    }

    /**
     * Stores decimal data in DecimalNumber
     */
    public static int fromDouble(double d) {
        if (Double.isNaN(d))
            return 0; // unknown value
        int i = powersOfTen.length - 1;
        double abs = (d >= 0 ? d : -d) / 1.342177274E8;
        // Skip exponents at which the mantissa would not fit
        for (; abs > powersOfTen[i]; i--)
            ;
        if (i == 0)
            return d > 0 ? 16 : -16; // +/- Infinity
        int m = (int)Math.floor(d / powersOfTen[i] + 0.5);
        if (m == 0)
            return 1; // 0 D-9
        // Remove trailing zeros, so fraction part could be fitted into 4 bits
        for (; i > 1; i--, m /= 10)
            if (m%10 != 0)
                break;
        return (m << 4) | i;
    }

    public static int fromDoubleBounded(double d, int min_dfd, int max_dfd) {
        if (Double.isNaN(d))
            return 0; // unknown value
        int i = Math.min(powersOfTen.length - 1, Math.max(0, max_dfd + 9));
        double abs = (d >= 0 ? d : -d) / 1.342177274E8;
        // Skip exponents at which the mantissa would not fit
        for (; abs > powersOfTen[i]; i--)
            ;
        if (i == 0)
            return d > 0 ? 16 : -16; // +/- Infinity
        int m = (int)Math.floor(d / powersOfTen[i] + 0.5);
        // Remove trailing zeros, so fraction part could be fitted into 4 bits
        for (min_dfd = Math.max(1, min_dfd + 9); i > min_dfd; i--, m /= 10)
            if (m%10 != 0)
                break;
        return (m << 4) | i;
    }

    public static int signum(int n) {
        n >>= 4;
        return n == 0 ? 0 : (n > 0 ? 1 : -1);
    }

    /**
     * Compares values
     * @return -1 if a<b, 0 if a==b, +1 if a>b
     */
    public static int compareValues(int a, int b) {
        if (a == b)
            return 0;
        if (a == 0)
            return 1; // N/A > everything
        if (b == 0)
            return -1; // everything < N/A
        // Question: Should we consider values as a EQUAL if they are almost equal by EXP(value)?
        double d = (toDouble(a) - toDouble(b)) / powersOfTen[powersOfTen.length-1];
        if (d > .5)
            return 1;
        if (d < -.5)
            return -1;
        return 0;
    }

    /**
     * Parses a double then stores it in DecimalNumber
     */
    public static int parse(String s) {
        return fromDouble(Double.parseDouble(s));
    }

    public static double toDouble(int v) {
        int m = v >> 4;
        v &= 0xF;
        if (v <= 9)
            return m * powersOfTen[v];
        else
            return m / inversePowersOfTen[v];
    }

    public static String format(int v) {
        int exp = v & 15;
        if (exp == 0) {
            return v == 0 ? "N/A" : (v > 0 ? "Inf" : "-Inf");
        }
        int m = v >> 4;
        if (exp <= 9) {
            long l = (long)m * (long)powersOfTen[exp];
            int i = (int)l;
            if (i == l)
                return Integer.toString(i);
            return Long.toString(l);
        } else {
            StringBuffer sb = new StringBuffer(15);
            if (m < 0) {
                sb.append('-');
                m = -m;
            }
            // Split into integer and fractional parts
            int i = (int)Math.floor((double)m*powersOfTen[exp] + 4e-7);
            int f = m - (int)Math.floor((double)i/powersOfTen[exp] + 0.5);
            sb.append(Integer.toString(i));
            sb.append('.');
            String s = Integer.toString(f);
            int k = exp-9 - s.length();
            while (--k >= 0)
                sb.append('0');
            sb.append(s);
            return sb.toString();
        }
    }

    public static int getExponent(int n) {
        return (n&0xF)-9;
    }

    // ====================================================================
    // Class starts here
    // ====================================================================

    // DFD number
    protected int value;

    public int compareTo(Object obj) {
        return obj == this ? 0 : compareValues(value, ((DecimalNumber)obj).value);
    }

    public boolean equals(Object obj) {
        return (obj == this) || ((obj instanceof DecimalNumber) && value == ((DecimalNumber)obj).value);
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return format(value);
    }

}
