/*
 * Fills a FilteredListener-style table mapping event name to key.
 */
package com.fenvetro.dxmarket.client.messaging.filter;

import com.fenvetro.dxmarket.client.messaging.model.EventType;

import java.util.Hashtable;

public class MessageKeys {
    public static void putUnique(Hashtable filters, EventType type, String key) {
        // On a duplicate, put has already replaced the old key by the time the exception is
        // thrown.
        if (filters.put(type.getName(),key) != null )
            throw new RuntimeException("Duplicated key! : " + type.getName());
    }
}
