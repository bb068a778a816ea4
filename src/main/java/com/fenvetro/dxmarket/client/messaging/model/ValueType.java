/*
 * A MessageEnum kind with an UNDEFINED constant, sent by sendValue and sendValueEvent.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class ValueType extends MessageEnum {
    public static final ValueType   UNDEFINED   = new ValueType("VALUE_UNDEFINED", 0);

    public ValueType(String name, int officeValue) {
        super(name, officeValue);
    }
}
