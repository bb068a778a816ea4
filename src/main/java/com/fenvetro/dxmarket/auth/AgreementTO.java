/*
 * Holds an agreement's key and url strings as a transfer object that can be serialized, diffed and
 * merged field by field. Both strings start as empty strings rather than null, and the shared
 * read-only DEFAULT is what emptyInstance returns. Serialization needs protocol version 86 or
 * later in both directions.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AgreementTO extends DiffableObject implements ElementContainer {
    private String key;
    private String url;
    public static final AgreementTO DEFAULT = new AgreementTO();

    static {
        DEFAULT.markReadOnly();
    }

    {
        key = "";
        url = "";
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AgreementTO result) {
        super.copyStateTo(result);
        result.key = key;
        result.url = url;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Anything under version 86 is refused before any base or field data is consumed.
        final int version = in.getFactoryCount();
        if (version < 86)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        // key then url; writeTo must write them in the same order.
        key = in.readString();
        url = in.readString();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int version = out.registrySize();
        if (version < 86)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        out.writeString(key);
        out.writeString(url);

    }

    @Override
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        AgreementTO target = (AgreementTO)that;
        // Each string is diffed independently against the target's matching field.
        key = (String)TransferObjects.difference(key, target.key);
        url = (String)TransferObjects.difference(url, target.url);
    }

    public String getKey() {
        return key;
    }

    @Override
    protected void addTo(DiffableObject that) {
        super.addTo(that);
        AgreementTO target = (AgreementTO)that;
        // Inverse of subtractFrom: base state first, then each field merged with the target's.
        key = (String)TransferObjects.merge(key, target.key);
        url = (String)TransferObjects.merge(url, target.url);

    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;

        AgreementTO that = (AgreementTO)o;
        // Null-tolerant comparison, although the initializer gives both fields empty strings to
        // start with.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        // The fresh instance starts with empty strings, which copyInto then overwrites with this
        // object's values.
        AgreementTO result = new AgreementTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AgreementTO{" +
            "key=" + key +
            ", " + "url=" + url +
            ", " + super.toString() +
            "}";
    }

    public String getUrl() {
        return url;
    }
}
