/*
 * A two-string transfer object for one instrument tree node, with the same stream read and write,
 * diff and merge, equals and hashCode pattern as Instrument. name and path start empty, and
 * DEFAULT carries those empty values.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * One node of the instrument tree: its display name and its path, which an
 * InstrumentTreeRequestTO names to ask for the node's children.
 */
public class InstrumentTreeNodeTO extends DiffableObject implements ElementContainer {
    /**
     * Marked read-only in the static block below and returned by emptyInstance as the empty node.
     */
    public static final InstrumentTreeNodeTO DEFAULT = new InstrumentTreeNodeTO();

    private String name = "";
    private String path = "";

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(InstrumentTreeNodeTO target) {
        super.copyFrom(target);
        target.name = name;
        target.path = path;
    }

    /**
     * name is read before path, matching writeTo; changing the order on one side alone swaps the
     * two values on the way through.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        name = in.readString();
        path = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(name);
        out.writeString(path);
    }

    /**
     * Both fields use TransferObjects.difference here and coalesce in addTo, so a diff and its
     * merge treat name and path the same way.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        InstrumentTreeNodeTO that = (InstrumentTreeNodeTO) other;
        name = (String) TransferObjects.difference(name, that.name);
        path = (String) TransferObjects.difference(path, that.path);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        InstrumentTreeNodeTO that = (InstrumentTreeNodeTO) other;
        name = (String) TransferObjects.coalesce(name, that.name);
        path = (String) TransferObjects.coalesce(path, that.path);
    }

    /**
     * Strings compare with equals and count two nulls as equal; hashCode below gives 0 for a null,
     * which keeps the two consistent.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        InstrumentTreeNodeTO that = (InstrumentTreeNodeTO) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (path != null ? path.hashCode() : 0);
        return result;
    }

    /**
     * Builds the copy through copyInto, which shares the two strings with this node.
     */
    protected Object createInstance() {
        InstrumentTreeNodeTO copy = new InstrumentTreeNodeTO();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "InstrumentTreeNodeTO{" + "name=" + name + ", " + "path=" + path + ", " + super.toString() + "}";
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
