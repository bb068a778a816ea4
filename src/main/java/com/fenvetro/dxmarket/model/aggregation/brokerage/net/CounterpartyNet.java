package com.fenvetro.dxmarket.model.aggregation.brokerage.net;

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
    public static final CounterpartyNet DEFAULT = new CounterpartyNet();

    static {
        DEFAULT.markReadOnly();
    }

    private long lotPercentage;
    private boolean netBuyer;
    private long volumePercentage;

    public CounterpartyNet() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(CounterpartyNet copy) {
        super.copyStateTo(copy);
        copy.lotPercentage = lotPercentage;
        copy.netBuyer = netBuyer;
        copy.volumePercentage = volumePercentage;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        lotPercentage = in.readLong();
        netBuyer = in.readBoolean();
        volumePercentage = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(lotPercentage);
        out.writeBoolean(netBuyer);
        out.writeLong(volumePercentage);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        CounterpartyNet other = (CounterpartyNet) diff;
        lotPercentage = TransferObjects.subtract(lotPercentage, other.lotPercentage);
        volumePercentage = TransferObjects.subtract(volumePercentage, other.volumePercentage);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        CounterpartyNet other = (CounterpartyNet) diff;
        lotPercentage = TransferObjects.add(lotPercentage, other.lotPercentage);
        volumePercentage = TransferObjects.add(volumePercentage, other.volumePercentage);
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

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        CounterpartyNet that = (CounterpartyNet) o;
        if (lotPercentage != that.lotPercentage) return false;
        if (netBuyer != that.netBuyer) return false;
        if (volumePercentage != that.volumePercentage) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (lotPercentage ^ (lotPercentage >>> 32));
        result = 31 * result + (netBuyer ? 1 : 0);
        result = 31 * result + (int) (volumePercentage ^ (volumePercentage >>> 32));
        return result;
    }

    @Override
    protected Object createInstance() {
        CounterpartyNet copy = new CounterpartyNet();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "CounterpartyNet{" + "lotPercentage=" + lotPercentage + ", " + "netBuyer=" + netBuyer + ", " + "volumePercentage=" + volumePercentage + ", " + super.toString() + "}";
    }
}
