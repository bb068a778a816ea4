/*
 * Holds one string token on top of the inherited request state, written in writeTo after that
 * state and read back in the same order. The frozen DEFAULT, with an empty token, serves as the
 * empty instance and as the reference for isPersistent. setToken is the one public setter and
 * rejects null. TransferObjects.difference and coalesce let a request be reduced against another
 * or merged with it.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Request of the reference data feed: the token (the id) of the item whose details are wanted.
 */
public class TokenChangeRequest extends ChangeRequest implements ElementContainer {
    public static final TokenChangeRequest DEFAULT = new TokenChangeRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private String token = "";

    public TokenChangeRequest() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(TokenChangeRequest target) {
        super.copyFrom(target);
        target.token = token;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        token = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(token);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        TokenChangeRequest that = (TokenChangeRequest) other;
        token = (String) TransferObjects.difference(token, that.token);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        TokenChangeRequest that = (TokenChangeRequest) other;
        token = (String) TransferObjects.coalesce(token, that.token);
    }

    /**
     * Writability is checked first, then a null token is refused, both before the field changes.
     */
    public void setToken(String token) {
        checkWritable();
        requireNonNull(token);
        this.token = token;
    }

    /**
     * True only when this request equals DEFAULT, which needs an empty token along with whatever
     * inherited state DEFAULT holds; any non-empty token makes it false.
     */
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        TokenChangeRequest that = (TokenChangeRequest) o;
        if (token != null ? !token.equals(that.token) : that.token != null) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the inherited hash and adds the token's with factor 31, matching the fields
     * equals compares.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        TokenChangeRequest copy = new TokenChangeRequest();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "TokenChangeRequest{" + "token=" + token + ", " + super.toString() + "}";
    }
}
