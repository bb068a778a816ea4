/*
 * Holds a cash request made of a long amount, a string named dummy and a nested
 * OrderConfirmationDescription recipient, as a ChangeRequest that the mobtr transfer layer can
 * serialize, diff and merge. readFrom and writeTo decide which fields appear from a protocol
 * version taken from the stream, subtractFrom and addTo combine two instances field by field, and
 * copyTo feeds createInstance. The shared DEFAULT instance is marked read-only at class load and
 * serves as the empty instance.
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

public class CashDataRequest extends ChangeRequest implements ElementContainer {
    /**
     * Shared baseline returned by emptyInstance and used as the initial request of every new
     * CashDataResponse; the static block below marks it read-only.
     */
    public static final CashDataRequest DEFAULT = new CashDataRequest();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the three field references into dst; createInstance calls it on a freshly built
     * object, so the dummy string and the recipient object are shared with this instance.
     */
    protected void copyTo(CashDataRequest dst) {
        super.copyFrom(dst);
        dst.dummy = dummy;
        dst.amount = amount;
        dst.recipient = recipient;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount is read as the protocol version: below 79 reading fails, and from 114
        // amount and recipient are present. For pv 100 only the superclass data and dummy are
        // read, leaving amount and recipient untouched.
        int pv = in.getFactoryCount();
        if (pv < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.readFrom(in);
        if (pv >= 114)
            amount = in.readLong();
        // The read order amount, dummy, recipient must match writeTo exactly, or each later field
        // would be decoded from the wrong part of the stream.
        dummy = in.readString();
        if (pv >= 114)
            recipient = (OrderConfirmationDescription)in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Mirror of readFrom: registrySize is taken as the protocol version, and the same 79 and
        // 114 thresholds decide which fields are written, so a peer on the same version reads back
        // exactly what was sent.
        int pv = out.registrySize();
        if (pv < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.writeTo(out);
        if (pv >= 114)
            out.writeLong(amount);
        out.writeString(dummy);
        if (pv >= 114)
            out.writeSerializable(recipient);
    }

    @Override
    protected void subtractFrom(DiffableObject dst) {
        super.subtractFrom(dst);
        CashDataRequest arg = (CashDataRequest)dst;
        // amount goes through TransferObjects.subtract, while dummy and recipient go through
        // TransferObjects.difference; the cast above throws ClassCastException if dst is not a
        // CashDataRequest.
        amount = TransferObjects.subtract(amount, arg.amount);
        dummy = (String)TransferObjects.difference(dummy, arg.dummy);
        recipient = (OrderConfirmationDescription)TransferObjects.difference(recipient, arg.recipient);
    }

    public void setDummy(String dummy) {
        checkWritable();
        // The writability check runs before the null check, and a null argument never reaches the
        // field.
        requireNonNull(dummy);
        this.dummy = dummy;
    }

    @Override
    protected void addTo(DiffableObject src) {
        super.addTo(src);
        CashDataRequest arg = (CashDataRequest)src;
        // Counterpart of subtractFrom: amount through TransferObjects.add, dummy through coalesce
        // and recipient through merge.
        amount = TransferObjects.add(amount, arg.amount);
        dummy = (String)TransferObjects.coalesce(dummy, arg.dummy);
        recipient = (OrderConfirmationDescription)TransferObjects.merge(recipient, arg.recipient);
    }

    @Override
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast runs only after super.equals has accepted o; each reference field is compared
        // null-safely, so two null recipients count as equal.
        CashDataRequest other = (CashDataRequest)o;
        if (amount != other.amount) return false;
        if (dummy != null ? !dummy.equals(other.dummy) : other.dummy != null) return false;
        if (recipient != null ? !recipient.equals(other.recipient) : other.recipient != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Casting the long keeps only its low 32 bits, e.g. amount 4294967297 hashes like 1; equal
        // amounts still give equal hashes, so hashCode stays consistent with equals.
        result = 31 * result + (int)amount;
        result = 31 * result + (dummy != null ? dummy.hashCode() : 0);
        result = 31 * result + (recipient != null ? recipient.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // The nested recipient is frozen only on the call where super.markReadOnly returns true,
        // so repeated calls do not touch the recipient again.
        recipient.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        CashDataRequest newInstance = new CashDataRequest();
        copyTo(newInstance);
        return newInstance;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MoneyTransfersCashDataRequestTO").append('{');
        // Fields are printed before the superclass text, each followed by ", ", e.g.
        // MoneyTransfersCashDataRequestTO{amount=0, dummy=, recipient=..., followed by
        // super.toString and a closing brace.
        sb.append("amount").append('=').append(amount).append(',').append(' ');
        sb.append("dummy").append('=').append(dummy).append(',').append(' ');
        sb.append("recipient").append('=').append(recipient).append(',').append(' ');
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    private String dummy = "";
    private long amount;
    private OrderConfirmationDescription recipient = OrderConfirmationDescription.factory;
}
