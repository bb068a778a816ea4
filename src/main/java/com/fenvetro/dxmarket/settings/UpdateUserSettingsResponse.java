/*
 * Confirms a user settings update by pairing the UpdateUserSettingsRequest it answers with an
 * ErrorInfo. getChange returns the held request as it is, while getUpdatedRequest replaces it with
 * a writable copy and returns that copy for editing. Streams of version 63 and above carry error
 * first and request second, after the superclass state. subtractFrom and addTo treat the same two
 * fields with TransferObjects.difference and coalesce. markReadOnly marks both nested objects
 * read-only once the superclass agrees.
 */
package com.fenvetro.dxmarket.settings;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * User settings changes confirmation.
 */
public class UpdateUserSettingsResponse extends UpdateResponse implements ElementContainer {

    public static final UpdateUserSettingsResponse DEFAULT = new UpdateUserSettingsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the shared UpdateUserSettingsRequest.DEFAULT, which its own class marks read-only,
     * so edits go through getUpdatedRequest, which swaps in a writable copy.
     */
    private UpdateUserSettingsRequest request = UpdateUserSettingsRequest.DEFAULT;

    /**
     * Defaults to the shared ErrorInfo.INSTANCE until readFrom, subtractFrom or addTo replaces it.
     */
    private ErrorInfo error = ErrorInfo.INSTANCE;

    /**
     * Returns default instance.
     */
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Both references are shared with the copy, so the copy points at the same request object
     * until getUpdatedRequest is called on it.
     */
    protected void copyTo(UpdateUserSettingsResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
        copy.error = error;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // error is read before request, the same order in which writeTo writes them; reversing one
        // side would cast an ErrorInfo as a request and fail.
        error = (ErrorInfo) in.readCustomObject();
        request = (UpdateUserSettingsRequest) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(error);
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject base) {
        super.subtractFrom(base);
        // Base must be an UpdateUserSettingsResponse; the nested request is passed whole to
        // TransferObjects.difference along with the base's request.
        UpdateUserSettingsResponse to = (UpdateUserSettingsResponse) base;
        error = (ErrorInfo) TransferObjects.difference(error, to.error);
        request = (UpdateUserSettingsRequest) TransferObjects.difference(request, to.request);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request without copying, so it may be the shared default or an
        // instance already marked read-only.
        return request;
    }

    @Override
    protected void addTo(DiffableObject base) {
        super.addTo(base);
        UpdateUserSettingsResponse to = (UpdateUserSettingsResponse) base;
        error = (ErrorInfo) TransferObjects.coalesce(error, to.error);
        request = (UpdateUserSettingsRequest) TransferObjects.coalesce(request, to.request);
    }

    /**
     * Returns error information.
     */
    public ErrorInfo getError() {
        return error;
    }

    /**
     * Compares two objects.
     *
     * @param otherObject Object to compare to.
     * @return <code>true</code> if objects are identical or <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (!super.equals(otherObject)) {
            return false;
        }
        UpdateUserSettingsResponse other = (UpdateUserSettingsResponse) otherObject;
        // Null-safe per field; two nulls compare equal.
        if (error != null ? !error.equals(other.error) : other.error != null) return false;
        if (request != null ? !request.equals(other.request) : other.request != null) return false;
        return true;
    }

    /**
     * Calculates hash code.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With super hash h, error hash e and request hash r, the result is 961h + 31e + r,
        // wrapping on overflow.
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Both nested objects are dereferenced without null checks, so neither field may be null
        // when this runs with a superclass result of true.
        if (!super.markReadOnly()) {
            return false;
        }
        error.markReadOnly();
        request.markReadOnly();
        return true;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Only a writable response can hand out a request to edit; the field is replaced by
        // request.writableCopy(), so later edits land in the object this response now holds, not
        // in one shared with copies or the default.
        checkWritable();
        return request = (UpdateUserSettingsRequest) request.writableCopy();
    }

    @Override
    protected Object createInstance() {
        UpdateUserSettingsResponse copy = new UpdateUserSettingsResponse();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("UpdateUserSettingsResponseTO{")
                .append("error").append('=').append(String.valueOf(error)).append(", ")
                .append("request").append('=').append(String.valueOf(request)).append(", ")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
