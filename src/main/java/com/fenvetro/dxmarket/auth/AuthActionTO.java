/*
 * Describes one authentication step: credentials, an account id, accepted agreements and an int
 * state that visit uses to pick a callback on an AuthActionVisitor. Callers fill the fields
 * through setters while the object is writable, then call setStateCredentials, setStateResult or
 * setStateTerminal, each of which sets the state and freezes the object in one step. Serialization
 * needs protocol version 31, and newer fields appear on the wire only from later versions.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AuthActionTO extends DiffableObject implements ElementContainer {
    // constants
    private static final int STATE_CREDENTIALS = 1;
    private static final int STATE_RESULT = 2;
    private static final int STATE_TERMINAL = 3;

    // command data
    private int state;

    private ElementList acceptedAgreements;

    private int accountId;

    private CredentialsTO credentials;
    /**
     * Shared empty instance with state 0, so calling visit on it throws.
     */
    public static final AuthActionTO DEFAULT = new AuthActionTO();

    static {
        DEFAULT.markReadOnly();
    }

    {
        // Non-null starting values, so markReadOnly can call into both fields without checks.
        acceptedAgreements = ElementList.EMPTY_LIST;
        credentials = CredentialsTO.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public void setAccountId(int accountId) {
        checkWritable();
        this.accountId = accountId;
    }

    protected void copyInto(AuthActionTO result) {
        super.copyStateTo(result);
        result.acceptedAgreements = acceptedAgreements;
        result.accountId = accountId;
        result.credentials = credentials;
        result.state = state;
    }

    public void visit(AuthActionVisitor impl, AuthResultTO authResult) {
        // Example: state 2 calls visitResult with the given result; states 1 and 3 both call
        // visitCredentials with this object's credentials; 0 or any other value throws
        // IllegalStateException.
        switch (state) {
            default:
                throw new IllegalStateException("AuthActionTO.visit() error: invalid or EMPTY AuthActionTO");
            case STATE_RESULT:
                impl.visitResult(authResult);
                break;
            // Terminal falls through to the credentials callback, so a visitor cannot tell it
            // apart from STATE_CREDENTIALS.
            case STATE_TERMINAL:
            case STATE_CREDENTIALS:
                impl.visitCredentials(credentials, authResult);
                break;
        }
    }

    public void setCredentials(CredentialsTO credentials) {
        checkWritable();
        requireNonNull(credentials);
        this.credentials = credentials;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int version = in.getFactoryCount();
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        // Fields are gated by version. At 70 the reader skips acceptedAgreements and reads
        // accountId, credentials and state; skipped fields keep whatever they held, which on a
        // fresh object is EMPTY_LIST and 0.
        if (version >= 86) acceptedAgreements = (ElementList)in.readCustomObject();
        if (version >= 67) accountId = in.readInt();
        credentials = (CredentialsTO)in.readCustomObject();
        state = in.readInt();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int version = out.registrySize();
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        // Uses the same version gates as readFrom, in the same order; the two methods must change
        // together.
        if (version >= 86) out.writeSerializable(acceptedAgreements);
        if (version >= 67) out.writeInt(accountId);
        out.writeSerializable(credentials);
        out.writeInt(state);

    }

    public void setAcceptedAgreements(ElementList acceptedAgreements) {
        checkWritable();
        requireNonNull(acceptedAgreements);
        this.acceptedAgreements = acceptedAgreements;
    }

    public void setStateCredentials() {
        checkWritable();
        // The state is set and the object frozen together, so the other setters belong before this
        // call or one of its two siblings.
        state = STATE_CREDENTIALS;
        markReadOnly();
    }

    @Override
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        AuthActionTO target = (AuthActionTO)that;
        acceptedAgreements = (ElementList)TransferObjects.difference(acceptedAgreements, target.acceptedAgreements);
        accountId = TransferObjects.subtract(accountId, target.accountId);
        credentials = (CredentialsTO)TransferObjects.difference(credentials, target.credentials);
        // state is combined as a plain int, like accountId, through TransferObjects.subtract.
        state = TransferObjects.subtract(state, target.state);
    }

    public void setStateTerminal() {
        checkWritable();
        state = STATE_TERMINAL;
        markReadOnly();
    }

    public void setStateResult() {
        checkWritable();
        state = STATE_RESULT;
        markReadOnly();
    }

    @Override
    protected void addTo(DiffableObject that) {
        super.addTo(that);
        AuthActionTO target = (AuthActionTO)that;
        acceptedAgreements = (ElementList)TransferObjects.merge(acceptedAgreements, target.acceptedAgreements);
        accountId = TransferObjects.add(accountId, target.accountId);
        credentials = (CredentialsTO)TransferObjects.merge(credentials, target.credentials);
        // state goes through TransferObjects.add like accountId, with no check against the three
        // codes.
        state = TransferObjects.add(state, target.state);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;

        AuthActionTO that = (AuthActionTO)o;
        if (acceptedAgreements != null ? !acceptedAgreements.equals(that.acceptedAgreements) : that.acceptedAgreements != null) return false;
        if (accountId != that.accountId) return false;
        if (credentials != null ? !credentials.equals(that.credentials) : that.credentials != null) return false;
        if (state != that.state) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (acceptedAgreements != null ? acceptedAgreements.hashCode() : 0);
        result = 31 * result + accountId;
        result = 31 * result + (credentials != null ? credentials.hashCode() : 0);
        result = 31 * result + state;
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Only the two object fields need freezing; accountId and state are primitives.
        if (super.markReadOnly()) {
            acceptedAgreements.markReadOnly();
            credentials.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        AuthActionTO result = new AuthActionTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AuthActionTO{" +
            "acceptedAgreements=" + acceptedAgreements +
            ", " + "accountId=" + accountId +
            ", " + "credentials=" + credentials +
            ", " + "state=" + state +
            ", " + super.toString() +
            "}";
    }
}
