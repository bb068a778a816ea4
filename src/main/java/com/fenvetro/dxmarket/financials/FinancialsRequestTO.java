/*
 * Wraps a FinancialsParamsTO as a change request for financials data. A read-only DEFAULT holding
 * the default params is the empty instance, and isPersistent reports whether a request still
 * equals that default. For protocol version 101 and above, readFrom and writeTo exchange the
 * params object after the base state. subtractFrom and addTo replace params with its difference
 * from the template's params, or its coalescence with them. markReadOnly passes the mark down to
 * params.
 */
package com.fenvetro.dxmarket.financials;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class FinancialsRequestTO extends ChangeRequest implements ElementContainer {

    private FinancialsParamsTO params;

    public static final FinancialsRequestTO DEFAULT;

    static {
        DEFAULT = new FinancialsRequestTO();
        DEFAULT.markReadOnly();
    }

    public FinancialsRequestTO() {
        super();
        params = FinancialsParamsTO.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The params reference is shared with the copy rather than duplicated.
     */
    protected void copyInto(FinancialsRequestTO to) {
        super.copyFrom(to);
        to.params = params;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        params = (FinancialsParamsTO) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream os) throws IOException {
        int version = os.registrySize();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(os);
        os.writeSerializable(params);
    }

    @Override
    protected void subtractFrom(DiffableObject template) {
        super.subtractFrom(template);
        FinancialsRequestTO templateAsBeingThisClass = (FinancialsRequestTO) template;
        params = (FinancialsParamsTO) TransferObjects.difference(params, templateAsBeingThisClass.params);
    }

    @Override
    protected void addTo(DiffableObject template) {
        super.addTo(template);
        FinancialsRequestTO templateAsBeingThisClass = (FinancialsRequestTO) template;
        params = (FinancialsParamsTO) TransferObjects.coalesce(params, templateAsBeingThisClass.params);
    }

    /**
     * True only when this request equals DEFAULT. For example, a request whose params carry symbol
     * "ABC" fails the params comparison against the default empty symbol, so it is not persistent.
     */
    @Override
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FinancialsRequestTO e = (FinancialsRequestTO) o;
        // Delegates to FinancialsParamsTO.equals, so two requests match on params only when their
        // params objects are equal, symbol included.
        if (params != null ? !params.equals(e.params) : e.params != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds in the params hash with factor 31, null counting as 0, matching the single field
        // that equals compares.
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // params is marked only after the base call returns true. It starts as
        // FinancialsParamsTO.DEFAULT, which is already read-only.
        if (super.markReadOnly()) {
            params.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        FinancialsRequestTO copy = new FinancialsRequestTO();
        this.copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "FinancialsRequestTO{" +
                "params=" + params +
                ", " + super.toString() +
                '}';
    }
}
