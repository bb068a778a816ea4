/*
 * Holds a change request made of a single nickname string and carries it through the same
 * transfer-object framework. A read-only defaultInstance with an empty nickname is its empty
 * instance and the baseline for isPersistent. readFrom and writeTo refuse protocol versions below
 * 84. addTo and subtractFrom merge the nickname with coalesce and difference, and createInstance
 * with copyInto builds copies.
 */
package com.fenvetro.dxmarket.comments2;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

public class CommentsChangeUserDataRequestTO extends ChangeRequest implements ElementContainer {
    public static final CommentsChangeUserDataRequestTO defaultInstance;

    static {
        defaultInstance = new CommentsChangeUserDataRequestTO();
        defaultInstance.markReadOnly();
    }

    @Override
    public com.fenvetro.mobtr.api.DiffableObject emptyInstance() {
        return defaultInstance;
    }

    /**
     * Private and without a setter, so after construction only readFrom, addTo, subtractFrom and
     * copyInto change it.
     */
    private String nickname = "";

    protected void copyInto(CommentsChangeUserDataRequestTO other) {
        super.copyStateTo(other);
        CommentsChangeUserDataRequestTO oth = (CommentsChangeUserDataRequestTO)other;
        oth.nickname = nickname;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws java.io.IOException {
        // The floor here is 84, one above the add-comment classes, so a version of 83 throws
        // before anything is read.
        int protocolVersion = in.getFactoryCount();
        if (protocolVersion < 84)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        super.readFrom(in);
        nickname = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws java.io.IOException {
        int protocolVersion = out.registrySize();
        if (protocolVersion < 84)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        // The base fields go first and the nickname after, matching the order readFrom uses.
        super.writeTo(out);
        out.writeString(nickname);
    }

    @Override
    protected void subtractFrom(com.fenvetro.mobtr.api.DiffableObject other) {
        super.subtractFrom(other);
        CommentsChangeUserDataRequestTO oth = (CommentsChangeUserDataRequestTO)other;
        nickname = (String)TransferObjects.difference(nickname, oth.nickname);
    }

    @Override
    protected void addTo(com.fenvetro.mobtr.api.DiffableObject other) {
        super.addTo(other);
        CommentsChangeUserDataRequestTO oth = (CommentsChangeUserDataRequestTO)other;
        nickname = (String)TransferObjects.coalesce(nickname, oth.nickname);
    }

    @Override
    public boolean isPersistent() {
        // True only when the base state matches defaultInstance and the nickname is the empty
        // string.
        return equals(defaultInstance);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        CommentsChangeUserDataRequestTO other = (CommentsChangeUserDataRequestTO)obj;
        if (nickname != null ? !nickname.equals(other.nickname) : other.nickname != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        CommentsChangeUserDataRequestTO result = new CommentsChangeUserDataRequestTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "CommentsChangeUserDataRequestTO{" + "nickname=" + nickname + ", " + super.toString() + "}";
    }

}
