/*
 * Carries the server's answer to a handshake as a diffable transfer object. readFrom and writeTo
 * move the fields in one fixed order after the superclass part, and subtractFrom and addTo work
 * field by field with TransferObjects helpers. markReadOnly freezes the nested objects along with
 * this one. The shared DEFAULT is built from the other classes' default instances and frozen in
 * the static block, and getUpdatedRequest swaps in a writable copy of the request for callers that
 * must change it.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.dxmarket.auth.state.AuthStateTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Answer to the handshake: the server's properties for the client, the session id it
 * assigns, the authentication state and an error, with the HandshakeRequest it answers.
 */
public class ServerResponse extends UpdateResponse implements ElementContainer {
    /**
     * Shared baseline returned by emptyInstance and made read-only by the static block below.
     * Every caller shares it, so it must not be changed.
     */
    public static final ServerResponse DEFAULT = new ServerResponse();

    /**
     * Each field starts at a shared default instance rather than null, so markReadOnly can call
     * into each nested object directly.
     */
    private AuthStateTO authState = AuthStateTO.DEFAULT;
    private ErrorInfo error = ErrorInfo.INSTANCE;
    private KeyValuesTO properties = KeyValuesTO.DEFAULT;
    private HandshakeRequest request = HandshakeRequest.INSTANCE;
    private int sessionId = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ServerResponse target) {
        super.copyFrom(target);
        target.authState = authState;
        target.error = error;
        target.properties = properties;
        target.request = request;
        target.sessionId = sessionId;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The read order must match writeTo exactly: superclass part, authState, error,
        // properties, request, then the int sessionId. Reordering either side alone breaks the
        // stream for the other.
        super.readFrom(in);
        authState = (AuthStateTO) in.readCustomObject();
        error = (ErrorInfo) in.readCustomObject();
        properties = (KeyValuesTO) in.readCustomObject();
        request = (HandshakeRequest) in.readCustomObject();
        sessionId = in.readInt();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(authState);
        out.writeSerializable(error);
        out.writeSerializable(properties);
        out.writeSerializable(request);
        out.writeInt(sessionId);
    }

    protected void subtractFrom(DiffableObject other) {
        // Each field is reduced against the other response's value. Objects go through
        // TransferObjects.difference and the int session id through subtract. addTo below must
        // handle the same fields with coalesce and add.
        super.subtractFrom(other);
        ServerResponse that = (ServerResponse) other;
        authState = (AuthStateTO) TransferObjects.difference(authState, that.authState);
        error = (ErrorInfo) TransferObjects.difference(error, that.error);
        properties = (KeyValuesTO) TransferObjects.difference(properties, that.properties);
        request = (HandshakeRequest) TransferObjects.difference(request, that.request);
        sessionId = TransferObjects.subtract(sessionId, that.sessionId);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        ServerResponse that = (ServerResponse) other;
        authState = (AuthStateTO) TransferObjects.coalesce(authState, that.authState);
        error = (ErrorInfo) TransferObjects.coalesce(error, that.error);
        properties = (KeyValuesTO) TransferObjects.coalesce(properties, that.properties);
        request = (HandshakeRequest) TransferObjects.coalesce(request, that.request);
        sessionId = TransferObjects.add(sessionId, that.sessionId);
    }

    public ChangeRequest getChange() {
        return request;
    }

    public ChangeRequest getUpdatedRequest() {
        // Checks writability first, then replaces the request with its writable copy and returns
        // that same object. The caller therefore edits the copy held here instead of the instance
        // it replaced, which may be a shared one such as HandshakeRequest.INSTANCE.
        checkWritable();
        request = (HandshakeRequest) request.writableCopy();
        return request;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast relies on super.equals having accepted o. Each field is compared null-safely,
        // matching the null handling in hashCode.
        ServerResponse that = (ServerResponse) o;
        if (authState != null ? !authState.equals(that.authState) : that.authState != null) return false;
        if (error != null ? !error.equals(that.error) : that.error != null) return false;
        if (properties != null ? !properties.equals(that.properties) : that.properties != null) return false;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (sessionId != that.sessionId) return false;
        return true;
    }

    public int hashCode() {
        // Folds the same fields as equals with the factor 31, so equal responses hash alike; a
        // null field adds 0.
        int result = super.hashCode();
        result = result * 31 + (authState != null ? authState.hashCode() : 0);
        result = result * 31 + (error != null ? error.hashCode() : 0);
        result = result * 31 + (properties != null ? properties.hashCode() : 0);
        result = result * 31 + (request != null ? request.hashCode() : 0);
        result = result * 31 + sessionId;
        return result;
    }

    public boolean markReadOnly() {
        // The nested objects are frozen only when the superclass call reports true. On false
        // nothing below is touched and false is returned.
        if (super.markReadOnly()) {
            authState.markReadOnly();
            error.markReadOnly();
            properties.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        // copyInto copies by reference, so the new response shares its nested objects with this
        // one. A caller that needs to edit the request goes through getUpdatedRequest rather than
        // the shared field.
        ServerResponse copy = new ServerResponse();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ServerResponse{" + "authState=" + authState + ", " + "error=" + error + ", " + "properties=" + properties + ", " + "request=" + request + ", " + "sessionId=" + sessionId + ", " + super.toString() + "}";
    }

    public AuthStateTO getAuthState() {
        return authState;
    }

    public ErrorInfo getError() {
        return error;
    }

    public KeyValuesTO getProperties() {
        return properties;
    }

    public int getSessionId() {
        return sessionId;
    }
}
