/*
 * Rounds doubles to a multiple of a decimal step, then trims binary noise to about 14 significant
 * digits. The step functions share one pattern: infinities and NaN pass through, and values within
 * 5e-08 of zero become 0. The rest are nudged by 5e-08, divided by the step, made whole,
 * multiplied back and passed to roundSignificant.
 */
package com.fenvetro.dxmarket.rules.parameter;

public class DecimalRounding {
	private static final long[] LONG_POWERS_OF_TEN = new long[15];
	private static final double[] DOUBLE_POWERS_OF_TEN = new double[] { 1, 10, 100, 1000, 10000, 100000, 1e6, 1e7 };

	static {
		LONG_POWERS_OF_TEN[0] = 1;
		for (int i = 1; i < LONG_POWERS_OF_TEN.length; i++) {
			LONG_POWERS_OF_TEN[i] = LONG_POWERS_OF_TEN[i - 1] * 10;
		}
	}


	public static double roundToStep(double v, double step) {
		if (Double.isInfinite(v) || Double.isNaN(v)) {
			return v;
		}
		if (isZero(v)) {
			return 0;
		}

		if (v > 0) {
			v += 5e-08;
		} else if (v < 0) {
			v -= 5e-08;
		}
		return roundSignificant(Math.round(v / step) * step);
	}

	public static int compareWithTolerance(double a, double b, double error) {
		if (a > b + error) {
			return 1;
		} else if (a < b - error) {
			return -1;
		} else {
			// NaN fails both comparisons and lands here; a NaN side ranks above the other side,
			// and two NaNs compare equal.
			return (Double.isNaN(a) ? 1 : 0) - (Double.isNaN(b) ? 1 : 0);
		}
	}

	public static boolean isZero(double v) {
		return compareWithTolerance(v, 0, 5e-08) == 0;
	}

	public static double signum(double v) {
		return v == 0 || v != v ? v : (v > 0 ? 1 : -1);
	}

	public static double ceilToStep(double v, double step) {
		if (Double.isInfinite(v) || Double.isNaN(v)) {
			return v;
		}
		if (isZero(v)) {
			return 0;
		}

		return -truncateToStep(-v, step);
	}

	public static double roundSignificant(double value) {
		if (Double.isNaN(value) || value == Math.floor(value)) {
			return value;
		}
		double sign = signum(value);
		value = Math.abs(value);
		int pw = (int)Math.floor(Math.log10(value));
		// For 0.30000000000000004, pw is -1 and i starts at 14, so scaled is 3e13, which is under
		// the 10^14 cap, and 0.3 is returned.
		for (int i = Math.min(14, 13 - pw); i >= 0; i--) {
			long scaled = (long)(LONG_POWERS_OF_TEN[i] * value + 0.5);
			if (scaled < LONG_POWERS_OF_TEN[14]) {
				return sign * scaled / LONG_POWERS_OF_TEN[i];
			}
		}
		return Math.round(sign * value);
	}

	public static double truncateToStep(double v, double step) {
		if (Double.isInfinite(v) || Double.isNaN(v)) {
			return v;
		}
		if (isZero(v)) {
			return 0;
		}
		double quotient = (v + 5e-08) / step;
		if (v < 0) {
			// Negatives are floored and positives truncated, so both move down; ceilToStep gets
			// the upward result by negating before and after.
			quotient = Math.floor(quotient);
		} else {
			quotient = (long)quotient;
		}
		return roundSignificant(quotient * step);
	}
}
