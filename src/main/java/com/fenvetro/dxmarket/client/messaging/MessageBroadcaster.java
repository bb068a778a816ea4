/*
 * Fans messages out to an ordered listener list and remembers the last key and value passed to
 * update. The level form of publish first resets every listener, then stores the pair and calls
 * each onUpdate; the table form only calls each onMessage and stores nothing. Subclasses read the
 * stored pair through getKey and getValue.
 */
package com.fenvetro.dxmarket.client.messaging;

import com.fenvetro.dxmarket.client.messaging.model.AccessLevel;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.Hashtable;

public class MessageBroadcaster {
    public static final MessageBroadcaster EMPTY = new MessageBroadcaster(new ObjectArrayList(0));

    private String value;
    private String key;
    private ObjectArrayList listeners;

    public MessageBroadcaster(ObjectArrayList listeners) {
        this.listeners = listeners;
    }

    protected String getValue() {
        return value;
    }

    public void publish(String messageKey, String newValue, AccessLevel level) {
        for (int i = 0; i < listeners.size(); i++) {
            // Each element is cast, so a list entry that is not a MessageListener throws
            // ClassCastException.
            MessageListener l = (MessageListener)listeners.get(i);
            l.reset();
        }
        update(messageKey, newValue, level);
    }

    public void publish(String messageKey, Hashtable message) {
        for (int i = 0; i < listeners.size(); i++) {
            MessageListener l = (MessageListener)listeners.get(i);
            l.onMessage(messageKey, message);
        }
    }

    protected String getKey() {
        return key;
    }

    protected void update(String newKey, String newValue, AccessLevel level) {
        value = newValue;
        key = newKey;
        for (int i = 0; i < listeners.size(); i++) {
            MessageListener l = (MessageListener)listeners.get(i);
            l.onUpdate(newKey, newValue, level);
        }
    }
}
