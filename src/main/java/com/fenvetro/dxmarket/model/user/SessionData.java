/*
 * Pairs a UserInfoRequest with the KeyValuesTO of values sent back for it, as an UpdateResponse in
 * the shared copy, serialization and diff scheme. getChange exposes the request, getUpdatedRequest
 * swaps it for a writable copy before returning it, and getValue looks a name up in the
 * properties. DEFAULT is marked read-only in the static block and returned by emptyInstance, and
 * createInstance fills a new SessionData through copyInto. readFrom and writeTo move request
 * before properties after the base state. subtractFrom and addTo combine both fields with another
 * SessionData through TransferObjects.
 */
package com.fenvetro.dxmarket.model.user;

import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * The user info that a UserInfoRequest asked for: named values such as the address, the city and
 * the session time to live.
 */
public class SessionData extends UpdateResponse implements ElementContainer {
    public static final SessionData DEFAULT = new SessionData();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the read-only UserInfoRequest.DEFAULT; getUpdatedRequest replaces it rather than
     * editing it.
     */
    private UserInfoRequest request = UserInfoRequest.DEFAULT;
    private KeyValuesTO properties = KeyValuesTO.DEFAULT;

    public SessionData() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(SessionData copy) {
        // The base part goes through copyFrom; the two fields are then shared by reference with
        // the copy.
        super.copyFrom(copy);
        copy.request = request;
        copy.properties = properties;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (UserInfoRequest) in.readCustomObject();
        properties = (KeyValuesTO) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(properties);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        SessionData other = (SessionData) diff;
        // Each field is paired with the other response's field through TransferObjects.difference
        // after the base state.
        request = (UserInfoRequest) TransferObjects.difference(request, other.request);
        properties = (KeyValuesTO) TransferObjects.difference(properties, other.properties);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        SessionData other = (SessionData) diff;
        request = (UserInfoRequest) TransferObjects.coalesce(request, other.request);
        properties = (KeyValuesTO) TransferObjects.coalesce(properties, other.properties);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request itself, the same object getUpdatedRequest last put in place.
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The field is only replaced once this check has returned.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (UserInfoRequest) request.writableCopy();
        return request;
    }

    /**
     * Returns the user info value with the given name, or null when there is none.
     */
    public String getValue(String name) {
        return properties.getValue(name);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        SessionData that = (SessionData) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (properties != null ? !properties.equals(that.properties) : that.properties != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (properties != null ? properties.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // The request and the properties are marked only when the base call returns true; both may
        // be shared with copies made through copyInto.
        request.markReadOnly();
        properties.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        SessionData copy = new SessionData();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "SessionData{" + "request=" + request + ", " + "properties=" + properties + ", " + super.toString() + "}";
    }
}
