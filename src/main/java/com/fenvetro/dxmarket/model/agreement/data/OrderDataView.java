/*
 * Extends the order details base with three parameter rules, an operation, a list of short-sell
 * options and three flags, as one diffable transfer object. TrailingOrderData extends it and
 * ExtendedOrderData embeds it as its details, so its stream layout and copy logic also run inside
 * those types. Setters check writability and never store null for object fields, which lets
 * markReadOnly freeze each of them directly. writeTo and readFrom run the parent's state first,
 * then the fields in one order. subtractFrom and addTo diff the five object fields and leave the
 * three flags with the receiver's values.
 */
package com.fenvetro.dxmarket.model.agreement.data;

import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.orderissue.OrderOperation;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details of an order with a price: the rules of its price fields, whether the price can be edited,
 * whether the order may be sticky (active) and its operation, and the short-sell options offered.
 */
public class OrderDataView extends OrderDetailsBase implements ElementContainer {
    /**
     * Static initialisers run in source order, so the freezing block below has to stay after this
     * line.
     */
    public static final OrderDataView DEFAULT = new OrderDataView();

    private ParameterRuleTO baseRule = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO currentRule = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO limitRule = ParameterRuleTO.DEFAULT;
    private boolean primaryEnabled = false;
    private boolean active = false;
    /**
     * Object fields start from shared defaults, the UNDEFINED operation and EMPTY_LIST options,
     * rather than null, as markReadOnly needs.
     */
    private OrderOperation operation = OrderOperation.UNDEFINED;
    private ElementList shortSellOptions = ElementList.EMPTY_LIST;
    private boolean shortSellEditable = false;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * An overload on this exact type, which TrailingOrderData reaches through its own
     * super.copyInto. The rules, the operation and the list are shared by reference, not cloned.
     */
    protected void copyInto(OrderDataView target) {
        super.copyInto(target);
        target.baseRule = baseRule;
        target.currentRule = currentRule;
        target.limitRule = limitRule;
        target.primaryEnabled = primaryEnabled;
        target.active = active;
        target.operation = operation;
        target.shortSellOptions = shortSellOptions;
        target.shortSellEditable = shortSellEditable;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Parent state first, then these fields; TrailingOrderData appends its own after them, so
        // changing this order also shifts that subclass's stream.
        super.readFrom(in);
        baseRule = (ParameterRuleTO) in.readCustomObject();
        currentRule = (ParameterRuleTO) in.readCustomObject();
        limitRule = (ParameterRuleTO) in.readCustomObject();
        // primaryEnabled and active are read back to back as in writeTo; the third flag comes
        // after the options list, not with them.
        primaryEnabled = in.readBoolean();
        active = in.readBoolean();
        // The operation and the option list are nested objects read with readCustomObject,
        // matching writeSerializable in writeTo.
        operation = (OrderOperation) in.readCustomObject();
        shortSellOptions = (ElementList) in.readCustomObject();
        shortSellEditable = in.readBoolean();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(baseRule);
        out.writeSerializable(currentRule);
        out.writeSerializable(limitRule);
        out.writeBoolean(primaryEnabled);
        out.writeBoolean(active);
        out.writeSerializable(operation);
        out.writeSerializable(shortSellOptions);
        out.writeBoolean(shortSellEditable);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        // The five object fields are diffed; primaryEnabled, active and shortSellEditable appear
        // neither here nor in addTo.
        OrderDataView that = (OrderDataView) other;
        baseRule = (ParameterRuleTO) TransferObjects.difference(baseRule, that.baseRule);
        currentRule = (ParameterRuleTO) TransferObjects.difference(currentRule, that.currentRule);
        limitRule = (ParameterRuleTO) TransferObjects.difference(limitRule, that.limitRule);
        operation = (OrderOperation) TransferObjects.difference(operation, that.operation);
        shortSellOptions = (ElementList) TransferObjects.difference(shortSellOptions, that.shortSellOptions);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrderDataView that = (OrderDataView) other;
        // Each coalesce undoes the matching difference in subtractFrom; keep the two lists in
        // step.
        baseRule = (ParameterRuleTO) TransferObjects.coalesce(baseRule, that.baseRule);
        currentRule = (ParameterRuleTO) TransferObjects.coalesce(currentRule, that.currentRule);
        limitRule = (ParameterRuleTO) TransferObjects.coalesce(limitRule, that.limitRule);
        operation = (OrderOperation) TransferObjects.coalesce(operation, that.operation);
        shortSellOptions = (ElementList) TransferObjects.coalesce(shortSellOptions, that.shortSellOptions);
    }

