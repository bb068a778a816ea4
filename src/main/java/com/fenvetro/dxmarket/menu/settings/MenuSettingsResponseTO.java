/*
 * Pairs a MenuSettingsTO payload with the MenuSettingsRequestTO it answers, on top of the state
 * UpdateResponse holds. Both fields start at the shared read-only singletons of their types, and
 * this class's shared INSTANCE is the empty value. getChange exposes the held request as it is,
 * while getUpdatedRequest first swaps it for a writable copy. Stream, diff, copy and equality
 * operations handle the superclass state first, then menuSettingsTO, then request. markReadOnly
 * spreads to both fields.
 */
package com.fenvetro.dxmarket.menu.settings;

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
 * The class represents menu settings response.
 */
public class MenuSettingsResponseTO extends UpdateResponse implements ElementContainer {

    public static final MenuSettingsResponseTO INSTANCE = 
            new MenuSettingsResponseTO();

    private MenuSettingsTO menuSettingsTO = MenuSettingsTO.INSTANCE;
    /**
     * Starts as the shared read-only DEFAULT; getUpdatedRequest replaces it with a copy rather
     * than handing DEFAULT out for editing.
     */
    private MenuSettingsRequestTO request = MenuSettingsRequestTO.DEFAULT;

    static {
        // When super.markReadOnly returns true, this also marks MenuSettingsTO.INSTANCE and
        // MenuSettingsRequestTO.DEFAULT, which INSTANCE holds in its fields.
        INSTANCE.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    @Override
    public void readFrom(TransferObjectInputStream istream) throws IOException {
        int version = istream.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException(
                            "Unable to serialize/deserialize this class for protocol version "
                                            + version);
        }
        // Read order is superclass, menuSettingsTO, request, matching writeTo. Both
        // readCustomObject results are cast, so a different type on the stream throws
        // ClassCastException.
        super.readFrom(istream);
        this.menuSettingsTO = (MenuSettingsTO) istream.readCustomObject();
        this.request = (MenuSettingsRequestTO) istream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream ostream) throws IOException {
        int version = ostream.registrySize();
        if (version < 101) {
            throw new InvalidObjectException(
                            "Unable to serialize/deserialize this class for protocol version "
                                            + version);
        }
        super.writeTo(ostream);
        ostream.writeSerializable(this.menuSettingsTO);
        ostream.writeSerializable(this.request);
    }

    @Override
    protected void subtractFrom(com.fenvetro.mobtr.api.DiffableObject dnio) {
        super.subtractFrom(dnio);
        MenuSettingsResponseTO other = (MenuSettingsResponseTO) dnio;
        // Both fields go through TransferObjects.difference against the matching field of dnio,
        // after the superclass part; dnio must be this class.
        this.menuSettingsTO = (MenuSettingsTO) TransferObjects
                        .difference(this.menuSettingsTO, other.menuSettingsTO);
        this.request = (MenuSettingsRequestTO) TransferObjects.difference(this.request, other.request);
    }

    /**
     * Copies field references only, so the copy shares the settings and request objects with this
     * one.
     */
    protected void copyTo(MenuSettingsResponseTO target) {
        super.copyFrom(target);
        MenuSettingsResponseTO copy = (MenuSettingsResponseTO) target;
        copy.request = this.request;
        copy.menuSettingsTO = this.menuSettingsTO;
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the held request without copying; it may be the shared read-only DEFAULT.
        return this.request;
    }

    @Override
    protected void addTo(DiffableObject dnio) {
        super.addTo(dnio);
        MenuSettingsResponseTO other = (MenuSettingsResponseTO) dnio;
        this.menuSettingsTO = (MenuSettingsTO) TransferObjects
                        .coalesce(this.menuSettingsTO, other.menuSettingsTO);
        this.request = (MenuSettingsRequestTO) TransferObjects.coalesce(this.request, other.request);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        MenuSettingsResponseTO other = (MenuSettingsResponseTO) o;
        MenuSettingsTO thisSettings = this.menuSettingsTO;
        // A null on both sides counts as equal, for this field and for request below.
        if (thisSettings != null ? !thisSettings.equals(other.menuSettingsTO) : other.menuSettingsTO != null) {
            return false;
        }
        MenuSettingsRequestTO thisRequest = this.request;
        MenuSettingsRequestTO otherRequest = other.request;
        if (thisRequest != null ? !thisRequest.equals(otherRequest) : otherRequest != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        MenuSettingsTO thisSettings = this.menuSettingsTO;
        // Example: super.hashCode() 1, settings hash 2 and request hash 3 give (1 * 31 + 2) * 31 +
        // 3 = 1026; a null field adds 0 and int overflow wraps.
        result = (result + (thisSettings != null ? thisSettings.hashCode() : 0)) * 31;
        MenuSettingsRequestTO thisRequest = this.request;
        return result + (thisRequest != null ? thisRequest.hashCode() : 0);
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs before the field is touched. The request is then swapped for its
        // writableCopy and that same object is returned, so edits made through the return value
        // show up in this response.
        checkWritable();
        return this.request = (MenuSettingsRequestTO) this.request.writableCopy();
    }

    @Override
    public boolean markReadOnly() {
        // Both nested objects are marked only when super.markReadOnly returns true; otherwise
        // false is returned and they are left as they are. Neither field is null-checked.
        if (super.markReadOnly()) {
            this.menuSettingsTO.markReadOnly();
            this.request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        MenuSettingsResponseTO copy = new MenuSettingsResponseTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MenuSettingsResponseTO{" + "menuSettingsTO=" + String.valueOf(menuSettingsTO)
                + ", " + "request=" + String.valueOf(request) + ", " + super.toString()
                + "}";
    }

}
