/*
 * Holds a user's nickname and a flag saying whether that nickname must change, as a diffable
 * transfer object that is written to and read from a versioned stream. A shared read-only DEFAULT
 * is the empty instance, and createInstance builds fresh copies through copyTo. readFrom and
 * writeTo refuse protocol versions below 84 and must keep the same field order. subtractFrom and
 * addTo combine the nickname with another instance through TransferObjects.
 */
package com.fenvetro.dxmarket.comments3;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CommentsUserInfo extends DiffableObject implements ElementContainer {
    /**
     * The static block below marks this instance read-only right after it is built, so the single
     * object that emptyInstance always returns can be shared by every caller.
     */
    public static final CommentsUserInfo DEFAULT = new CommentsUserInfo();

    static {
        DEFAULT.markReadOnly();
    }


    private String nickname = "";
    private boolean requiresNicknameChange;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the base state and both fields into target. nickname is an immutable String, so
     * sharing the reference is enough.
     */
    protected void copyTo(CommentsUserInfo target) {
        super.copyStateTo(target);
        target.requiresNicknameChange = requiresNicknameChange;
        target.nickname = nickname;
    }

    @Override
    public void readFrom(TransferObjectInputStream in__) throws IOException {
        // The stream's factory count is taken as the protocol version. For example, 84 passes the
        // check, while 83 throws before anything is read.
        int version = in__.getFactoryCount();
        if (version < 84) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in__);
        // Fields follow the base class's fields in the same order that writeTo emits them.
        // Reordering either side misaligns the stream.
        nickname = in__.readString();
        requiresNicknameChange = in__.readBoolean();
    }

    @Override
    public void writeTo(SerializableOutputStream out__) throws IOException {
        // On output the registry size is the version, checked against the same minimum of 84 as
        // readFrom.
        int version = out__.registrySize();
        if (version < 84) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out__);
        out__.writeString(nickname);
        out__.writeBoolean(requiresNicknameChange);
    }

    @Override
    protected void subtractFrom(DiffableObject except__) {
        super.subtractFrom(except__);
        CommentsUserInfo exceptType__ = (CommentsUserInfo)except__;
        // Only nickname goes through TransferObjects.difference here; requiresNicknameChange keeps
        // the value this instance already holds.
        nickname = (String)TransferObjects.difference(nickname, exceptType__.nickname);
    }

    @Override
    protected void addTo(DiffableObject target__) {
        super.addTo(target__);
        CommentsUserInfo targetType__ = (CommentsUserInfo)target__;
        // As in subtractFrom, only nickname is combined; the flag is left unchanged.
        nickname = (String)TransferObjects.coalesce(nickname, targetType__.nickname);
    }

    public boolean getRequiresNicknameChange() {
        return requiresNicknameChange;
    }

    @Override
    public boolean equals(Object o_) {
        if (!super.equals(o_)) return false;
        // If super.equals accepts an object of another class, this cast throws ClassCastException.
        CommentsUserInfo other_ = (CommentsUserInfo)o_;
        // Null-safe string comparison: two null nicknames count as equal, and a null never equals
        // a non-null.
        if (nickname != null ? !nickname.equals(other_.nickname) : other_.nickname != null) return false;
        if (requiresNicknameChange != other_.requiresNicknameChange) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is mixed into the base hash with factor 31, in the order equals compares
        // them. true adds 1 and false adds 0, so equal objects hash alike.
        int hash_ = super.hashCode();
        hash_ *= 31;
        hash_ += nickname != null ? nickname.hashCode() : 0;
        hash_ *= 31;
        hash_ += requiresNicknameChange ? 1 : 0;
        return hash_;
    }

    @Override
    protected Object createInstance() {
        CommentsUserInfo instance__ = new CommentsUserInfo();
        copyTo(instance__);
        return instance__;
    }

    @Override
    public String toString() {
        return "CommentsUserInfoTO{" + "nickname=" + nickname + ", " + "requiresNicknameChange=" + requiresNicknameChange + ", " + super.toString() + "}";
    }
}
