/*
 * Fixed configuration that returns constant key and app id strings and reports both logging and
 * tracking as switched off.
 */
package com.fenvetro.dxmarket.client.analytics;

public final class DefaultAnalyticsConfig implements AnalyticsConfig {
    @Override
    public String getApiKey() {
        return "YOUR_API_KEY";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @Override
    public boolean isTrackingEnabled() {
        return false;
    }
}
