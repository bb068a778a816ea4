/*
 * Fixed period lengths in milliseconds, a week of 604,800,000 and a day of 86,400,000, used to
 * build and extend the history range.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import java.util.concurrent.TimeUnit;

public final class MoneyTransfersHistoryPeriods {

    private static final long weekMillis = TimeUnit.DAYS.toMillis((long) 7);
    private static final long dayMillis = TimeUnit.DAYS.toMillis((long) 1);

    public static final long getWeekMillis() {
        return weekMillis;
    }

    public static final long getDayMillis() {
        return dayMillis;
    }
}
