/*
 * Carries login details (credentials plus device and host fields) as a change request with five
 * string fields, each starting empty. copyTo, readFrom, writeTo, subtractFrom, addTo, equals and
 * hashCode each cover the same five fields, so a new field has to be added to every one of them.
 * The stream order is deviceOS, deviceType, hostAddress, login, password in both readFrom and
 * writeTo, and the two must stay in step or values would land in the wrong fields.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public class LoginRequestTO
		extends ChangeRequest implements ElementContainer
{
    /**
     * Read-only template that emptyInstance returns and isPersistent compares against.
     */
    public static final LoginRequestTO DEFAULT = new LoginRequestTO();
    static {
        DEFAULT.markReadOnly();
    }
	
	private String login = "";
	private String password = "";
	private String deviceType = "";
	private String deviceOS = "";
	private String hostAddress = "";
	
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(LoginRequestTO that) {
        super.copyTo(that);
        that.deviceOS = this.deviceOS;
        that.deviceType = this.deviceType;
        that.hostAddress = this.hostAddress;
        that.login = this.login;
        that.password = this.password;
    }

    /**
     * Unlike KeyValuesTO there is no protocol version check; the five strings follow the base
     * state unconditionally.
     */
    public void readFrom(TransferObjectInputStream in)
			throws IOException {
        super.readFrom(in);
        deviceOS = in.readString();
        deviceType = in.readString();
        hostAddress = in.readString();
        login = in.readString();
        password = in.readString();
    }

    public void writeTo(SerializableOutputStream out)
			throws IOException {
        super.writeTo(out);
        out.writeString(deviceOS);
        out.writeString(deviceType);
        out.writeString(hostAddress);
        out.writeString(login);
        out.writeString(password);
    }

    /**
     * Each field is diffed on its own with TransferObjects.difference against the matching field
     * of the other request, after the base class has diffed its state; addTo reverses this with
     * merge in the same field order.
     */
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        LoginRequestTO o = (LoginRequestTO) that;
        this.deviceOS = (String) TransferObjects.difference(this.deviceOS, o.deviceOS);
        this.deviceType = (String) TransferObjects.difference(this.deviceType, o.deviceType);
        this.hostAddress = (String) TransferObjects.difference(this.hostAddress, o.hostAddress);
        this.login = (String) TransferObjects.difference(this.login, o.login);
        this.password = (String) TransferObjects.difference(this.password, o.password);
    }

    protected void addTo(DiffableObject that) {
        super.addTo(that);
        LoginRequestTO o = (LoginRequestTO) that;
        this.deviceOS = (String) TransferObjects.merge(this.deviceOS, o.deviceOS);
        this.deviceType = (String) TransferObjects.merge(this.deviceType, o.deviceType);
        this.hostAddress = (String) TransferObjects.merge(this.hostAddress, o.hostAddress);
        this.login = (String) TransferObjects.merge(this.login, o.login);
        this.password = (String) TransferObjects.merge(this.password, o.password);
    }

    /**
     * True only when this request equals the read-only DEFAULT, meaning every string matches
     * DEFAULT's (empty at construction) and the base state matches too.
     */
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        LoginRequestTO that = (LoginRequestTO) o;
        if (this.deviceOS != null ? !this.deviceOS.equals(that.deviceOS) : that.deviceOS != null) return false;
        if (this.deviceType != null ? !this.deviceType.equals(that.deviceType) : that.deviceType != null) return false;
        if (this.hostAddress != null ? !this.hostAddress.equals(that.hostAddress) : that.hostAddress != null) return false;
        if (this.login != null ? !this.login.equals(that.login) : that.login != null) return false;
        if (this.password != null ? !this.password.equals(that.password) : that.password != null) return false;
        return true;
    }

    /**
     * A 31-multiplier chain over the same fields equals compares, with 0 for a null field, so
     * equal objects hash alike.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.deviceOS != null ? this.deviceOS.hashCode() : 0);
        result = 31 * result + (this.deviceType != null ? this.deviceType.hashCode() : 0);
        result = 31 * result + (this.hostAddress != null ? this.hostAddress.hashCode() : 0);
        result = 31 * result + (this.login != null ? this.login.hashCode() : 0);
        result = 31 * result + (this.password != null ? this.password.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        LoginRequestTO copy = new LoginRequestTO();
        copyTo(copy);
        return copy;
    }

    /**
     * The password always prints as *** whatever its value, so this output never carries it; the
     * other fields print as stored.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LoginRequestTO{");
        sb.append("deviceOS=").append(deviceOS);
        sb.append(", ").append("deviceType=").append(deviceType);
        sb.append(", ").append("hostAddress=").append(hostAddress);
        sb.append(", ").append("login=").append(login);
        sb.append(", ").append("password=").append("***");
        sb.append(", ");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
