package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.TransferObjects;

/**
 * Issue preferences of a limit order: the simple price and its buy and sell price rules.
 */
public class LimitOrderRef extends SimpleOrderIssuePreferences implements ElementContainer {
    public static final LimitOrderRef DEFAULT = new LimitOrderRef();


    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected Object createInstance() {
        LimitOrderRef copy = new LimitOrderRef();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "LimitOrderRef{" + super.toString() + "}";
    }
}
