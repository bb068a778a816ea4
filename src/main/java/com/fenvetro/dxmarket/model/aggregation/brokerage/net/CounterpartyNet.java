/*
 * Holds one counterparty's net trading figures as a diffable transfer object: six numeric and flag
 * fields plus the broker they refer to. A shared read-only DEFAULT serves as the empty instance.
 * writeTo and readFrom carry the parent's state and then every field in one fixed order.
 * subtractFrom and addTo turn two instances into a delta and back, field by field, and
 * createInstance copies through copyInto. markReadOnly locks the object and then the nested
 * broker, so a frozen instance also freezes its institution.
 */
package com.fenvetro.dxmarket.model.aggregation.brokerage.net;

import com.fenvetro.dxmarket.broker.BrokerTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The net trading of a counterparty: whether it bought more than it sold, and its share of the
 * lots and of the volume, compressed decimals.
 */
public class CounterpartyNet extends DiffableObject implements ElementContainer {
    /**
     * Shared empty instance returned by emptyInstance; the static block below freezes it right
     * after construction, so every holder of this reference sees it read-only.
     */
    public static final CounterpartyNet DEFAULT = new CounterpartyNet();

    static {
        DEFAULT.markReadOnly();
    }

    private long lotPercentage;
    private boolean netBuyer;
    private long volumePercentage;
    private long cost;
    /**
     * Starts as BrokerTO.DEFAULT rather than null, which markReadOnly relies on when it calls
     * markReadOnly on this field directly.
     */
    private BrokerTO institution = BrokerTO.DEFAULT;
    private long lotCount;
    private long volume;

    public CounterpartyNet() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the parent's state first, then each field; the broker is shared by reference, not
     * cloned.
     */
    protected void copyInto(CounterpartyNet copy) {
        super.copyStateTo(copy);
        copy.lotPercentage = lotPercentage;
        copy.netBuyer = netBuyer;
        copy.volumePercentage = volumePercentage;
        copy.cost = cost;
        copy.institution = institution;
        copy.lotCount = lotCount;
        copy.volume = volume;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Parent state comes first on the stream, mirroring super.writeTo at the top of writeTo.
        super.readFrom(in);
        // The order here must match writeTo field for field.
        lotPercentage = in.readLong();
        netBuyer = in.readBoolean();
        volumePercentage = in.readLong();
        cost = in.readLong();
        // The broker is read as a nested object, matching writeSerializable in writeTo at the same
        // position.
        institution = (BrokerTO) in.readCustomObject();
        lotCount = in.readLong();
        volume = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(lotPercentage);
        out.writeBoolean(netBuyer);
        out.writeLong(volumePercentage);
        out.writeLong(cost);
        out.writeSerializable(institution);
        out.writeLong(lotCount);
        out.writeLong(volume);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        // Numbers go through TransferObjects.subtract and the broker through difference; netBuyer
        // is handled neither here nor in addTo, so it keeps this object's own value. addTo must
        // mirror this list field for field.
        super.subtractFrom(diff);
        CounterpartyNet other = (CounterpartyNet) diff;
        lotPercentage = TransferObjects.subtract(lotPercentage, other.lotPercentage);
        volumePercentage = TransferObjects.subtract(volumePercentage, other.volumePercentage);
        cost = TransferObjects.subtract(cost, other.cost);
        institution = (BrokerTO) TransferObjects.difference(institution, other.institution);
        lotCount = TransferObjects.subtract(lotCount, other.lotCount);
        volume = TransferObjects.subtract(volume, other.volume);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        CounterpartyNet other = (CounterpartyNet) diff;
        lotPercentage = TransferObjects.add(lotPercentage, other.lotPercentage);
        volumePercentage = TransferObjects.add(volumePercentage, other.volumePercentage);
        cost = TransferObjects.add(cost, other.cost);
        // coalesce pairs with difference in subtractFrom for the nested broker, as add pairs with
        // subtract for the numbers.
        institution = (BrokerTO) TransferObjects.coalesce(institution, other.institution);
        lotCount = TransferObjects.add(lotCount, other.lotCount);
        volume = TransferObjects.add(volume, other.volume);
    }

    public long getLotPercentage() {
        return lotPercentage;
    }

    public boolean isNetBuyer() {
        return netBuyer;
    }

    public long getVolumePercentage() {
        return volumePercentage;
    }

    public long getCost() {
        return cost;
    }

    public BrokerTO getInstitution() {
        return institution;
    }

    public long getLotCount() {
        return lotCount;
    }

    public long getVolume() {
        return volume;
    }

    @Override
    public boolean equals(Object o) {
        // The cast below is reached only once super.equals has accepted o.
        if (!super.equals(o)) return false;
        CounterpartyNet that = (CounterpartyNet) o;
        if (lotPercentage != that.lotPercentage) return false;
        if (netBuyer != that.netBuyer) return false;
        if (volumePercentage != that.volumePercentage) return false;
        if (cost != that.cost) return false;
        if (institution != null ? !institution.equals(that.institution) : that.institution != null) return false;
        if (lotCount != that.lotCount) return false;
        if (volume != that.volume) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded to an int by XOR of its high and low halves: 0x1_0000_0002 gives
        // 0x1_0000_0002 ^ 0x1 = 0x1_0000_0003, which casts to 3.
        result = 31 * result + (int) (lotPercentage ^ (lotPercentage >>> 32));
        result = 31 * result + (netBuyer ? 1 : 0);
        result = 31 * result + (int) (volumePercentage ^ (volumePercentage >>> 32));
        result = 31 * result + (int) (cost ^ (cost >>> 32));
        result = 31 * result + (institution != null ? institution.hashCode() : 0);
        result = 31 * result + (int) (lotCount ^ (lotCount >>> 32));
        result = 31 * result + (int) (volume ^ (volume >>> 32));
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Cascades to the broker only when the parent call returns true; otherwise it returns
        // false and leaves the broker untouched.
        if (!super.markReadOnly()) return false;
        institution.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Builds the copy through copyInto, so any field added to the class must be added there
        // too or copies will drop it.
        CounterpartyNet copy = new CounterpartyNet();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        // The parent's toString is appended last, inside the braces.
        return "CounterpartyNet{" + "lotPercentage=" + lotPercentage + ", " + "netBuyer=" + netBuyer + ", " + "volumePercentage=" + volumePercentage + ", " + "cost=" + cost + ", " + "institution=" + institution + ", " + "lotCount=" + lotCount + ", " + "volume=" + volume + ", " + super.toString() + "}";
    }
}
