/*
 * Describes one study on a chart by its name, a visibility flag and two lists, its parameters and
 * its plots, inside the same copy, serialization and diff scheme as the other transfer objects.
 * DEFAULT is built and marked read-only in the static block, and it is what emptyInstance returns.
 * createInstance makes a new ValueKind and copyInto fills it with this object's references, so
 * both share the two lists. readFrom and writeTo carry the base state and then name, parameters,
 * plots and visible in that order. subtractFrom and addTo combine name and the two lists with
 * another ValueKind through TransferObjects.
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
 * A study drawn on a chart: its name, whether it is shown, its parameters, a list of
 * StudyParameter, and its plots, a list of StudyPlot.
 */
public class ValueKind extends DiffableObject implements ElementContainer {
    public static final ValueKind DEFAULT = new ValueKind();

    static {
        DEFAULT.markReadOnly();
    }

    private String name = "";
    private ElementList parameters = ElementList.EMPTY_LIST;
    private ElementList plots = ElementList.EMPTY_LIST;
    /**
     * No initializer, so it starts false, the Java default, and DEFAULT is not visible.
     */
    private boolean visible;

    public ValueKind() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ValueKind copy) {
        // Base state first, then plain assignment; the two lists are shared with the copy, not
        // duplicated.
        super.copyStateTo(copy);
        copy.name = name;
        copy.parameters = parameters;
        copy.plots = plots;
        copy.visible = visible;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        name = in.readString();
        parameters = (ElementList) in.readCustomObject();
        plots = (ElementList) in.readCustomObject();
        // visible is read last because writeTo writes it last, after the two lists.
        visible = in.readBoolean();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(name);
        out.writeSerializable(parameters);
        out.writeSerializable(plots);
        out.writeBoolean(visible);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ValueKind other = (ValueKind) diff;
        // Each object field is paired with the same field of the other ValueKind through
        // TransferObjects.difference, once the base class has handled its part.
        name = (String) TransferObjects.difference(name, other.name);
        parameters = (ElementList) TransferObjects.difference(parameters, other.parameters);
        plots = (ElementList) TransferObjects.difference(plots, other.plots);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ValueKind other = (ValueKind) diff;
        name = (String) TransferObjects.coalesce(name, other.name);
        parameters = (ElementList) TransferObjects.coalesce(parameters, other.parameters);
        plots = (ElementList) TransferObjects.coalesce(plots, other.plots);
    }

    public String getName() {
        return name;
    }

    public ElementList getParameters() {
        return parameters;
    }

    public ElementList getPlots() {
        return plots;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ValueKind that = (ValueKind) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null) return false;
        if (plots != null ? !plots.equals(that.plots) : that.plots != null) return false;
        // visible takes part in equality, and hashCode adds 1 for true and 0 for false.
        if (visible != that.visible) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (plots != null ? plots.hashCode() : 0);
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Both lists are marked read-only only after the base call returns true; a false from
        // super ends the call here with nothing else marked.
        if (!super.markReadOnly()) return false;
        parameters.markReadOnly();
        plots.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        ValueKind copy = new ValueKind();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ValueKind{" + "name=" + name + ", " + "parameters=" + parameters + ", " + "plots=" + plots + ", " + "visible=" + visible + ", " + super.toString() + "}";
    }
}
