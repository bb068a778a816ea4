/*
 * Single formatting contract for the client. It merges the number, symbol-name, amount and
 * order-text-binding interfaces. On top of these it adds parsing of typed numbers into encoded
 * longs and case-insensitive match highlighting. It also covers swapping between comma and dot
 * separators, localized type and group labels, and date and time formatting.
 */
package com.fenvetro.dxmarket.client.util.format;

import android.content.Context;

import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameResolver;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.order.editor.TextBinder;
import com.fenvetro.dxmarket.model.EquityGroup;
import com.fenvetro.dxmarket.model.format.NumberFormatBase;

import java.text.ParseException;

public interface ValueFormatter extends NumberFormatBase, SymbolNameResolver, AmountFormat, TextBinder {
    /**
     * In ValueFormatterImpl the result is a CompressedDecimal-encoded long, not the plain integer
     * value of the text.
     */
    long parseLong(String value);

    /**
     * Like parseLong, but the parsed value is encoded with the given fraction-digit scale.
     */
    long parseFixedScaled(String value, int fractionDigits, int minRequiredFractionDigits);

    CharSequence highlightMatches(String text, String substring, int targetColor);

    String formatDouble(double value);

    String formatIfValid(Context context, long value);

    String instrumentTypeLabel(Context context, InstrumentType instrumentType);

    String equityGroupLabel(EquityGroup group);

    /**
     * normalizeDecimal turns commas into dots, and toCommaDecimal does the reverse.
     */
    String normalizeDecimal(String input);

    double parseDouble(String s) throws ParseException;

    String toCommaDecimal(String input);

    String formatDateSmart(long date);

    String replaceGroupSeparator(String out);

    String formatDateOrPlaceholder(long date);

    String formatDate(long date);

    String formatTime(long time);

    String formatLongDecimalValue(long quantity);

    String formatSize(long size);

    String formatPercent(long percent);
}
