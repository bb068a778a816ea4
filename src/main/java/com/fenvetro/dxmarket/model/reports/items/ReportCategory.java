/*
 * Describes a report category by numeric id, a name and a default name, as a transfer object with
 * a shared read-only DEFAULT. The three fields go over the stream in a fixed order, and
 * subtractFrom and addTo pair each one with the matching field of another ReportCategory. Its
 * fields change only through readFrom, subtractFrom, addTo and copyInto, since it has getters and
 * no setters. Unlike the classes that embed it, it doesn't override markReadOnly, since it holds
 * no nested objects to mark.
 */
package com.fenvetro.dxmarket.model.reports.items;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A category of recommendation reports: its id, its name and the name shown by default.
 */
public class ReportCategory extends DiffableObject implements ElementContainer {
    /**
     * Returned by emptyInstance and used as the starting category of CategoryMetrics and
     * ReportsModel, so one read-only instance is shared across all of them.
     */
    public static final ReportCategory DEFAULT = new ReportCategory();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Both strings start empty rather than null.
     */
    private String defaultName = "";
    private int id;
    private String name = "";

    public ReportCategory() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ReportCategory copy) {
        super.copyStateTo(copy);
        copy.defaultName = defaultName;
        copy.id = id;
        copy.name = name;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        defaultName = in.readString();
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(defaultName);
        out.writeInt(id);
        out.writeString(name);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ReportCategory other = (ReportCategory) diff;
        // The strings use difference and the id uses subtract, each against the same field of
        // diff, which must be a ReportCategory.
        defaultName = (String) TransferObjects.difference(defaultName, other.defaultName);
        id = TransferObjects.subtract(id, other.id);
        name = (String) TransferObjects.difference(name, other.name);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ReportCategory other = (ReportCategory) diff;
        // Same field pairing as subtractFrom, with coalesce for the strings and add for the id.
        defaultName = (String) TransferObjects.coalesce(defaultName, other.defaultName);
        id = TransferObjects.add(id, other.id);
        name = (String) TransferObjects.coalesce(name, other.name);
    }

    public String getDefaultName() {
        return defaultName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ReportCategory that = (ReportCategory) o;
        if (defaultName != null ? !defaultName.equals(that.defaultName) : that.defaultName != null) return false;
        if (id != that.id) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (defaultName != null ? defaultName.hashCode() : 0);
        // The int id enters the hash as it is, with none of the folding the long fields of the
        // other models need.
        result = 31 * result + id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        // copyInto assigns the strings by reference, which is enough because Java strings are
        // immutable.
        ReportCategory copy = new ReportCategory();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ReportCategory{" + "defaultName=" + defaultName + ", " + "id=" + id + ", " + "name=" + name + ", " + super.toString() + "}";
    }
}
