package com.adjust.sdk;

import java.util.Map;

/**
 * Stand-in for the Adjust SDK (not served by the registry): the shrunk helper that reads an
 * event's token (a) and its callback parameters (b).
 */
public final class i {
    private i() {
    }

    public static String a(AdjustEvent event) {
        return event.eventToken;
    }

    public static Map<String, String> b(AdjustEvent event) {
        return event.callbackParameters;
    }
}
