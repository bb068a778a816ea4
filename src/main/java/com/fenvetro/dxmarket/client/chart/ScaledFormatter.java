/*
 * Formats prices with abbreviation by encoding the double through CompressedDecimal and passing it
 * to the given AmountFormat, ignoring the visible and seriesData rule of PriceFormatter.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class ScaledFormatter extends PriceFormatter {

    private final AmountFormat formatter;

    public ScaledFormatter(AmountFormat formatter) {
        this.formatter = formatter;
    }

    @Override
    public String formatPrice(double price) {
        return formatter.formatAbbreviated(CompressedDecimal.encode(price));
    }
}
