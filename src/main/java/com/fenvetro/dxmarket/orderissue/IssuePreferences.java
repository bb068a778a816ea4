package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.TransferObjects;

/**
 * Base of the order issue preferences that the server sends with an order editor response:
 * the simple, stop, complex and PnC preference sets extend it.
 */
public abstract class IssuePreferences extends DiffableObject implements ElementContainer {

    protected void copyTo(IssuePreferences target) {
        super.copyFrom(target);
    }

    public String toString() {
        return "IssuePreferences{" + super.toString() + "}";
    }
}
