/*
 * An EventType subtype, adding nothing, that MessageSender.sendAction takes.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class ActionCode extends EventType {
    public ActionCode(String name, int officeValue) {
        super(name, officeValue);
    }

}
