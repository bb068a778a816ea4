/*
 * Declares the key, the app id and the logging and tracking switches that an analytics backend is
 * set up with.
 */
package com.fenvetro.dxmarket.client.analytics;

public interface AnalyticsConfig {
    String getApiKey();

    String getAppId();

    boolean isLoggingEnabled();
    boolean isTrackingEnabled();
}
