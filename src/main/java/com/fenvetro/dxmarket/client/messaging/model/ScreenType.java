/*
 * A final MessageEnum kind that MessageSender sends as the screen parameter.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public final class ScreenType extends MessageEnum {
    public static final ScreenType   UNDEFINED  = new ScreenType("SCREEN_UNDEFINED", 0);

    public ScreenType(String name, int officeValue) {
        super(name, officeValue);
    }
}
