/*
 * Checks formatDateSmart against the platform's short time and date formats in the default locale.
 * The expected strings therefore follow whatever locale and time zone the tests run in.
 */
package com.fenvetro.dxmarket.client.util.format;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameMapper;
import com.fenvetro.dxmarket.client.ui.order.editor.TextBinder;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * formatDateSmart shows a time of today as the time alone and any other day as the date alone.
 */
public class ValueFormatterImplTest {
    private final ValueFormatterImpl formatter = new ValueFormatterImpl(
        new AmountFormatter(new AbbreviationSuffixes()), new SymbolNameMapper(), TextBinder.NONE);

    @Test
    public void todayShowsTheTimeAndAnotherDayTheDate() {
        Calendar today = Calendar.getInstance();
        // Noon on the current day stays today whatever the time of the run, and the short time
        // format drops the seconds left over from getInstance.
        today.set(Calendar.HOUR_OF_DAY, 12);
        today.set(Calendar.MINUTE, 34);
        long noon = today.getTimeInMillis();
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(noon)), formatter.formatDateSmart(noon));

        // A date a year back can never be today, so the date-only branch is taken.
        today.add(Calendar.YEAR, -1);
        long yearAgo = today.getTimeInMillis();
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(yearAgo)), formatter.formatDateSmart(yearAgo));
    }
}
