/*
 * Transfer object that adds a single string to the state inherited from FilterableRequest. It
 * follows the same pattern as the other transfer types: a read-only INSTANCE as the empty instance
 * and default value, copies through createInstance, version-gated stream I/O, and field-wise
 * difference and merge after the superclass's own step.
 */
package com.fenvetro.dxmarket.alert;

import com.fenvetro.dxmarket.model.alerts.FilterableRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Change request for the alerts feed: one string field besides the filter it inherits.
 */
public class AlertsRequest extends FilterableRequest implements ElementContainer {
    public static final AlertsRequest INSTANCE = new AlertsRequest();

    /**
     * Starts as the empty string, and setDummy calls requireNonNull, yet equals and hashCode still
     * handle a null value.
     */
    private String dummy = "";

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object createInstance() {
        AlertsRequest result = new AlertsRequest();
        copyTo(result);
        return result;
    }

    protected void copyTo(AlertsRequest target) {
        // The inherited part goes through super.copyFrom(target) before the own field is assigned.
        super.copyFrom(target);
        target.dummy = dummy;
    }

    @Override
    public DiffableObject emptyInstance() {
        return AlertsRequest.INSTANCE;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The version gate runs before super.readFrom, and the string is read after the inherited
        // fields, matching the order writeTo uses.
        int version = in.getFactoryCount();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        super.readFrom(in);
        dummy = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException  {
        int version = out.registrySize();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        super.writeTo(out);
        out.writeString(dummy);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        AlertsRequest request = (AlertsRequest)other;
        dummy = (String) TransferObjects.difference(dummy, request.dummy);
    }

    public void setDummy(String dummy) {
        checkWritable();
        requireNonNull(dummy);
        this.dummy = dummy;
    }

    @Override
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        AlertsRequest request = (AlertsRequest)other;
        dummy = (String) TransferObjects.merge(dummy, request.dummy);
    }

    @Override
    public boolean isPersistent() {
        // True only when this request equals the default INSTANCE, meaning dummy is empty and
        // super.equals finds the inherited state equal to the default; any non-empty dummy makes
        // the request non-persistent.
        return this.equals(INSTANCE);
    }

    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj)) return false;
        AlertsRequest other = (AlertsRequest)obj;
        if(!(dummy == null ? other.dummy == null : dummy.equals(other.dummy))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int t = super.hashCode();
        t = t * 31 + (dummy != null ? dummy.hashCode() : 0);
        return t;
    }

    static {
        // Marks the shared default read-only during class initialization; AlertsResponse uses it
        // as its initial request.
        INSTANCE.markReadOnly();
    }

    @Override
    public String toString() {
        return new StringBuffer().append("AlertsRequestTO{").append("dummy=").append(dummy).append(", ").append(super.toString()).append("}").toString();
    }
}
