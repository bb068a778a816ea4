/*
 * Request side of the user-info exchange: a change request that carries a single string field and
 * nothing else. Like its sibling transfer objects, it keeps a read-only DEFAULT as its empty
 * instance, clones through createInstance and copyTo, and gates readFrom and writeTo on protocol
 * version 84. isPersistent reports true only while the request equals DEFAULT.
 */
package com.fenvetro.dxmarket.comments3;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CommentsUserInfoRequest extends ChangeRequest implements ElementContainer {
    public static final CommentsUserInfoRequest DEFAULT = new CommentsUserInfoRequest();

    static {
        DEFAULT.markReadOnly();
    }


    private String dummy = "";

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(CommentsUserInfoRequest target) {
        super.copyFrom(target);
        target.dummy = dummy;
    }

    @Override
    public void readFrom(TransferObjectInputStream in__) throws IOException {
        // Versions below 84 throw InvalidObjectException before the base class reads anything. For
        // example, 90 proceeds and 80 fails.
        int version = in__.getFactoryCount();
        if (version < 84) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in__);
        // This read must stay last, matching the last write in writeTo.
        dummy = in__.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out__) throws IOException {
        int version = out__.registrySize();
        if (version < 84) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out__);
        out__.writeString(dummy);
    }

    @Override
    protected void subtractFrom(DiffableObject except__) {
        super.subtractFrom(except__);
        CommentsUserInfoRequest exceptType__ = (CommentsUserInfoRequest)except__;
        // The base class diffs its own fields first. Then dummy becomes the
        // TransferObjects.difference of itself and the other request's dummy.
        dummy = (String)TransferObjects.difference(dummy, exceptType__.dummy);
    }

    @Override
    protected void addTo(DiffableObject target__) {
        super.addTo(target__);
        CommentsUserInfoRequest targetType__ = (CommentsUserInfoRequest)target__;
        // Same pattern as subtractFrom, but using TransferObjects.coalesce against the target's
        // dummy.
        dummy = (String)TransferObjects.coalesce(dummy, targetType__.dummy);
    }

    @Override
    public boolean isPersistent() {
        // Compares against DEFAULT with equals. A fresh request whose dummy is still "" counts as
        // persistent, provided the base state also equals DEFAULT's.
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o_) {
        if (!super.equals(o_)) return false;
        // If super.equals accepts an object of another class, this cast throws ClassCastException.
        CommentsUserInfoRequest other_ = (CommentsUserInfoRequest)o_;
        // Null-safe: a null dummy equals only another null dummy.
        if (dummy != null ? !dummy.equals(other_.dummy) : other_.dummy != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The base hash times 31, plus the hash of dummy (0 when null), matching the single field
        // that equals compares.
        int hash_ = super.hashCode();
        hash_ *= 31;
        hash_ += dummy != null ? dummy.hashCode() : 0;
        return hash_;
    }

    @Override
    protected Object createInstance() {
        CommentsUserInfoRequest instance__ = new CommentsUserInfoRequest();
        copyTo(instance__);
        return instance__;
    }

    @Override
    public String toString() {
        return "CommentsUserInfoRequestTO{" + "dummy=" + dummy + ", " + super.toString() + "}";
    }
}
