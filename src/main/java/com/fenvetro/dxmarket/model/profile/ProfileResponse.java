/*
 * Pairs a ProfileRequest with the list of items that answer it, as live data that can be diffed
 * and streamed. Both fields start at shared defaults, so a fresh response carries
 * ProfileRequest.DEFAULT and an empty list. getRequest hands out the current request, and
 * mutableRequest swaps in a writable copy for editing. The fields stream in request-then-items
 * order, and markReadOnly freezes both.
 */
package com.fenvetro.dxmarket.model.profile;

import com.fenvetro.dxmarket.model.common.base.LiveObjectData;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The items that a ProfileRequest asked for.
 */
public class ProfileResponse extends LiveObjectData implements ElementContainer {
    /**
     * Frozen by the static block below; reading ProfileRequest.DEFAULT during its construction
     * also initializes that class.
     */
    public static final ProfileResponse DEFAULT = new ProfileResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts at the shared ProfileRequest.DEFAULT, which is marked read-only; mutableRequest
     * replaces it with a writable copy before any edits.
     */
    private ProfileRequest request = ProfileRequest.DEFAULT;
    /**
     * Starts at ElementList.EMPTY_LIST, never null, so markReadOnly can freeze it directly.
     */
    private ElementList items = ElementList.EMPTY_LIST;

    public ProfileResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ProfileResponse copy) {
        super.copyFrom(copy);
        // request and items are shared with copy by reference; a later mutableRequest call on
        // either object replaces only that object's field.
        copy.request = request;
        copy.items = items;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (ProfileRequest) in.readCustomObject();
        items = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(items);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ProfileResponse other = (ProfileResponse) diff;
        // Both fields are objects, so difference here pairs with coalesce in addTo.
        request = (ProfileRequest) TransferObjects.difference(request, other.request);
        items = (ElementList) TransferObjects.difference(items, other.items);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ProfileResponse other = (ProfileResponse) diff;
        request = (ProfileRequest) TransferObjects.coalesce(request, other.request);
        items = (ElementList) TransferObjects.coalesce(items, other.items);
    }

    @Override
    public ChangeRequest getRequest() {
        // Returns the field as it stands, which may still be the shared read-only default.
        return request;
    }

    @Override
    public ChangeRequest mutableRequest() {
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (ProfileRequest) request.writableCopy();
        return request;
    }

    public ElementList getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ProfileResponse that = (ProfileResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (items != null ? !items.equals(that.items) : that.items != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // The request and the item list are frozen only when the superclass call reports true.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        items.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        ProfileResponse copy = new ProfileResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ProfileResponse{" + "request=" + request + ", " + "items=" + items + ", " + super.toString() + "}";
    }
}
