/*
 * Defines a request that adds a single kind string to RequestBase, with a frozen DEFAULT as its
 * empty base. setKind checks writability and refuses null. writeTo and readFrom stream the kind
 * after the base fields, and subtractFrom and addTo handle it with difference and coalesce.
 * isPersistent holds only while the whole request equals DEFAULT.
 */
package com.fenvetro.dxmarket.model.profile;

import com.fenvetro.dxmarket.model.common.base.RequestBase;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the profile items of a kind, such as the video categories.
 */
public class ProfileRequest extends RequestBase implements ElementContainer {
    /**
     * Frozen in the static block below; ProfileResponse also uses it as the starting value of its
     * request field.
     */
    public static final ProfileRequest DEFAULT = new ProfileRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts empty, not null, and setKind keeps it non-null.
     */
    private String kind = "";

    public ProfileRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ProfileRequest copy) {
        super.copyFrom(copy);
        copy.kind = kind;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read after the base fields, in the order writeTo writes them.
        kind = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(kind);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ProfileRequest other = (ProfileRequest) diff;
        // A string field, so difference here pairs with coalesce in addTo.
        kind = (String) TransferObjects.difference(kind, other.kind);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ProfileRequest other = (ProfileRequest) diff;
        kind = (String) TransferObjects.coalesce(kind, other.kind);
    }

    @Override
    public boolean isPersistent() {
        // Any kind other than the empty default makes this false, as does any difference in the
        // base state compared by super.equals.
        return equals(DEFAULT);
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        // checkWritable runs before the null check, so on a read-only instance such as DEFAULT its
        // outcome comes first.
        checkWritable();
        requireNonNull(kind);
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ProfileRequest that = (ProfileRequest) o;
        if (kind != null ? !kind.equals(that.kind) : that.kind != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        ProfileRequest copy = new ProfileRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ProfileRequest{" + "kind=" + kind + ", " + super.toString() + "}";
    }
}
