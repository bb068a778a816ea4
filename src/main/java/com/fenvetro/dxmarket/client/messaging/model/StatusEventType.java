/*
 * An EventType subtype, adding nothing, that MessageSender.sendStatus takes.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class StatusEventType extends EventType {
    public StatusEventType(String name, int officeValue) {
        super(name, officeValue);
    }
}
