/*
 * An EventType subtype that adds no state or behavior.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class NotificationEventType extends EventType {
    public NotificationEventType(String name, int officeValue) {
        super(name, officeValue);
    }
}
