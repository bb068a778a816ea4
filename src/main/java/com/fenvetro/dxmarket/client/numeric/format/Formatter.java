/*
 * Turns a value string into display text using operator symbols, either whole or within start and
 * end bounds.
 */
package com.fenvetro.dxmarket.client.numeric.format;

public interface Formatter {
    String format(String value, OperatorSymbols symbols);
    String formatText(String value, OperatorSymbols symbols, int start, int end);
    FormattedValue format(String value, OperatorSymbols symbols, int start, int end);
}
