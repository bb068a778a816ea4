package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Adjust SDK (not served by the registry): an event token with its callback
 * parameters.
 */
public class AdjustEvent {
    final String eventToken;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /** A later value replaces an earlier one. */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }
}
