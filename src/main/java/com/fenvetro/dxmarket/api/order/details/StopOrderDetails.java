/*
 * Extends the order details with a ParameterRuleTO rule, defaulting to ParameterRuleTO.DEFAULT.
 * Each override first hands the inherited fields to its OrderDetailsBase version and then handles
 * the rule, so the stream layout is the base fields followed by the rule. For deltas the rule goes
 * through difference and comes back through coalesce. markReadOnly freezes the rule together with
 * the base fields, and setRule calls checkWritable and checkNotNull before assigning.
 */
package com.fenvetro.dxmarket.api.order.details;

import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details of a position close order: the rule of its quantity.
 */
public class StopOrderDetails extends OrderDetailsBase implements ElementContainer {
    public static final StopOrderDetails DEFAULT = new StopOrderDetails();

    /**
     * Starts at ParameterRuleTO.DEFAULT, so a fresh instance has a non-null rule for markReadOnly
     * to freeze.
     */
    private ParameterRuleTO rule = ParameterRuleTO.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(StopOrderDetails target) {
        super.copyInto(target);
        target.rule = rule;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read after the base fields, at the same point where writeTo writes the rule.
        rule = (ParameterRuleTO) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(rule);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        StopOrderDetails that = (StopOrderDetails) other;
        // Must stay paired with the coalesce in addTo, so that a delta taken here can be applied
        // back there.
        rule = (ParameterRuleTO) TransferObjects.difference(rule, that.rule);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        StopOrderDetails that = (StopOrderDetails) other;
        rule = (ParameterRuleTO) TransferObjects.coalesce(rule, that.rule);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        StopOrderDetails that = (StopOrderDetails) o;
        if (rule != null ? !rule.equals(that.rule) : that.rule != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (rule != null ? rule.hashCode() : 0);
        return result;
    }

    /**
     * Freezes the rule only when super.markReadOnly returns true, and passes that result on to the
     * caller.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            rule.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        StopOrderDetails copy = new StopOrderDetails();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "StopOrderDetails{" + "rule=" + rule + ", " + super.toString() + "}";
    }

    public ParameterRuleTO getRule() {
        return rule;
    }

    public void setRule(ParameterRuleTO rule) {
        checkWritable();
        checkNotNull(rule);
        this.rule = rule;
    }
}
