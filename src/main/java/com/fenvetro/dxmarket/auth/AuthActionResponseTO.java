/*
 * Pairs the AuthActionRequestTO that was sent with the AuthResultTO it produced, as an update
 * response that can be serialized, diffed, merged and frozen. Both fields start as the shared
 * read-only DEFAULT instances of their types. getChange exposes the request as it is, while
 * getUpdatedRequest first swaps in a writable copy, so callers edit a request this response holds
 * rather than a shared one. Freezing the response cascades to both nested objects.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * <code>AuthActionResponseTO</code> combines the result of an action (<code>actionResult</code>)
 * and the <code>request</code>.
 */
public class AuthActionResponseTO extends UpdateResponse implements ElementContainer {
    //command data
    private AuthResultTO actionResult;
    private AuthActionRequestTO request;
    /**
     * Its fields are the two nested DEFAULT instances, so the static block's markReadOnly also
     * reaches them.
     */
    public static final AuthActionResponseTO DEFAULT = new AuthActionResponseTO();

    static {
        DEFAULT.markReadOnly();
    }

    {
        actionResult = AuthResultTO.DEFAULT;
        request = AuthActionRequestTO.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AuthActionResponseTO result) {
        // Both nested objects are shared by reference with the copy rather than duplicated.
        super.copyFrom(result);
        result.actionResult = actionResult;
        result.request = request;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int version = in.getFactoryCount();
        // Versions below 31 are refused in both directions.
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        // actionResult comes before request here and in writeTo; changing the order on one side
        // alone would misread the stream.
        actionResult = (AuthResultTO)in.readCustomObject();
        request = (AuthActionRequestTO)in.readCustomObject();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int version = out.registrySize();
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        out.writeSerializable(actionResult);
        out.writeSerializable(request);

    }

    @Override
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        AuthActionResponseTO target = (AuthActionResponseTO)that;
        // Each nested object is diffed against the target's matching field; addTo merges them in
        // the same order.
        actionResult = (AuthResultTO)TransferObjects.difference(actionResult, target.actionResult);
        request = (AuthActionRequestTO)TransferObjects.difference(request, target.request);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request itself, with no copy and no writability check.
        return request;
    }

    @Override
    protected void addTo(DiffableObject that) {
        super.addTo(that);
        AuthActionResponseTO target = (AuthActionResponseTO)that;
        actionResult = (AuthResultTO)TransferObjects.merge(actionResult, target.actionResult);
        request = (AuthActionRequestTO)TransferObjects.merge(request, target.request);
    }

    public AuthResultTO getActionResult() {
        return actionResult;
    }

    public AuthActionRequestTO getRequest() {
        return request;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;

        AuthActionResponseTO that = (AuthActionResponseTO)o;
        if (actionResult != null ? !actionResult.equals(that.actionResult) : that.actionResult != null) return false;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (actionResult != null ? actionResult.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // A frozen response is checked before the request field is replaced.
        checkWritable();
        // The request may be read-only, as the initial DEFAULT is, so a writable copy replaces it;
        // the caller receives that copy, which this response now holds.
        request = (AuthActionRequestTO)request.writableCopy();
        return request;
    }

    @Override
    public boolean markReadOnly() {
        // Cascades only when the base call reports true, freezing the result and the request
        // together.
        if (super.markReadOnly()) {
            actionResult.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        AuthActionResponseTO result = new AuthActionResponseTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AuthActionResponseTO{" +
            "actionResult=" + actionResult +
            ", " + "request=" + request +
            ", " + super.toString() +
            "}";
    }
}
