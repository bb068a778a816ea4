/*
 * A change request that carries one agreement action to the server, built on the transfer-object
 * pattern of its base classes. It has a frozen shared default, copying by field, stream reading
 * and writing gated on the protocol version, and diff and merge steps that hand the action field
 * to TransferObjects. The setter keeps action non-null, so markReadOnly can call into it without a
 * check.
 */
package com.fenvetro.dxmarket.agreement;

import com.fenvetro.dxmarket.agreement2.AgreementActionTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import java.io.InvalidObjectException;

import java.io.IOException;

/**
 * Asks the server to apply one agreement action (approve or unapprove an agreement by key).
 */
public class AgreementUpdateActionRequest extends ChangeRequest implements ElementContainer {
    /**
     * Shared empty instance returned by emptyInstance. The static block freezes it, so callers
     * must copy it before changing anything.
     */
    public static final AgreementUpdateActionRequest DEFAULT_INSTANCE = new AgreementUpdateActionRequest();

    /**
     * Starts as AgreementActionTO.EMPTY rather than null, so a fresh request can be written,
     * compared and frozen before any action is set.
     */
    private AgreementActionTO action = AgreementActionTO.EMPTY;

    static {
        DEFAULT_INSTANCE.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Copies the base state and then the action reference. The action object itself is shared
     * between the two requests, not duplicated.
     */
    protected void copyInto(AgreementUpdateActionRequest target) {
        super.copyFrom(target);
        target.action = action;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The protocol version comes from the stream. Below 101 the request is refused before any
        // of its bytes are read: a count of 100 throws InvalidObjectException.
        int version = in.getFactoryCount();
        if (version < 101)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        // Reads the action after the base fields, the same order writeTo uses. Changing one side
        // alone would misread every later byte.
        action = (AgreementActionTO) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        // Mirrors the version gate of readFrom, so nothing is written for a peer on protocol 100
        // or lower.
        int version = out.registrySize();
        if (version < 101)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        out.writeSerializable(action);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        AgreementUpdateActionRequest that = (AgreementUpdateActionRequest) other;
        action = (AgreementActionTO) TransferObjects.difference(action, that.action);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        AgreementUpdateActionRequest that = (AgreementUpdateActionRequest) other;
        action = (AgreementActionTO) TransferObjects.coalesce(action, that.action);
    }

    public boolean isPersistent() {
        // True only when this request equals the shared default, for example when no action other
        // than AgreementActionTO.EMPTY has been set.
        return equals(DEFAULT_INSTANCE);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AgreementUpdateActionRequest that = (AgreementUpdateActionRequest) o;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (action != null ? action.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Freezes the action only when the base call reports a change of state, so a repeat call
        // does nothing and returns false.
        if (super.markReadOnly()) {
            action.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        AgreementUpdateActionRequest copy = new AgreementUpdateActionRequest();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "AgreementUpdateActionRequest{" + "action=" + action + ", " + super.toString() + "}";
    }

    public AgreementActionTO getAction() {
        return action;
    }

    public void setAction(AgreementActionTO action) {
        checkWritable();
        // markReadOnly calls action.markReadOnly() with no null check, so a null is refused here
        // instead.
        requireNonNull(action);
        this.action = action;
    }
}
