/*
 * Carries the state of one agreement: a key, flags for visible, checked, pending and rejected, a
 * url and a list of value questions. The wire format grows with the protocol version. Versions 87
 * and up carry isChecked, isVisible and key; 101 adds isPending and url; 114 adds isRejected and
 * valueQuestions. readFrom and writeTo apply the same version gates. subtractFrom and addTo
 * combine only key, url and valueQuestions with another instance, and the four flags are not
 * touched there.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AgreementStateTO extends DiffableObject implements ElementContainer {

    public static final AgreementStateTO EMPTY = new AgreementStateTO() ;

    static {
        // Freezing EMPTY also calls markReadOnly on its valueQuestions, which at this point is
        // ElementList.EMPTY_LIST.
        EMPTY.markReadOnly();
    }

    /**
     * Serves as a model for synthetic instances that form diff.
     * @return empty instance of this class
     */
    @Override
    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyInto(final AgreementStateTO where) {
        // The list field is assigned by reference, so the copy shares the same valueQuestions list
        // object rather than copying its elements.
        super.copyStateTo(where);
        (where).key = key;
        (where).isVisible = isVisible;
        (where).isChecked = isChecked;
        (where).isPending = isPending;
        (where).isRejected = isRejected;
        (where).url = url;
        (where).valueQuestions = valueQuestions;
    }

    @Override
    public void readFrom(final com.fenvetro.mobtr.api.TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
        // The gated fields are interleaved on the wire in this order: isChecked, isPending,
        // isRejected, isVisible, key, url, valueQuestions. At protocol 105 the stream holds
        // isChecked, isPending, isVisible, key and url. Fields that are skipped keep whatever
        // value this instance already had.
        isChecked = in.readBoolean();
        if (protocol >= 101) {
            isPending = in.readBoolean();
        }
        if (protocol >= 114) {
            isRejected = in.readBoolean();
        }
        isVisible = in.readBoolean();
        key = in.readString();
        if (protocol >= 101) {
            url = in.readString();
        }
        if (protocol >= 114) {
            valueQuestions = (ElementList)in.readCustomObject();
        }
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
        // Must mirror readFrom exactly, including the gates at 101 and 114. Otherwise a reader at
        // the same protocol would take booleans and strings from the wrong positions.
        out.writeBoolean(isChecked);
        if (protocol >= 101) {
            out.writeBoolean(isPending);
        }
        if (protocol >= 114) {
            out.writeBoolean(isRejected);
        }
        out.writeBoolean(isVisible);
        out.writeSerializable(key);
        if (protocol >= 101) {
            out.writeSerializable(url);
        }
        if (protocol >= 114) {
            out.writeSerializable(valueQuestions);
        }
    }

    @Override
    protected void subtractFrom(final DiffableObject other) {
        super.subtractFrom(other);
        final AgreementStateTO that = (AgreementStateTO)other;
        // The superclass state goes first. Then only the three reference fields are replaced, each
        // by the TransferObjects.difference of this value and the other instance's value.
        key = (String)TransferObjects.difference(this.key, that.key);
        url = (String)TransferObjects.difference(this.url, that.url);
        valueQuestions = (ElementList)TransferObjects.difference(this.valueQuestions, that.valueQuestions);
    }

    @Override
    protected void addTo(final DiffableObject other) {
        super.addTo(other);
        final AgreementStateTO that = (AgreementStateTO)other;
        key = (String)TransferObjects.coalesce(this.key, that.key);
        url = (String)TransferObjects.coalesce(this.url, that.url);
        valueQuestions = (ElementList)TransferObjects.coalesce(this.valueQuestions, that.valueQuestions);
    }

    @Override
    public boolean equals(final Object o) {
        if (!super.equals(o)) return false;
        AgreementStateTO that = (AgreementStateTO)o;
        // The flags are compared as primitives. For each reference field, two nulls count as
        // equal.
        if ((this.isChecked != that.isChecked)) return false;
        if ((this.isPending != that.isPending)) return false;
        if ((this.isRejected != that.isRejected)) return false;
        if ((this.isVisible != that.isVisible)) return false;
        if (this.key != null ? !this.key.equals(that.key) : that.key != null) return false;
        if (this.url != null ? !this.url.equals(that.url) : that.url != null) return false;
        if (this.valueQuestions != null ? !this.valueQuestions.equals(that.valueQuestions) : that.valueQuestions != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each flag adds 1 or 0 and each null reference adds 0. For example, with super.hashCode()
        // of 0, only isVisible true and all three references null, the running result goes 0, 0,
        // 0, 1, 31, 961, 29791.
        result = result * 31 + (isChecked ? 1 : 0);
        result = result * 31 + (isPending ? 1 : 0);
        result = result * 31 + (isRejected ? 1 : 0);
        result = result * 31 + (isVisible ? 1 : 0);
        result = result * 31 + (key != null ? key.hashCode() : 0);
        result = result * 31 + (url != null ? url.hashCode() : 0);
        result = result * 31 + (valueQuestions != null ? valueQuestions.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // valueQuestions is dereferenced here. It starts as ElementList.EMPTY_LIST, and
            // readFrom replaces it only for protocol 114 and up.
            valueQuestions.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        AgreementStateTO ret = new AgreementStateTO();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "AgreementStateTO{" + "isChecked=" + isChecked + ", " + "isPending=" + isPending + ", " + "isRejected=" + isRejected + ", " + "isVisible=" + isVisible + ", " + "key=" + key + ", " + "url=" + url + ", " + "valueQuestions=" + valueQuestions + ", " + super.toString() + "}";
    }

    /**
     * @param key new property value
     */
    public void setKey(String key) {
        // checkWritable and requireNonNull both run before the assignment, so a failing check
        // leaves the old key in place.
        checkWritable();
        requireNonNull(key);
        this.key = key;
    }

    /**
     * Sets <b>isChecked</b> property.
     *
     * @param isChecked new property value
     */
    public void setChecked(boolean isChecked) {
        // checkWritable runs before the flag is set, as in setKey.
        checkWritable();
        this.isChecked = isChecked;
    }

    public String getKey() {
        return key;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * These defaults are what remain in the fields that readFrom skips at a lower protocol
     * version.
     */
    private String key = "";
    private boolean isVisible;
    private boolean isChecked;
    private boolean isPending;
    private boolean isRejected;
    private String url = "";
    private ElementList valueQuestions = ElementList.EMPTY_LIST;
}
