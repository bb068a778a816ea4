/*
 * A final MessageEnum kind with one predefined constant, UNDEFINED, carrying value 0.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public final class CategoryType extends MessageEnum {
    public static final CategoryType UNDEFINED    = new CategoryType("CATEGORY_UNDEFINED", 0);

    public CategoryType(String name, int officeValue) {
        super(name, officeValue);
    }
}
