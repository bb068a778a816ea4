/*
 * Extends NumberFormatBase with grouped, abbreviated and zero-aware amount text plus a placeholder
 * string; AmountFormatter implements it.
 */
package com.fenvetro.dxmarket.client.format;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;

public interface AmountFormat extends NumberFormatBase {

    String formatOrZero(long amount, boolean asZeroOrEmpty);

    String getEmptyPlaceholder();

    String formatGrouped(long amount);

    String formatAbbreviated(long amount);

}
