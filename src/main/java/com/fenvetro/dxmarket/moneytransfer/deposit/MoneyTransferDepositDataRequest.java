/*
 * Carries a deposit-data request as a ChangeRequest whose only own payload is the string field
 * dummy. The field is streamed after the superclass state, and both readFrom and writeTo refuse a
 * stream whose factory count is below 113. subtractFrom and addTo fold dummy through
 * TransferObjects.difference and coalesce. A read-only DEFAULT built at class load is returned by
 * emptyInstance and is the yardstick for isPersistent. Copies come from createInstance, which
 * builds a blank object and fills it through copyTo.
 */
package com.fenvetro.dxmarket.moneytransfer.deposit;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MoneyTransferDepositDataRequest extends ChangeRequest implements ElementContainer {
    /**
     * Built and frozen once during class initialization; emptyInstance hands back this shared
     * object rather than a fresh one.
     */
    public static final MoneyTransferDepositDataRequest DEFAULT = new MoneyTransferDepositDataRequest();

    static {
        DEFAULT.markReadOnly();
    }
    private String dummy = "";

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Assigns the dummy reference to the target; String is immutable, so sharing it between source
     * and copy is harmless.
     */
    protected void copyTo(MoneyTransferDepositDataRequest target) {
        super.copyFrom(target);
        ((MoneyTransferDepositDataRequest)target).dummy = this.dummy;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int registrySize = in.getFactoryCount();
        // The stream's factory count is the version gate: below 113, InvalidObjectException names
        // the count and super.readFrom never runs.
        if(registrySize < 113) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize).toString());
        }
        // Superclass state comes first and dummy second, the same order writeTo uses; a change on
        // one side has to be made on the other or the fields are misread.
        super.readFrom(in);
        this.dummy = in.readString();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int registrySize_w = out.registrySize();
        if(registrySize_w < 113) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize_w).toString());
        }
        super.writeTo(out);
        out.writeSerializable(this.dummy);

    }

    @Override
    protected void subtractFrom(DiffableObject q1) {
        super.subtractFrom(q1);
        MoneyTransferDepositDataRequest arg = (MoneyTransferDepositDataRequest)q1;
        // The cast assumes q1 is this class; any other DiffableObject raises ClassCastException
        // after the superclass step has already run.
        this.dummy = (String)TransferObjects.difference(this.dummy, arg.dummy);

    }

    @Override
    protected void addTo(DiffableObject q1) {
        super.addTo(q1);
        MoneyTransferDepositDataRequest arg = (MoneyTransferDepositDataRequest)q1;
        this.dummy = (String)TransferObjects.coalesce(this.dummy, arg.dummy);

    }

    @Override
    public boolean isPersistent() {
        // True only while this request equals DEFAULT, which needs dummy equal to DEFAULT's
        // initial value and equal superclass state.
        return this.equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        MoneyTransferDepositDataRequest temp = (MoneyTransferDepositDataRequest)o;
        // Null-safe comparison: two null values count as equal, and a null on one side only counts
        // as different.
        if(this.dummy == null?temp.dummy != null:!this.dummy.equals(temp.dummy)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null dummy contributes 0, so its hash equals the superclass hash multiplied by 31.
        int hash = super.hashCode();
        hash = hash * 31;
        hash += this.dummy != null?this.dummy.hashCode():0;
        return hash;
    }

    @Override
    public boolean isMultiPart() {
        return true;
    }

    @Override
    protected Object createInstance() {
        MoneyTransferDepositDataRequest instance = new MoneyTransferDepositDataRequest();
        this.copyTo(instance);
        return instance;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MoneyTransferDepositDataRequestTO").append("{").append("dummy").append("=").append(String.valueOf(this.dummy)).append(", ").append(super.toString()).append("}").toString();
    }
}
