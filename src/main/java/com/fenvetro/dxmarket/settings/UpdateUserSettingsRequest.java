/*
 * A change request that carries a list of settings to apply to the current user. The list is built
 * one entry at a time by addSetting, which takes UserSettingWrapper entries, and it travels
 * through readFrom and writeTo for stream versions of 63 and above. UpdateUserSettingsResponse
 * holds one of these requests and hands it back through getChange and getUpdatedRequest. The
 * shared DEFAULT, with an empty list, is marked read-only at class load and is also the reference
 * that isPersistent compares against.
 */
package com.fenvetro.dxmarket.settings;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Updates current user settings.
 */
public class UpdateUserSettingsRequest extends ChangeRequest implements ElementContainer {

    public static final UpdateUserSettingsRequest DEFAULT = new UpdateUserSettingsRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the shared ElementList.EMPTY_LIST, so entries are never added to the field's
     * current list directly; addSetting takes a writable copy first.
     */
    private ElementList settings = ElementList.EMPTY_LIST;

    /**
     * Returns default instance.
     */
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The copy receives the same list reference, not a new list; this is one more reason
     * addSetting copies the list before adding.
     */
    protected void copyTo(UpdateUserSettingsRequest copy) {
        super.copyFrom(copy);
        copy.settings = settings;
    }

    /**
     * Adds single wrapper setting to settings list.
     */
    public void addSetting(UserSettingWrapper userSetting) {
        checkWritable();
        // Replacing the field with writableCopy before add keeps the new entry out of the list
        // object that copies or the empty default may share.
        settings = (ElementList) settings.writableCopy();
        settings.add(userSetting);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // The version comes from getFactoryCount; anything under 63 is refused with
        // InvalidObjectException.
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // The value read is cast, so the stream must hold an ElementList at this position or a
        // ClassCastException follows.
        settings = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(settings);
    }

    @Override
    protected void subtractFrom(DiffableObject base) {
        super.subtractFrom(base);
        // Requires base to be an UpdateUserSettingsRequest; the whole list and the base's list are
        // passed together to TransferObjects.difference.
        UpdateUserSettingsRequest to = (UpdateUserSettingsRequest) base;
        settings = (ElementList) TransferObjects.difference(settings, to.settings);
    }

    @Override
    protected void addTo(DiffableObject base) {
        super.addTo(base);
        UpdateUserSettingsRequest to = (UpdateUserSettingsRequest) base;
        settings = (ElementList) TransferObjects.coalesce(settings, to.settings);
    }

    @Override
    public boolean isPersistent() {
        // True only when equals(DEFAULT) holds, which compares the superclass state and the
        // settings list against the empty default.
        return equals(DEFAULT);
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
        UpdateUserSettingsRequest other = (UpdateUserSettingsRequest) otherObject;
        // Null-safe list comparison; two null lists compare equal.
        if (settings != null ? !settings.equals(other.settings) : other.settings != null) return false;
        return true;
    }

    /**
     * Calculates hash code.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (settings != null ? settings.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isMultiPart() {
        return true;
    }

    @Override
    public boolean markReadOnly() {
        // The settings list is marked read-only only after the superclass reports true; on false,
        // the list stays as it is.
        if (!super.markReadOnly()) {
            return false;
        }
        settings.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        UpdateUserSettingsRequest copy = new UpdateUserSettingsRequest();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        // Renders as UpdateUserSettingsRequestTO{settings=..., followed by the superclass text and
        // a closing brace.
        return new StringBuffer()
                .append("UpdateUserSettingsRequestTO{")
                .append("settings").append('=').append(String.valueOf(settings)).append(", ")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
