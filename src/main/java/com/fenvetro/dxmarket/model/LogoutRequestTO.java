/*
 * Carries a logout change request holding a string field named dummy and two long ids, publicId
 * and userId, defaulting to empty and zero. The copy, stream, diff, merge, equality and hash
 * methods each cover the same three fields in the order dummy, publicId, userId, and readFrom must
 * mirror writeTo exactly.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public class LogoutRequestTO
		extends ChangeRequest implements ElementContainer
{
    public static final LogoutRequestTO DEFAULT = new LogoutRequestTO();
    static {
        DEFAULT.markReadOnly();
    }
	
    private String dummy = "";
    
	private long publicId;
	private long userId;
	
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(LogoutRequestTO that) {
        super.copyTo(that);
        that.dummy = this.dummy;
        that.publicId = this.publicId;
        that.userId = this.userId;
    }

    /**
     * No protocol version check is made; the three fields follow the base state unconditionally.
     */
    public void readFrom(TransferObjectInputStream in)
			throws IOException {
        super.readFrom(in);
        dummy = in.readString();
        publicId = in.readLong();
        userId = in.readLong();
    }

    public void writeTo(SerializableOutputStream out)
			throws IOException {
        super.writeTo(out);
        out.writeString(dummy);
        out.writeLong(publicId);
        out.writeLong(userId);
    }

    /**
     * The string is diffed with difference while the ids use TransferObjects.subtract; addTo
     * mirrors this with merge and add.
     */
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        LogoutRequestTO o = (LogoutRequestTO) that;
        this.dummy = (String) TransferObjects.difference(this.dummy, o.dummy);
        this.publicId = TransferObjects.subtract(this.publicId, o.publicId);
        this.userId = TransferObjects.subtract(this.userId, o.userId);
    }

    protected void addTo(DiffableObject that) {
        super.addTo(that);
        LogoutRequestTO o = (LogoutRequestTO) that;
        this.dummy = (String) TransferObjects.merge(this.dummy, o.dummy);
        this.publicId = TransferObjects.add(this.publicId, o.publicId);
        this.userId = TransferObjects.add(this.userId, o.userId);
    }

    /**
     * True only when equal to DEFAULT: dummy empty, both ids zero and the base state equal.
     */
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        LogoutRequestTO that = (LogoutRequestTO) o;
        if (this.dummy != null ? !this.dummy.equals(that.dummy) : that.dummy != null) return false;
        if (this.publicId != that.publicId) return false;
        if (this.userId != that.userId) return false;
        return true;
    }

    /**
     * Ids are cast to int, keeping their low 32 bits, so ids that differ only above bit 31 hash
     * alike while equals still tells them apart.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.dummy != null ? this.dummy.hashCode() : 0);
        result = 31 * result + ((int)this.publicId);
        result = 31 * result + ((int)this.userId);
        return result;
    }

    protected Object createInstance() {
        LogoutRequestTO copy = new LogoutRequestTO();
        copyTo(copy);
        return copy;
    }

    /**
     * Unlike the login classes, no field is masked here.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LogoutRequestTO{");
        sb.append("dummy=").append(dummy);
        sb.append(", ").append("publicId=").append(publicId);
        sb.append(", ").append("userId=").append(userId);
        sb.append(", ");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
