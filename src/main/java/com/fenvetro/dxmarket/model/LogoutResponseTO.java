/*
 * Wraps the LogoutRequestTO it answers as an update response, with that request as its only own
 * field. getChange exposes it, getUpdatedRequest swaps it for a writable copy, and markReadOnly
 * freezes it together with the response; the other methods serialize, diff, compare and copy it
 * after the base class handles its own state.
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

public class LogoutResponseTO
		extends UpdateResponse implements ElementContainer
{
    public static final LogoutResponseTO DEFAULT = new LogoutResponseTO();
    static {
        DEFAULT.markReadOnly();
    }
	
	/**
	 * Starts as the read-only LogoutRequestTO.DEFAULT; getUpdatedRequest is the shown way to get a
	 * request that can be edited.
	 */
	private LogoutRequestTO request = LogoutRequestTO.DEFAULT;
	
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The copy and the source refer to the same request object.
     */
    protected void copyTo(LogoutResponseTO that) {
        super.copyTo(that);
        that.request = this.request;
    }

    public void readFrom(TransferObjectInputStream in)
			throws IOException {
        super.readFrom(in);
        request = (LogoutRequestTO) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out)
			throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
    }

    public ChangeRequest getChange() {
        return request;
    }
    
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        LogoutResponseTO o = (LogoutResponseTO) that;
        this.request = (LogoutRequestTO) TransferObjects.difference(this.request, o.request);
    }

    protected void addTo(DiffableObject that) {
        super.addTo(that);
        LogoutResponseTO o = (LogoutResponseTO) that;
        this.request = (LogoutRequestTO) TransferObjects.merge(this.request, o.request);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        LogoutResponseTO that = (LogoutResponseTO) o;
        if (this.request != null ? !this.request.equals(that.request) : that.request != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.request != null ? this.request.hashCode() : 0);
        return result;
    }

    /**
     * Example: on a fresh response this turns DEFAULT into the result of writableCopy, stores it
     * in request and returns it; a read-only response fails at checkWritable first.
     */
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        return (request = (LogoutRequestTO) request.writableCopy());
    }

    /**
     * Cascades to the request only when the base call returns true.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        LogoutResponseTO copy = new LogoutResponseTO();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LogoutResponseTO{");
        sb.append("request=").append(request);
        sb.append(", ");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
