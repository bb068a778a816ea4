/*
 * Extends OrderDetailsBase with two lists for child orders: their entry types and their details.
 * The two lists are paired by index. Both are read and written after the superclass fields, diffed
 * separately through TransferObjects, and frozen together by markReadOnly. The setters check
 * writability and reject null. DEFAULT is frozen at class load and returned by emptyInstance.
 */
package com.fenvetro.dxmarket.api.order.details;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details of an OCO order: for each child the entry types offered and, parallel to them, their details.
 */
public class CompositeOrderDetails extends OrderDetailsBase implements ElementContainer {
    public static final CompositeOrderDetails DEFAULT = new CompositeOrderDetails();

    /**
     * Both lists start empty rather than null, because markReadOnly calls markReadOnly on each of
     * them directly.
     */
    private ElementList childOrderTypes = ElementList.EMPTY_LIST;
    private ElementList childData = ElementList.EMPTY_LIST;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(CompositeOrderDetails target) {
        super.copyInto(target);
        target.childOrderTypes = childOrderTypes;
        target.childData = childData;
    }

    /**
     * No protocol check appears here; childOrderTypes is read before childData, the same order
     * that writeTo uses.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        childOrderTypes = (ElementList) in.readCustomObject();
        childData = (ElementList) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(childOrderTypes);
        out.writeSerializable(childData);
    }

    /**
     * Each list is diffed on its own, so the result depends on what TransferObjects.difference
     * returns for each list; the cast requires a CompositeOrderDetails delta.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        CompositeOrderDetails that = (CompositeOrderDetails) other;
        childOrderTypes = (ElementList) TransferObjects.difference(childOrderTypes, that.childOrderTypes);
        childData = (ElementList) TransferObjects.difference(childData, that.childData);
    }

    /**
     * Coalescing also handles each list separately, after the superclass has applied its part of
     * the delta.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        CompositeOrderDetails that = (CompositeOrderDetails) other;
        childOrderTypes = (ElementList) TransferObjects.coalesce(childOrderTypes, that.childOrderTypes);
        childData = (ElementList) TransferObjects.coalesce(childData, that.childData);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        CompositeOrderDetails that = (CompositeOrderDetails) o;
        if (childOrderTypes != null ? !childOrderTypes.equals(that.childOrderTypes) : that.childOrderTypes != null) return false;
        if (childData != null ? !childData.equals(that.childData) : that.childData != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (childOrderTypes != null ? childOrderTypes.hashCode() : 0);
        result = result * 31 + (childData != null ? childData.hashCode() : 0);
        return result;
    }

    /**
     * Both lists are frozen only when the superclass call returns true.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            childOrderTypes.markReadOnly();
            childData.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        CompositeOrderDetails copy = new CompositeOrderDetails();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "CompositeOrderDetails{" + "childOrderTypes=" + childOrderTypes + ", " + "childData=" + childData + ", " + super.toString() + "}";
    }

    public ElementList getChildOrderTypes() {
        return childOrderTypes;
    }

    /**
     * Neither setter compares the two list lengths; callers pairing entries by index must keep
     * childOrderTypes and childData aligned.
     */
    public void setChildOrderTypes(ElementList childOrderTypes) {
        checkWritable();
        checkNotNull(childOrderTypes);
        this.childOrderTypes = childOrderTypes;
    }

    public ElementList getChildData() {
        return childData;
    }

    public void setChildData(ElementList childData) {
        checkWritable();
        checkNotNull(childData);
        this.childData = childData;
    }
}
