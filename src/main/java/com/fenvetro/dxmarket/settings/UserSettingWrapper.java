/*
 * Pairs a setting type, a UserSettingsEnum, with a TransferObject payload;
 * UpdateUserSettingsRequest.addSetting collects such pairs into one list. The type starts as
 * UNDEFINED and the payload as ErrorInfo.INSTANCE, and both setters need a writable instance and
 * reject null. Streams of version 63 and above carry data before the type, after the superclass
 * state. subtractFrom and addTo run TransferObjects.difference and coalesce on the same two
 * fields, and markReadOnly marks the payload and the type read-only together once the superclass
 * agrees.
 */
package com.fenvetro.dxmarket.settings;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Wrapper pairing a user setting type with its data. The data defaults to ErrorInfo.
 */
public class UserSettingWrapper extends DiffableObject implements ElementContainer {

    public static final UserSettingWrapper DEFAULT = new UserSettingWrapper();

    static {
        DEFAULT.markReadOnly();
    }

    private UserSettingsEnum userSettingsEnum = UserSettingsEnum.UNDEFINED;

    /**
     * Any TransferObject can be stored here; this class does not check that the payload fits the
     * value of userSettingsEnum.
     */
    private TransferObject data = ErrorInfo.INSTANCE;

    /**
     * Returns default instance.
     */
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The type and payload references are shared with the copy, so a payload that is later marked
     * read-only or changed is the same object in both.
     */
    protected void copyTo(UserSettingWrapper copy) {
        super.applyFrom(copy);
        copy.userSettingsEnum = userSettingsEnum;
        copy.data = data;
    }

    public void setUserSettingsEnum(UserSettingsEnum userSettingsEnum) {
        // The writable check runs before the null check, so a read-only wrapper refuses even a
        // valid type.
        checkWritable();
        requireNonNull(userSettingsEnum);
        this.userSettingsEnum = userSettingsEnum;
    }

    public void setData(TransferObject data) {
        // Null is refused because markReadOnly dereferences data without a check; any other
        // TransferObject is accepted.
        checkWritable();
        requireNonNull(data);
        this.data = data;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // data is read before the type, mirroring writeTo; each result is cast, so a stream that
        // holds them in the other order fails with ClassCastException.
        data = (TransferObject) in.readCustomObject();
        userSettingsEnum = (UserSettingsEnum) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(data);
        out.writeSerializable(userSettingsEnum);
    }

    @Override
    protected void subtractFrom(DiffableObject base) {
        super.subtractFrom(base);
        // Base must be a UserSettingWrapper; the payload and the type are each passed to
        // TransferObjects.difference with the base's matching field.
        UserSettingWrapper to = (UserSettingWrapper) base;
        data = (TransferObject) TransferObjects.difference(data, to.data);
        userSettingsEnum = (UserSettingsEnum) TransferObjects.difference(userSettingsEnum, to.userSettingsEnum);
    }

    @Override
    protected void addTo(DiffableObject base) {
        super.addTo(base);
        UserSettingWrapper to = (UserSettingWrapper) base;
        // Works on the same pair of fields as subtractFrom, in the same data-then-type order.
        data = (TransferObject) TransferObjects.coalesce(data, to.data);
        userSettingsEnum = (UserSettingsEnum) TransferObjects.coalesce(userSettingsEnum, to.userSettingsEnum);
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
        UserSettingWrapper other = (UserSettingWrapper) otherObject;
        // Compares data first, then the type; a null field compares equal only to null.
        if (data != null ? !data.equals(other.data) : other.data != null) return false;
        if (userSettingsEnum != null ? !userSettingsEnum.equals(other.userSettingsEnum) : other.userSettingsEnum != null) return false;
        return true;
    }

    /**
     * Calculates hash code.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With super hash h, data hash d and type hash t, the result is 961h + 31d + t, wrapping
        // on overflow.
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (userSettingsEnum != null ? userSettingsEnum.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Both nested objects are marked read-only only after the superclass reports true; neither
        // is null-checked, so both fields must be non-null by then.
        if (!super.markReadOnly()) {
            return false;
        }
        data.markReadOnly();
        userSettingsEnum.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        UserSettingWrapper copy = new UserSettingWrapper();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("UserSettingWrapperTO{")
                .append("data").append('=').append(String.valueOf(data)).append(", ")
                .append("userSettingsEnum").append('=').append(String.valueOf(userSettingsEnum)).append(", ")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
