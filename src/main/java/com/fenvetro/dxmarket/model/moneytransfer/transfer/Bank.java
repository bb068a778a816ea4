/*
 * Holds two strings, id and name, in a DiffableObject that can be written to and read back from
 * the transfer streams, reduced against another instance and merged back, and copied through
 * createInstance. Each of these steps first hands off to the superclass and then handles id before
 * name. The fields are private and only change through readFrom, copyInto and the diff operations.
 * A shared read-only DEFAULT with both fields empty is what emptyInstance returns.
 */
package com.fenvetro.dxmarket.model.moneytransfer.transfer;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A bank that a transfer goes to, by id and name.
 */
public class Bank extends DiffableObject implements ElementContainer {
    /**
     * One shared empty instance; the static block below marks it read-only, and emptyInstance
     * returns this same object to every caller.
     */
    public static final Bank DEFAULT = new Bank();

    static {
        DEFAULT.markReadOnly();
    }

    private String id = "";
    private String name = "";

    public Bank() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Superclass state is copied first, then both strings by reference; Strings are immutable, so
     * the copy cannot be changed through the original.
     */
    protected void copyInto(Bank copy) {
        super.copyStateTo(copy);
        copy.id = id;
        copy.name = name;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Writes superclass state, then id, then name; readFrom reads in exactly this order, so
        // adding or moving a field means changing both methods together.
        super.writeTo(out);
        out.writeString(id);
        out.writeString(name);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        // Each field becomes TransferObjects.difference of its own value and the matching field of
        // diff, after the superclass has done the same; diff must be a Bank or the cast throws
        // ClassCastException.
        super.subtractFrom(diff);
        Bank other = (Bank) diff;
        id = (String) TransferObjects.difference(id, other.id);
        name = (String) TransferObjects.difference(name, other.name);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        // Mirror of subtractFrom: each field is replaced by TransferObjects.coalesce of its value
        // and the other's, in the same id-then-name order.
        super.addTo(diff);
        Bank other = (Bank) diff;
        id = (String) TransferObjects.coalesce(id, other.id);
        name = (String) TransferObjects.coalesce(name, other.name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Bank that = (Bank) o;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Gives 31 * (31 * super + h(id)) + h(name), where a null field adds 0, so it agrees with
        // the null-aware comparisons in equals.
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        Bank copy = new Bank();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "Bank{" + "id=" + id + ", " + "name=" + name + ", " + super.toString() + "}";
    }
}
