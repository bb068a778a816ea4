/*
 * Helpers for amount input: formatOrZero shows zero at the given precision for zero, exact or
 * negative values, and buildPattern makes a regex for typed amounts.
 */
package com.fenvetro.dxmarket.client.format;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class AmountTextUtils {

    public static String formatOrZero(long value, int precision, NumberFormatBase formatter) {
        if (CompressedDecimal.isZero(value) ||
                CompressedDecimal.isExact(value) ||
                CompressedDecimal.signum(value) < 0) {
            return formatter.formatAmount(CompressedDecimal.encodeWithScale(0.0, precision, precision));
        }
        return formatter.formatAmount(value);
    }

    public static String buildPattern(NumberFormatBase formatter, int precision) {
        // Allows an optional leading plus, up to 8 integer digits and up to precision fraction
        // digits after the escaped separator; the empty string also matches.
        return "^[+]?[0-9]{0,8}(\\" + formatter.getDecimalSeparator() + "[0-9]{0," + precision + "})?$";
    }
}
