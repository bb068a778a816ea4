/*
 * Abstract request base holding a sequence, a toggle and a token, written after the ChangeRequest
 * fields in that order and read back the same way. Setters check writability first, and the string
 * setters refuse null, so both strings stay non-null. Diffs take the numeric route for sequence
 * and difference or coalesce for the strings. isPersistent compares the whole request with the
 * subclass's emptyInstance.
 */
package com.fenvetro.dxmarket.model.common.base;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Base of the requests for paged live data: the sequence and the token of the last data received,
 * and a toggle that makes a restarted request differ from the one before.
 */
public abstract class RequestBase extends ChangeRequest implements ElementContainer {
    private long sequence;
    /**
     * Takes part in equals and hashCode like the other fields, so giving it a new value is enough
     * to make two requests with the same sequence and token unequal.
     */
    private String toggle = "";
    private String token = "";

    protected RequestBase() {
    }

    /**
     * Fills the argument from this object, sharing the strings, which cannot change.
     */
    protected void copyFrom(RequestBase copy) {
        super.copyFrom(copy);
        copy.sequence = sequence;
        copy.toggle = toggle;
        copy.token = token;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        sequence = in.readLong();
        toggle = in.readString();
        token = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(sequence);
        out.writeString(toggle);
        out.writeString(token);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        RequestBase other = (RequestBase) diff;
        // The long goes through the numeric subtract, and addTo applies the numeric add to the
        // same field.
        sequence = TransferObjects.subtract(sequence, other.sequence);
        toggle = (String) TransferObjects.difference(toggle, other.toggle);
        token = (String) TransferObjects.difference(token, other.token);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        RequestBase other = (RequestBase) diff;
        sequence = TransferObjects.add(sequence, other.sequence);
        toggle = (String) TransferObjects.coalesce(toggle, other.toggle);
        token = (String) TransferObjects.coalesce(token, other.token);
    }

    /**
     * True only while the request equals the subclass's emptyInstance, for example with sequence 0
     * and empty toggle and token when the base and subclass state also match.
     */
    @Override
    public boolean isPersistent() {
        return equals(emptyInstance());
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * No range check is made, so any long, negative included, is stored.
     */
    public void setSequence(long sequence) {
        checkWritable();
        this.sequence = sequence;
    }

    public String getToggle() {
        return toggle;
    }

    public void setToggle(String toggle) {
        checkWritable();
        requireNonNull(toggle);
        this.toggle = toggle;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        checkWritable();
        requireNonNull(token);
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        RequestBase that = (RequestBase) o;
        if (sequence != that.sequence) return false;
        if (toggle != null ? !toggle.equals(that.toggle) : that.toggle != null) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The same fold as Long.hashCode: for a sequence of 5 the high half is 0, so the term is
        // 5.
        result = 31 * result + (int) (sequence ^ (sequence >>> 32));
        result = 31 * result + (toggle != null ? toggle.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RequestBase{" + "sequence=" + sequence + ", " + "toggle=" + toggle + ", " + "token=" + token + ", " + super.toString() + "}";
    }
}
