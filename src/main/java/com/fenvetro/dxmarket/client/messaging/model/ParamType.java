/*
 * A final MessageEnum kind whose name becomes a parameter key in MessageBuilder.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public final class ParamType extends MessageEnum {

    public static final ParamType    UNDEFINED    = new ParamType("PARAM_UNDEFINED", 0);

    public ParamType(String name, int officeValue) {
        super(name, officeValue);
    }
}
