/*
 * Converts encoded CompressedDecimal amounts to display text and back. formatAmount gives the
 * plain display string with the configured decimal separator, and formatGrouped adds group
 * separators to its integer part. formatAbbreviated scales by a thousand, million or billion,
 * keeps at most one fraction digit, groups the result and has the SuffixAppender add the letter.
 * 1L is the marker parseAmount returns for unparsable text.
 */
package com.fenvetro.dxmarket.client.format;

import com.fenvetro.mobtr.api.CompressedDecimal;

public class AmountFormatter implements AmountFormat {
    /**
     * Single-character text returned by getEmptyPlaceholder and for amounts that formatGrouped or
     * formatAbbreviated do not print.
     */
    private static final String EMPTY_VALUE = new String(new char[]{0x2014});
    private final SuffixAppender suffixes;
    private final String decimalSeparator;
    private final String groupSeparator;
    /**
     * Number of fraction digits fractionDigits returns when the first decimal digit is nonzero.
     */
    private int fractionFlag = 1;

    public AmountFormatter(SuffixAppender suffixes) {
        // Comma decimal separator, period group separator.
        this(suffixes, ",", ".");
    }

    public AmountFormatter(SuffixAppender suffixes, String decimalSeparator, String groupSeparator) {
        this.suffixes = suffixes;
        this.decimalSeparator = decimalSeparator;
        this.groupSeparator = groupSeparator;
    }

    private int fractionDigits(double value) {
        double absValue = Math.abs(value);
        // Looks only at the first decimal digit: 1.25 gives floor(2.5) = 2, so fractionFlag
        // digits; 2.04 gives floor(0.4) = 0, so none.
        return Math.floor(10 * (absValue - Math.floor(absValue))) > 0 ? fractionFlag : 0;
    }

    @Override
    public long parseAmount(String text, int digits) {
        try {
            // The configured separator becomes '.' before Double.parseDouble; a null text throws
            // NullPointerException, which this catch does not cover.
            return CompressedDecimal.encodeWithScale(Double.parseDouble(text.replace(decimalSeparator, ".")), digits, digits);
        } catch (NumberFormatException nfe) {
            return 1L;
        }
    }

    @Override
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    @Override
    public String formatAmount(long amount) {
        return CompressedDecimal.toDisplayString(amount).replace(".", decimalSeparator);
    }

    @Override
    public String formatOrZero(long amount, boolean asZeroOrEmpty) {
        // With asZeroOrEmpty set, the 1L parse-failure marker shows as "0" instead of the
        // placeholder that formatGrouped would give.
        if (asZeroOrEmpty && 1L == amount) {
            return "0";
        }
        return formatGrouped(amount);
    }

    @Override
    public String getEmptyPlaceholder() {
        return EMPTY_VALUE;
    }

    @Override
    public String formatGrouped(long amount) {
        if (CompressedDecimal.isExact(amount) || CompressedDecimal.isZero(amount) || 1L == amount) {
            return EMPTY_VALUE;
        }
        String result = formatAmount(amount);
        int splitPoint = result.indexOf(decimalSeparator);
        if (splitPoint == -1) {
            splitPoint = result.length();
        }
        double sourceValue = CompressedDecimal.toDouble(amount);
        // Inserts from right to left every three places before splitPoint, so positions further
        // left stay valid: "1234567,5" gets a separator at 4, then at 1, giving "1.234.567,5" with
        // the default separators.
        for (int i = splitPoint - 3; i > 0; i = i - 3) {
            // no separator right after the minus sign
            if (i == 1 && sourceValue < 0) {
                continue;
            }
            String prefix = result.substring(0, i);
            String suffix = result.substring(i, result.length());
            result = prefix + groupSeparator + suffix;
        }
        return result;
    }

    @Override
    public String formatAbbreviated(long amount) {
        if (CompressedDecimal.isExact(amount) || CompressedDecimal.isZero(amount)) {
            return EMPTY_VALUE;
        }
        double value = CompressedDecimal.toDouble(amount);
        double absValue = Math.abs(value);
        // Example: 1500000 scales to 1.5, keeps one digit and goes to appendM; 2040000 scales to
        // 2.04, whose first decimal is 0, so it is encoded with no fraction digits.
        if (absValue >= 1000000000.0d) {
            value = value / 1000000000.0d;
            int digits = fractionDigits(value);
            return suffixes.appendB(formatGrouped(CompressedDecimal.encodeWithScale(value, digits, digits)));
        } else if (absValue >= 1000000.0d) {
            value = value / 1000000.0d;
            int digits = fractionDigits(value);
            return suffixes.appendM(formatGrouped(CompressedDecimal.encodeWithScale(value, digits, digits)));
        } else if (absValue >= 1000.0d) {
            value = value / 1000.0d;
            int digits = fractionDigits(value);
            return suffixes.appendK(formatGrouped(CompressedDecimal.encodeWithScale(value, digits, digits)));
        }
        int digits = fractionDigits(value);
        return formatGrouped(CompressedDecimal.encodeWithScale(value, digits, digits));
    }
}