    public boolean equals(Object o) {
        // The cast is reached only once super.equals has accepted o.
        if (!super.equals(o)) return false;
        OrderDataView that = (OrderDataView) o;
        if (baseRule != null ? !baseRule.equals(that.baseRule) : that.baseRule != null) return false;
        if (currentRule != null ? !currentRule.equals(that.currentRule) : that.currentRule != null) return false;
        if (limitRule != null ? !limitRule.equals(that.limitRule) : that.limitRule != null) return false;
        if (primaryEnabled != that.primaryEnabled) return false;
        if (active != that.active) return false;
        if (operation != null ? !operation.equals(that.operation) : that.operation != null) return false;
        if (shortSellOptions != null ? !shortSellOptions.equals(that.shortSellOptions) : that.shortSellOptions != null) return false;
        if (shortSellEditable != that.shortSellEditable) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (baseRule != null ? baseRule.hashCode() : 0);
        result = result * 31 + (currentRule != null ? currentRule.hashCode() : 0);
        result = result * 31 + (limitRule != null ? limitRule.hashCode() : 0);
        // Flags add 1 or 0 at their place in the chain, so the field order here fixes the hash
        // value.
        result = result * 31 + (primaryEnabled ? 1 : 0);
        result = result * 31 + (active ? 1 : 0);
        result = result * 31 + (operation != null ? operation.hashCode() : 0);
        result = result * 31 + (shortSellOptions != null ? shortSellOptions.hashCode() : 0);
        result = result * 31 + (shortSellEditable ? 1 : 0);
        return result;
    }

    public boolean markReadOnly() {
        // The five nested objects are frozen only after the parent call returns true; a false
        // result returns at once.
        if (super.markReadOnly()) {
            baseRule.markReadOnly();
            currentRule.markReadOnly();
            limitRule.markReadOnly();
            operation.markReadOnly();
            shortSellOptions.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        // copyInto must list every field or copies lose it; TrailingOrderData overrides this
        // method so that its copies keep their own type.
        OrderDataView copy = new OrderDataView();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "OrderDataView{" + "baseRule=" + baseRule + ", " + "currentRule=" + currentRule + ", " + "limitRule=" + limitRule + ", " + "primaryEnabled=" + primaryEnabled + ", " + "active=" + active + ", " + "operation=" + operation + ", " + "shortSellOptions=" + shortSellOptions + ", " + "shortSellEditable=" + shortSellEditable + ", " + super.toString() + "}";
    }

    public ParameterRuleTO getBaseRule() {
        return baseRule;
    }

    public void setBaseRule(ParameterRuleTO baseRule) {
        // Writable check first, then non-null; refusing null is what lets markReadOnly call
        // baseRule.markReadOnly directly.
        checkWritable();
        checkNotNull(baseRule);
        this.baseRule = baseRule;
    }

    public ParameterRuleTO getCurrentRule() {
        return currentRule;
    }

    public void setCurrentRule(ParameterRuleTO currentRule) {
        checkWritable();
        checkNotNull(currentRule);
        this.currentRule = currentRule;
    }

    public ParameterRuleTO getLimitRule() {
        return limitRule;
    }

    public void setLimitRule(ParameterRuleTO limitRule) {
        checkWritable();
        checkNotNull(limitRule);
        this.limitRule = limitRule;
    }

    public boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    public void setPrimaryEnabled(boolean primaryEnabled) {
        // Flag setters need only the writable check.
        checkWritable();
        this.primaryEnabled = primaryEnabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        checkWritable();
        this.active = active;
    }

    public OrderOperation getOperation() {
        return operation;
    }

    public void setOperation(OrderOperation operation) {
        // An operation is always required here; UNDEFINED is the default value rather than null.
        checkWritable();
        checkNotNull(operation);
        this.operation = operation;
    }

    public ElementList getShortSellOptions() {
        return shortSellOptions;
    }

    public void setShortSellOptions(ElementList shortSellOptions) {
        checkWritable();
        // Null is refused, so empty options are passed as a list such as ElementList.EMPTY_LIST,
        // which markReadOnly can then freeze.
        checkNotNull(shortSellOptions);
        this.shortSellOptions = shortSellOptions;
    }

    public boolean isShortSellEditable() {
        return shortSellEditable;
    }

    public void setShortSellEditable(boolean shortSellEditable) {
        checkWritable();
        this.shortSellEditable = shortSellEditable;
    }
}
