/*
 * Extends the order details base with a nested OrderDataView, four flags and two further nested
 * detail objects, all in one diffable transfer object. Each setter checks that the object is
 * writable and, for object fields, that the value is not null, so markReadOnly can freeze the
 * nested objects without its own null checks. Serialisation writes the parent's state and then the
 * fields in a fixed order. subtractFrom and addTo handle only the three nested objects, so the
 * four flags keep the receiving object's values. createInstance copies through copyInto, an
 * overload taking this class.
 */
package com.fenvetro.dxmarket.model.agreement.data;

import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details of an order with protection: the order's own details, whether take profit (value flag) and
 * stop loss (second flag) are on, and the details of each of them.
 */
public class ExtendedOrderData extends OrderDetailsBase implements ElementContainer {
    /**
     * Shared empty instance; the freezing static block below has to stay after this line, since
     * static initialisers run in source order and DEFAULT would still be null before it.
     */
    public static final ExtendedOrderData DEFAULT = new ExtendedOrderData();

    /**
     * Starts at OrderDataView.DEFAULT; none of the three object fields starts null, which
     * markReadOnly relies on.
     */
    private OrderDataView details = OrderDataView.DEFAULT;
    private boolean valueFlag = false;
    private boolean secondFlag = false;
    private boolean flagOne = false;
    private boolean flagTwo = false;
    private OrderDetailsBase flagData = OrderDetailsBase.DEFAULT;
    private OrderDetailsBase extraData = OrderDetailsBase.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Takes this class as its parameter, so it overloads rather than overrides the parent's
     * copyInto; super.copyInto fills the inherited state first. Nested objects are shared by
     * reference.
     */
    protected void copyInto(ExtendedOrderData target) {
        super.copyInto(target);
        target.details = details;
        target.valueFlag = valueFlag;
        target.secondFlag = secondFlag;
        target.flagOne = flagOne;
        target.flagTwo = flagTwo;
        target.flagData = flagData;
        target.extraData = extraData;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Parent state first, then the fields in exactly the order writeTo emits them.
        super.readFrom(in);
        details = (OrderDataView) in.readCustomObject();
        // The four flags are read in a row, in the same order writeTo writes them; swapping two
        // here would silently exchange their values.
        valueFlag = in.readBoolean();
        secondFlag = in.readBoolean();
        flagOne = in.readBoolean();
        flagTwo = in.readBoolean();
        flagData = (OrderDetailsBase) in.readCustomObject();
        extraData = (OrderDetailsBase) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(details);
        out.writeBoolean(valueFlag);
        out.writeBoolean(secondFlag);
        out.writeBoolean(flagOne);
        out.writeBoolean(flagTwo);
        out.writeSerializable(flagData);
        out.writeSerializable(extraData);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        // Only the three nested objects are diffed; the four flags appear neither here nor in
        // addTo.
        ExtendedOrderData that = (ExtendedOrderData) other;
        details = (OrderDataView) TransferObjects.difference(details, that.details);
        flagData = (OrderDetailsBase) TransferObjects.difference(flagData, that.flagData);
        extraData = (OrderDetailsBase) TransferObjects.difference(extraData, that.extraData);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        ExtendedOrderData that = (ExtendedOrderData) other;
        // Each coalesce undoes the matching difference in subtractFrom.
        details = (OrderDataView) TransferObjects.coalesce(details, that.details);
        flagData = (OrderDetailsBase) TransferObjects.coalesce(flagData, that.flagData);
        extraData = (OrderDetailsBase) TransferObjects.coalesce(extraData, that.extraData);
    }

    public boolean equals(Object o) {
        // The cast below is reached only once super.equals has accepted o.
        if (!super.equals(o)) return false;
        ExtendedOrderData that = (ExtendedOrderData) o;
        if (details != null ? !details.equals(that.details) : that.details != null) return false;
        if (valueFlag != that.valueFlag) return false;
        if (secondFlag != that.secondFlag) return false;
        if (flagOne != that.flagOne) return false;
        if (flagTwo != that.flagTwo) return false;
        if (flagData != null ? !flagData.equals(that.flagData) : that.flagData != null) return false;
        if (extraData != null ? !extraData.equals(that.extraData) : that.extraData != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (details != null ? details.hashCode() : 0);
        // Each flag adds 1 or 0 at its place in the chain; with valueFlag true this step gives
        // result * 31 + 1.
        result = result * 31 + (valueFlag ? 1 : 0);
        result = result * 31 + (secondFlag ? 1 : 0);
        result = result * 31 + (flagOne ? 1 : 0);
        result = result * 31 + (flagTwo ? 1 : 0);
        result = result * 31 + (flagData != null ? flagData.hashCode() : 0);
        result = result * 31 + (extraData != null ? extraData.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Nested objects are frozen only when the parent call returns true; otherwise it returns
        // false and leaves them untouched.
        if (super.markReadOnly()) {
            details.markReadOnly();
            flagData.markReadOnly();
            extraData.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        ExtendedOrderData copy = new ExtendedOrderData();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ExtendedOrderData{" + "details=" + details + ", " + "valueFlag=" + valueFlag + ", " + "secondFlag=" + secondFlag + ", " + "flagOne=" + flagOne + ", " + "flagTwo=" + flagTwo + ", " + "flagData=" + flagData + ", " + "extraData=" + extraData + ", " + super.toString() + "}";
    }

    public OrderDataView getDetails() {
        return details;
    }

    public void setDetails(OrderDataView details) {
        // The writable check comes before the null check; refusing null here is what lets
        // markReadOnly call details.markReadOnly directly.
        checkWritable();
        checkNotNull(details);
        this.details = details;
    }

    public boolean hasValueFlag() {
        return valueFlag;
    }

    /**
     * Flags need only the writable check, with no null check.
     */
    public void setValueFlag(boolean valueFlag) {
        checkWritable();
        this.valueFlag = valueFlag;
    }

    public boolean hasSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        checkWritable();
        this.secondFlag = secondFlag;
    }

    public boolean isFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flagOne) {
        checkWritable();
        this.flagOne = flagOne;
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }

    public void setFlagTwo(boolean flagTwo) {
        checkWritable();
        this.flagTwo = flagTwo;
    }

    public OrderDetailsBase getFlagData() {
        return flagData;
    }

    /**
     * Same guards as setDetails: writable first, then non-null.
     */
    public void setFlagData(OrderDetailsBase flagData) {
        checkWritable();
        checkNotNull(flagData);
        this.flagData = flagData;
    }

    public OrderDetailsBase getExtraData() {
        return extraData;
    }

    /**
     * Null is refused because markReadOnly calls markReadOnly on this value directly.
     */
    public void setExtraData(OrderDetailsBase extraData) {
        checkWritable();
        checkNotNull(extraData);
        this.extraData = extraData;
    }
}
