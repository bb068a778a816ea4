/*
 * Event reporting on an order, layered on EventTO: the order itself, its orders group, an error
 * description and a position code. Fields join the stream format at different protocol versions,
 * so readFrom and writeTo must apply the same version tests in the same field order. A read-only
 * default instance is the empty instance. copyInto, subtractFrom and addTo handle all four fields
 * after the base class, and equals and hashCode use the same four. markReadOnly marks the three
 * object fields.
 */
package com.fenvetro.dxmarket.order;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.orderissue.OrdersGroup;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class OrderEventTO extends EventTO implements ElementContainer {
    /**
     * Empty instance returned by emptyInstance, built in the static block with the constructor's
     * defaults and then marked read-only.
     */
    private static final OrderEventTO defaultInstance;

    /**
     * Getters return the stored references directly, so a caller receives the same Order and
     * ErrorInfo objects this event holds.
     */
    public Order getOrder() {
        return order;
    }

    public ErrorInfo getError() {
        return error;
    }

    public String getPositionCode() {
        return positionCode;
    }

    @Override
    public DiffableObject emptyInstance() {
        return defaultInstance;
    }

    private ErrorInfo error;
    private Order order;
    private OrdersGroup ordersGroup;
    private String positionCode;

    static {
        defaultInstance = new OrderEventTO();
        defaultInstance.markReadOnly();
    }

    /**
     * Every field starts non-null: the shared default order, orders group and error info, and an
     * empty position code.
     */
    public OrderEventTO() {
        this.order = Order.DEFAULT;
        this.ordersGroup = OrdersGroup.DEFAULT;
        this.error = ErrorInfo.INSTANCE;
        this.positionCode = "";
    }

    /**
     * Copies references, so the copy shares the Order, OrdersGroup and ErrorInfo objects with this
     * event.
     */
    protected void copyInto(final OrderEventTO orderEventTO) {
        super.copyInto(orderEventTO);
        orderEventTO.error = this.error;
        orderEventTO.order = this.order;
        orderEventTO.ordersGroup = this.ordersGroup;
        orderEventTO.positionCode = this.positionCode;
    }

    @Override
    public void readFrom(final TransferObjectInputStream transferObjectInputStream) throws IOException {
        // The factory count is the protocol version, with a minimum of 26. Below it, the call
        // throws before anything is read.
        final int factoryCount = transferObjectInputStream.getFactoryCount();
        if (factoryCount >= 26) {
            super.readFrom(transferObjectInputStream);
            // Fields added in later versions are read only when present; otherwise they keep their
            // current values, which are the constructor defaults on a fresh object. For example,
            // version 70 reads error, order and positionCode but not ordersGroup; version 66 reads
            // error and order; version 30 reads order only.
            if (factoryCount >= 65) {
                this.error = (ErrorInfo) transferObjectInputStream.readCustomObject();
            }
            // order is present in every supported version, so it is read unconditionally.
            this.order = (Order) transferObjectInputStream.readCustomObject();
            if (factoryCount >= 85) {
                this.ordersGroup = (OrdersGroup) transferObjectInputStream.readCustomObject();
            }
            if (factoryCount >= 67) {
                this.positionCode = transferObjectInputStream.readString();
            }
            return;
        }
        throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(factoryCount).toString());
    }

    @Override
    public void writeTo(final SerializableOutputStream serializableOutputStream) throws IOException {
        final int factoryCount = serializableOutputStream.registrySize();
        // Must mirror readFrom exactly: the same thresholds of 65, 85 and 67, and the same order
        // of error, order, ordersGroup, positionCode. Otherwise a reader on the same version would
        // misread the stream.
        if (factoryCount >= 26) {
            super.writeTo(serializableOutputStream);
            if (factoryCount >= 65) {
                serializableOutputStream.writeSerializable(this.error);
            }
            serializableOutputStream.writeSerializable(this.order);
            if (factoryCount >= 85) {
                serializableOutputStream.writeSerializable(this.ordersGroup);
            }
            if (factoryCount >= 67) {
                serializableOutputStream.writeSerializable(this.positionCode);
            }
            return;
        }
        throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(factoryCount).toString());
    }

    @Override
    protected void subtractFrom(final DiffableObject diffableObject) {
        super.subtractFrom(diffableObject);
        final OrderEventTO orderEventTO = (OrderEventTO) diffableObject;
        // Each object field is replaced by its TransferObjects.difference from the template's
        // value. addTo uses coalesce on the same fields in the same order.
        this.error = (ErrorInfo) TransferObjects.difference(this.error, orderEventTO.error);
        this.order = (Order) TransferObjects.difference(this.order, orderEventTO.order);
        this.ordersGroup = (OrdersGroup) TransferObjects.difference(this.ordersGroup, orderEventTO.ordersGroup);
        this.positionCode = (String) TransferObjects.difference(this.positionCode, orderEventTO.positionCode);
    }

    @Override
    protected void addTo(final DiffableObject diffableObject) {
        super.addTo(diffableObject);
        final OrderEventTO orderEventTO = (OrderEventTO) diffableObject;
        this.error = (ErrorInfo) TransferObjects.coalesce(this.error, orderEventTO.error);
        this.order = (Order) TransferObjects.coalesce(this.order, orderEventTO.order);
        this.ordersGroup = (OrdersGroup) TransferObjects.coalesce(this.ordersGroup, orderEventTO.ordersGroup);
        this.positionCode = (String) TransferObjects.coalesce(this.positionCode, orderEventTO.positionCode);
    }

    @Override
    public boolean equals(final Object o) {
        if (super.equals(o)) {
            final OrderEventTO other = (OrderEventTO)o;
            // Each labelled block breaks out when the field pair is both null or equal, and
            // reaching its end returns false. The position code comparison comes last, and its
            // outcome decides the result.
            errorMatches: {
                if (this.error == null) {
                    if (other.error == null) {
                        break errorMatches;
                    }
                } else if (this.error.equals(other.error)) {
                    break errorMatches;
                }
                return false;
            }
            orderMatches: {
                if (this.order == null) {
                    if (other.order == null) {
                        break orderMatches;
                    }
                } else if (this.order.equals(other.order)) {
                    break orderMatches;
                }
                return false;
            }
            ordersGroupMatches: {
                if (this.ordersGroup == null) {
                    if (other.ordersGroup == null) {
                        break ordersGroupMatches;
                    }
                } else if (this.ordersGroup.equals(other.ordersGroup)) {
                    break ordersGroupMatches;
                }
                return false;
            }
            final String positionCode = this.positionCode;
            final String otherPositionCode = other.positionCode;
            if (positionCode != null) {
                if (positionCode.equals(otherPositionCode)) {
                    return true;
                }
            }
            else if (otherPositionCode == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each of the four fields is folded in with factor 31, in the order equals compares them,
        // with a null field adding 0.
        final int hashBeforeError = super.hashCode() * 31;
        final int errorHash;
        if (this.error != null) {
            errorHash = this.error.hashCode();
        }
        else {
            errorHash = 0;
        }
        final int hashBeforeOrder = (hashBeforeError + errorHash) * 31;
        final int orderHash;
        if (this.order != null) {
            orderHash = this.order.hashCode();
        }
        else {
            orderHash = 0;
        }
        final int hashBeforeOrdersGroup = (hashBeforeOrder + orderHash) * 31;
        final int ordersGroupHash;
        if (this.ordersGroup != null) {
            ordersGroupHash = this.ordersGroup.hashCode();
        }
        else {
            ordersGroupHash = 0;
        }
        final int hashBeforePositionCode = (hashBeforeOrdersGroup + ordersGroupHash) * 31;
        final int positionCodeHash;
        if (this.positionCode != null) {
            positionCodeHash = this.positionCode.hashCode();
        }
        else {
            positionCodeHash = 0;
        }
        return hashBeforePositionCode + positionCodeHash;
    }

    @Override
    public boolean markReadOnly() {
        // error, order and ordersGroup are marked once the base call returns true. positionCode is
        // an immutable String and needs no mark.
        if (super.markReadOnly()) {
            this.error.markReadOnly();
            this.order.markReadOnly();
            this.ordersGroup.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        final OrderEventTO orderEventTO = new OrderEventTO();
        this.copyInto(orderEventTO);
        return orderEventTO;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("OrderEventTO{").append("error=").append(String.valueOf(error)).append(", ").append("order=").append(String.valueOf(order)).append(", ").append("ordersGroup=").append(String.valueOf(ordersGroup)).append(", ").append("positionCode=").append(String.valueOf(positionCode)).append(", ").append(super.toString()).append("}").toString();
    }
}
