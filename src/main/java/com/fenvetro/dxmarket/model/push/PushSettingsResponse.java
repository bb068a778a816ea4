package com.fenvetro.dxmarket.model.push;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * The push settings that a NameModePayload asked for.
 */
public class PushSettingsResponse extends UpdateResponse implements ElementContainer {
    public static final PushSettingsResponse DEFAULT = new PushSettingsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private NameModePayload request = NameModePayload.DEFAULT;

    public PushSettingsResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(PushSettingsResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        request = (NameModePayload) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        PushSettingsResponse other = (PushSettingsResponse) diff;
        request = (NameModePayload) TransferObjects.difference(request, other.request);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        PushSettingsResponse other = (PushSettingsResponse) diff;
        request = (NameModePayload) TransferObjects.coalesce(request, other.request);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (NameModePayload) request.writableCopy();
        return request;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PushSettingsResponse that = (PushSettingsResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        PushSettingsResponse copy = new PushSettingsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PushSettingsResponse{" + "request=" + request + ", " + super.toString() + "}";
    }
}
