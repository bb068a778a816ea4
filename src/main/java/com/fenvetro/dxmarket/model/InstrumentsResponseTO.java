/*
 * Echoes an InstrumentsRequestTO and carries the matched instruments, instrument infos, several
 * ElementLists of selectable filter values and a LongArrayTO of strikes, as a search response that
 * can be diffed. Every list starts as the shared ElementList.EMPTY_LIST, and the request and
 * strikes start at their own DEFAULTs, so an unfilled response holds empty values rather than
 * nulls. Serialization gates fields by protocol version: availableTypes from 74, the other six
 * from 116, while instruments and request always travel. Serialization, difference, coalescing,
 * equality, hashing and freezing all walk the same nine fields in alphabetical order, with request
 * last.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

public class InstrumentsResponseTO extends UpdateResponse implements ElementContainer {
    public static final InstrumentsResponseTO DEFAULT;

    static {
        DEFAULT = new InstrumentsResponseTO();

        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the request class's shared read-only DEFAULT. getUpdatedRequest replaces it with a
     * writable copy.
     */
    private InstrumentsRequestTO request = InstrumentsRequestTO.DEFAULT;
    private ElementList instruments = ElementList.EMPTY_LIST;
    private ElementList instrumentInfos = ElementList.EMPTY_LIST;
    private ElementList availableTypes = ElementList.EMPTY_LIST;
    private ElementList availableUnderlyingTypes = ElementList.EMPTY_LIST;
    private ElementList availableUnderlyingInstruments = ElementList.EMPTY_LIST;
    private ElementList availableMaturityDates = ElementList.EMPTY_LIST;
    private ElementList availableOptionTypes = ElementList.EMPTY_LIST;
    /**
     * Unlike the list fields, strikes use LongArrayTO, whose DEFAULT is the starting value.
     */
    private LongArrayTO availableStrikes = LongArrayTO.DEFAULT;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies all nine references, so the copy shares every list, the strikes and the request with
     * this response.
     */
    protected void copyInto(InstrumentsResponseTO diffableObject) {
        super.copyFrom(diffableObject);
        InstrumentsResponseTO copy = (InstrumentsResponseTO) diffableObject;
        copy.request = request;
        copy.instruments = instruments;
        copy.instrumentInfos = instrumentInfos;
        copy.availableTypes = availableTypes;
        copy.availableUnderlyingTypes = availableUnderlyingTypes;
        copy.availableUnderlyingInstruments = availableUnderlyingInstruments;
        copy.availableMaturityDates = availableMaturityDates;
        copy.availableOptionTypes = availableOptionTypes;
        copy.availableStrikes = availableStrikes;
    }

    @Override
    public void readFrom(TransferObjectInputStream transferObjectInputStream) throws IOException {
        // At version 100 only availableTypes, instruments and request follow the base state. The
        // six fields gated at 116 are neither read nor written, so they keep their empty defaults
        // on the reading side. Below 74 only instruments and request travel.
        int version = transferObjectInputStream.getFactoryCount();
        super.readFrom(transferObjectInputStream);
        if (version >= 116)
            this.availableMaturityDates = (ElementList) transferObjectInputStream.readCustomObject();
        if (version >= 116)
            this.availableOptionTypes = (ElementList) transferObjectInputStream.readCustomObject();
        if (version >= 116)
            this.availableStrikes = (LongArrayTO) transferObjectInputStream.readCustomObject();
        if (version >= 74)
            this.availableTypes = (ElementList) transferObjectInputStream.readCustomObject();
        if (version >= 116)
            this.availableUnderlyingInstruments = (ElementList) transferObjectInputStream.readCustomObject();
        if (version >= 116)
            this.availableUnderlyingTypes = (ElementList) transferObjectInputStream.readCustomObject();
        if (version >= 116)
            this.instrumentInfos = (ElementList) transferObjectInputStream.readCustomObject();
        // Always read, and always as the last two objects, in the same order as writeTo.
        this.instruments = (ElementList) transferObjectInputStream.readCustomObject();
        this.request = (InstrumentsRequestTO) transferObjectInputStream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream serializableOutputStream) throws IOException {
        // Each write must use the same gate and position as its read in readFrom. If one gate
        // changes on only one side, every later object is decoded as the wrong field, and a cast
        // can fail.
        int version = serializableOutputStream.registrySize();
        super.writeTo(serializableOutputStream);
        if (version >= 116)
            serializableOutputStream.writeSerializable(this.availableMaturityDates);
        if (version >= 116)
            serializableOutputStream.writeSerializable(this.availableOptionTypes);
        if (version >= 116)
            serializableOutputStream.writeSerializable(this.availableStrikes);
        if (version >= 74)
            serializableOutputStream.writeSerializable(this.availableTypes);
        if (version >= 116)
            serializableOutputStream.writeSerializable(this.availableUnderlyingInstruments);
        if (version >= 116)
            serializableOutputStream.writeSerializable(this.availableUnderlyingTypes);
        if (version >= 116)
            serializableOutputStream.writeSerializable(this.instrumentInfos);
        serializableOutputStream.writeSerializable(this.instruments);
        serializableOutputStream.writeSerializable(this.request);
    }

    @Override
    protected void subtractFrom(DiffableObject diffableObject) {
        // The base class subtracts its state first, then each of the nine fields becomes
        // TransferObjects.difference of this value and the other object's value.
        super.subtractFrom(diffableObject);
        InstrumentsResponseTO other = (InstrumentsResponseTO) diffableObject;
        this.availableMaturityDates = (ElementList) TransferObjects.difference(this.availableMaturityDates, other.availableMaturityDates);
        this.availableOptionTypes = (ElementList) TransferObjects.difference(this.availableOptionTypes, other.availableOptionTypes);
        this.availableStrikes = (LongArrayTO) TransferObjects.difference(this.availableStrikes, other.availableStrikes);
        this.availableTypes = (ElementList) TransferObjects.difference(this.availableTypes, other.availableTypes);
        this.availableUnderlyingInstruments = (ElementList) TransferObjects.difference(this.availableUnderlyingInstruments, other.availableUnderlyingInstruments);
        this.availableUnderlyingTypes = (ElementList) TransferObjects.difference(this.availableUnderlyingTypes, other.availableUnderlyingTypes);
        this.instrumentInfos = (ElementList) TransferObjects.difference(this.instrumentInfos, other.instrumentInfos);
        this.instruments = (ElementList) TransferObjects.difference(this.instruments, other.instruments);
        this.request = (InstrumentsRequestTO) TransferObjects.difference(this.request, other.request);
    }

    @Override
    public ChangeRequest getChange() {
        // The echoed search request is what the base class receives as its change.
        return this.request;
    }

    @Override
    protected void addTo(DiffableObject diffableObject) {
        // Mirrors subtractFrom in field order, using TransferObjects.coalesce after the base
        // merge.
        super.addTo(diffableObject);
        InstrumentsResponseTO other = (InstrumentsResponseTO) diffableObject;
        this.availableMaturityDates = (ElementList) TransferObjects.coalesce(this.availableMaturityDates, other.availableMaturityDates);
        this.availableOptionTypes = (ElementList) TransferObjects.coalesce(this.availableOptionTypes, other.availableOptionTypes);
        this.availableStrikes = (LongArrayTO) TransferObjects.coalesce(this.availableStrikes, other.availableStrikes);
        this.availableTypes = (ElementList) TransferObjects.coalesce(this.availableTypes, other.availableTypes);
        this.availableUnderlyingInstruments = (ElementList) TransferObjects.coalesce(this.availableUnderlyingInstruments, other.availableUnderlyingInstruments);
        this.availableUnderlyingTypes = (ElementList) TransferObjects.coalesce(this.availableUnderlyingTypes, other.availableUnderlyingTypes);
        this.instrumentInfos = (ElementList) TransferObjects.coalesce(this.instrumentInfos, other.instrumentInfos);
        this.instruments = (ElementList) TransferObjects.coalesce(this.instruments, other.instruments);
        this.request = (InstrumentsRequestTO) TransferObjects.coalesce(this.request, other.request);
    }

    /**
     * Returns the stored list itself, which is the shared EMPTY_LIST on an unfilled response.
     */
    public ElementList getInstruments() {
        return instruments;
    }

    /**
     * Stays EMPTY_LIST after a read from a peer below version 74, because the field is not on the
     * wire there.
     */
    public ElementList getAvailableTypes() {
        return availableTypes;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast runs only after super.equals has accepted obj. Each field is then compared with
        // null allowed on both sides, and the first mismatch returns false.
        InstrumentsResponseTO that = (InstrumentsResponseTO) obj;
        if (this.availableMaturityDates != null ? !this.availableMaturityDates.equals(that.availableMaturityDates) : that.availableMaturityDates != null) {
            return false;
        }
        if (this.availableOptionTypes != null ? !this.availableOptionTypes.equals(that.availableOptionTypes) : that.availableOptionTypes != null) {
            return false;
        }
        if (this.availableStrikes != null ? !this.availableStrikes.equals(that.availableStrikes) : that.availableStrikes != null) {
            return false;
        }
        if (this.availableTypes != null ? !this.availableTypes.equals(that.availableTypes) : that.availableTypes != null) {
            return false;
        }
        if (this.availableUnderlyingInstruments != null ? !this.availableUnderlyingInstruments.equals(that.availableUnderlyingInstruments) : that.availableUnderlyingInstruments != null) {
            return false;
        }
        if (this.availableUnderlyingTypes != null ? !this.availableUnderlyingTypes.equals(that.availableUnderlyingTypes) : that.availableUnderlyingTypes != null) {
            return false;
        }
        if (this.instrumentInfos != null ? !this.instrumentInfos.equals(that.instrumentInfos) : that.instrumentInfos != null) {
            return false;
        }
        if (this.instruments != null ? !this.instruments.equals(that.instruments) : that.instruments != null) {
            return false;
        }
        if (this.request != null ? !this.request.equals(that.request) : that.request != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the nine fields in the same order as equals. A null field adds 0, and each step
        // multiplies the running value by 31, wrapping on int overflow.
        int hashCode = super.hashCode();
        hashCode = hashCode * 31 + (availableMaturityDates != null ? availableMaturityDates.hashCode() : 0);
        hashCode = hashCode * 31 + (availableOptionTypes != null ? availableOptionTypes.hashCode() : 0);
        hashCode = hashCode * 31 + (availableStrikes != null ? availableStrikes.hashCode() : 0);
        hashCode = hashCode * 31 + (availableTypes != null ? availableTypes.hashCode() : 0);
        hashCode = hashCode * 31 + (availableUnderlyingInstruments != null ? availableUnderlyingInstruments.hashCode() : 0);
        hashCode = hashCode * 31 + (availableUnderlyingTypes != null ? availableUnderlyingTypes.hashCode() : 0);
        hashCode = hashCode * 31 + (instrumentInfos != null ? instrumentInfos.hashCode() : 0);
        hashCode = hashCode * 31 + (instruments != null ? instruments.hashCode() : 0);
        hashCode = hashCode * 31 + (request != null ? request.hashCode() : 0);
        return hashCode;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs first. The request, possibly the shared DEFAULT, is then replaced by
        // its writableCopy(), and that object is returned, so the caller's edits land in this
        // response.
        checkWritable();
        this.request = (InstrumentsRequestTO) this.request.writableCopy();
        return this.request;
    }

    @Override
    public boolean markReadOnly() {
        // All eight collections and the request are frozen only when the base call returns true.
        // Otherwise false is returned without touching them.
        boolean readOnly = super.markReadOnly();
        if (readOnly) {
            this.availableMaturityDates.markReadOnly();
            this.availableOptionTypes.markReadOnly();
            this.availableStrikes.markReadOnly();
            this.availableTypes.markReadOnly();
            this.availableUnderlyingInstruments.markReadOnly();
            this.availableUnderlyingTypes.markReadOnly();
            this.instrumentInfos.markReadOnly();
            this.instruments.markReadOnly();
            this.request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // Starts from a fresh default instance and overwrites it through copyInto, so the result
        // shares all nine fields with this one.
        InstrumentsResponseTO instance = new InstrumentsResponseTO();
        copyInto(instance);
        return instance;
    }

    @Override
    public String toString() {
        // Lists the nine fields in the same alphabetical order as equals, followed by the base
        // class's text.
        return "InstrumentsResponseTO{" + "availableMaturityDates=" + availableMaturityDates + ", " + "availableOptionTypes=" + availableOptionTypes + ", " + "availableStrikes=" + availableStrikes + ", " + "availableTypes=" + availableTypes + ", " + "availableUnderlyingInstruments=" + availableUnderlyingInstruments + ", " + "availableUnderlyingTypes=" + availableUnderlyingTypes + ", " + "instrumentInfos=" + instrumentInfos + ", " + "instruments=" + instruments + ", " + "request=" + request + ", " + super.toString() + "}";
    }


}
