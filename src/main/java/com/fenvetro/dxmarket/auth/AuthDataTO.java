/*
 * Bundles authentication results: permissions, a plain error string, an ErrorInfo, an auth token,
 * and lists of agreements and account infos. Every field starts as an empty string, an empty list
 * or a shared default instance, so none is null on construction and markReadOnly can cascade into
 * each object field. The wire format grows with the protocol version: only the error string is
 * present from version 31, and each newer field is read and written only once its threshold is
 * met.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * <code>AuthDataTO</code> holds authentication data: permissions, error information, auth token,
 * agreements and account infos.
 */
public class AuthDataTO extends DiffableObject implements ElementContainer {
    private KeyValuesTO permissions;
    private String error;
    /**
     * authToken is on the wire only from version 113; an older stream leaves it as it was, the
     * empty string on a fresh object.
     */
    private String authToken;
    private ErrorInfo errorTO;
    private ElementList agreements;
    private ElementList accountInfos;
    /**
     * Built with the initializer's defaults and frozen by the static block, which also calls
     * markReadOnly on the shared KeyValuesTO.DEFAULT, ErrorInfo.INSTANCE and list it refers to.
     */
    public static final AuthDataTO DEFAULT = new AuthDataTO();

    static {
        DEFAULT.markReadOnly();
    }

    {
        permissions = KeyValuesTO.DEFAULT;
        error = "";
        authToken = "";
        // errorTO starts as the shared ErrorInfo.INSTANCE, not a fresh object.
        errorTO = ErrorInfo.INSTANCE;
        agreements = ElementList.EMPTY_LIST;
        accountInfos = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AuthDataTO result) {
        // All six fields are copied by reference after the base state.
        super.copyStateTo(result);
        result.accountInfos = accountInfos;
        result.agreements = agreements;
        result.authToken = authToken;
        result.error = error;
        result.errorTO = errorTO;
        result.permissions = permissions;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int version = in.getFactoryCount();
        // Below 31 nothing is read; writeTo applies the same floor.
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        // Field order is fixed: accountInfos, agreements, authToken, error, errorTO, permissions.
        // Example: at version 90 only agreements, error, errorTO and permissions are read, while
        // accountInfos and authToken keep whatever they held, the initializer's empty values on a
        // fresh object.
        if (version >= 101) accountInfos = (ElementList)in.readCustomObject();
        if (version >= 86) agreements = (ElementList)in.readCustomObject();
        if (version >= 113) authToken = in.readString();
        // error is the only field read at every accepted version.
        error = in.readString();
        if (version >= 61) errorTO = (ErrorInfo)in.readCustomObject();
        if (version >= 38) permissions = (KeyValuesTO)in.readCustomObject();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int version = out.registrySize();
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        // Mirrors the gates and order in readFrom exactly; a stream at version 113 or later
        // carries all six fields.
        if (version >= 101) out.writeSerializable(accountInfos);
        if (version >= 86) out.writeSerializable(agreements);
        if (version >= 113) out.writeString(authToken);
        out.writeString(error);
        if (version >= 61) out.writeSerializable(errorTO);
        if (version >= 38) out.writeSerializable(permissions);

    }

    @Override
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        AuthDataTO target = (AuthDataTO)that;
        // Each field is diffed against the target's matching field; addTo merges them in the same
        // order.
        accountInfos = (ElementList)TransferObjects.difference(accountInfos, target.accountInfos);
        agreements = (ElementList)TransferObjects.difference(agreements, target.agreements);
        authToken = (String)TransferObjects.difference(authToken, target.authToken);
        error = (String)TransferObjects.difference(error, target.error);
        errorTO = (ErrorInfo)TransferObjects.difference(errorTO, target.errorTO);
        permissions = (KeyValuesTO)TransferObjects.difference(permissions, target.permissions);
    }

    public KeyValuesTO getPermissions() {
        return permissions;
    }

    @Override
    protected void addTo(DiffableObject that) {
        super.addTo(that);
        AuthDataTO target = (AuthDataTO)that;
        accountInfos = (ElementList)TransferObjects.merge(accountInfos, target.accountInfos);
        agreements = (ElementList)TransferObjects.merge(agreements, target.agreements);
        authToken = (String)TransferObjects.merge(authToken, target.authToken);
        error = (String)TransferObjects.merge(error, target.error);
        errorTO = (ErrorInfo)TransferObjects.merge(errorTO, target.errorTO);
        permissions = (KeyValuesTO)TransferObjects.merge(permissions, target.permissions);

    }

    public ErrorInfo getErrorTO() {
        return errorTO;
    }

    public ElementList getAgreements() {
        return agreements;
    }

    public ElementList getAccountInfos() {
        return accountInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;

        // The cast relies on super.equals having returned false for objects of another class.
        AuthDataTO that = (AuthDataTO)o;
        if (accountInfos != null ? !accountInfos.equals(that.accountInfos) : that.accountInfos != null) return false;
        if (agreements != null ? !agreements.equals(that.agreements) : that.agreements != null) return false;
        if (authToken != null ? !authToken.equals(that.authToken) : that.authToken != null) return false;
        if (error != null ? !error.equals(that.error) : that.error != null) return false;
        if (errorTO != null ? !errorTO.equals(that.errorTO) : that.errorTO != null) return false;
        if (permissions != null ? !permissions.equals(that.permissions) : that.permissions != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds all six fields in the same order equals checks them, using 0 for a null field.
        int result = super.hashCode();
        result = 31 * result + (accountInfos != null ? accountInfos.hashCode() : 0);
        result = 31 * result + (agreements != null ? agreements.hashCode() : 0);
        result = 31 * result + (authToken != null ? authToken.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (errorTO != null ? errorTO.hashCode() : 0);
        result = 31 * result + (permissions != null ? permissions.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // The base call must return true first; then each of the four object fields is frozen,
            // while the two strings need no freezing.
            accountInfos.markReadOnly();
            agreements.markReadOnly();
            errorTO.markReadOnly();
            permissions.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        AuthDataTO result = new AuthDataTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AuthDataTO{" +
            "accountInfos=" + accountInfos +
            ", " + "agreements=" + agreements +
            ", " + "authToken=" + authToken +
            ", " + "error=" + error +
            ", " + "errorTO=" + errorTO +
            ", " + "permissions=" + permissions +
            ", " + super.toString() +
            "}";
    }
}
