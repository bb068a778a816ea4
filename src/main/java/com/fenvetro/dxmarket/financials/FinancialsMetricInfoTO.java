/*
 * Describes one financial metric: the chart it refers to, a numeric group and a localized title.
 * It follows the same diffable transfer pattern as the other objects here. A read-only DEFAULT is
 * the empty instance, and copyInto shares field references with a new copy. For protocol version
 * 101 and above, readFrom and writeTo exchange the three fields in the order chartIdentifier,
 * group, localizedTitle. subtractFrom and addTo convert the object to a difference against a
 * template and back.
 */
package com.fenvetro.dxmarket.financials;

import com.fenvetro.dxmarket.chart.ChartIdentifierTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class FinancialsMetricInfoTO extends DiffableObject implements ElementContainer {

    private ChartIdentifierTO chartIdentifier;
    private int group;
    private String localizedTitle;

    /**
     * Empty instance with the default chart identifier, group 0 and an empty title, marked
     * read-only in the static block.
     */
    public static final FinancialsMetricInfoTO DEFAULT;

    static {
        DEFAULT = new FinancialsMetricInfoTO();
        DEFAULT.markReadOnly();
    }

    public FinancialsMetricInfoTO() {
        super();
        chartIdentifier = ChartIdentifierTO.DEFAULT;
        group = 0;
        localizedTitle = "";
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references, so the copy shares this object's ChartIdentifierTO instance.
     */
    protected void copyInto(FinancialsMetricInfoTO to) {
        super.copyStateTo(to);
        to.group = group;
        to.localizedTitle = localizedTitle;
        to.chartIdentifier = chartIdentifier;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Versions under 101 throw InvalidObjectException before the base state is read, leaving
        // the object unchanged.
        int version = in.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // Field order here must match writeTo: the chart identifier as a custom object, the group
        // as an int, then the title as a string.
        chartIdentifier = (ChartIdentifierTO) in.readCustomObject();
        group = in.readInt();
        localizedTitle = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream os) throws IOException {
        int version = os.registrySize();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(os);
        os.writeSerializable(chartIdentifier);
        os.writeInt(group);
        os.writeSerializable(localizedTitle);
    }

    @Override
    protected void subtractFrom(DiffableObject template) {
        super.subtractFrom(template);
        FinancialsMetricInfoTO templateAsBeingThisClass = (FinancialsMetricInfoTO) template;
        chartIdentifier = (ChartIdentifierTO) TransferObjects.difference(chartIdentifier, templateAsBeingThisClass.chartIdentifier);
        // The int group goes through TransferObjects.subtract, while the object fields use
        // difference. addTo mirrors this with add and coalesce.
        group = TransferObjects.subtract(group, templateAsBeingThisClass.group);
        localizedTitle = (String) TransferObjects.difference(localizedTitle, templateAsBeingThisClass.localizedTitle);
    }

    @Override
    protected void addTo(DiffableObject template) {
        super.addTo(template);
        FinancialsMetricInfoTO templateAsBeingThisClass = (FinancialsMetricInfoTO) template;
        chartIdentifier = (ChartIdentifierTO) TransferObjects.coalesce(chartIdentifier, templateAsBeingThisClass.chartIdentifier);
        group = TransferObjects.add(group, templateAsBeingThisClass.group);
        localizedTitle = (String) TransferObjects.coalesce(localizedTitle, templateAsBeingThisClass.localizedTitle);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FinancialsMetricInfoTO e = (FinancialsMetricInfoTO) o;
        if (chartIdentifier != null ? !chartIdentifier.equals(e.chartIdentifier) : e.chartIdentifier != null) {
            return false;
        }
        if (group != e.group) {
            return false;
        }
        if (localizedTitle != null ? !localizedTitle.equals(e.localizedTitle) : e.localizedTitle != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, each folded in with factor 31. A null object field adds
        // 0, and group is added as is.
        int result = super.hashCode();
        result = 31 * result + (chartIdentifier != null ? chartIdentifier.hashCode() : 0);
        result = 31 * result + group;
        result = 31 * result + (localizedTitle != null ? localizedTitle.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Only chartIdentifier takes the mark. group is an int and localizedTitle an immutable
        // String, so neither can be changed through a shared reference.
        if (super.markReadOnly()) {
            chartIdentifier.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        FinancialsMetricInfoTO copy = new FinancialsMetricInfoTO();
        this.copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "FinancialsMetricInfoTO{" +
                "chartIdentifier=" + chartIdentifier +
                ", group=" + group +
                ", localizedTitle=" + localizedTitle +
                ", " + super.toString() +
                '}';
    }
}
