/*
 * Holds two element lists, the visible charts and the metrics, as a diffable transfer object. A
 * read-only DEFAULT, with both lists set to ElementList.EMPTY_LIST, serves as the empty instance.
 * createInstance copies state into a new object through copyInto. readFrom and writeTo move both
 * lists over the stream in one fixed order, and subtractFrom and addTo turn the object into a
 * difference against a template and back. markReadOnly passes the read-only mark down to both
 * lists once the base class accepts it.
 */
package com.fenvetro.dxmarket.financials;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class FinancialsDataTO extends DiffableObject implements ElementContainer {

    private ElementList visibleCharts;
    private ElementList metrics;

    /**
     * Shared instance returned by emptyInstance. The static block builds it once from the
     * constructor's values and marks it read-only.
     */
    public static final FinancialsDataTO DEFAULT;

    static {
        DEFAULT = new FinancialsDataTO();
        DEFAULT.markReadOnly();
    }

    public FinancialsDataTO() {
        super();
        visibleCharts = ElementList.EMPTY_LIST;
        metrics = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references, not list contents, so the copy and this object share the same ElementList
     * instances.
     */
    protected void copyInto(FinancialsDataTO to) {
        super.copyStateTo(to);
        to.visibleCharts = visibleCharts;
        to.metrics = metrics;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The stream's factory count serves as the protocol version. Anything below 101 is
        // rejected before any field is read.
        int version = in.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // The wire order is metrics then visibleCharts, the reverse of the declaration order.
        // writeTo must keep this same order, or the two lists swap on reading.
        metrics = (ElementList) in.readCustomObject();
        visibleCharts = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream os) throws IOException {
        int version = os.registrySize();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(os);
        os.writeSerializable(metrics);
        os.writeSerializable(visibleCharts);
    }

    @Override
    protected void subtractFrom(DiffableObject template) {
        super.subtractFrom(template);
        FinancialsDataTO templateAsBeingThisClass = (FinancialsDataTO) template;
        metrics = (ElementList) TransferObjects.difference(metrics, templateAsBeingThisClass.metrics);
        visibleCharts = (ElementList) TransferObjects.difference(visibleCharts, templateAsBeingThisClass.visibleCharts);
    }

    @Override
    protected void addTo(DiffableObject template) {
        super.addTo(template);
        FinancialsDataTO templateAsBeingThisClass = (FinancialsDataTO) template;
        metrics = (ElementList) TransferObjects.coalesce(metrics, templateAsBeingThisClass.metrics);
        visibleCharts = (ElementList) TransferObjects.coalesce(visibleCharts, templateAsBeingThisClass.visibleCharts);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FinancialsDataTO e = (FinancialsDataTO) o;
        if (metrics != null ? !metrics.equals(e.metrics) : e.metrics != null) {
            return false;
        }
        if (visibleCharts != null ? !visibleCharts.equals(e.visibleCharts) : e.visibleCharts != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (metrics != null ? metrics.hashCode() : 0);
        result = 31 * result + (visibleCharts != null ? visibleCharts.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // The lists are marked only when the base call returns true. When it returns false, the
        // lists are left as they are and false is passed on.
        if (super.markReadOnly()) {
            metrics.markReadOnly();
            visibleCharts.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        FinancialsDataTO copy = new FinancialsDataTO();
        this.copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "FinancialsDataTO{" +
                "metrics=" + metrics +
                ", visibleCharts=" + visibleCharts +
                ", " + super.toString() +
                '}';
    }
}
