/*
 * Event carrying a margin-call notice: the account concerned, the actual risk level, a risk level
 * threshold and a sub-type from MarginCallEventTypeEnum. In copyInto, readFrom, writeTo,
 * subtractFrom, addTo, equals and hashCode it calls EventTO first, then handles its own four
 * fields in alphabetical order. Serialization requires protocol version 64 or above. A read-only
 * default instance, with the UNDEFINED sub-type and the default account, serves as the empty
 * instance. markReadOnly passes the mark to the account and sub-type objects.
 */
package com.fenvetro.dxmarket.marginCall;

import com.fenvetro.dxmarket.auth.AccountInfoTO;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MarginCallEventTO extends EventTO implements ElementContainer {
    /**
     * Empty instance returned by emptyInstance; it is created and marked read-only in the static
     * block below.
     */
    private static final MarginCallEventTO defaultInstance;

    @Override
    public DiffableObject emptyInstance() {
        return defaultInstance;
    }

    private AccountInfoTO account;
    private long actualRiskLevel;
    private MarginCallEventTypeEnum eventSubType;
    private long riskLevelThreshold;

    static {
        defaultInstance = new MarginCallEventTO();
        defaultInstance.markReadOnly();
    }

    /**
     * The two long fields keep Java's default of 0, so a fresh event has zero risk levels.
     */
    public MarginCallEventTO() {
        this.eventSubType = MarginCallEventTypeEnum.UNDEFINED;
        this.account = AccountInfoTO.DEFAULT;
    }

    /**
     * Copies references, so the copy shares the AccountInfoTO and sub-type instances with this
     * event.
     */
    protected void copyInto(final MarginCallEventTO marginCallEventTO) {
        super.copyInto(marginCallEventTO);
        marginCallEventTO.eventSubType = this.eventSubType;
        marginCallEventTO.account = this.account;
        marginCallEventTO.riskLevelThreshold = this.riskLevelThreshold;
        marginCallEventTO.actualRiskLevel = this.actualRiskLevel;
    }

    @Override
    public void readFrom(final TransferObjectInputStream transferObjectInputStream) throws IOException {
        // The factory count stands for the protocol version. At 64 or more, the base state is read
        // first, then account, actualRiskLevel, eventSubType and riskLevelThreshold, in the same
        // order writeTo writes them. Lower versions throw.
        final int factoryCount = transferObjectInputStream.getFactoryCount();
        if (factoryCount >= 64) {
            super.readFrom(transferObjectInputStream);
            this.account = (AccountInfoTO) transferObjectInputStream.readCustomObject();
            this.actualRiskLevel = transferObjectInputStream.readLong();
            this.eventSubType = (MarginCallEventTypeEnum) transferObjectInputStream.readCustomObject();
            this.riskLevelThreshold = transferObjectInputStream.readLong();
            return;
        }
        throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(factoryCount).toString());
    }

    @Override
    public void writeTo(final SerializableOutputStream serializableOutputStream) throws IOException {
        final int factoryCount = serializableOutputStream.registrySize();
        if (factoryCount >= 64) {
            super.writeTo(serializableOutputStream);
            serializableOutputStream.writeSerializable(this.account);
            serializableOutputStream.writeLong(this.actualRiskLevel);
            serializableOutputStream.writeSerializable(this.eventSubType);
            serializableOutputStream.writeLong(this.riskLevelThreshold);
            return;
        }
        throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(factoryCount).toString());
    }

    @Override
    protected void subtractFrom(final DiffableObject diffableObject) {
        super.subtractFrom(diffableObject);
        final MarginCallEventTO marginCallEventTO = (MarginCallEventTO) diffableObject;
        this.account = (AccountInfoTO) TransferObjects.difference(this.account, marginCallEventTO.account);
        // The long risk levels go through TransferObjects.subtract, and the object fields through
        // difference. addTo mirrors each with add and coalesce.
        this.actualRiskLevel = TransferObjects.subtract(this.actualRiskLevel, marginCallEventTO.actualRiskLevel);
        this.eventSubType = (MarginCallEventTypeEnum) TransferObjects.difference(this.eventSubType, marginCallEventTO.eventSubType);
        this.riskLevelThreshold = TransferObjects.subtract(this.riskLevelThreshold, marginCallEventTO.riskLevelThreshold);
    }

    @Override
    protected void addTo(final DiffableObject diffableObject) {
        super.addTo(diffableObject);
        final MarginCallEventTO marginCallEventTO = (MarginCallEventTO) diffableObject;
        this.account = (AccountInfoTO) TransferObjects.coalesce(this.account, marginCallEventTO.account);
        this.actualRiskLevel = TransferObjects.add(this.actualRiskLevel, marginCallEventTO.actualRiskLevel);
        this.eventSubType = (MarginCallEventTypeEnum) TransferObjects.coalesce(this.eventSubType, marginCallEventTO.eventSubType);
        this.riskLevelThreshold = TransferObjects.add(this.riskLevelThreshold, marginCallEventTO.riskLevelThreshold);
    }

    @Override
    public boolean equals(final Object o) {
        if (super.equals(o)) {
            final MarginCallEventTO marginCallEventTO = (MarginCallEventTO) o;
            // The labelled block breaks out when both accounts are null or the two are equal.
            // Falling through to its end means a mismatch.
            accountMatches:
            {
                if (this.account == null) {
                    if (marginCallEventTO.account == null) {
                        break accountMatches;
                    }
                } else if (this.account.equals(marginCallEventTO.account)) {
                    break accountMatches;
                }
                return false;
            }
            // The remaining fields are checked in order, and any mismatch drops to the final
            // return false.
            if (this.actualRiskLevel == marginCallEventTO.actualRiskLevel) {
                if (this.eventSubType == null) {
                    if (marginCallEventTO.eventSubType != null) {
                        return false;
                    }
                } else if (!this.eventSubType.equals(marginCallEventTO.eventSubType)) {
                    return false;
                }
                if (this.riskLevelThreshold == marginCallEventTO.riskLevelThreshold) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with factor 31, in the same order equals compares them, with a
        // null object field counting as 0.
        final int hashBeforeAccount = super.hashCode() * 31;
        int accountHash;
        if (this.account != null) {
            accountHash = this.account.hashCode();
        } else {
            accountHash = 0;
        }
        // Longs are cast to int, which keeps only the low 32 bits. A level of 4294967301 (2^32 +
        // 5) contributes 5, the same as a level of 5, though equals still tells them apart.
        final int hashBeforeEventSubType = ((hashBeforeAccount + accountHash) * 31 + (int) this.actualRiskLevel) * 31;
        int eventSubTypeHash;
        if (this.eventSubType != null) {
            eventSubTypeHash = this.eventSubType.hashCode();
        } else {
            eventSubTypeHash = 0;
        }
        return (hashBeforeEventSubType + eventSubTypeHash) * 31 + (int) this.riskLevelThreshold;
    }

    @Override
    public boolean markReadOnly() {
        // account and eventSubType are marked only after the base call returns true; the long
        // fields need no mark.
        if (super.markReadOnly()) {
            this.account.markReadOnly();
            this.eventSubType.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // A new event gets this event's base state and fields through copyInto.
        final MarginCallEventTO marginCallEventTO = new MarginCallEventTO();
        this.copyInto(marginCallEventTO);
        return marginCallEventTO;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MarginCallEventTO{").append("account=").append(String.valueOf(account)).append(", ").append("actualRiskLevel=").append(actualRiskLevel).append(", ").append("eventSubType=").append(String.valueOf(eventSubType)).append(", ").append("riskLevelThreshold=").append(riskLevelThreshold).append(", ").append(super.toString()).append("}").toString();
    }
}
