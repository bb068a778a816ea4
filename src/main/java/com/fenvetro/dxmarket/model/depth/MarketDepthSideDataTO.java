/*
 * Holds one price level of one depth side as a transfer object that can be written to and read
 * from the stream, copied, compared and combined field by field with another instance. DEFAULT is
 * the read-only empty instance, and emptyInstance hands it out. subtractFrom and addTo run
 * TransferObjects.subtract and add over the five numeric fields in the same order. writeTo and
 * readFrom must keep one field order, and createInstance builds copies through copyInto.
 */
package com.fenvetro.dxmarket.model.depth;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * One price level of one side of the market depth: the price, the size, the number of orders, the
 * time of the last change, the total size from the best level down to this one, and whether the
 * last update changed it.
 */
public class MarketDepthSideDataTO extends DiffableObject implements ElementContainer {
    /**
     * DEFAULT is marked read-only in the static block right after it is built, before other code
     * can get it through emptyInstance.
     */
    public static final MarketDepthSideDataTO DEFAULT = new MarketDepthSideDataTO();

    static {
        DEFAULT.markReadOnly();
    }

    private int orders;
    private long price;
    private long size;
    private long timestamp;
    private long total;
    private boolean changed;

    public MarketDepthSideDataTO() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Base state is copied first through copyStateTo, then the six fields. A new field has to be
     * added here as well as in readFrom, writeTo, equals, hashCode and toString, or copies
     * silently drop it.
     */
    protected void copyInto(MarketDepthSideDataTO copy) {
        super.copyStateTo(copy);
        copy.orders = orders;
        copy.price = price;
        copy.size = size;
        copy.timestamp = timestamp;
        copy.total = total;
        copy.changed = changed;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        orders = in.readInt();
        price = in.readLong();
        size = in.readLong();
        timestamp = in.readLong();
        total = in.readLong();
        changed = in.readBoolean();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        // The layout is one int, four longs, then a boolean. Changing the order or a type here
        // without the same change in readFrom makes the reader take bytes from the wrong field.
        out.writeInt(orders);
        out.writeLong(price);
        out.writeLong(size);
        out.writeLong(timestamp);
        out.writeLong(total);
        out.writeBoolean(changed);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        // diff must be a MarketDepthSideDataTO, or this cast throws ClassCastException before any
        // field has been changed.
        MarketDepthSideDataTO other = (MarketDepthSideDataTO) diff;
        // Each numeric field becomes TransferObjects.subtract of this object's value and the
        // other's value, one field at a time.
        orders = TransferObjects.subtract(orders, other.orders);
        price = TransferObjects.subtract(price, other.price);
        size = TransferObjects.subtract(size, other.size);
        timestamp = TransferObjects.subtract(timestamp, other.timestamp);
        total = TransferObjects.subtract(total, other.total);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        // Mirrors subtractFrom: the same five fields, in the same order, but combined with
        // TransferObjects.add.
        MarketDepthSideDataTO other = (MarketDepthSideDataTO) diff;
        orders = TransferObjects.add(orders, other.orders);
        price = TransferObjects.add(price, other.price);
        size = TransferObjects.add(size, other.size);
        timestamp = TransferObjects.add(timestamp, other.timestamp);
        total = TransferObjects.add(total, other.total);
    }

    public int getOrders() {
        return orders;
    }

    public long getPrice() {
        return price;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTotal() {
        return total;
    }

    public boolean isChanged() {
        return changed;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast runs only after super.equals has passed. Equality then needs all six fields to
        // match, changed included.
        MarketDepthSideDataTO that = (MarketDepthSideDataTO) o;
        if (orders != that.orders) return false;
        if (price != that.price) return false;
        if (size != that.size) return false;
        if (timestamp != that.timestamp) return false;
        if (total != that.total) return false;
        if (changed != that.changed) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal objects hash alike. Each long is folded by
        // XOR of its high and low 32 bits; for example, price 0x100000002 gives 1 ^ 2 = 3. A
        // boolean counts as 1 or 0.
        int result = super.hashCode();
        result = 31 * result + orders;
        result = 31 * result + (int) (price ^ (price >>> 32));
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (int) (total ^ (total >>> 32));
        result = 31 * result + (changed ? 1 : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        // Builds a fresh object so the copy is a separate instance, then fills it from this one
        // through copyInto.
        MarketDepthSideDataTO copy = new MarketDepthSideDataTO();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MarketDepthSideDataTO{" + "orders=" + orders + ", " + "price=" + price + ", " + "size=" + size + ", " + "timestamp=" + timestamp + ", " + "total=" + total + ", " + "changed=" + changed + ", " + super.toString() + "}";
    }
}
