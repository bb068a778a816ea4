package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.TransferObjects;

/**
 * Issue preferences of an order type that has none: only the simple price and price rules.
 */
public class EmptyIssuePreferences extends SimpleOrderIssuePreferences implements ElementContainer {
    public static final EmptyIssuePreferences defaultInstance = new EmptyIssuePreferences();


    static {
        defaultInstance.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return defaultInstance;
    }

    protected Object createInstance() {
        EmptyIssuePreferences copy = new EmptyIssuePreferences();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "EmptyIssuePreferences{" + super.toString() + "}";
    }
}
