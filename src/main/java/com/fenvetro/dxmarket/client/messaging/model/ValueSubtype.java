/*
 * A ValueType subtype; MessageSender.sendRange takes two of them.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class ValueSubtype extends ValueType {
    public ValueSubtype(String name, int officeValue) {
        super(name, officeValue);
    }
}
