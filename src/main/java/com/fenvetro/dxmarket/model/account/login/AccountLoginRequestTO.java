package com.fenvetro.dxmarket.model.account.login;

import com.fenvetro.dxmarket.model.LoginRequestTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Request to login to the system.
 */
public class AccountLoginRequestTO extends LoginRequestTO implements ElementContainer {

    /**
     * Static instance which models properties of the default object.
     */
    public static final AccountLoginRequestTO EMPTY = new AccountLoginRequestTO() ;

    static {
        // EMPTY is shared as the diff model and as the default request of AccountLoginResponseTO,
        // so it is made read-only right after creation.
        EMPTY.markReadOnly();
    }

    /**
     * Serves as a model for synthetic instances that form diff.
     * @return empty instance of this class
     */
    @Override
    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    /**
     * Copies contents of this object into given copy.
     * @param copy where to copy contents of this object to.
     */
    protected void copyInto(final AccountLoginRequestTO copy) {
        // Superclass state is copied first; accountId is the only field this class adds.
        super.copyTo(copy);
        (copy).accountId = accountId;
    }

    /**
     * Reads this object instance from the specified stream.
     * @param   in the stream to read data from in order to restore this object.
     * @throws  IOException if an I/O error occurs.
     */
    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // Protocol versions below 24 are rejected before anything is read from the stream.
        if (protocol < 24) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
        // accountId follows the superclass fields; writeTo must write them in the same order.
        accountId = in.readInt();
    }

    /**
     * Writes this object instance to the specified stream.
     * @param   out the stream to write the object to.
     * @throws  IOException if an I/O error occurs.
     */
    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 24) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
        // Written last, matching the read order in readFrom.
        out.writeInt(accountId);
    }

    /**
     * Subtracts numeric values of this object and another object and assigns numeric values of
     * this object to the difference.<br>
     * Other properties of this object may be reformatted.
     * @param other object with properties to subtract from this object.
     */
    @Override
    protected void subtractFrom(final DiffableObject other) {
        super.subtractFrom(other);
        final AccountLoginRequestTO that = (AccountLoginRequestTO)other;
        // The diff keeps accountId as TransferObjects.subtract computes it against other. addTo
        // combines the same field with TransferObjects.add.
        accountId = TransferObjects.subtract(accountId, that.accountId);
    }

    /**
     * Adds numeric values of this object and another object and assigns numeric values of
     * this object to the sum.<br>
     * Other properties of this object may be reformatted or sorted out.
     * @param other object with properties to add to this object.
     */
    @Override
    protected void addTo(final DiffableObject other) {
        super.addTo(other);
        final AccountLoginRequestTO that = (AccountLoginRequestTO)other;
        accountId = TransferObjects.add(accountId, that.accountId);
    }

    /**
     * Returns <tt>true</tt> if this object equals the empty instance.
     *
     * @return <tt>true</tt> if this object equals the empty instance
     */
    @Override
    public boolean isPersistent() {
        // An instance counts as persistent only while its superclass state equals EMPTY's and
        // accountId is 0.
        return equals(EMPTY);
    }

    /**
     * Checks for equality of this object with the specified object.
     * @param o the object to compare with.
     * @return <tt>true</tt> if this object is equal to the provided object.
     */
    @Override
    public boolean equals(final Object o) {
        if (!super.equals(o)) return false;
        AccountLoginRequestTO that = (AccountLoginRequestTO)o;
        if ((this.accountId != that.accountId)) return false;
        return true;
    }

    /**
     * Returns this object's hash code.
     * @return this object's hash code.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: a superclass hash of 7 and accountId 5 give 7 * 31 + 5 = 222.
        result = result * 31 + this.accountId;
        return result;
    }

    /**
     * Creates a new instance of the value that is equal to this
     * value.
     */
    @Override
    protected Object createInstance() {
        AccountLoginRequestTO ret = new AccountLoginRequestTO();
        // accountId is a primitive, so the copy shares no state declared in this class.
        copyInto(ret);
        return ret;
    }

    /**
     * Returns a string representation of the object. In general, the
     * <code>toString</code> method returns a string that
     * "textually represents" this object. The result should
     * be a concise but informative representation that is easy for a
     * person to read.
     * It is recommended that all subclasses override this method.
     * @return  a string representation of the object.
     */
    @Override
    public String toString() {
        return "CFHLoginRequestTO{" + "accountId=" + accountId + ", " + super.toString() + "}";
    }

    /**
     * Account identifier.
     */
    private int accountId;
}
