package com.fenvetro.dxmarket.model.format;

/**
 * Converts amounts between their compressed decimal form (see
 * {@link com.fenvetro.mobtr.api.CompressedDecimal}) and text.
 */
public interface NumberFormatBase {
    /**
     * Parses text into a compressed decimal with the given number of fraction digits.
     */
    long parseAmount(String text, int digits);

    String getDecimalSeparator();

    /**
     * Formats a compressed decimal as text.
     */
    String formatAmount(long value);
}
