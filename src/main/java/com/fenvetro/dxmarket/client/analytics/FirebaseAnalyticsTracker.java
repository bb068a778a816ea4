/*
 * Forwards messaging events to Firebase Analytics. Each event's parameter table is copied into a
 * Bundle of strings and logged under the event name. The Firebase instance is obtained in reset,
 * which must run before deliver or onMessage because both use that field. The unique-login event
 * is dropped before any logging.
 */
package com.fenvetro.dxmarket.client.analytics;

import android.content.Context;
import android.os.Bundle;

import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Hashtable;

public class FirebaseAnalyticsTracker extends ContextTracker {
    private FirebaseAnalytics firebase;

    public FirebaseAnalyticsTracker(Context context) {
        super(context);
    }

    private boolean isIgnoredEvent(String event) {
        return AnalyticsEvents.uniqueLoginEvent.getName().equals(event);
    }

    @Override
    public void reset() {
        firebase = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void deliver(String accountId) {
        firebase.setUserId(accountId);
    }

    @Override
    public void onMessage(String event, Hashtable params) {
        if (isIgnoredEvent(event)) {
            return;
        }

        Bundle bundle = new Bundle();
        for (Object key : params.keySet()) {
            bundle.putString((String) key, (String) params.get(key));
        }
        firebase.logEvent(event, bundle);
    }
}
