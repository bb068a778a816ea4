/*
 * Formats a price as its absolute value, adding a space and the currency when the instrument shows
 * currency.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class PriceFormatter {


    public static String formatPrice(long price, String currency, Instrument instrument) {
        return CompressedDecimal.toDisplayString(CompressedDecimal.abs(price)) +
                (instrument.isCurrencyShown() ? " " + currency : "");
    }
}
