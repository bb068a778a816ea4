/*
 * Implements ValueFormatter partly itself and partly by delegation. Amount formatting,
 * placeholders, symbol names and order text binding are forwarded to the three collaborators given
 * to the constructor. Typed numbers are parsed with a Turkish-locale NumberFormat and encoded as
 * CompressedDecimal longs. Many display methods then route through formatLongDecimalValue, which
 * defers to amountFormatter.formatGrouped. The constructor runs initFormats, so the date and time
 * formats exist on every constructed instance. Highlighting follows a static chain,
 * highlightMatches to findMatches to applyColorSpan, that needs only the locale.
 */
package com.fenvetro.dxmarket.client.util.format;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameResolver;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.misc.MatchRange;
import com.fenvetro.dxmarket.client.ui.order.editor.TextBinder;
import com.fenvetro.dxmarket.model.EquityGroup;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.res.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ValueFormatterImpl implements ValueFormatter {

    /**
     * Fixed Turkish locale used for number parsing and case-insensitive matching, independent of
     * the device locale.
     */
    private final Locale locale = new Locale("tr", "TR");
    private final SymbolNameResolver symbolFormatter;
    private final TextBinder lotSizeFormatter;
    private final AmountFormat amountFormatter;
    private final DecimalFormat decimalFormat;
    /**
     * Field initializers run in declaration order, so locale must stay declared above this line or
     * it would still be null here.
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance(locale);
    /**
     * Not final: both date fields are assigned in initFormats rather than at declaration.
     */
    private DateFormat timeFormat;
    private DateFormat dateFormat;

    public ValueFormatterImpl(AmountFormat amountFormatter, SymbolNameResolver symbolFormatter, TextBinder lotSizeFormatter) {
        this.amountFormatter = amountFormatter;
        this.symbolFormatter = symbolFormatter;
        this.lotSizeFormatter = lotSizeFormatter;
        // Two fixed fraction digits with grouping; with the symbols set below,
        // formatDouble(1234.5) yields "1.234,50".
        decimalFormat = new DecimalFormat("#,##0.00");
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // getDecimalFormatSymbols returns a copy, so the changed separators only take effect once
        // written back here.
        decimalFormat.setDecimalFormatSymbols(symbols);
        initFormats();

    }

    public static CharSequence highlightMatches(String text, String substring, int targetColor, Locale locale) {
        Spannable spannable = new SpannableString(text);
        for (MatchRange matchRange : findMatches(text, substring, locale)) {
            applyColorSpan(spannable, matchRange.getStart(), matchRange.getLength(), targetColor);
        }
        return spannable;
    }

    /**
     * Returns the start and length of every case-insensitive occurrence; a null or empty substring
     * yields an empty list.
     */
    private static List<MatchRange> findMatches(String text, String substring, Locale locale) {
        List<MatchRange> matchRanges = new ArrayList<>();
        if (!TextUtils.isEmpty(substring)) {
            String lowerCaseText = text.toLowerCase(locale);
            String lowerCaseSubstring = substring.toLowerCase(locale);
            int matchPosition = lowerCaseText.indexOf(lowerCaseSubstring);
            while (matchPosition != -1) {
                matchRanges.add(new MatchRange(matchPosition, lowerCaseSubstring.length()));
                // Searching again from matchPosition + 1, not from the end of the match, also
                // finds overlapping hits: "aaa" with "aa" gives starts 0 and 1.
                matchPosition = lowerCaseText.indexOf(lowerCaseSubstring, matchPosition + 1);
            }
        }
        return matchRanges;
    }

    private static void applyColorSpan(Spannable spannable, int matchPosition, int range, int targetColor) {
        // The span covers [matchPosition, matchPosition + range); with INCLUSIVE_EXCLUSIVE, text
        // inserted at the start takes the colour but text inserted at the end does not.
        spannable.setSpan(new ForegroundColorSpan(targetColor), matchPosition, matchPosition + range,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public long parseLong(String value) {
        try {
            return CompressedDecimal.encode(parseDouble(value));
        } catch (ParseException e) {
            // A ParseException yields the fixed value 16L instead of an exception; other runtime
            // exceptions still propagate.
            return 16L;
        }
    }

    @Override
    public long parseAmount(String value, int fractionDigits) {
        return amountFormatter.parseAmount(value, fractionDigits);
    }

    @Override
    public long parseFixedScaled(String value, int fractionDigits, int minRequiredFractionDigits) {
        try {
            return CompressedDecimal.encodeWithScale(parseDouble(value), fractionDigits, minRequiredFractionDigits);
        } catch (ParseException e) {
            return 16L;
        }
    }

    @Override
    public CharSequence highlightMatches(String text, String substring, int targetColor) {
        return highlightMatches(text, substring, targetColor, locale);
    }

    @Override
    public String getDecimalSeparator() {
        return amountFormatter.getDecimalSeparator();
    }

    @Override
    public String formatAmount(long value) {
        return amountFormatter.formatAmount(value);
    }

    @Override
    public String formatIfValid(Context context, long value) {
        // A value passing either CompressedDecimal check gets the shared placeholder; anything
        // else is grouped and wrapped in the value_format resource.
        if (CompressedDecimal.isExact(value) || CompressedDecimal.isZero(value)) {
            return getEmptyPlaceholder();
        }
        return context.getString(R.string.value_format, formatLongDecimalValue(value));
    }

    @Override
    public String instrumentTypeLabel(Context context, InstrumentType instrumentType) {
        int instrumentTypePluralId;
        if (instrumentType == InstrumentType.STOCK) {
            instrumentTypePluralId = R.string.instrument_type_stock;
        } else if (instrumentType == InstrumentType.DERIVATIVES) {
            instrumentTypePluralId = R.string.instrument_type_derivatives;
        } else if (instrumentType == InstrumentType.ALL) {
            instrumentTypePluralId = R.string.instrument_type_all;
        } else {
            // Identity comparisons never throw, so a null type reaches this branch and fails on
            // name() with a NullPointerException rather than this exception.
            throw new IllegalArgumentException("Unsupported instrument type: " + instrumentType.name());
        }

        return context.getString(instrumentTypePluralId);
    }

    @Override
    public String equityGroupLabel(EquityGroup equityGroup) {
        // The undefined group is shown as a formatted zero, not by its name.
        if (EquityGroup.UNDEFINED.equals(equityGroup)) {
            return formatLongDecimalValue(0L);
        }
        return equityGroup.getName();
    }

    @Override
    public String getEmptyPlaceholder() {
        return amountFormatter.getEmptyPlaceholder();
    }

    @Override
    public String getDisplayName(Instrument instrument) {
        return symbolFormatter.getDisplayName(instrument);
    }

    @Override
    public void bind(TextView target, Order order) {
        lotSizeFormatter.bind(target, order);
    }

    /**
     * This gives the grouped form from amountFormatter, as formatLongDecimalValue does with
     * amountFormatter.formatGrouped.
     */
    @Override
    public String formatGrouped(long value) {
        return amountFormatter.formatGrouped(value);
    }

    @Override
    public String normalizeDecimal(String input) {
        // Replaces every comma, so "1,234,5" becomes "1.234.5".
        return input.replaceAll(",", ".");
    }

    @Override
    public double parseDouble(String s) throws ParseException {
        // Uses the Turkish number symbols, so "1.234,5" parses to 1234.5. Parsing stops at the
        // first character that cannot belong to the number, and text with no leading number throws
        // ParseException.
        return numberFormat.parse(s).doubleValue();
    }

    @Override
    public String formatAbbreviated(long value) {
        return amountFormatter.formatAbbreviated(value);
    }

    public void initFormats() {
        // Unlike the number fields, these use the device default locale; calling initFormats again
        // replaces both with formats built from the default current at that time.
        timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    }

    @Override
    public String formatDateSmart(long date) {
        // Zero is treated as "no date" and shown as a formatted zero via formatLongDecimalValue.
        if (date == 0) {
            return formatLongDecimalValue(0);
        }
        Calendar currentDate = Calendar.getInstance();
        Calendar formatDate = Calendar.getInstance();
        formatDate.setTimeInMillis(date);
        // Compares day-of-year and year in the default time zone. A timestamp from earlier today
        // shows only the time, while one from yesterday or the same day of another year shows the
        // short date.
        if (currentDate.get(Calendar.DAY_OF_YEAR) == formatDate.get(Calendar.DAY_OF_YEAR) &&
                currentDate.get(Calendar.YEAR) == formatDate.get(Calendar.YEAR)) {
            return timeFormat.format(new Date(date));
        } else {
            return dateFormat.format(new Date(date));
        }
    }

    @Override
    public String toCommaDecimal(String input) {
        // The dot is escaped because replaceAll takes a regex, where an unescaped dot would match
        // every character.
        return input.replaceAll("\\.", ",");
    }

    @Override
    public String formatDateOrPlaceholder(long date) {
        // Zero is caught here, so formatDateSmart's own zero branch is never reached through this
        // method.
        if (date == 0) {
            return getEmptyPlaceholder();
        } else {
            return formatDateSmart(date);
        }
    }

    @Override
    public String replaceGroupSeparator(String out) {
        // Every dot in the text is replaced by the separator reported by amountFormatter.
        return out.replaceAll("\\.", getDecimalSeparator());
    }

    @Override
    public String formatDate(long date) {
        return dateFormat.format(new Date(date));
    }

    @Override
    public String formatTime(long time) {
        return timeFormat.format(new Date(time));
    }

    @Override
    public String formatLongDecimalValue(long quantity) {
        return amountFormatter.formatGrouped(quantity);
    }

    @Override
    public String formatSize(long size) {
        // The sign is dropped, so a size of -5 formats the same as 5.
        return formatLongDecimalValue(CompressedDecimal.abs(size));
    }

    @Override
    public String formatPercent(long percent) {
        // The encoded fraction is scaled to a percentage with two fraction digits: 0.125 becomes
        // 12.5, which is re-encoded at scale 2 and passed to formatAmount.
        return formatAmount(CompressedDecimal.encodeWithScale(CompressedDecimal.toDouble(percent) * 100, 2, 2));
    }

    @Override
    public String formatDouble(double value) {
        return decimalFormat.format(value);
    }

    @Override
    public String formatOrZero(long value, boolean derivative) {
        return amountFormatter.formatOrZero(value, derivative);
    }
}
