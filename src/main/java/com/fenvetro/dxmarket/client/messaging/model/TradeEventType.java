/*
 * An EventType subtype whose instances accessFor maps to an AccessLevel.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public final class TradeEventType extends EventType {


    public TradeEventType(String name, int officeValue) {
        super(name, officeValue);
    }
}
