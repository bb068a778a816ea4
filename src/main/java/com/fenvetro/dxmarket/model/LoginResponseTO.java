/*
 * Carries the outcome of a login as an update response: error text, an ErrorInfo object, two long
 * ids, a secret, a success flag and the LoginRequestTO it answers, which getChange exposes. The
 * errorTO field is written and read only when the protocol version is at least 61, so writer and
 * reader must agree on the version. getUpdatedRequest and markReadOnly both reach into the nested
 * request, and markReadOnly also freezes errorTO, so the response and its parts become read-only
 * together.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

public class LoginResponseTO
		extends UpdateResponse implements ElementContainer
{
    public static final LoginResponseTO DEFAULT = new LoginResponseTO();
    static {
        DEFAULT.markReadOnly();
    }
	
    private String error = "";
    /**
     * Starts as ErrorInfo.INSTANCE and keeps its current value when a stream older than version 61
     * is read, because readFrom then skips it.
     */
    private ErrorInfo errorTO = ErrorInfo.INSTANCE;
	private long publicId;
	private LoginRequestTO request = LoginRequestTO.DEFAULT;
	private String secret = "";
	private boolean successful;
	private long userId;
	
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Requires a writable response and a non-null request; the request is stored as given.
     */
    public void setRequest(LoginRequestTO request) {
        checkWritable();
        requireNonNull(request);
        this.request = request;
    }
    
    /**
     * Example: with version 60 the stream holds error, publicId, request, secret, successful,
     * userId; with 61 or higher an ErrorInfo object sits between error and publicId. writeTo uses
     * the same layout.
     */
    public void readFrom(TransferObjectInputStream in)
			throws IOException {
        int version = in.getFactoryCount();
        super.readFrom(in);
        error = in.readString();
        if (version >= 61)
            errorTO = (ErrorInfo) in.readCustomObject();
        publicId = in.readLong();
        request = (LoginRequestTO) in.readCustomObject();
        secret = in.readString();
        successful = in.readBoolean();
        userId = in.readLong();
    }

    /**
     * The copy refers to the same request and errorTO objects as the source.
     */
    protected void copyTo(LoginResponseTO that) {
        super.copyTo(that);
        that.request = this.request;
        that.errorTO = this.errorTO;
        that.error = (String) this.error;
        that.successful = this.successful;
        that.publicId = this.publicId;
        that.userId = this.userId;
        that.secret = this.secret;
    }

    public void writeTo(SerializableOutputStream out)
			throws IOException {
        int version = out.registrySize();
        super.writeTo(out);
        out.writeString(error);
        if (version >= 61)
            out.writeSerializable(errorTO);
        out.writeLong(publicId);
        out.writeSerializable(request);
        out.writeString(secret);
        out.writeBoolean(successful);
        out.writeLong(userId);
    }

    public ChangeRequest getChange() {
        return request;
    }
    
    /**
     * The two long ids go through TransferObjects.subtract, while strings and nested objects go
     * through difference; addTo mirrors this with add and merge.
     */
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        LoginResponseTO o = (LoginResponseTO) that;
        this.error = (String) TransferObjects.difference(this.error, o.error);
        this.errorTO = (ErrorInfo) TransferObjects.difference(this.errorTO, o.errorTO);
        this.publicId = TransferObjects.subtract(this.publicId, o.publicId);
        this.request = (LoginRequestTO) TransferObjects.difference(this.request, o.request);
        this.secret = (String) TransferObjects.difference(this.secret, o.secret);
        this.userId = TransferObjects.subtract(this.userId, o.userId);
    }

    protected void addTo(DiffableObject that) {
        super.addTo(that);
        LoginResponseTO o = (LoginResponseTO) that;
        this.error = (String) TransferObjects.merge(this.error, o.error);
        this.errorTO = (ErrorInfo) TransferObjects.merge(this.errorTO, o.errorTO);
        this.publicId = TransferObjects.add(this.publicId, o.publicId);
        this.request = (LoginRequestTO) TransferObjects.merge(this.request, o.request);
        this.secret = (String) TransferObjects.merge(this.secret, o.secret);
        this.userId = TransferObjects.add(this.userId, o.userId);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        LoginResponseTO that = (LoginResponseTO) o;
        if (this.error != null ? !this.error.equals(that.error) : that.error != null) return false;
        if (this.errorTO != null ? !this.errorTO.equals(that.errorTO) : that.errorTO != null) return false;
        if (this.publicId != that.publicId) return false;
        if (this.request != null ? !this.request.equals(that.request) : that.request != null) return false;
        if (this.secret != null ? !this.secret.equals(that.secret) : that.secret != null) return false;
        if (this.successful != that.successful) return false;
        if (this.userId != that.userId) return false;
        return true;
    }

    /**
     * Each long id is folded in by an int cast, which keeps only its low 32 bits: publicId
     * 4294967301 (2^32 + 5) contributes 5, while equals still compares the full longs.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.error != null ? this.error.hashCode() : 0);
        result = 31 * result + (this.errorTO != null ? this.errorTO.hashCode() : 0);
        result = 31 * result + ((int)this.publicId);
        result = 31 * result + (this.request != null ? this.request.hashCode() : 0);
        result = 31 * result + (this.secret != null ? this.secret.hashCode() : 0);
        result = 31 * result + (this.successful ? 1 : 0);
        result = 31 * result + ((int)this.userId);
        return result;
    }

    /**
     * Replaces request with the result of writableCopy and returns it, so the caller's edits land
     * in the request this response holds; a read-only response stops at checkWritable first.
     */
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        return (request = (LoginRequestTO) request.writableCopy());
    }

    /**
     * Cascades to errorTO and request only when the base call returns true.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            errorTO.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        LoginResponseTO copy = new LoginResponseTO();
        copyTo(copy);
        return copy;
    }

    /**
     * A non-empty secret prints as [hidden]; an empty or null secret prints as is, since there is
     * nothing to conceal.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LoginResponseTO{");
        sb.append("error=").append(error);
        sb.append(", ").append("errorTO=").append(errorTO);
        sb.append(", ").append("publicId=").append(publicId);
        sb.append(", ").append("request=").append(request);
        sb.append(", ").append("secret=").append(secret != null && !secret.isEmpty() ? "[hidden]" : secret);
        sb.append(", ").append("successful=").append(successful);
        sb.append(", ").append("userId=").append(userId);
        sb.append(", ");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
