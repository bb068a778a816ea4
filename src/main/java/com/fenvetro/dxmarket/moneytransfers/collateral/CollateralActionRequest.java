/*
 * Carries an amount and a withdraw flag as a change request that can be compared, copied, streamed
 * and combined with another instance of the same class. A shared read-only DEFAULT instance, made
 * in the static block, serves as the empty instance and as the reference value for isPersistent.
 * Setters call checkWritable before they assign. readFrom and writeTo keep the same order
 * (superclass data, then amount, then withdraw), and both refuse any protocol version below 78.
 * addTo and subtractFrom combine only amount; withdraw keeps its current value.
 */
package com.fenvetro.dxmarket.moneytransfers.collateral;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CollateralActionRequest extends ChangeRequest implements ElementContainer {

    /**
     * Shared instance with amount 0 and withdraw false, marked read-only in the static block when
     * the class is initialised.
     */
    public final static CollateralActionRequest DEFAULT;
    private long amount = 0L;
    private boolean withdraw = false;

    static {
        DEFAULT = new CollateralActionRequest();
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public void setAmount(final long amount) {
        checkWritable();

        this.amount = amount;
    }

    /**
     * Fills a fresh instance for createInstance; both own fields are primitives, so the target
     * gets independent values.
     */
    protected void copyTo(final CollateralActionRequest to) {
        super.copyFrom(to);

        to.amount = this.amount;
        to.withdraw = this.withdraw;
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        // The stream's factory count is used as the protocol version; fields are read after the
        // superclass data in the order writeTo writes them, amount then withdraw.
        int VERSION = in.getFactoryCount();

        if (VERSION < 78) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
        }

        super.readFrom(in);
        this.amount = in.readLong();

        this.withdraw = in.readBoolean();

    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        int VERSION = out.registrySize();

        if (VERSION < 78) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
        }


        super.writeTo(out);
        out.writeLong(this.amount);

        out.writeBoolean(this.withdraw);

    }

    @Override
    protected void subtractFrom(final DiffableObject diff) {
        super.subtractFrom(diff);

        CollateralActionRequest diffTO = (CollateralActionRequest) diff;
        // Only amount takes part in diffing; withdraw is not touched here or in addTo.
        this.amount = TransferObjects.subtract(this.amount, diffTO.amount);
    }

    public void setWithdraw(final boolean withdraw) {
        checkWritable();

        this.withdraw = withdraw;
    }

    @Override
    protected void addTo(final DiffableObject inc) {
        super.addTo(inc);

        CollateralActionRequest incTO = (CollateralActionRequest) inc;
        this.amount = TransferObjects.add(this.amount, incTO.amount);
    }

    @Override
    public boolean isPersistent() {
        // True when the whole object, superclass part included, equals DEFAULT, e.g. amount 0 and
        // withdraw false.
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(final Object o) {
        if (super.equals(o)) {
            // The cast runs only after super.equals has returned true for o.
            CollateralActionRequest to = (CollateralActionRequest) o;

            if (this.amount != to.amount) {
                return false;
            } else {
                return this.withdraw == to.withdraw;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // The cast keeps only the low 32 bits of amount, so amounts 1 and 4294967297 add the same
        // value here; equals still tells them apart.
        result = result * 31 + (int) this.amount;
        result = result * 31 + (this.withdraw ? 1 : 0);

        return result;
    }

    @Override
    protected Object createInstance() {
        // A new instance with field defaults receives this object's state through copyTo.
        CollateralActionRequest copy = new CollateralActionRequest();
        copyTo(copy);

        return copy;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MoneyTransfersCollateralActionRequestTO{");
        sb.append("amount=").append(this.amount).append(", ");
        sb.append("isWithdraw=").append(this.withdraw).append(", ");
        sb.append(super.toString());
        sb.append("}");

        return sb.toString();
    }

}
