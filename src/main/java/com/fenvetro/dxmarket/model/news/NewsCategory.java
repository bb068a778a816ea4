/*
 * Holds a category id and name as strings. It is written and read in id-then-name order after the
 * superclass state, reduced and merged field by field through TransferObjects, and copied via
 * createInstance and copyInto. Both setters call checkWritable, then requireNonNull, then assign,
 * so a writable instance can be filled one field at a time. DEFAULT, with both fields empty, is
 * marked read-only once in the static block and returned by emptyInstance.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A news category the user can pick: its id and display name.
 */
public class NewsCategory extends DiffableObject implements ElementContainer {
    public static final NewsCategory DEFAULT = new NewsCategory();

    /**
     * Start as empty strings, and the setters pass new values through requireNonNull before
     * storing them.
     */
    private String id = "";
    private String name = "";

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Called by createInstance on a new instance; both strings are assigned by reference.
     */
    protected void copyInto(NewsCategory target) {
        super.copyFrom(target);
        target.id = id;
        target.name = name;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Must read in the same order writeTo writes: superclass state, id, name.
        id = in.readString();
        name = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(id);
        out.writeString(name);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        NewsCategory that = (NewsCategory) other;
        // Each field becomes TransferObjects.difference of its value and the other category's; the
        // cast needs other to be a NewsCategory.
        id = (String) TransferObjects.difference(id, that.id);
        name = (String) TransferObjects.difference(name, that.name);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        NewsCategory that = (NewsCategory) other;
        // Merges back with TransferObjects.coalesce per field, in the same order that subtractFrom
        // uses.
        id = (String) TransferObjects.coalesce(id, that.id);
        name = (String) TransferObjects.coalesce(name, that.name);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        NewsCategory that = (NewsCategory) o;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Mixes the fields in the same order equals compares them, adding 0 for a null field.
        result = result * 31 + (id != null ? id.hashCode() : 0);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        NewsCategory copy = new NewsCategory();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "NewsCategory{" + "id=" + id + ", " + "name=" + name + ", " + super.toString() + "}";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * checkWritable runs before the null check and the assignment, so the write check comes first
     * for every caller.
     */
    public void setId(String id) {
        checkWritable();
        requireNonNull(id);
        this.id = id;
    }

    public void setName(String name) {
        checkWritable();
        requireNonNull(name);
        this.name = name;
    }
}
