/*
 * Holds one account order as a mutable diffable record. readFrom and writeTo move its fields
 * through the transfer streams in one fixed order. subtractFrom and addTo work field by field:
 * numbers go through TransferObjects.subtract or add, and objects through difference or coalesce.
 * The take-profit and stop-loss legs are Orders themselves and may be null, and their getters turn
 * null into DEFAULT; equals, hashCode, subtractFrom and markReadOnly reach the legs through those
 * getters. canDiscard, canModify and isChain build on each other from status, attached, instrument
 * and linkedOrderId.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.dxmarket.model.orderissue.OrderStatus;
import com.fenvetro.dxmarket.model.trading.condition.order.ConditionOrder;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * An order of an account as the server reports it: instrument, side, quantities and prices
 * (compressed decimals), type, status, expiration, its parameters and condition, and the take-
 * profit and stop-loss orders attached to it (DEFAULT when there are none).
 */
public class Order extends DiffableObject implements ElementContainer {
    public static final Order DEFAULT = new Order();

    static {
        // This runs only after DEFAULT has been assigned, so inside markReadOnly the two leg
        // getters already return DEFAULT for its null leg fields instead of passing on null.
        DEFAULT.markReadOnly();
    }

    private int accountId;
    private String orderId = "";
    private Instrument instrument = Instrument.DEFAULT;
    private String label = "";
    private int side;
    private boolean sellSide;
    private boolean bothSides;
    /**
     * quantity and filledQuantity are CompressedDecimal values, and getRemainingQuantity decodes
     * both before subtracting.
     */
    private long quantity;
    private int size;
    private long filledQuantity;
    private long filledPrice;
    private long price;
    private long stopPrice;
    private long commission;
    private long amount;
    private long volume;
    private long time;
    /**
     * Object fields start at the named default constants rather than null, yet equals and hashCode
     * still check each of them for null.
     */
    private OrderTOType orderType = OrderTOType.UNKNOWN;
    private OrderStatus status = OrderStatus.UNDEFINED;
    private Expiration expiration = Expiration.UNDEFINED;
    private ShortSellEnum shortSell = ShortSellEnum.UNDEFINED;
    private KeyValuesTO parameters = KeyValuesTO.DEFAULT;
    private ConditionOrder condition = ConditionOrder.NONE;
    /**
     * Zero means no link: hasLinkedOrder tests for a nonzero value, and isChain requires exactly
     * 0.
     */
    private long linkedOrderId;
    /**
     * When true, canModify returns false even for a working order.
     */
    private boolean attached;
    private boolean daySession;
    private boolean eveningSession;
    /**
     * DEFAULT is still null while DEFAULT itself is built, so DEFAULT (and a copy of it read from
     * the wire) holds null here; the getters answer DEFAULT for it.
     */
    private Order takeProfitOrder = DEFAULT;
    /**
     * Follows the same rule as takeProfitOrder: it is null inside DEFAULT, and getStopLossOrder
     * answers DEFAULT in that case.
     */
    private Order stopLossOrder = DEFAULT;

    public Order() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * A shallow copy: the target gets the same instrument, parameters, condition, enum and leg
     * references, so it shares those nested objects with this order. A null leg stays null in the
     * copy.
     */
    protected void copyTo(Order target) {
        super.copyStateTo(target);
        target.accountId = accountId;
        target.orderId = orderId;
        target.instrument = instrument;
        target.label = label;
        target.side = side;
        target.sellSide = sellSide;
        target.bothSides = bothSides;
        target.quantity = quantity;
        target.size = size;
        target.filledQuantity = filledQuantity;
        target.filledPrice = filledPrice;
        target.price = price;
        target.stopPrice = stopPrice;
        target.commission = commission;
        target.amount = amount;
        target.volume = volume;
        target.time = time;
        target.orderType = orderType;
        target.status = status;
        target.expiration = expiration;
        target.shortSell = shortSell;
        target.parameters = parameters;
        target.condition = condition;
        target.linkedOrderId = linkedOrderId;
        target.attached = attached;
        target.daySession = daySession;
        target.eveningSession = eveningSession;
        target.takeProfitOrder = takeProfitOrder;
        target.stopLossOrder = stopLossOrder;
    }

