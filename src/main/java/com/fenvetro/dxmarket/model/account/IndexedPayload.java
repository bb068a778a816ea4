/*
 * Carries two ints, a change type and an index, as a change request on the account change feed.
 * The stream, diff, copy, equality and hash methods all handle changeType before index. The
 * setters check writability before assigning, and isPersistent tests equality with the frozen
 * DEFAULT.
 */
package com.fenvetro.dxmarket.model.account;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Request of the account change feed: which value of the account changes (changeType) and the
 * index of the value chosen.
 */
public class IndexedPayload extends ChangeRequest implements ElementContainer {
    /**
     * Created before the instance fields below are declared. Its changeType and index stay 0, the
     * Java default, and the static block freezes it.
     */
    public static final IndexedPayload DEFAULT = new IndexedPayload();

    static {
        DEFAULT.markReadOnly();
    }

    private int changeType;
    private int index;

    public IndexedPayload() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(IndexedPayload target) {
        super.copyFrom(target);
        target.changeType = changeType;
        target.index = index;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        changeType = in.readInt();
        index = in.readInt();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(changeType);
        out.writeInt(index);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        IndexedPayload that = (IndexedPayload) other;
        changeType = TransferObjects.subtract(changeType, that.changeType);
        // Both ints use TransferObjects.subtract here and add in addTo.
        index = TransferObjects.subtract(index, that.index);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        IndexedPayload that = (IndexedPayload) other;
        changeType = TransferObjects.add(changeType, that.changeType);
        index = TransferObjects.add(index, that.index);
    }

    public void setChangeType(int changeType) {
        // The field is set only after checkWritable returns.
        checkWritable();
        this.changeType = changeType;
    }

    public void setIndex(int index) {
        checkWritable();
        this.index = index;
    }

    public boolean isPersistent() {
        // Compares against DEFAULT: changeType 0 and index 0 give true, and setIndex(2) on a
        // writable copy makes it false.
        return equals(DEFAULT);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        IndexedPayload that = (IndexedPayload) o;
        if (changeType != that.changeType) {
            return false;
        }
        if (index != that.index) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // changeType is mixed in before index. With a superclass hash h, changeType 1 and index 2
        // give (31h+1)*31+2.
        int result = super.hashCode();
        result = 31 * result + changeType;
        result = 31 * result + index;
        return result;
    }

    protected Object createInstance() {
        IndexedPayload copy = new IndexedPayload();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "IndexedPayload{" + "changeType=" + changeType + ", " + "index=" + index + ", " + super.toString() + "}";
    }
}
