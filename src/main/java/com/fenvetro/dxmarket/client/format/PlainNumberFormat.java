/*
 * A NumberFormatBase with a fixed '.' separator. It parses text as a double encoded at the given
 * scale and returns 1L for unparsable text, as AmountFormatter does, and formats with the plain
 * display string.
 */
package com.fenvetro.dxmarket.client.format;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class PlainNumberFormat implements NumberFormatBase {
    @Override
    public long parseAmount(String text, int digits) {
        try {
            return CompressedDecimal.encodeWithScale(Double.parseDouble(text), digits, digits);
        } catch (NumberFormatException nfe) {
            return 1L;
        }
    }

    @Override
    public String getDecimalSeparator() {
        return ".";
    }

    @Override
    public String formatAmount(long value) {
        return CompressedDecimal.toDisplayString(value);
    }
}
