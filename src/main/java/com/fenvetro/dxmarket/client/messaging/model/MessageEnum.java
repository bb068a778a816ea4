package com.fenvetro.dxmarket.client.messaging.model;

/**
 * Base of the message constants: a name, sent as the key or value of a message, and the number
 * the office side knows the constant by.
 */
public class MessageEnum {
    private final String name;
    private final int officeValue;

    public MessageEnum(String name, int officeValue) {
        this.name = name;
        this.officeValue = officeValue;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return officeValue;
    }
}
