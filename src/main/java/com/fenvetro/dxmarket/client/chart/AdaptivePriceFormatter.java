/*
 * Formats a price through an AmountFormat with abbreviation suffixes. It uses the same digit
 * numbers as PriceFormatter.formatPrice: the series point count when visible, and the fixed 2 and
 * 4 otherwise.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.mobtr.api.DecimalNumber;

public class AdaptivePriceFormatter extends PriceFormatter {

    private final AmountFormat formatter = new AmountFormatter(new AbbreviationSuffixes());

    public AdaptivePriceFormatter() {
    }

    @Override
    public String formatPrice(double price) {
        // When visible, setSeriesData must have been called first, or getPointCount is invoked on
        // null and throws.
        int digits = isVisible() ? getSeriesData().getPointCount() : 2;
        boolean forceZeros = isVisible();
        return formatter.formatOrZero(DecimalNumber.fromDoubleBounded(price, digits, forceZeros ? digits : 4), true);
    }
}
