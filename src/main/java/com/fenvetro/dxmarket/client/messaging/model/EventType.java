/*
 * The base event kind; MessageBuilder.send uses its name as the published message key.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class EventType extends MessageEnum {
    public static final EventType UNDEFINED    = new EventType("EVENT_UNDEFINED", 0);

    public EventType(String name, int officeValue) {
        super(name, officeValue);
    }
}
