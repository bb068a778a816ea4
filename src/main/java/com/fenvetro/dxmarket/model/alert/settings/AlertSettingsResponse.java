/*
 * Update response holding a TimedPayload request and an UpdateResult, with a frozen DEFAULT as its
 * empty instance. Both readFrom and writeTo move the request first and the result second, and
 * subtractFrom and addTo process the two fields in that order against another response. getChange
 * exposes the stored request as a ChangeRequest. getUpdatedRequest replaces the request with a
 * writable copy and returns that copy, which this object then holds.
 */
package com.fenvetro.dxmarket.model.alert.settings;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Answer of the alert settings feed: the outcome of the last request and the request it
 * answers.
 */
public class AlertSettingsResponse extends UpdateResponse implements ElementContainer {
    public static final AlertSettingsResponse DEFAULT = new AlertSettingsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private TimedPayload request = TimedPayload.DEFAULT;
    private UpdateResult result = UpdateResult.DEFAULT;

    public AlertSettingsResponse() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shares the request and result references with target rather than copying the objects.
     */
    protected void copyTo(AlertSettingsResponse target) {
        super.copyStateTo(target);
        target.request = request;
        target.result = result;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        request = (TimedPayload) in.readCustomObject();
        result = (UpdateResult) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(result);
    }

    /**
     * Both fields go through TransferObjects.difference here and through coalesce in addTo.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        AlertSettingsResponse that = (AlertSettingsResponse) other;
        request = (TimedPayload) TransferObjects.difference(request, that.request);
        result = (UpdateResult) TransferObjects.difference(result, that.result);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        AlertSettingsResponse that = (AlertSettingsResponse) other;
        request = (TimedPayload) TransferObjects.coalesce(request, that.request);
        result = (UpdateResult) TransferObjects.coalesce(result, that.result);
    }

    public UpdateResult getResult() {
        return result;
    }

    public ChangeRequest getChange() {
        return request;
    }

    /**
     * checkWritable runs before the field is replaced. Later calls to getChange return this same
     * copy, so changes made through the returned request show up in this response.
     */
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        request = (TimedPayload) request.writableCopy();
        return request;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        AlertSettingsResponse that = (AlertSettingsResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) {
            return false;
        }
        if (result != null ? !result.equals(that.result) : that.result != null) {
            return false;
        }
        return true;
    }

    /**
     * Mixes request and result into the inherited hash with the factor 31, over the same fields
     * equals compares.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + (request != null ? request.hashCode() : 0);
        hash = 31 * hash + (result != null ? result.hashCode() : 0);
        return hash;
    }

    public boolean markReadOnly() {
        // The request and result are frozen only when the inherited markReadOnly returns true.
        // Otherwise nothing is changed and false is returned.
        if (super.markReadOnly()) {
            request.markReadOnly();
            result.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        AlertSettingsResponse copy = new AlertSettingsResponse();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "AlertSettingsResponse{" + "request=" + request + ", " + "result=" + result + ", " + super.toString() + "}";
    }
}