    /**
     * Fields are read in alphabetical order of their names, and writeTo writes them in the same
     * order. Any new field needs the same position in both methods, or every later value is read
     * from the wrong bytes.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        accountId = in.readInt();
        amount = in.readLong();
        attached = in.readBoolean();
        bothSides = in.readBoolean();
        commission = in.readLong();
        condition = (ConditionOrder) in.readCustomObject();
        daySession = in.readBoolean();
        eveningSession = in.readBoolean();
        expiration = (Expiration) in.readCustomObject();
        filledPrice = in.readLong();
        filledQuantity = in.readLong();
        instrument = (Instrument) in.readCustomObject();
        label = in.readString();
        linkedOrderId = in.readLong();
        orderId = in.readString();
        orderType = (OrderTOType) in.readCustomObject();
        parameters = (KeyValuesTO) in.readCustomObject();
        price = in.readLong();
        quantity = in.readLong();
        sellSide = in.readBoolean();
        shortSell = (ShortSellEnum) in.readCustomObject();
        side = in.readInt();
        size = in.readInt();
        status = (OrderStatus) in.readCustomObject();
        // Legs are read as nested Orders through readCustomObject, so a leg read here runs this
        // same method again for its own fields.
        stopLossOrder = (Order) in.readCustomObject();
        stopPrice = in.readLong();
        takeProfitOrder = (Order) in.readCustomObject();
        time = in.readLong();
        volume = in.readLong();
    }

    /**
     * Must stay in step with readFrom field by field: an int for accountId, then a long for
     * amount, and so on down to volume.
     */
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(accountId);
        out.writeLong(amount);
        out.writeBoolean(attached);
        out.writeBoolean(bothSides);
        out.writeLong(commission);
        out.writeSerializable(condition);
        out.writeBoolean(daySession);
        out.writeBoolean(eveningSession);
        out.writeSerializable(expiration);
        out.writeLong(filledPrice);
        out.writeLong(filledQuantity);
        out.writeSerializable(instrument);
        out.writeString(label);
        out.writeLong(linkedOrderId);
        out.writeString(orderId);
        out.writeSerializable(orderType);
        out.writeSerializable(parameters);
        out.writeLong(price);
        out.writeLong(quantity);
        out.writeBoolean(sellSide);
        out.writeSerializable(shortSell);
        out.writeInt(side);
        out.writeInt(size);
        out.writeSerializable(status);
        // Writes the raw leg field rather than the getter, so a null leg goes to writeSerializable
        // unchanged instead of as DEFAULT.
        out.writeSerializable(stopLossOrder);
        out.writeLong(stopPrice);
        out.writeSerializable(takeProfitOrder);
        out.writeLong(time);
        out.writeLong(volume);
    }

    /**
     * The five boolean fields (attached, bothSides, sellSide, daySession and eveningSession) are
     * not touched here, so they keep this object's values. The cast throws ClassCastException for
     * any other DiffableObject type.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        Order that = (Order) other;
        accountId = TransferObjects.subtract(accountId, that.accountId);
        amount = TransferObjects.subtract(amount, that.amount);
        commission = TransferObjects.subtract(commission, that.commission);
        condition = (ConditionOrder) TransferObjects.difference(condition, that.condition);
        expiration = (Expiration) TransferObjects.difference(expiration, that.expiration);
        filledPrice = TransferObjects.subtract(filledPrice, that.filledPrice);
        filledQuantity = TransferObjects.subtract(filledQuantity, that.filledQuantity);
        instrument = (Instrument) TransferObjects.difference(instrument, that.instrument);
        label = (String) TransferObjects.difference(label, that.label);
        linkedOrderId = TransferObjects.subtract(linkedOrderId, that.linkedOrderId);
        orderId = (String) TransferObjects.difference(orderId, that.orderId);
        orderType = (OrderTOType) TransferObjects.difference(orderType, that.orderType);
        parameters = (KeyValuesTO) TransferObjects.difference(parameters, that.parameters);
        price = TransferObjects.subtract(price, that.price);
        quantity = TransferObjects.subtract(quantity, that.quantity);
        shortSell = (ShortSellEnum) TransferObjects.difference(shortSell, that.shortSell);
        side = TransferObjects.subtract(side, that.side);
        size = TransferObjects.subtract(size, that.size);
        status = (OrderStatus) TransferObjects.difference(status, that.status);
        // The legs go through the getters, so a null leg on either side enters difference as
        // DEFAULT.
        stopLossOrder = (Order) TransferObjects.difference(getStopLossOrder(), that.getStopLossOrder());
        stopPrice = TransferObjects.subtract(stopPrice, that.stopPrice);
        takeProfitOrder = (Order) TransferObjects.difference(getTakeProfitOrder(), that.getTakeProfitOrder());
        time = TransferObjects.subtract(time, that.time);
        volume = TransferObjects.subtract(volume, that.volume);
    }

    /**
     * Mirrors subtractFrom with add and coalesce, and again leaves the boolean fields as they are.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        Order that = (Order) other;
        accountId = TransferObjects.add(accountId, that.accountId);
        amount = TransferObjects.add(amount, that.amount);
        commission = TransferObjects.add(commission, that.commission);
        condition = (ConditionOrder) TransferObjects.coalesce(condition, that.condition);
        expiration = (Expiration) TransferObjects.coalesce(expiration, that.expiration);
        filledPrice = TransferObjects.add(filledPrice, that.filledPrice);
        filledQuantity = TransferObjects.add(filledQuantity, that.filledQuantity);
        instrument = (Instrument) TransferObjects.coalesce(instrument, that.instrument);
        label = (String) TransferObjects.coalesce(label, that.label);
        linkedOrderId = TransferObjects.add(linkedOrderId, that.linkedOrderId);
        orderId = (String) TransferObjects.coalesce(orderId, that.orderId);
        orderType = (OrderTOType) TransferObjects.coalesce(orderType, that.orderType);
        parameters = (KeyValuesTO) TransferObjects.coalesce(parameters, that.parameters);
        price = TransferObjects.add(price, that.price);
        quantity = TransferObjects.add(quantity, that.quantity);
        shortSell = (ShortSellEnum) TransferObjects.coalesce(shortSell, that.shortSell);
        side = TransferObjects.add(side, that.side);
        size = TransferObjects.add(size, that.size);
        status = (OrderStatus) TransferObjects.coalesce(status, that.status);
        // Unlike subtractFrom, this uses the raw leg fields, so a null leg reaches coalesce as
        // null.
        stopLossOrder = (Order) TransferObjects.coalesce(stopLossOrder, that.stopLossOrder);
        stopPrice = TransferObjects.add(stopPrice, that.stopPrice);
        takeProfitOrder = (Order) TransferObjects.coalesce(takeProfitOrder, that.takeProfitOrder);
        time = TransferObjects.add(time, that.time);
        volume = TransferObjects.add(volume, that.volume);
    }

    public int getAccountId() {
        return accountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getLabel() {
        return label;
    }

    public int getSide() {
        return side;
    }

    public boolean isSellSide() {
        return sellSide;
    }

    public boolean isBothSides() {
        return bothSides;
    }

    public long getQuantity() {
        return quantity;
    }

    public int getSize() {
        return size;
    }

    public long getFilledQuantity() {
        return filledQuantity;
    }

    /**
     * The quantity not filled yet, at the scale of the quantity.
     */
    public long getRemainingQuantity() {
        // Re-encodes at the scale of quantity, whatever the scale of filledQuantity is. For
        // example, quantity 10 and filledQuantity 3 decode to 10.0 and 3.0, and the result is 7
        // encoded at the scale of quantity. The subtraction is done in double, and that scale is
        // passed for both scale arguments.
        int scale = com.fenvetro.mobtr.api.CompressedDecimal.scaleOf(quantity);
        return com.fenvetro.mobtr.api.CompressedDecimal.encodeWithScale(com.fenvetro.mobtr.api.CompressedDecimal.toDouble(quantity)
                - com.fenvetro.mobtr.api.CompressedDecimal.toDouble(filledQuantity), scale, scale);
    }

    public long getFilledPrice() {
        return filledPrice;
    }

    public long getPrice() {
        return price;
    }

    public long getStopPrice() {
        return stopPrice;
    }

    public long getCommission() {
        return commission;
    }

    public long getAmount() {
        return amount;
    }

    public long getVolume() {
        return volume;
    }

    public long getTime() {
        return time;
    }

    public OrderTOType getOrderType() {
        return orderType;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public Expiration getExpiration() {
        return expiration;
    }

    public ShortSellEnum getShortSell() {
        return shortSell;
    }

    public KeyValuesTO getParameters() {
        return parameters;
    }

    public ConditionOrder getCondition() {
        return condition;
    }

    public long getLinkedOrderId() {
        return linkedOrderId;
    }

    /**
     * The trading sessions (day, evening) the order was issued for.
     */
    public boolean isDaySession() {
        return daySession;
    }

    public boolean isEveningSession() {
        return eveningSession;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * A working order (new, pending, working, accepted or partly filled) can still be cancelled.
     */
    public boolean canDiscard() {
        // Uses constant.equals(status), so a null status gives false rather than a
        // NullPointerException. Any status other than these five, UNDEFINED among them, also gives
        // false.
        return OrderStatus.NEW.equals(status) || OrderStatus.PENDING.equals(status) || OrderStatus.WORKING.equals(status)
                || OrderStatus.ACCEPTED.equals(status) || OrderStatus.PARTIALLY_FILLED.equals(status);
    }

    /**
     * A working order can be modified, unless it is a take profit or stop loss attached to another.
     */
    public boolean canModify() {
        // For example, a PENDING order with attached true can be discarded but not modified.
        return canDiscard() && !attached;
    }

    /**
     * A working stock order that is not itself chained to another can head a chain of orders.
     */
    public boolean isChain() {
        // For example, a WORKING order that is not attached, whose instrument answers true to
        // usesLastPrice and whose linkedOrderId is 0, returns true; the same order with
        // linkedOrderId 5 returns false.
        return canModify() && instrument.usesLastPrice() && linkedOrderId == 0;
    }

    public Order getTakeProfitOrder() {
        // A null field, which DEFAULT itself holds, is returned as DEFAULT, so callers never get
        // null.
        return takeProfitOrder != null ? takeProfitOrder : DEFAULT;
    }

    public Order getStopLossOrder() {
        return stopLossOrder != null ? stopLossOrder : DEFAULT;
    }

    public boolean hasLinkedOrder() {
        return linkedOrderId != 0;
    }

    /**
     * The cast below is reached only after super.equals has accepted o. daySession and
     * eveningSession are checked together because hashCode packs them into one term.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        Order that = (Order) o;
        if (accountId != that.accountId) {
            return false;
        }
        if (amount != that.amount) {
            return false;
        }
        if (attached != that.attached) {
            return false;
        }
        if (daySession != that.daySession || eveningSession != that.eveningSession) {
            return false;
        }
        if (bothSides != that.bothSides) {
            return false;
        }
        if (commission != that.commission) {
            return false;
        }
        if (condition != null ? !condition.equals(that.condition) : that.condition != null) {
            return false;
        }
        if (expiration != null ? !expiration.equals(that.expiration) : that.expiration != null) {
            return false;
        }
        if (filledPrice != that.filledPrice) {
            return false;
        }
        if (filledQuantity != that.filledQuantity) {
            return false;
        }
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) {
            return false;
        }
        if (label != null ? !label.equals(that.label) : that.label != null) {
            return false;
        }
        if (linkedOrderId != that.linkedOrderId) {
            return false;
        }
        if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null) {
            return false;
        }
        if (orderType != null ? !orderType.equals(that.orderType) : that.orderType != null) {
            return false;
        }
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null) {
            return false;
        }
        if (price != that.price) {
            return false;
        }
        if (quantity != that.quantity) {
            return false;
        }
        if (sellSide != that.sellSide) {
            return false;
        }
        if (shortSell != null ? !shortSell.equals(that.shortSell) : that.shortSell != null) {
            return false;
        }
        if (side != that.side) {
            return false;
        }
        if (size != that.size) {
            return false;
        }
        if (status != null ? !status.equals(that.status) : that.status != null) {
            return false;
        }
        // Goes through the getters, so a null leg and a DEFAULT leg count as equal.
        if (!getStopLossOrder().equals(that.getStopLossOrder())) {
            return false;
        }
        if (stopPrice != that.stopPrice) {
            return false;
        }
        if (!getTakeProfitOrder().equals(that.getTakeProfitOrder())) {
            return false;
        }
        if (time != that.time) {
            return false;
        }
        if (volume != that.volume) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + accountId;
        result = 31 * result + (int) (amount ^ (amount >>> 32));
        result = 31 * result + (attached ? 1 : 0);
        // Packs the two session flags into one term so that each combination adds a distinct
        // value: day only adds 2, evening only adds 1, both add 3 and neither adds 0.
        result = 31 * result + (daySession ? 2 : 0) + (eveningSession ? 1 : 0);
        result = 31 * result + (bothSides ? 1 : 0);
        result = 31 * result + (int) (commission ^ (commission >>> 32));
        result = 31 * result + (condition != null ? condition.hashCode() : 0);
        result = 31 * result + (expiration != null ? expiration.hashCode() : 0);
        result = 31 * result + (int) (filledPrice ^ (filledPrice >>> 32));
        result = 31 * result + (int) (filledQuantity ^ (filledQuantity >>> 32));
        result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (int) (linkedOrderId ^ (linkedOrderId >>> 32));
        result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (orderType != null ? orderType.hashCode() : 0);
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (int) (price ^ (price >>> 32));
        result = 31 * result + (int) (quantity ^ (quantity >>> 32));
        result = 31 * result + (sellSide ? 1 : 0);
        result = 31 * result + (shortSell != null ? shortSell.hashCode() : 0);
        result = 31 * result + side;
        result = 31 * result + size;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        // A null or DEFAULT leg adds 0, which keeps hashCode in line with equals. When the
        // getter's result is not DEFAULT it was the field itself, so stopLossOrder cannot be null
        // at that point.
        result = 31 * result + (DEFAULT.equals(getStopLossOrder()) ? 0 : stopLossOrder.hashCode());
        result = 31 * result + (int) (stopPrice ^ (stopPrice >>> 32));
        // Same rule for the take-profit leg: null and DEFAULT both add 0.
        result = 31 * result + (DEFAULT.equals(getTakeProfitOrder()) ? 0 : takeProfitOrder.hashCode());
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (int) (volume ^ (volume >>> 32));
        return result;
    }

    public boolean markReadOnly() {
        // The nested objects are marked only when super.markReadOnly returns true. These are the
        // same instances that copyTo hands to copies, so copies made later share the marked
        // objects.
        if (super.markReadOnly()) {
            condition.markReadOnly();
            expiration.markReadOnly();
            instrument.markReadOnly();
            orderType.markReadOnly();
            parameters.markReadOnly();
            shortSell.markReadOnly();
            status.markReadOnly();
            // The getters turn a null leg into DEFAULT, so markReadOnly is never called on null
            // for either leg.
            getStopLossOrder().markReadOnly();
            getTakeProfitOrder().markReadOnly();
            return true;
        }
        return false;
    }

    /**
     * Builds the copy through the public constructor and copyTo, so it shares this order's nested
     * objects.
     */
    protected Object createInstance() {
        Order copy = new Order();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        // Prints the raw leg fields, so the legs of DEFAULT appear as "null" rather than as
        // DEFAULT.
        return "Order{" + "accountId=" + accountId + ", " + "orderId=" + orderId + ", " + "instrument=" + instrument + ", " + "label=" + label + ", " + "side=" + side + ", " + "sellSide=" + sellSide + ", " + "bothSides=" + bothSides + ", " + "quantity=" + quantity + ", " + "size=" + size + ", " + "filledQuantity=" + filledQuantity + ", " + "filledPrice=" + filledPrice + ", " + "price=" + price + ", " + "stopPrice=" + stopPrice + ", " + "commission=" + commission + ", " + "amount=" + amount + ", " + "volume=" + volume + ", " + "time=" + time + ", " + "orderType=" + orderType + ", " + "status=" + status + ", " + "expiration=" + expiration + ", " + "shortSell=" + shortSell + ", " + "parameters=" + parameters + ", " + "condition=" + condition + ", " + "linkedOrderId=" + linkedOrderId + ", " + "attached=" + attached + ", " + "takeProfitOrder=" + takeProfitOrder + ", " + "stopLossOrder=" + stopLossOrder + ", " + super.toString() + "}";
    }
}
