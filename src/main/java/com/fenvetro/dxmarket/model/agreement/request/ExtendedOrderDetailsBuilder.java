/*
 * Combines a base OrderDetailsBuilder with two flags and two nested displays, an ExtendedDisplay
 * and a SimpleDisplay, so that one object carries a whole order entry. Each nested part is a
 * diffable object of its own. readFrom and writeTo stream the parts in a fixed order after the
 * OrderTemplate fields, and subtractFrom and addTo combine them one by one. markReadOnly freezes
 * them along with this object. The three object fields start as the DEFAULT instances of their
 * types, and setters pass replacements through checkNotNull, which keeps markReadOnly from
 * dereferencing null.
 */
package com.fenvetro.dxmarket.model.agreement.request;

import com.fenvetro.dxmarket.model.agreement.display.ExtendedDisplay;
import com.fenvetro.dxmarket.model.agreement.display.SimpleDisplay;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of an order with protection: the order's own values, whether stop loss (second flag)
 * and take profit (value flag) are on, and the values of each.
 */
public class ExtendedOrderDetailsBuilder extends OrderTemplate implements ElementContainer {
    /**
     * The instance field initialisers read OrderDetailsBuilder.DEFAULT, ExtendedDisplay.DEFAULT
     * and SimpleDisplay.DEFAULT, so Java initialises those classes while this instance is being
     * built, before the static block freezes it.
     */
    public static final ExtendedOrderDetailsBuilder DEFAULT = new ExtendedOrderDetailsBuilder();

    /**
     * Starts as the shared frozen base default; setBaseDetails replaces the reference rather than
     * editing the shared instance.
     */
    private OrderDetailsBuilder baseDetails = OrderDetailsBuilder.DEFAULT;
    private boolean secondFlag = false;
    private boolean valueFlag = false;
    private ExtendedDisplay extraDetails = ExtendedDisplay.DEFAULT;
    private SimpleDisplay flagDetails = SimpleDisplay.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shallow copy: the target shares the nested builder and both displays with this object, and
     * only the two booleans are copied as values.
     */
    protected void copyInto(ExtendedOrderDetailsBuilder target) {
        super.copyInto(target);
        target.baseDetails = baseDetails;
        target.secondFlag = secondFlag;
        target.valueFlag = valueFlag;
        target.extraDetails = extraDetails;
        target.flagDetails = flagDetails;
    }

    /**
     * Must mirror writeTo field for field: base details, secondFlag, valueFlag, extra details,
     * flag details. Swapping the two booleans in only one method would silently exchange their
     * values.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        baseDetails = (OrderDetailsBuilder) in.readCustomObject();
        secondFlag = in.readBoolean();
        valueFlag = in.readBoolean();
        extraDetails = (ExtendedDisplay) in.readCustomObject();
        flagDetails = (SimpleDisplay) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(baseDetails);
        out.writeBoolean(secondFlag);
        out.writeBoolean(valueFlag);
        out.writeSerializable(extraDetails);
        out.writeSerializable(flagDetails);
    }

    /**
     * Only the three nested objects are combined here, each through TransferObjects.difference
     * after the superclass step. The two boolean flags keep their values.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        ExtendedOrderDetailsBuilder that = (ExtendedOrderDetailsBuilder) other;
        baseDetails = (OrderDetailsBuilder) TransferObjects.difference(baseDetails, that.baseDetails);
        extraDetails = (ExtendedDisplay) TransferObjects.difference(extraDetails, that.extraDetails);
        flagDetails = (SimpleDisplay) TransferObjects.difference(flagDetails, that.flagDetails);
    }

    /**
     * Counterpart of subtractFrom over the same three fields, using coalesce in place of
     * difference; the flags are likewise left as they are.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        ExtendedOrderDetailsBuilder that = (ExtendedOrderDetailsBuilder) other;
        baseDetails = (OrderDetailsBuilder) TransferObjects.coalesce(baseDetails, that.baseDetails);
        extraDetails = (ExtendedDisplay) TransferObjects.coalesce(extraDetails, that.extraDetails);
        flagDetails = (SimpleDisplay) TransferObjects.coalesce(flagDetails, that.flagDetails);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ExtendedOrderDetailsBuilder that = (ExtendedOrderDetailsBuilder) o;
        // Each object field is compared null-safely, so both null counts as equal; the booleans
        // are compared directly.
        if (baseDetails != null ? !baseDetails.equals(that.baseDetails) : that.baseDetails != null) return false;
        if (secondFlag != that.secondFlag) return false;
        if (valueFlag != that.valueFlag) return false;
        if (extraDetails != null ? !extraDetails.equals(that.extraDetails) : that.extraDetails != null) return false;
        if (flagDetails != null ? !flagDetails.equals(that.flagDetails) : that.flagDetails != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (baseDetails != null ? baseDetails.hashCode() : 0);
        // Example: with secondFlag true and valueFlag false, the running value r becomes
        // (r*31+1)*31 before the extra and flag details are folded in.
        result = result * 31 + (secondFlag ? 1 : 0);
        result = result * 31 + (valueFlag ? 1 : 0);
        result = result * 31 + (extraDetails != null ? extraDetails.hashCode() : 0);
        result = result * 31 + (flagDetails != null ? flagDetails.hashCode() : 0);
        return result;
    }

    /**
     * The three nested objects are frozen only when super.markReadOnly() returns true. They are
     * dereferenced without a null test, so they must be non-null, which the DEFAULT initialisers
     * and the setters' checkNotNull calls provide.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            baseDetails.markReadOnly();
            extraDetails.markReadOnly();
            flagDetails.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        ExtendedOrderDetailsBuilder copy = new ExtendedOrderDetailsBuilder();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ExtendedOrderDetailsBuilder{" + "baseDetails=" + baseDetails + ", " + "secondFlag=" + secondFlag + ", " + "valueFlag=" + valueFlag + ", " + "extraDetails=" + extraDetails + ", " + "flagDetails=" + flagDetails + ", " + super.toString() + "}";
    }

    /**
     * Returns the shared nested object itself, not a copy.
     */
    public OrderDetailsBuilder getBaseDetails() {
        return baseDetails;
    }

    public void setBaseDetails(OrderDetailsBuilder baseDetails) {
        checkWritable();
        checkNotNull(baseDetails);
        this.baseDetails = baseDetails;
    }

    public void setSecondFlag(boolean secondFlag) {
        checkWritable();
        this.secondFlag = secondFlag;
    }

    public void setValueFlag(boolean valueFlag) {
        checkWritable();
        this.valueFlag = valueFlag;
    }

    /**
     * Both display setters follow the same rule: checkWritable runs first, then checkNotNull, and
     * only after both calls return is the field replaced.
     */
    public void setExtraDetails(ExtendedDisplay extraDetails) {
        checkWritable();
        checkNotNull(extraDetails);
        this.extraDetails = extraDetails;
    }

    public void setFlagDetails(SimpleDisplay flagDetails) {
        checkWritable();
        checkNotNull(flagDetails);
        this.flagDetails = flagDetails;
    }
}
