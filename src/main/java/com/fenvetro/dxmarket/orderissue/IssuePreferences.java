package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Base of the order issue preferences that the server sends with an order editor response:
 * the simple, stop, complex and PnC preference sets extend it.
 */
public abstract class IssuePreferences extends DiffableObject implements ElementContainer {

    protected void copyTo(IssuePreferences target) {
        super.copyFrom(target);
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        return result;
    }

    protected Object createInstance() {
        return null;
    }

    public String toString() {
        return "IssuePreferences{" + super.toString() + "}";
    }
}
