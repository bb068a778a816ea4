/*
 * A MessageEnum kind with an UNDEFINED constant; sendOrderEditor sends it as the orderAction
 * parameter.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class ActionType extends MessageEnum {
    public static final ActionType UNDEFINED   = new ActionType("ACTION_UNDEFINED", 0);

    public ActionType(String name, int officeValue) {
        super(name, officeValue);
    }
}
