/*
 * Holds the name of a study and a list of its values, and plugs into the transfer layer's copy,
 * serialization and diff scheme. The read-only DEFAULT, built and marked in the static block, is
 * what emptyInstance hands out. createInstance builds a new StudyData and fills it through
 * copyInto, which assigns the name and list references rather than cloning them. readFrom and
 * writeTo move the fields in one fixed order after the base state. subtractFrom and addTo combine
 * each field with the same field of another StudyData through TransferObjects.
 */
package com.fenvetro.dxmarket.model.studies;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The values of one study over the points of a chart, a list per plot.
 */
public class StudyData extends DiffableObject implements ElementContainer {
    /**
     * Shared empty value; it is marked read-only in the static block right after it is built.
     */
    public static final StudyData DEFAULT = new StudyData();

    static {
        DEFAULT.markReadOnly();
    }

    private String name = "";
    /**
     * Starts as the shared ElementList.EMPTY_LIST rather than a new list, so a fresh StudyData and
     * DEFAULT hold the same list object.
     */
    private ElementList values = ElementList.EMPTY_LIST;

    public StudyData() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(StudyData copy) {
        // The base part is copied first; the two assignments then copy references, so the copy and
        // this object share one values list.
        super.copyStateTo(copy);
        copy.name = name;
        copy.values = values;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        name = in.readString();
        // The object read here must be an ElementList or the cast throws ClassCastException, and
        // by then name has already been set.
        values = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(name);
        out.writeSerializable(values);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        StudyData other = (StudyData) diff;
        // Both fields go through TransferObjects.difference with the other object's value, after
        // the base class has handled its own state.
        name = (String) TransferObjects.difference(name, other.name);
        values = (ElementList) TransferObjects.difference(values, other.values);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        StudyData other = (StudyData) diff;
        name = (String) TransferObjects.coalesce(name, other.name);
        values = (ElementList) TransferObjects.coalesce(values, other.values);
    }

    public String getName() {
        return name;
    }

    public ElementList getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        // The cast below only runs once super.equals has returned true; the fields are then
        // compared with null-safe checks.
        if (!super.equals(o)) return false;
        StudyData that = (StudyData) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (values != null ? !values.equals(that.values) : that.values != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // If the base call returns false, the values list is not visited and false is passed on;
        // otherwise the list, which copies share by reference, is marked too.
        if (!super.markReadOnly()) return false;
        values.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        StudyData copy = new StudyData();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "StudyData{" + "name=" + name + ", " + "values=" + values + ", " + super.toString() + "}";
    }
}
