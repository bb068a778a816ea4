/*
 * Represents one trade line as a diffable transfer object: seven numeric fields plus a buyer and a
 * seller broker. The read-only DEFAULT is the empty instance. writeTo and readFrom move the
 * parent's state and then every field in one fixed order. subtractFrom turns two trades into a
 * delta and addTo applies one back, treating every numeric field, id and time included, with
 * TransferObjects arithmetic and both brokers as nested objects. markReadOnly freezes the trade
 * and then both brokers.
 */
package com.fenvetro.dxmarket.model.aggregation.trades;

import com.fenvetro.dxmarket.broker.BrokerTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * One trade of the time and sales list: its id, time, price, size and type.
 */
public class TimeAndSaleTO extends DiffableObject implements ElementContainer {
    /**
     * Frozen by the static block right after construction and handed out by emptyInstance.
     */
    public static final TimeAndSaleTO DEFAULT = new TimeAndSaleTO();

    static {
        DEFAULT.markReadOnly();
    }

    private long id;
    private long price;
    private long size;
    private long time;
    private int type;
    private long askPrice;
    private long bidPrice;
    /**
     * Both broker fields start as BrokerTO.DEFAULT, not null, which markReadOnly depends on when
     * it freezes them.
     */
    private BrokerTO buyer = BrokerTO.DEFAULT;
    private BrokerTO seller = BrokerTO.DEFAULT;

    public TimeAndSaleTO() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Brokers are shared by reference; only the primitive fields are duplicated.
     */
    protected void copyInto(TimeAndSaleTO copy) {
        super.copyStateTo(copy);
        copy.id = id;
        copy.price = price;
        copy.size = size;
        copy.time = time;
        copy.type = type;
        copy.askPrice = askPrice;
        copy.bidPrice = bidPrice;
        copy.buyer = buyer;
        copy.seller = seller;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Parent state is read first, mirroring super.writeTo at the top of writeTo.
        super.readFrom(in);
        // The order here must match writeTo field for field.
        id = in.readLong();
        price = in.readLong();
        size = in.readLong();
        time = in.readLong();
        // type is the only int field: it is read with readInt, written with writeInt and hashed
        // without folding.
        type = in.readInt();
        askPrice = in.readLong();
        bidPrice = in.readLong();
        // Buyer precedes seller here and in writeTo; changing the order on one side only would
        // give each trade its brokers swapped.
        buyer = (BrokerTO) in.readCustomObject();
        seller = (BrokerTO) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(id);
        out.writeLong(price);
        out.writeLong(size);
        out.writeLong(time);
        out.writeInt(type);
        out.writeLong(askPrice);
        out.writeLong(bidPrice);
        out.writeSerializable(buyer);
        out.writeSerializable(seller);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        TimeAndSaleTO other = (TimeAndSaleTO) diff;
        // Every numeric field, the id included, is diffed with TransferObjects.subtract; addTo
        // mirrors each one with add, so the two methods must list the same fields in step.
        id = TransferObjects.subtract(id, other.id);
        price = TransferObjects.subtract(price, other.price);
        size = TransferObjects.subtract(size, other.size);
        time = TransferObjects.subtract(time, other.time);
        type = TransferObjects.subtract(type, other.type);
        askPrice = TransferObjects.subtract(askPrice, other.askPrice);
        bidPrice = TransferObjects.subtract(bidPrice, other.bidPrice);
        // Brokers use difference here and coalesce in addTo, the nested-object counterparts of
        // subtract and add.
        buyer = (BrokerTO) TransferObjects.difference(buyer, other.buyer);
        seller = (BrokerTO) TransferObjects.difference(seller, other.seller);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        TimeAndSaleTO other = (TimeAndSaleTO) diff;
        id = TransferObjects.add(id, other.id);
        price = TransferObjects.add(price, other.price);
        size = TransferObjects.add(size, other.size);
        time = TransferObjects.add(time, other.time);
        type = TransferObjects.add(type, other.type);
        askPrice = TransferObjects.add(askPrice, other.askPrice);
        bidPrice = TransferObjects.add(bidPrice, other.bidPrice);
        buyer = (BrokerTO) TransferObjects.coalesce(buyer, other.buyer);
        seller = (BrokerTO) TransferObjects.coalesce(seller, other.seller);
    }

    public long getId() {
        return id;
    }

    public long getPrice() {
        return price;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getAskPrice() {
        return askPrice;
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public BrokerTO getBuyer() {
        return buyer;
    }

    public BrokerTO getSeller() {
        return seller;
    }

    @Override
    public boolean equals(Object o) {
        // The cast below runs only after super.equals has accepted o.
        if (!super.equals(o)) return false;
        TimeAndSaleTO that = (TimeAndSaleTO) o;
        if (id != that.id) return false;
        if (price != that.price) return false;
        if (size != that.size) return false;
        if (time != that.time) return false;
        if (type != that.type) return false;
        if (askPrice != that.askPrice) return false;
        if (bidPrice != that.bidPrice) return false;
        if (buyer != null ? !buyer.equals(that.buyer) : that.buyer != null) return false;
        if (seller != null ? !seller.equals(that.seller) : that.seller != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Longs fold to an int by XOR of high and low halves; for time = 0x2_0000_0005 that is
        // 0x2_0000_0005 ^ 0x2 = 0x2_0000_0007, cast to 7.
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (price ^ (price >>> 32));
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (int) (time ^ (time >>> 32));
        // The int type field enters the hash unchanged.
        result = 31 * result + type;
        result = 31 * result + (int) (askPrice ^ (askPrice >>> 32));
        result = 31 * result + (int) (bidPrice ^ (bidPrice >>> 32));
        result = 31 * result + (buyer != null ? buyer.hashCode() : 0);
        result = 31 * result + (seller != null ? seller.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Both brokers are frozen only when the parent call returns true; a false result leaves
        // them as they are.
        if (!super.markReadOnly()) return false;
        buyer.markReadOnly();
        seller.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        TimeAndSaleTO copy = new TimeAndSaleTO();
        // copyInto fills the new object, so it must stay in step with the field list.
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "TimeAndSaleTO{" + "id=" + id + ", " + "price=" + price + ", " + "size=" + size + ", " + "time=" + time + ", " + "type=" + type + ", " + "askPrice=" + askPrice + ", " + "bidPrice=" + bidPrice + ", " + "buyer=" + buyer + ", " + "seller=" + seller + ", " + super.toString() + "}";
    }
}
