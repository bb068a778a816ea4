package com.fenvetro.dxmarket.model.depth;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * One price level of one side of the market depth: the price, the size, the number of orders and
 * the time of the last change.
 */
public class MarketDepthSideDataTO extends DiffableObject implements ElementContainer {
    public static final MarketDepthSideDataTO DEFAULT = new MarketDepthSideDataTO();

    static {
        DEFAULT.markReadOnly();
    }

    private int orders;
    private long price;
    private long size;
    private long timestamp;

    public MarketDepthSideDataTO() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(MarketDepthSideDataTO copy) {
        super.copyStateTo(copy);
        copy.orders = orders;
        copy.price = price;
        copy.size = size;
        copy.timestamp = timestamp;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        orders = in.readInt();
        price = in.readLong();
        size = in.readLong();
        timestamp = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(orders);
        out.writeLong(price);
        out.writeLong(size);
        out.writeLong(timestamp);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        MarketDepthSideDataTO other = (MarketDepthSideDataTO) diff;
        orders = TransferObjects.subtract(orders, other.orders);
        price = TransferObjects.subtract(price, other.price);
        size = TransferObjects.subtract(size, other.size);
        timestamp = TransferObjects.subtract(timestamp, other.timestamp);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MarketDepthSideDataTO other = (MarketDepthSideDataTO) diff;
        orders = TransferObjects.add(orders, other.orders);
        price = TransferObjects.add(price, other.price);
        size = TransferObjects.add(size, other.size);
        timestamp = TransferObjects.add(timestamp, other.timestamp);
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

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MarketDepthSideDataTO that = (MarketDepthSideDataTO) o;
        if (orders != that.orders) return false;
        if (price != that.price) return false;
        if (size != that.size) return false;
        if (timestamp != that.timestamp) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + orders;
        result = 31 * result + (int) (price ^ (price >>> 32));
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    protected Object createInstance() {
        MarketDepthSideDataTO copy = new MarketDepthSideDataTO();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MarketDepthSideDataTO{" + "orders=" + orders + ", " + "price=" + price + ", " + "size=" + size + ", " + "timestamp=" + timestamp + ", " + super.toString() + "}";
    }
}
