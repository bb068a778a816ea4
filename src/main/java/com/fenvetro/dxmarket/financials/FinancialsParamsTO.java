/*
 * Carries the parameters of a financials request, which here is a single symbol string. A
 * read-only DEFAULT with an empty symbol is the empty instance. For protocol version 101 and
 * above, readFrom and writeTo exchange the symbol. subtractFrom and addTo turn the symbol into a
 * difference against a template's symbol and back, through TransferObjects. There is no
 * markReadOnly override, since the only field is a String.
 */
package com.fenvetro.dxmarket.financials;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class FinancialsParamsTO extends DiffableObject implements ElementContainer {

    private String symbol;

    /**
     * Empty instance with symbol "", which the FinancialsRequestTO constructor assigns as its
     * starting params.
     */
    public static final FinancialsParamsTO DEFAULT;

    static {
        DEFAULT = new FinancialsParamsTO();
        DEFAULT.markReadOnly();
    }

    public FinancialsParamsTO() {
        super();
        symbol = "";
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(FinancialsParamsTO to) {
        super.copyStateTo(to);
        to.symbol = symbol;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The stream's factory count acts as the protocol version. Below 101 the call throws
        // before the base state or the symbol is read.
        int version = in.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        symbol = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream os) throws IOException {
        int version = os.registrySize();
        if (version < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(os);
        os.writeSerializable(symbol);
    }

    @Override
    protected void subtractFrom(DiffableObject template) {
        super.subtractFrom(template);
        FinancialsParamsTO templateAsBeingThisClass = (FinancialsParamsTO) template;
        symbol = (String) TransferObjects.difference(symbol, templateAsBeingThisClass.symbol);
    }

    @Override
    protected void addTo(DiffableObject template) {
        super.addTo(template);
        FinancialsParamsTO templateAsBeingThisClass = (FinancialsParamsTO) template;
        symbol = (String) TransferObjects.coalesce(symbol, templateAsBeingThisClass.symbol);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FinancialsParamsTO e = (FinancialsParamsTO) o;
        // A null symbol equals only another null symbol; otherwise String.equals decides, so ""
        // and null differ.
        if (symbol != null ? !symbol.equals(e.symbol) : e.symbol != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the same single field as equals, so equal objects with matching base hashes get
        // equal hashes.
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        FinancialsParamsTO copy = new FinancialsParamsTO();
        this.copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "FinancialsParamsTO{" +
                "symbol=" + symbol +
                ", " + super.toString() +
                '}';
    }
}
