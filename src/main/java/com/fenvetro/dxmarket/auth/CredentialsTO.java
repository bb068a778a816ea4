/*
 * Carries login, password, PIN and auth token strings across the transfer stream, with the fields
 * written depending on the stream's protocol number. Protocol 31 is the minimum, the PIN is added
 * from 77 and the token from 113, and readFrom and writeTo must test the same thresholds at the
 * same positions so both ends agree. The setters for login, password and PIN call checkWritable
 * and requireNonNull before storing. subtractFrom and addTo pass all four strings through
 * TransferObjects in the same order.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Each setter calls checkWritable before touching a field, so changes go through a writable
 * instance rather than DEFAULT, which the static block marks read-only.
 */
public class CredentialsTO extends DiffableObject implements ElementContainer {
    // static constants
    public static final CredentialsTO DEFAULT = new CredentialsTO();
    static { DEFAULT.markReadOnly(); }
    
    /**
     * All four fields start as empty strings rather than null, so a fresh object never takes the
     * null branches in equals and hashCode.
     */
    private String login = "";
    private String password = "";
    private String pin = "";
    /**
     * authToken has no setter in this class; only copyTo, readFrom, subtractFrom and addTo assign
     * it.
     */
    private String authToken = "";
    
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }
    
    /**
     * The four strings are copied by reference; Java Strings are immutable, so neither object can
     * change the other's values through them.
     */
    protected void copyTo(CredentialsTO dest) {
        super.copyStateTo(dest);
        CredentialsTO destObj = (CredentialsTO) dest;

        destObj.login = login;
        destObj.password = password;
        destObj.pin = pin;
        destObj.authToken = authToken;
    }
    
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Protocol 31
        int protocol = in.getFactoryCount();
        if (protocol < 31)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // Worked case: at protocol 80 the order is login, password, pin; at 113 or above authToken
        // comes first; at 31 to 76 only login and password are read, and pin and authToken keep
        // their earlier values.
        if (protocol >= 113) {
            authToken = in.readString();
        }
        login = in.readString();
        password = in.readString();
        if (protocol >= 77) {
            pin = in.readString();
        }
    }
    
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Protocol 31
        int protocol = out.registrySize();
        if (protocol < 31)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        // Mirrors readFrom: the token goes first and only from protocol 113, the PIN goes last and
        // only from 77.
        if (protocol >= 113) {
            out.writeSerializable(authToken);
        }
        out.writeSerializable(login);
        out.writeSerializable(password);
        if (protocol >= 77) {
            out.writeSerializable(pin);
        }
    }
    
    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        CredentialsTO deltaObj = (CredentialsTO) delta;

        // Each string is replaced by TransferObjects.difference of its own value and the delta's,
        // in the same field order that addTo uses.
        authToken = (String) TransferObjects.difference(authToken, deltaObj.authToken);
        login = (String) TransferObjects.difference(login, deltaObj.login);
        password = (String) TransferObjects.difference(password, deltaObj.password);
        pin = (String) TransferObjects.difference(pin, deltaObj.pin);
    }
    
    public void setLogin(String login) {
        // checkWritable runs before requireNonNull, so the writability condition is tested first
        // even when login is null.
        checkWritable();
        requireNonNull(login);
        this.login = login;
    }
    
    public String getLogin() {
        return login;
    }
    
    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        CredentialsTO deltaObj = (CredentialsTO) delta;

        authToken = (String) TransferObjects.coalesce(authToken, deltaObj.authToken);
        login = (String) TransferObjects.coalesce(login, deltaObj.login);
        password = (String) TransferObjects.coalesce(password, deltaObj.password);
        pin = (String) TransferObjects.coalesce(pin, deltaObj.pin);
    }
    
    public void setPassword(String password) {
        // Same order as setLogin: writability check, then null check, then the assignment.
        checkWritable();
        requireNonNull(password);
        this.password = password;
    }
    
    public String getPassword() {
        return password;
    }
    
    public void setPin(String pin) {
        // Same order as setLogin: writability check, then null check, then the assignment.
        checkWritable();
        requireNonNull(pin);
        this.pin = pin;
    }
    
    public String getPin() {
        return pin;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        CredentialsTO other = (CredentialsTO) o;
        // The cast relies on super.equals having returned true for o; all four strings are then
        // compared null-safely.
        if (authToken != null ? !authToken.equals(other.authToken) : other.authToken != null)
            return false;
        if (login != null ? !login.equals(other.login) : other.login != null)
            return false;
        if (password != null ? !password.equals(other.password) : other.password != null)
            return false;
        if (pin != null ? !pin.equals(other.pin) : other.pin != null)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int c = super.hashCode();
        // Fields are folded in the order authToken, login, password, pin; with super.hashCode() 1
        // and each string hashing to 0 the result is 31^4 = 923521.
        c = 31 * c + (authToken != null ? authToken.hashCode() : 0);
        c = 31 * c + (login != null ? login.hashCode() : 0);
        c = 31 * c + (password != null ? password.hashCode() : 0);
        c = 31 * c + (pin != null ? pin.hashCode() : 0);
        return c;
    }
    
    @Override
    protected Object createInstance() {
        CredentialsTO copy = new CredentialsTO();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public String toString() {
        // Password and PIN print as *** instead of their values, while authToken and login are
        // printed as stored.
        return "CredentialsTO{" +
            "authToken=" + String.valueOf(authToken) + ", " +
            "login=" + String.valueOf(login) + ", " +
            "password=***, " +
            "pin=***, " +
            super.toString() +
        "}";
    }
}
