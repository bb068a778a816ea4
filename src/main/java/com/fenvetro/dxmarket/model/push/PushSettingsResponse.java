/*
 * Carries the reply to a NameModePayload request as one diffable transfer object: the payload, two
 * category lists and an ErrorInfo. Fields start at shared DEFAULT or EMPTY_LIST instances. writeTo
 * and readFrom move them after the superclass state in one fixed order, and subtractFrom and addTo
 * combine them field by field with another response. getUpdatedRequest swaps the request for a
 * writable copy, which getChange then returns, and markReadOnly freezes the nested objects along
 * with this one.
 */
package com.fenvetro.dxmarket.model.push;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * The push settings that a NameModePayload asked for: every news category that can be pushed, the
 * user's selected ones, and the error if the request failed.
 */
public class PushSettingsResponse extends UpdateResponse implements ElementContainer {
    /**
     * DEFAULT is the empty instance that emptyInstance returns; the static block below freezes it
     * right after construction, so it must never be edited.
     */
    public static final PushSettingsResponse DEFAULT = new PushSettingsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Each field starts at a shared default rather than null, so a fresh instance hands out no
     * null from its getters.
     */
    private NameModePayload request = NameModePayload.DEFAULT;
    private ElementList allCategories = ElementList.EMPTY_LIST;
    private ElementList selectedCategories = ElementList.EMPTY_LIST;
    private ErrorInfo error = ErrorInfo.INSTANCE;

    public PushSettingsResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Nested objects are shared by reference, not copied, so the copy and this instance point at
     * the same lists and the same ErrorInfo.
     */
    protected void copyInto(PushSettingsResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
        copy.allCategories = allCategories;
        copy.selectedCategories = selectedCategories;
        copy.error = error;
    }

    /**
     * Reads the superclass state first, then the four fields in the order writeTo writes them;
     * changing one order without the other misreads the stream.
     */
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        request = (NameModePayload) in.readCustomObject();
        allCategories = (ElementList) in.readCustomObject();
        selectedCategories = (ElementList) in.readCustomObject();
        error = (ErrorInfo) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(allCategories);
        out.writeSerializable(selectedCategories);
        out.writeSerializable(error);
    }

    /**
     * diff must be a PushSettingsResponse or the cast throws ClassCastException; each field
     * becomes TransferObjects.difference of its own value and the matching field of diff.
     */
    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        PushSettingsResponse other = (PushSettingsResponse) diff;
        request = (NameModePayload) TransferObjects.difference(request, other.request);
        allCategories = (ElementList) TransferObjects.difference(allCategories, other.allCategories);
        selectedCategories = (ElementList) TransferObjects.difference(selectedCategories, other.selectedCategories);
        error = (ErrorInfo) TransferObjects.difference(error, other.error);
    }

    /**
     * Mirrors subtractFrom: each field is combined with the matching field of diff through
     * TransferObjects.coalesce, in the same field order.
     */
    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        PushSettingsResponse other = (PushSettingsResponse) diff;
        request = (NameModePayload) TransferObjects.coalesce(request, other.request);
        allCategories = (ElementList) TransferObjects.coalesce(allCategories, other.allCategories);
        selectedCategories = (ElementList) TransferObjects.coalesce(selectedCategories, other.selectedCategories);
        error = (ErrorInfo) TransferObjects.coalesce(error, other.error);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (NameModePayload) request.writableCopy();
        return request;
    }

    @Override
    public boolean equals(Object o) {
        // The cast below is reached only when super.equals accepted o; request gets a null-safe
        // test, while the lists and error are called directly.
        if (!super.equals(o)) return false;
        PushSettingsResponse that = (PushSettingsResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (!allCategories.equals(that.allCategories) || !selectedCategories.equals(that.selectedCategories)) return false;
        if (!error.equals(that.error)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields as equals with the usual 31 multiplier, so equal responses give
        // equal hashes; a null request adds 0.
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + allCategories.hashCode();
        result = 31 * result + selectedCategories.hashCode();
        result = 31 * result + error.hashCode();
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Returns false at once when super.markReadOnly does; otherwise freezes all four nested
        // objects and returns true.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        allCategories.markReadOnly();
        selectedCategories.markReadOnly();
        error.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Builds a fresh instance and fills it through copyInto, so the result shares this
        // instance's nested objects.
        PushSettingsResponse copy = new PushSettingsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PushSettingsResponse{" + "request=" + request + ", " + "allCategories=" + allCategories + ", " + "selectedCategories=" + selectedCategories + ", " + "error=" + error + ", " + super.toString() + "}";
    }

    public ElementList getAllCategories() {
        return allCategories;
    }

    public ElementList getSelectedCategories() {
        return selectedCategories;
    }

    public ErrorInfo getError() {
        return error;
    }
}
