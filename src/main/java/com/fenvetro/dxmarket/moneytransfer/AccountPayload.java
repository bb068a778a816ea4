/*
 * A ChangeRequest that carries a bank account record: a long id, seven strings and an active flag,
 * each with a setter guarded by checkWritable. It fits the shared copy, serialization and diff
 * scheme. emptyInstance returns the read-only DEFAULT, createInstance fills a new payload through
 * copyTo, and readFrom and writeTo move the fields in one fixed order after the base state. Both
 * readFrom and writeTo first take a protocol number from the stream and throw
 * InvalidObjectException when it is below 79, before any field is read or written. isPersistent is
 * true only while the payload equals DEFAULT.
 */
package com.fenvetro.dxmarket.moneytransfer;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * A request to save a bank account of the user for money transfers: the account id, its label,
 * code, currency and description, the contact phone, e-mail and address, and whether it is active.
 */
public class AccountPayload extends ChangeRequest implements ElementContainer {
    /**
     * Shared empty payload, marked read-only in the static block right after it is built.
     */
    public static final AccountPayload DEFAULT = new AccountPayload();
    static { DEFAULT.markReadOnly(); }

    private long accountId = 0;
    private String label = "";
    private String code = "";
    private String currency = "";
    private String description = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    /**
     * These initializers set what DEFAULT holds, and so the values isPersistent compares against.
     */
    private boolean active = false;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Base state goes through copyFrom, then every field by plain assignment; the strings are
     * shared, not duplicated.
     */
    protected void copyTo(AccountPayload dest) {
        super.copyFrom(dest);
        dest.accountId = accountId;
        dest.label = label;
        dest.code = code;
        dest.currency = currency;
        dest.description = description;
        dest.phone = phone;
        dest.email = email;
        dest.address = address;
        dest.active = active;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount is read as the protocol number. The check comes before super.readFrom,
        // so nothing is taken from the stream when it fails: with 78 the call throws, with 79 it
        // goes on.
        int protocol = in.getFactoryCount();
        if (protocol < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // Fields follow the base state in exactly the order writeTo uses: accountId, the seven
        // strings from label to address, then active.
        accountId = in.readLong();
        label = in.readString();
        code = in.readString();
        currency = in.readString();
        description = in.readString();
        phone = in.readString();
        email = in.readString();
        address = in.readString();
        active = in.readBoolean();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The writer takes its protocol number from registrySize and applies the same bound of 79
        // before anything is written.
        int protocol = out.registrySize();
        if (protocol < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        // Any change to this sequence must be made in readFrom too, or every field after the
        // change is read into the wrong place.
        out.writeLong(accountId);
        out.writeString(label);
        out.writeString(code);
        out.writeString(currency);
        out.writeString(description);
        out.writeString(phone);
        out.writeString(email);
        out.writeString(address);
        out.writeBoolean(active);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        AccountPayload other = (AccountPayload) delta;
        // accountId, a long, goes through TransferObjects.subtract, and each string goes through
        // difference.
        accountId = TransferObjects.subtract(accountId, other.accountId);
        label = (String) TransferObjects.difference(label, other.label);
        code = (String) TransferObjects.difference(code, other.code);
        currency = (String) TransferObjects.difference(currency, other.currency);
        description = (String) TransferObjects.difference(description, other.description);
        phone = (String) TransferObjects.difference(phone, other.phone);
        email = (String) TransferObjects.difference(email, other.email);
        address = (String) TransferObjects.difference(address, other.address);
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        AccountPayload other = (AccountPayload) delta;
        // add for accountId and coalesce for each string, in the same field order as subtractFrom.
        accountId = TransferObjects.add(accountId, other.accountId);
        label = (String) TransferObjects.coalesce(label, other.label);
        code = (String) TransferObjects.coalesce(code, other.code);
        currency = (String) TransferObjects.coalesce(currency, other.currency);
        description = (String) TransferObjects.coalesce(description, other.description);
        phone = (String) TransferObjects.coalesce(phone, other.phone);
        email = (String) TransferObjects.coalesce(email, other.email);
        address = (String) TransferObjects.coalesce(address, other.address);
    }

    public void setAccountId(long accountId) {
        // Every setter calls checkWritable before storing anything, so DEFAULT, marked read-only
        // at class load, is checked the same way.
        checkWritable();
        this.accountId = accountId;
    }

    public void setLabel(String label) {
        checkWritable();
        // The string setters also call requireNonNull before the value is assigned.
        requireNonNull(label);
        this.label = label;
    }

    public void setCode(String code) {
        checkWritable();
        requireNonNull(code);
        this.code = code;
    }

    public void setCurrency(String currency) {
        checkWritable();
        requireNonNull(currency);
        this.currency = currency;
    }

    public void setDescription(String description) {
        checkWritable();
        requireNonNull(description);
        this.description = description;
    }

    public void setPhone(String phone) {
        checkWritable();
        requireNonNull(phone);
        this.phone = phone;
    }

    public void setEmail(String email) {
        checkWritable();
        requireNonNull(email);
        this.email = email;
    }

    public void setAddress(String address) {
        checkWritable();
        requireNonNull(address);
        this.address = address;
    }

    public void setActive(boolean active) {
        checkWritable();
        this.active = active;
    }

    @Override
    public boolean isPersistent() {
        // True only while every compared field, base state included, equals DEFAULT's. Once active
        // is true the payload differs from DEFAULT, whose active is false, so this returns false.
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        // The cast only runs once super.equals has returned true.
        AccountPayload other = (AccountPayload) o;
        if (accountId != other.accountId)
            return false;
        if (label != null ? !label.equals(other.label) : other.label != null)
            return false;
        if (code != null ? !code.equals(other.code) : other.code != null)
            return false;
        if (currency != null ? !currency.equals(other.currency) : other.currency != null)
            return false;
        if (description != null ? !description.equals(other.description) : other.description != null)
            return false;
        if (phone != null ? !phone.equals(other.phone) : other.phone != null)
            return false;
        if (email != null ? !email.equals(other.email) : other.email != null)
            return false;
        if (address != null ? !address.equals(other.address) : other.address != null)
            return false;
        if (active != other.active)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        // The cast keeps the low 32 bits of accountId, so ids 5 and 5 + 2^32 add the same term
        // here; equals still compares the full long.
        c = 31 * c + (int) accountId;
        c = 31 * c + (label != null ? label.hashCode() : 0);
        c = 31 * c + (code != null ? code.hashCode() : 0);
        c = 31 * c + (currency != null ? currency.hashCode() : 0);
        c = 31 * c + (description != null ? description.hashCode() : 0);
        c = 31 * c + (phone != null ? phone.hashCode() : 0);
        c = 31 * c + (email != null ? email.hashCode() : 0);
        c = 31 * c + (address != null ? address.hashCode() : 0);
        // active adds 1 for true and 0 for false.
        c = 31 * c + (active ? 1 : 0);
        return c;
    }

    @Override
    protected Object createInstance() {
        AccountPayload copy = new AccountPayload();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, followed by the base class's text.
        return "AccountPayload{" +
            "accountId=" + accountId + ", " +
            "label=" + label + ", " +
            "code=" + code + ", " +
            "currency=" + currency + ", " +
            "description=" + description + ", " +
            "phone=" + phone + ", " +
            "email=" + email + ", " +
            "address=" + address + ", " +
            "active=" + active + ", " +
            super.toString() +
        "}";
    }
}
