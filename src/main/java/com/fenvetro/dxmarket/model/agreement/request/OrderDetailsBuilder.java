/*
 * Carries an entry type, an operation, a long price value and a short-sell choice on top of the
 * OrderTemplate fields, and is the base for the limit, position and stop builders. The four fields
 * pass through readFrom and writeTo in declaration order, and through equals and hashCode. In
 * subtractFrom and addTo the long value is subtracted or added as a number, while the three
 * objects go through difference and coalesce. DEFAULT is the frozen empty instance; markReadOnly
 * freezes the three object fields after the superclass.
 */
package com.fenvetro.dxmarket.model.agreement.request;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.orderissue.OrderOperation;
import com.fenvetro.dxmarket.orderissue.ShortSellEnum;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of an order with a price, as sent with an order editor request: its entry type,
 * operation (BUY when sticky, SELL otherwise), price and short-sell choice.
 */
public class OrderDetailsBuilder extends OrderTemplate implements ElementContainer {
    public static final OrderDetailsBuilder DEFAULT = new OrderDetailsBuilder();

    /**
     * The three object fields start as DEFAULT or UNDEFINED constants, and setters run
     * checkNotNull on them, because markReadOnly calls markReadOnly on each one without a null
     * test.
     */
    private OrderEntryTypeTO orderKey = OrderEntryTypeTO.DEFAULT;
    private OrderOperation operation = OrderOperation.UNDEFINED;
    /**
     * Zero is the starting value; it is the only field here combined arithmetically, through
     * TransferObjects.subtract and add.
     */
    private long value = 0;
    private ShortSellEnum shortSell = ShortSellEnum.UNDEFINED;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Subclasses with fields of their own, such as TrailingOrderDetailsBuilder, call this first
     * and then copy their extras. Subclasses without fields use it unchanged.
     */
    protected void copyInto(OrderDetailsBuilder target) {
        super.copyInto(target);
        target.orderKey = orderKey;
        target.operation = operation;
        target.value = value;
        target.shortSell = shortSell;
    }

    /**
     * The order must match writeTo: key, operation, a raw long, short sell. Subclasses read their
     * own fields after this method returns.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        orderKey = (OrderEntryTypeTO) in.readCustomObject();
        operation = (OrderOperation) in.readCustomObject();
        value = in.readLong();
        shortSell = (ShortSellEnum) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(orderKey);
        out.writeSerializable(operation);
        out.writeLong(value);
        out.writeSerializable(shortSell);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        OrderDetailsBuilder that = (OrderDetailsBuilder) other;
        orderKey = (OrderEntryTypeTO) TransferObjects.difference(orderKey, that.orderKey);
        operation = (OrderOperation) TransferObjects.difference(operation, that.operation);
        // The price uses subtract rather than difference, so it is combined as a number; addTo
        // applies the matching add.
        value = TransferObjects.subtract(value, that.value);
        shortSell = (ShortSellEnum) TransferObjects.difference(shortSell, that.shortSell);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrderDetailsBuilder that = (OrderDetailsBuilder) other;
        orderKey = (OrderEntryTypeTO) TransferObjects.coalesce(orderKey, that.orderKey);
        operation = (OrderOperation) TransferObjects.coalesce(operation, that.operation);
        value = TransferObjects.add(value, that.value);
        shortSell = (ShortSellEnum) TransferObjects.coalesce(shortSell, that.shortSell);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderDetailsBuilder that = (OrderDetailsBuilder) o;
        if (orderKey != null ? !orderKey.equals(that.orderKey) : that.orderKey != null) return false;
        if (operation != null ? !operation.equals(that.operation) : that.operation != null) return false;
        if (value != that.value) return false;
        if (shortSell != null ? !shortSell.equals(that.shortSell) : that.shortSell != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (orderKey != null ? orderKey.hashCode() : 0);
        result = result * 31 + (operation != null ? operation.hashCode() : 0);
        // Folds the high 32 bits into the low 32. Example: value 0x1_0000_0005 xor 0x1 gives
        // 0x1_0000_0004, and the int cast keeps 4.
        result = result * 31 + (int) (value ^ (value >>> 32));
        result = result * 31 + (shortSell != null ? shortSell.hashCode() : 0);
        return result;
    }

    /**
     * The three object fields are frozen only on a call where super.markReadOnly() returns true.
     * The long value is a primitive and needs no freezing.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            orderKey.markReadOnly();
            operation.markReadOnly();
            shortSell.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        OrderDetailsBuilder copy = new OrderDetailsBuilder();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "OrderDetailsBuilder{" + "orderKey=" + orderKey + ", " + "operation=" + operation + ", " + "value=" + value + ", " + "shortSell=" + shortSell + ", " + super.toString() + "}";
    }

    public void setOrderKey(OrderEntryTypeTO orderKey) {
        checkWritable();
        checkNotNull(orderKey);
        this.orderKey = orderKey;
    }

    public void setOperation(OrderOperation operation) {
        checkWritable();
        checkNotNull(operation);
        this.operation = operation;
    }

    /**
     * No range check is made: any long, including zero and negatives, is stored as given.
     */
    public void setValue(long value) {
        checkWritable();
        this.value = value;
    }

    public void setShortSell(ShortSellEnum shortSell) {
        checkWritable();
        checkNotNull(shortSell);
        this.shortSell = shortSell;
    }
}
