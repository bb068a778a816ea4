/*
 * Sends analytics events through the Adjust SDK. reset builds an AdjustConfig from the provider's
 * api key and the chosen environment and starts the SDK with it. deliver stores a user id.
 * onMessage then turns each event token and its params into an AdjustEvent, adds that id, the
 * device id, a combined label and every param, and tracks it.
 */
package com.fenvetro.dxmarket.client.analytics

import android.content.Context
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.i
import com.fenvetro.dxmarket.client.settings.AppPreferences
import java.util.Hashtable

class AdjustAnalytics
constructor(
        appContext: Context,
        private val buildConfigProvider: AnalyticsConfig,
        private val preferences: AppPreferences,
        private val environment: String = "production") : ContextTracker(appContext) {

    // Set by deliver and read by onMessage; it stays null until the first deliver call.
    private var userId: String? = null

    override fun reset() {
        val config = AdjustConfig(context, buildConfigProvider.apiKey, environment)
        // Tracking enabled gives INFO logging, otherwise ERROR; event buffering is on only when
        // logging is disabled.
        config.setLogLevel(if (buildConfigProvider.isTrackingEnabled()) LogLevel.INFO else LogLevel.ERROR)
        config.setEventBufferingEnabled(!buildConfigProvider.isLoggingEnabled())
        config.setSendInBackground(true)

        Adjust.onCreate(config)
    }

    override fun deliver(userId: String) {
        this.userId = userId
    }

    override fun onMessage(eventToken: String, params: Hashtable<*, *>) {
        val event = AdjustEvent(eventToken)
        event.addCallbackParameter("uid", userId)
        event.addCallbackParameter("cid", preferences.deviceId().get())
        // The label packs all params into one value; each param is also added on its own below,
        // where a non-String key or value throws ClassCastException.
        event.addCallbackParameter("label", AnalyticsReporter.formatParams(params as Map<String, String>))
        for (key in params.keys) {
            event.addCallbackParameter(key as String, params[key] as String)
        }

        // The event is written to the Android log only when tracking is enabled, but it is tracked
        // either way.
        if (buildConfigProvider.isTrackingEnabled()) {
            Log.i("DXM", "Adjust track event " + i.a(event) + ", " + i.b(event))
        }

        Adjust.trackEvent(event)
    }
}
