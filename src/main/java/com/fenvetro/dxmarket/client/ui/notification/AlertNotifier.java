/*
 * Turns alert events from a feed status update into clickable notification messages.
 * onStatusChanged scans the results from a start index. For each ALERT event it builds a styled
 * text of a title, the condition description and, for triggered alerts only, the trigger date and
 * time, then dispatches it as an IconMessage through its own EventDispatcher, which receivers
 * reach through getQueue. Clicking a message opens the alerts screen with the alert's status. All
 * strings and locale come from the ContextHolder at the moment they are built, so a replaced
 * context takes effect for later messages.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.feed.FeedSubscriber;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.misc.StyledText;
import com.fenvetro.dxmarket.client.ui.notification.model.IconMessage;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.model.event.alert.AlertEventTO;
import com.fenvetro.dxmarket.model.event.alert.AlertEventType;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.ElementList;

import java.util.HashMap;
import java.util.Map;

public class AlertNotifier implements DXMarketApplication.StatusListener {

    /**
     * Created in the constructor as an EventDispatcher; getQueue exposes it so that receivers can
     * register for the IconMessages dispatched here.
     */
    private final EventRegistry dispatcher;

    private final ContextHolder contextHolder;

    private final ValueFormatter formatter;

    public AlertNotifier(ContextHolder view, ValueFormatter formatter) {
        dispatcher = new EventDispatcher();
        this.contextHolder = view;
        this.formatter = formatter;
    }

    /**
     * Date and time are formatted separately from the same trigger timestamp and joined with a
     * space, then styled bold condensed at size 14 for the current locale.
     */
    private CharSequence formatSubtitle(Alert alert) {
        String subtitle = formatter.formatDate(alert.getTriggeringTimestamp())
                + " " + formatter.formatTime(alert.getTriggeringTimestamp());
        return StyledText.create(subtitle, contextHolder.getContext().getResources().getConfiguration().locale)
                .setTypefaceAndStyle(subtitle, "sans-serif-condensed", Typeface.BOLD)
                .setAbsoluteSizeOf(subtitle, 14, true)
                .getText();
    }

    /**
     * The text takes up to three lines: title, then details, then the subtitle for TRIGGERED. For
     * other types the text ends with the newline after the details.
     */
    private CharSequence buildAlertMessage(AlertEventTO event) {
        final Alert alert = event.getAlert();
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append(buildTitle(event.getAlertEventType()));
        sb.append("\n");
        sb.append(buildDetails(alert));
        sb.append("\n");
        if (AlertEventType.TRIGGERED.equals(event.getAlertEventType())) {
            sb.append(formatSubtitle(alert));
        }
        return sb;
    }

    /**
     * Starts from the generic title and replaces it only for TRIGGERED or CANCELLED; the type must
     * be non-null, since equals is called on it.
     */
    private CharSequence buildTitle(AlertEventType event) {
        String title = contextHolder.getContext().getString(R.string.alert_notification_title);
        if (event.equals(AlertEventType.TRIGGERED)) {
            title = contextHolder.getContext().getString(R.string.alert_triggered_title);
        } else if (event.equals(AlertEventType.CANCELLED)) {
            title = contextHolder.getContext().getString(R.string.alert_cancelled_title);
        }
        return StyledText.create(title, contextHolder.getContext().getResources().getConfiguration().locale)
                .setTypefaceAndStyle(title, "sans-serif-condensed", Typeface.BOLD)
                .setAbsoluteSizeOf(title, 16, true)
                .getText();
    }

    /**
     * Converts the event type into the AlertStatus that the alerts screen receives as a navigation
     * parameter; any type other than TRIGGERED or CANCELLED becomes UNDEFINED.
     */
    private AlertStatus toAlertType(AlertEventTO event) {
        if (AlertEventType.TRIGGERED.equals(event.getAlertEventType())) {
            return AlertStatus.TRIGGERED;
        } else if (AlertEventType.CANCELLED.equals(event.getAlertEventType())) {
            return AlertStatus.CANCELLED;
        } else {
            return AlertStatus.UNDEFINED;
        }
    }

    private CharSequence buildDetails(Alert alert) {
        // A new describer is made for each alert, because it keeps its text builder and first-item
        // flag in fields that describe resets.
        ConditionDescriber conditionDescriber = new ConditionDescriber(contextHolder.getContext(), formatter);
        String details = conditionDescriber.describe(alert);
        return StyledText.create(details, contextHolder.getContext().getResources().getConfiguration().locale)
                .setTypefaceAndStyle(details, "sans-serif-condensed", Typeface.BOLD)
                .setAbsoluteSizeOf(details, 14, true)
                .getText();
    }

    public EventRegistry getQueue() {
        return dispatcher;
    }

    @Override
    public void onStatusChanged(final FeedSubscriber listener, final ElementList results, int start) {
        final DXMarketApplication application = ((DXMarketApplication) contextHolder.getContext().getApplicationContext());
        // If platform notifications are switched off in the active config, the whole batch is
        // skipped and nothing is dispatched.
        if (application.getActiveConfig().userPlatformNotificationsEnabled().get()) {

            // Only items from start onward are handled. Example: with 5 results and start 3, items
            // 3 and 4 are examined, and non-alert events among them are ignored.
            for (int i = start; i < results.size(); i++) {
                final EventTO event = (EventTO) results.get(i);
                if (EventType.ALERT.equals(event.getType())) {
                    // The listener captures the event, so the status parameter is worked out when
                    // the user clicks, not when the message is built.
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Map<String, Object> parameters = new HashMap<String, Object>();
                            parameters.put("param_alert_status_enum", toAlertType(((AlertEventTO) event)));
                            application.getNavigator().navigate("alerts", parameters);
                        }
                    };
                    // The source is this notifier, which lets NotificationQueue route the message
                    // to the view chosen by the configured position.
                    final IconMessage message = new IconMessage(AlertNotifier.this, buildAlertMessage((AlertEventTO) event), clickListener);
                    dispatcher.dispatch(message);
                }
            }
        }
    }
}
