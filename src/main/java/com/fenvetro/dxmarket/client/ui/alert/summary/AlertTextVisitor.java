/*
 * Builds the header row of an alert: a title taken from the first condition's symbol and a
 * subtitle with a formatted date and time. create computes the subtitle statically, then runs a
 * visitor over the first condition only. Only the InstrumentCondition visit sets the title, so
 * other condition kinds leave it null. The resulting row keeps the alert only when its status is
 * ACTIVE.
 */
package com.fenvetro.dxmarket.client.ui.alert.summary;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;

import com.fenvetro.dxmarket.client.quote.EmptyBookListener;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.model.alert.condition.Condition;
import com.fenvetro.dxmarket.model.alert.condition.InstrumentCondition;

public class AlertTextVisitor extends EmptyBookListener {

    private final ValueFormatter formatter;
    /**
     * Stays null unless visit(InstrumentCondition) runs.
     */
    private String text;

    private AlertTextVisitor(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public static TextAlertItem create(Alert alert, Context context, ValueFormatter formatter) {

        String timerangeText = buildText(context, alert, formatter);

        AlertTextVisitor visitor = new AlertTextVisitor(formatter);
        ((Condition) alert.getConditions().get(0)).accept(visitor);

        // Non-active alerts are stored as null, so callers get no alert back from getOrder for
        // past alerts.
        return new TextAlertItem(
            alert.getAlertStatus() == AlertStatus.ACTIVE ? alert : null,
            visitor.text, timerangeText);
    }

    /**
     * Active alerts show their expiration time; cancelled, expired or triggered ones show their
     * triggering time. A zero timestamp or any other status gives a null subtitle, for example an
     * active alert with expiration 0L.
     */
    private static String buildText(Context context, Alert alert, ValueFormatter formatter) {
        AlertStatus alertStatus = alert.getAlertStatus();

        boolean isActive = AlertStatus.ACTIVE.equals(alertStatus);
        boolean isPast =
            AlertStatus.CANCELLED.equals(alertStatus)
            || AlertStatus.EXPIRED.equals(alertStatus)
            || AlertStatus.TRIGGERED.equals(alertStatus);

        long timestamp;
        if (isActive && alert.getExpirationTimestamp() != 0L) {
            timestamp = alert.getExpirationTimestamp();
        } else if (isPast && alert.getTriggeringTimestamp() != 0L) {
            timestamp = alert.getTriggeringTimestamp();
        } else {
            return null;
        }

        return formatTriggerText(context, formatter, timestamp);
    }

    /**
     * Fills the alert_date_time resource with the date and the time formatted separately from the
     * same timestamp.
     */
    private static String formatTriggerText(Context context, ValueFormatter formatter, long timestamp) {
        return context.getString(R.string.alert_date_time,
                formatter.formatDate(timestamp),
                formatter.formatTime(timestamp));
    }

    @Override
    public void visit(InstrumentCondition priceCondition) {

        // A temporary Instrument carrying only the symbol is enough for the formatter to resolve a
        // display name.
        Instrument instrument = new Instrument();
        instrument.setSymbol(priceCondition.getSymbol());
        text = formatter.getDisplayName(instrument);
    }
}
