/*
 * An EventType subtype, adding nothing, that MessageSender.sendAccountEvent takes.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public final class AccountEventType extends EventType {

    public AccountEventType(String name, int officeValue) {
        super(name, officeValue);
    }
}
