/*
 * A ChangeRequest whose only field is the toggle string, fitted into the shared copy,
 * serialization and diff scheme. setToggle is the one mutator and is guarded by checkWritable and
 * requireNonNull. isPersistent reports whether the request still equals the read-only DEFAULT.
 * readFrom and writeTo put the toggle after the base state, and subtractFrom and addTo combine it
 * with another request through TransferObjects.
 */
package com.fenvetro.dxmarket.model.user;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the user info; the toggle alternates so that a repeated request differs.
 */
public class UserInfoRequest extends ChangeRequest implements ElementContainer {
    public static final UserInfoRequest DEFAULT = new UserInfoRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private String toggle = "";

    public UserInfoRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(UserInfoRequest copy) {
        // Base state goes through copyFrom before the toggle is assigned.
        super.copyFrom(copy);
        copy.toggle = toggle;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read right after the base state, the order writeTo writes it in.
        toggle = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(toggle);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        UserInfoRequest other = (UserInfoRequest) diff;
        toggle = (String) TransferObjects.difference(toggle, other.toggle);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        UserInfoRequest other = (UserInfoRequest) diff;
        toggle = (String) TransferObjects.coalesce(toggle, other.toggle);
    }

    @Override
    public boolean isPersistent() {
        // True only while every compared field, base state included, equals DEFAULT's; setting the
        // toggle to a different string makes it false.
        return equals(DEFAULT);
    }

    public String getToggle() {
        return toggle;
    }

    public void setToggle(String toggle) {
        // checkWritable runs before the null check and before the assignment, so the field changes
        // only after both guards have returned.
        checkWritable();
        requireNonNull(toggle);
        this.toggle = toggle;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        UserInfoRequest that = (UserInfoRequest) o;
        if (toggle != null ? !toggle.equals(that.toggle) : that.toggle != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (toggle != null ? toggle.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        UserInfoRequest copy = new UserInfoRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "UserInfoRequest{" + "toggle=" + toggle + ", " + super.toString() + "}";
    }
}
