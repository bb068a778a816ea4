/*
 * Turns server status notices into session, update and error handling. onStatus tests the error
 * code against the closed-session reasons first, then the two update codes, then the ERROR type,
 * and passes anything left to the event dispatcher as a styled message. On an ERROR it pauses the
 * transport manager and ends the session through the supplied callback, after a dialog when the
 * context is an activity.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.session.StatusListener;
import com.fenvetro.dxmarket.client.ui.misc.ListActionHandler;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.ErrorType;
import com.fenvetro.dxmarket.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles status and error notifications received from the server.
 */
public class ServerErrorHandler implements StatusListener {

    /**
     * Maps each session-closed reason code to the string resource that the login manager receives
     * as its pending code.
     */
    private static final Map<String, Integer> closedReasonMessages = new HashMap<String, Integer>();

    static {
        closedReasonMessages.put("session_closed_reason_default",
            R.string.session_closed_default);

        closedReasonMessages.put("session_closed_expired",
            R.string.session_closed_expired);

        closedReasonMessages.put("session_closed_reason_forceout",
            R.string.session_closed_forceout);
    }

    private final Context   context;
    private final TransportServiceManager transportManager;
    private final Runnable onSessionEnd;
    private final ListActionHandler eventDispatcher;
    private final DXMarketApplication application;

    public ServerErrorHandler(Context context, TransportServiceManager transportManager, Runnable onSessionEnd, ListActionHandler eventDispatcher) {
        this.context = context;
        this.transportManager = transportManager;
        this.onSessionEnd = onSessionEnd;
        this.eventDispatcher = eventDispatcher;
        // The application context must be a DXMarketApplication, or this cast throws.
        this.application = (DXMarketApplication) context.getApplicationContext();
    }

    protected TransportServiceManager getTransportManager() {
        return transportManager;
    }

    /**
     * Overrides {@link StatusListener#onStatus(com.fenvetro.dxmarket.model.ErrorInfo)}.
     */
    @Override
    public void onStatus(ErrorInfo status) {
        // Closed-reason codes are matched before the type test, so such a status never pauses the
        // transport even when its type is ERROR; a null code matches no key here and none of the
        // string checks below.
        if (closedReasonMessages.containsKey(status.getErrorCode())) {
            application.getLoginManager().setPendingCode(closedReasonMessages.get(status.getErrorCode()));
        } else if ("version_is_not_supported".equals(status.getErrorCode())) {
            // Transport is paused before the mandatory update is requested, while a recommended
            // update below leaves it running.
            getTransportManager().pause();
            application.getLoginManager().requestMandatoryUpdate();
        } else if ("update_recommended".equals(status.getErrorCode())) {
            application.getLoginManager().recommendUpdate();
        } else if (status.getType().equals(ErrorType.ERROR)) {
            transportManager.pause();

            Log.e("DXM-DATA", "Server error received. Transport stopped due to: " + status.getMessage());

            // Only an activity context hosts the dialog; any other context ends the session at
            // once.
            if (context instanceof AppCompatActivity) {
                new AlertDialog.Builder(context)
                    .setTitle(R.string.server_error_title)
                    .setMessage(R.string.server_error_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.server_error_button, new DialogInterface.OnClickListener() {
                        // The dialog cannot be cancelled, so the session ends only through this
                        // button, which runs the callback before dismissing.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onSessionEnd.run();
                            dialog.dismiss();
                        }
                    })
                    .show();
            } else {
                onSessionEnd.run();
            }

        } else {
            // Every remaining status is wrapped with this handler as its source and passed on for
            // display.
            eventDispatcher.onSortApplied(new StyledMessage(this, status));
        }

    }

}
