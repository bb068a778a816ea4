/*
 * Validates amount text against an exclusive range. It returns a localized message from
 * ValidationMessages when the text is empty or lies outside the bounds, and null when the value
 * lies strictly between them. Bounds are compared with CompressedDecimal.compare, and the upper
 * bound can be moved later through setUpperBound.
 */
package com.fenvetro.dxmarket.client.amount.input;

import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.format.registry.StringTransform;
import com.fenvetro.dxmarket.client.moneytransfers.form.ValidationMessages;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class BoundedValueFormatter implements StringTransform {
    private final ValidationMessages formatter;
    private final AmountFormat source;
    private final int scale;

    private long lowerBound;
    private long upperBound;

    public BoundedValueFormatter(ValidationMessages localized, int scale, long upperBound) {
        // Short form that uses a fresh formatter and a lower bound of 1.
        this(new AmountFormatter(new AbbreviationSuffixes()), scale, localized, 1, upperBound);
    }

    public BoundedValueFormatter(AmountFormat source, int scale, ValidationMessages localized, long lowerBound, long upperBound) {
        this.source = source;
        this.scale = scale;
        this.formatter = localized;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    public String transform(String input) {
        // Null or empty text gets the empty-field message before any parsing takes place.
        if (input == null || input.isEmpty()) {
            return formatter.getEmptyMessage();
        }

        long value = source.parseAmount(input, scale);
        // Both bounds are exclusive. A value for which compare gives 0 against lowerBound gets the
        // validate message with lowerBound formatted, and one equal to upperBound gets the
        // checkField message with upperBound formatted.
        if (CompressedDecimal.compare(value, lowerBound) <= 0) {
            return formatter.validate(source.formatAmount(lowerBound));
        } else if (CompressedDecimal.compare(value, upperBound) >= 0) {
            return formatter.checkField(source.formatAmount(upperBound));
        } else {
            return null;
        }
    }

    public void setUpperBound(long upperBound) {
        this.upperBound = upperBound;
    }
}
