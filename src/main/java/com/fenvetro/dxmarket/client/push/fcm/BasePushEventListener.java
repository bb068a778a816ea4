/*
 * Turns incoming push data into notifications and forwards new tokens toward registration.
 * onMessage localizes the text and drops blank messages. It then picks an intent builder by the
 * "category" value and hands any non-null intent to the NotificationDisplayer. Every builder
 * except buildBroadcastIntent returns null while app.isNavigationBusy() is true, which suppresses
 * the notification. onStart and onNewToken start FcmRegistrationIntentService when their
 * conditions hold.
 */
package com.fenvetro.dxmarket.client.push.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.push.NotificationDisplayer;
import com.fenvetro.dxmarket.client.util.DebugLogger;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONArray;

public abstract class BasePushEventListener implements PushEventListener {

    protected final DXMarketApplication app;

    /**
     * This is the activity every built intent targets.
     */
    protected final Class<? extends Activity> activityClass;

    private final NotificationDisplayer displayer;

    private final DebugLogger logger;

    public BasePushEventListener(DXMarketApplication app, NotificationDisplayer displayer,
                                 Class<? extends Activity> activityClass) {
        this.app = app;
        this.displayer = displayer;
        this.activityClass = activityClass;
        logger = new DebugLogger(app, "FCMS");
    }

    /**
     * "loc-args" must be a JSON array string; for example ["EURUSD","1.5"] becomes
     * {"EURUSD","1.5"}, and if it is absent the array is empty. The result comes from
     * ServerMessages.resolveString, which is given the key prefix, "loc-key" and the fallback. Any
     * exception, such as malformed JSON, is logged and the fallback is returned unchanged, even
     * when it is null.
     */
    private String localizeMessage(Map<String, String> data, String defaultMessage) {
        try {
            String locArgsString = data.get("loc-args");
            String[] locArgs;
            if (locArgsString != null) {
                JSONArray array = new JSONArray(locArgsString);
                locArgs = new String[array.length()];
                for (int i = 0; i < array.length(); i++)
                    locArgs[i] = array.getString(i);
            } else {
                locArgs = new String[0];
            }
            return ServerMessages.resolveString(app.getServiceRegistry().getContext(),
                    "push_notification_localization_key_", data.get("loc-key"),
                    defaultMessage, locArgs);
        } catch (Exception e) {
            logger.warn("Parsing localization params failed. Trying to show non-localized message");
            return defaultMessage;
        }
    }

    /**
     * Used only when the message has no category, so the intent carries no extras.
     */
    protected Intent buildDefaultIntent() {
        if (app.isNavigationBusy()) {
            logger.info("AppForeground=" + app.isNavigationBusy() + " => ignoring");
            return null;
        }
        Intent intent = new Intent(app, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    protected Intent buildAlertIntent(String notificationType) {
        if (app.isNavigationBusy()) {
            logger.info("AppForeground=" + app.isNavigationBusy() + " => ignoring");
            return null;
        }
        Intent intent = new Intent(app, activityClass);
        intent.putExtra("alerts.type", notificationType);
        intent.putExtra("category", "alerts");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    protected Intent buildTradeIntent(String instrumentType, String orderType, int accountId) {
        if (app.isNavigationBusy()) {
            logger.info("AppForeground=" + app.isNavigationBusy() + " => ignoring");
            return null;
        }
        Intent intent = new Intent(app, activityClass);
        intent.putExtra("trades.instrument_type", instrumentType);
        intent.putExtra("category", "trades");
        intent.putExtra("trades.type", orderType);
        intent.putExtra("trades.account_id", accountId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The base version returns null, so "broadcast" messages show nothing unless a subclass
     * overrides this method.
     */
    protected Intent buildBroadcastIntent(int id, String title, String streamUrl) {
        return null;
    }

    protected Intent buildNewsIntent(String newsId) {
        if (app.isNavigationBusy()) {
            logger.info("AppForeground=" + app.isNavigationBusy() + " => ignoring");
            return null;
        }
        Intent intent = new Intent(app, activityClass);
        intent.putExtra("news.id", newsId);
        intent.putExtra("category", "news");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The token is forwarded only when it exists and the user is logged in. It goes through
     * onNewToken, so that method's conditions also apply.
     */
    @Override
    public void onStart(Context context) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null && app.getLoginManager().isLoggedIn()) {
            logger.info("Sending token from onStart");
            logger.debugInfo("Token= " + token);
            onNewToken(context, token);
        }
    }

    @Override
    public void onMessage(Context context, RemoteMessage remoteMessage) {
        logger.info("Message " + remoteMessage.getData());

        Map<String, String> data = remoteMessage.getData();
        String message = data.get("message");
        // A missing "message" makes the fallback null. The message is then dropped by the check
        // below unless localization resolves a text.
        message = localizeMessage(data, message);
        String category = data.get("category");

        // Stripping all whitespace first means a message like "  \n" counts as empty and is not
        // shown.
        if (message == null || TextUtils.isEmpty(message.replaceAll("\\s+", ""))) {
            logger.warn("Message is empty or null");
            return;
        }

        Intent intent = null;
        if (category != null) {
            // A category not listed here leaves the intent null, so nothing is shown.
            switch (category) {
                case "alerts":
                    intent = buildAlertIntent(data.get("alerts.type"));
                    break;
                case "trades":
                    // trades.account_id must be a decimal integer; otherwise parseInt throws
                    // NumberFormatException, which leaves this method before any notification is
                    // shown.
                    intent = buildTradeIntent(data.get("trades.instrument_type"), data.get("trades.type"),
                            Integer.parseInt(data.get("trades.account_id")));
                    break;
                case "broadcast":
                    // The "id" value has the same integer requirement as the trade account id.
                    intent = buildBroadcastIntent(Integer.parseInt(data.get("id")),
                            data.get("title"), data.get("streamUrl"));
                    break;
                case "news":
                    intent = buildNewsIntent(data.get("news.id"));
                    break;
            }

        } else {
            logger.warn("Message category was null, so message will be displayed as is");
            intent = buildDefaultIntent();
        }

        if (intent != null) {
            displayer.showNotification(context, message, intent);
        }

    }

    @Override
    public void onNewToken(Context context, String token) {
        // Registration starts only below API 26 or while isNavigationBusy() returns true. In every
        // other case, neither this method nor onStart sends the token.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || app.isNavigationBusy()) {
            FcmRegistrationIntentService.start(context);
        }
    }

}
