/*
 * Checks AmountFormatter's grouped and abbreviated output for CompressedDecimal values, with dots
 * for grouping and a comma for decimals by default, and its placeholder for zero.
 */
package com.fenvetro.dxmarket.client.format;

import static org.junit.Assert.assertEquals;

import com.fenvetro.mobtr.api.CompressedDecimal;

import org.junit.Test;

public class AmountFormatterTest {

    private final AmountFormatter formatter = new AmountFormatter(new AbbreviationSuffixes());

    @Test
    public void groupsThousandsWithTheDefaultSeparators() {
        assertEquals("1.234.567,5", formatter.formatGrouped(CompressedDecimal.encode(1234567.5)));
        assertEquals("-123.456", formatter.formatGrouped(CompressedDecimal.encode(-123456)));
    }

    @Test
    public void abbreviatesWithASuffix() {
        assertEquals("2,5M", formatter.formatAbbreviated(CompressedDecimal.encode(2500000)));
    }

    @Test
    public void showsThePlaceholderForAnEmptyValue() {
        assertEquals(formatter.getEmptyPlaceholder(), formatter.formatGrouped(CompressedDecimal.encode(0)));
        // Unparseable text still yields a value, and formatOrZero prints it as "0" where
        // formatGrouped shows the placeholder.
        assertEquals("0", formatter.formatOrZero(formatter.parseAmount("not a number", 2), true));
    }
}
