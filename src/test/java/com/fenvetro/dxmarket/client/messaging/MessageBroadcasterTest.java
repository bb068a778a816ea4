/*
 * Publishes one identity update through MessageBroadcaster to a single recording listener. It
 * checks that the listener receives a single key made of the published key and value joined by
 * "@@".
 */
package com.fenvetro.dxmarket.client.messaging;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.messaging.model.AccessLevel;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/** An identity update reaches each listener as the key it composes from the published key and value. */
public class MessageBroadcasterTest {

    @Test
    public void listenersReceiveTheKeyBeforeTheValue() {
        final List<String> delivered = new ArrayList<>();
        ObjectArrayList listeners = new ObjectArrayList();
        // Only deliver records anything; reset and onMessage do nothing, so the list shows exactly
        // what deliver received.
        listeners.add(new AbstractMessageListener() {
            @Override
            public void deliver(String key) {
                delivered.add(key);
            }

            @Override
            public void reset() {
            }

            @Override
            public void onMessage(String messageKey, Hashtable message) {
            }
        });
        new MessageBroadcaster(listeners).publish("1001", "device", AccessLevel.MEMBER);
        assertEquals(Arrays.asList("1001@@device"), delivered);
    }
}
