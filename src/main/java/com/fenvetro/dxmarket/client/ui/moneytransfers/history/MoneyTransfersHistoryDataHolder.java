/*
 * Keeps the history date range as two epoch-millisecond bounds rounded to whole days, and posts
 * PERIOD_CHANGED on every change to either bound.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

import java.util.Calendar;

public final class MoneyTransfersHistoryDataHolder extends DataHolder {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private long periodStart;
    private long periodEnd;

    public MoneyTransfersHistoryDataHolder(DXMarketApplication app) {
        super(app);
        // The end is first set to today's 23:59:59, the start is derived from it, and then the end
        // moves on to tomorrow. At noon on a Wednesday, for example, the range runs from the
        // previous Wednesday at 00:00:00 to Thursday at 23:59:59. Each setter posts its own
        // message, so construction posts PERIOD_CHANGED three times.
        this.setPeriodEnd(System.currentTimeMillis());
        this.setPeriodStart(periodEnd - MoneyTransfersHistoryPeriods.getWeekMillis());
        this.setPeriodEnd(periodEnd + MoneyTransfersHistoryPeriods.getDayMillis());
    }

    /**
     * Calendar.getInstance uses the default time zone, so day bounds follow the device's local
     * midnight.
     */
    private long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long endOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * Any time within a day gives the same start, so the picker's time of day never narrows the
     * range.
     */
    public final void setPeriodStart(final long timeMillis) {
        this.periodStart = startOfDay(timeMillis);
        postMessage("PERIOD_CHANGED");
    }

    public final void setPeriodEnd(final long timeMillis) {
        this.periodEnd = endOfDay(timeMillis);
        postMessage("PERIOD_CHANGED");
    }

    public final long getPeriodStart() {
        return periodStart;
    }

    public final long getPeriodEnd() {
        return periodEnd;
    }
}
