/*
 * Callbacks that a MessageBroadcaster calls: reset before a key/value onUpdate, and onMessage for
 * each published parameter table.
 */
package com.fenvetro.dxmarket.client.messaging;

import com.fenvetro.dxmarket.client.messaging.model.AccessLevel;

import java.util.Hashtable;

public interface MessageListener {

    void reset();

    void onUpdate(String aKey, String newValue, AccessLevel level);

    void onMessage(String messageKey, Hashtable message);
}
