/*
 * Holds one entry of a money-transfer history: amount, currency, recipient account, side, status,
 * summary, timestamp and transfer id. Serialization writes and reads these fields in a fixed order
 * after the DiffableObject state. Currency and recipient account are present only when the
 * stream's factory count is at least 112, and transfer id only at 114 or more; counts below 79 are
 * refused. The long fields are combined with TransferObjects.subtract and add, the others with
 * difference and coalesce. The shared DEFAULT, frozen at class load, is the empty instance.
 */
package com.fenvetro.dxmarket.moneytransfer.history;

import com.fenvetro.dxmarket.model.CurrencyTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MoneyTransfersHistoryItem extends DiffableObject implements ElementContainer {
    /**
     * Frozen in the static block right after construction and returned by emptyInstance.
     */
    public static final MoneyTransfersHistoryItem DEFAULT = new MoneyTransfersHistoryItem();

    static {
        DEFAULT.markReadOnly();
    }
    private long timestamp = 0L;
    private MoneyTransferStatus status;
    private long amount = 0L;
    private MoneyTransfersSide side;
    private String summary = "";
    private String recipientAccountNumber = "";
    private CurrencyTO currency;
    private String transferId = "";

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Enum and currency fields get their shared defaults here rather than in field initializers;
     * side starts at UNDEFINED, the ordinal-0 constant of MoneyTransfersSide.
     */
    public MoneyTransfersHistoryItem() {
        this.status = MoneyTransferStatus.DEFAULT;
        this.side = MoneyTransfersSide.UNDEFINED;
        this.currency = CurrencyTO.INSTANCE;

    }

    /**
     * Copies references and primitives, so the currency, side and status objects are shared with
     * the source instead of duplicated.
     */
    protected void copyTo(MoneyTransfersHistoryItem target) {
        super.copyStateTo(target);
        ((MoneyTransfersHistoryItem)target).timestamp = this.timestamp;
        ((MoneyTransfersHistoryItem)target).status = this.status;
        ((MoneyTransfersHistoryItem)target).amount = this.amount;
        ((MoneyTransfersHistoryItem)target).side = this.side;
        ((MoneyTransfersHistoryItem)target).summary = this.summary;
        ((MoneyTransfersHistoryItem)target).recipientAccountNumber = this.recipientAccountNumber;
        ((MoneyTransfersHistoryItem)target).currency = this.currency;
        ((MoneyTransfersHistoryItem)target).transferId = this.transferId;

    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int registrySize = in.getFactoryCount();
        // Below 79 nothing is read and InvalidObjectException reports the count.
        if(registrySize < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize).toString());
        }
        super.readFrom(in);
        // Order after the superclass state: amount, currency (112+), recipientAccountNumber
        // (112+), side, status, summary, timestamp, transferId (114+). writeTo must keep the same
        // order and the same thresholds.
        this.amount = in.readLong();
        // currency, recipient account and transfer id exist only in newer protocol versions
        if(registrySize >= 112) {
            this.currency = (CurrencyTO)in.readCustomObject();
        }

        if(registrySize >= 112) {
            this.recipientAccountNumber = in.readString();
        }

        this.side = (MoneyTransfersSide)in.readCustomObject();
        this.status = (MoneyTransferStatus)in.readCustomObject();
        this.summary = in.readString();
        this.timestamp = in.readLong();
        // With a count of 112 or 113 the transfer id is not in the stream, so the field keeps its
        // current value, the empty initial string on a freshly constructed item. Between 79 and
        // 111 the same holds for currency and recipientAccountNumber.
        if(registrySize >= 114) {
            this.transferId = in.readString();
        }

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int registrySize_w = out.registrySize();
        if(registrySize_w < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize_w).toString());
        }
        super.writeTo(out);
        out.writeSerializable(this.amount);
        // The writer skips the same fields as the reader for older counts: at 100, only amount,
        // side, status, summary and timestamp follow the superclass state.
        if(registrySize_w >= 112) {
            out.writeSerializable(this.currency);
        }

        if(registrySize_w >= 112) {
            out.writeSerializable(this.recipientAccountNumber);
        }

        out.writeSerializable(this.side);
        out.writeSerializable(this.status);
        out.writeSerializable(this.summary);
        out.writeSerializable(this.timestamp);
        if(registrySize_w >= 114) {
            out.writeSerializable(this.transferId);
        }

    }

    @Override
    protected void subtractFrom(DiffableObject q1) {
        super.subtractFrom(q1);
        MoneyTransfersHistoryItem arg = (MoneyTransfersHistoryItem)q1;
        // The cast assumes q1 is this class. The longs amount and timestamp go through
        // TransferObjects.subtract, every other field through difference.
        this.amount = TransferObjects.subtract(this.amount, arg.amount);
        this.currency = (CurrencyTO)TransferObjects.difference(this.currency, arg.currency);
        this.recipientAccountNumber = (String)TransferObjects.difference(this.recipientAccountNumber, arg.recipientAccountNumber);
        this.side = (MoneyTransfersSide)TransferObjects.difference(this.side, arg.side);
        this.status = (MoneyTransferStatus)TransferObjects.difference(this.status, arg.status);
        this.summary = (String)TransferObjects.difference(this.summary, arg.summary);
        this.timestamp = TransferObjects.subtract(this.timestamp, arg.timestamp);
        this.transferId = (String)TransferObjects.difference(this.transferId, arg.transferId);

    }

    @Override
    protected void addTo(DiffableObject q1) {
        super.addTo(q1);
        MoneyTransfersHistoryItem arg = (MoneyTransfersHistoryItem)q1;
        // Mirrors subtractFrom field by field, with add for the two longs and coalesce for the
        // rest.
        this.amount = TransferObjects.add(this.amount, arg.amount);
        this.currency = (CurrencyTO)TransferObjects.coalesce(this.currency, arg.currency);
        this.recipientAccountNumber = (String)TransferObjects.coalesce(this.recipientAccountNumber, arg.recipientAccountNumber);
        this.side = (MoneyTransfersSide)TransferObjects.coalesce(this.side, arg.side);
        this.status = (MoneyTransferStatus)TransferObjects.coalesce(this.status, arg.status);
        this.summary = (String)TransferObjects.coalesce(this.summary, arg.summary);
        this.timestamp = TransferObjects.add(this.timestamp, arg.timestamp);
        this.transferId = (String)TransferObjects.coalesce(this.transferId, arg.transferId);

    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public MoneyTransferStatus getStatus() {
        return this.status;
    }

    public long getAmount() {
        return this.amount;
    }

    public MoneyTransfersSide getSide() {
        return this.side;
    }

    public String getSummary() {
        return this.summary;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        MoneyTransfersHistoryItem temp = (MoneyTransfersHistoryItem)o;
        // The longs are compared with !=, the reference fields null-safely with equals;
        // super.equals is checked first.
        if(this.amount != temp.amount) {
            return false;
        }
        if(this.currency == null?temp.currency != null:!this.currency.equals(temp.currency)) {
            return false;
        }
        if(this.recipientAccountNumber == null?temp.recipientAccountNumber != null:!this.recipientAccountNumber.equals(temp.recipientAccountNumber)) {
            return false;
        }
        if(this.side == null?temp.side != null:!this.side.equals(temp.side)) {
            return false;
        }
        if(this.status == null?temp.status != null:!this.status.equals(temp.status)) {
            return false;
        }
        if(this.summary == null?temp.summary != null:!this.summary.equals(temp.summary)) {
            return false;
        }
        if(this.timestamp != temp.timestamp) {
            return false;
        }
        if(this.transferId == null?temp.transferId != null:!this.transferId.equals(temp.transferId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31;
        // The cast keeps only the low 32 bits. An amount of 4294967301 (2^32 + 5) adds 5, the same
        // as an amount of 5; timestamp below is folded the same way.
        hash += (int)this.amount;
        hash = hash * 31;
        hash += this.currency != null?this.currency.hashCode():0;
        hash = hash * 31;
        hash += this.recipientAccountNumber != null?this.recipientAccountNumber.hashCode():0;
        hash = hash * 31;
        hash += this.side != null?this.side.hashCode():0;
        hash = hash * 31;
        hash += this.status != null?this.status.hashCode():0;
        hash = hash * 31;
        hash += this.summary != null?this.summary.hashCode():0;
        hash = hash * 31;
        hash += (int)this.timestamp;
        hash = hash * 31;
        hash += this.transferId != null?this.transferId.hashCode():0;
        return hash;
    }

    @Override
    public boolean markReadOnly() {
        if(super.markReadOnly()) {
            // Freezes currency, side and status once the superclass call reports true. The three
            // string fields need no freezing, since Java strings are immutable.
            this.currency.markReadOnly();
            this.side.markReadOnly();
            this.status.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        MoneyTransfersHistoryItem instance = new MoneyTransfersHistoryItem();
        this.copyTo(instance);
        return instance;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MoneyTransfersHistoryItemTO").append("{").append("amount").append("=").append(this.amount).append(", ").append("currency").append("=").append(String.valueOf(this.currency)).append(", ").append("recipientAccountNumber").append("=").append(String.valueOf(this.recipientAccountNumber)).append(", ").append("side").append("=").append(String.valueOf(this.side)).append(", ").append("status").append("=").append(String.valueOf(this.status)).append(", ").append("summary").append("=").append(String.valueOf(this.summary)).append(", ").append("timestamp").append("=").append(this.timestamp).append(", ").append("transferId").append("=").append(String.valueOf(this.transferId)).append(", ").append(super.toString()).append("}").toString();
    }
}
