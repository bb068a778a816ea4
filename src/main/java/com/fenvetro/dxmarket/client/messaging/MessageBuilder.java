/*
 * Accumulates named parameters for one event and hands them, keyed by the event's name, to the
 * sender's table publish, which passes the same table to each listener's onMessage.
 */
package com.fenvetro.dxmarket.client.messaging;

import com.fenvetro.dxmarket.client.messaging.model.EventType;
import com.fenvetro.dxmarket.client.messaging.model.MessageEnum;
import com.fenvetro.dxmarket.client.messaging.model.ParamType;
import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;

import java.util.Hashtable;

public class MessageBuilder {
    private final EventType event;
    private final MessageSender sender;

    private final Hashtable params;

    public MessageBuilder(EventType event, MessageSender sender) {
        this.event = event;
        this.sender = sender;

        params = new Hashtable();
    }

    public MessageBuilder withParam(ParamType param, MessageEnum value) {
        return withValue(param, value.getName());
    }

    public MessageBuilder withParam(ParamType param, String value) {
        return withValue(param, value);
    }

    /**
     * Keys by the param's name, so a later value for the same name replaces an earlier one;
     * Hashtable rejects a null value with NullPointerException.
     */
    public MessageBuilder withValue(ParamType key, String value) {
        params.put(key.getName(), value);
        return this;
    }

    public void send() {
        sender.publish(event.getName(), params);
    }
}
