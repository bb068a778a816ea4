/*
 * Adds trailing settings to OrderDataView: three parameter rules for the offset and its step
 * bounds, and two flags. Everything inherited is handled by the parent first. writeTo and readFrom
 * put these five fields after the parent's stream, copyInto and markReadOnly delegate upward
 * before touching them, and equals and hashCode build on the parent's result. As in the parent,
 * only the rule objects are diffed by subtractFrom and addTo, so bound and trailing keep the
 * receiver's values.
 */
package com.fenvetro.dxmarket.model.agreement.data;

import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details of a stop order that may trail: the rules of the trailing offset and of its steps, and whether
 * the order starts trailing.
 */
public class TrailingOrderData extends OrderDataView implements ElementContainer {
    /**
     * Declared before the static block that freezes it; that order must stay, since static
     * initialisers run top to bottom.
     */
    public static final TrailingOrderData DEFAULT = new TrailingOrderData();

    /**
     * Rules start at ParameterRuleTO.DEFAULT, not null, so markReadOnly can freeze them directly.
     */
    private ParameterRuleTO offsetRule = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO minStepRule = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO maxStepRule = ParameterRuleTO.DEFAULT;
    private boolean bound = false;
    private boolean trailing = false;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Overloads the parent's copyInto for this type; super.copyInto resolves to the OrderDataView
     * version and copies all inherited fields first.
     */
    protected void copyInto(TrailingOrderData target) {
        super.copyInto(target);
        target.offsetRule = offsetRule;
        target.minStepRule = minStepRule;
        target.maxStepRule = maxStepRule;
        target.bound = bound;
        target.trailing = trailing;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The parent's fields come first on the stream, then these five in writeTo's order.
        super.readFrom(in);
        offsetRule = (ParameterRuleTO) in.readCustomObject();
        minStepRule = (ParameterRuleTO) in.readCustomObject();
        maxStepRule = (ParameterRuleTO) in.readCustomObject();
        // bound before trailing, the same order writeTo writes them.
        bound = in.readBoolean();
        trailing = in.readBoolean();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(offsetRule);
        out.writeSerializable(minStepRule);
        out.writeSerializable(maxStepRule);
        out.writeBoolean(bound);
        out.writeBoolean(trailing);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        // bound and trailing are diffed neither here nor in addTo.
        TrailingOrderData that = (TrailingOrderData) other;
        offsetRule = (ParameterRuleTO) TransferObjects.difference(offsetRule, that.offsetRule);
        minStepRule = (ParameterRuleTO) TransferObjects.difference(minStepRule, that.minStepRule);
        maxStepRule = (ParameterRuleTO) TransferObjects.difference(maxStepRule, that.maxStepRule);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        TrailingOrderData that = (TrailingOrderData) other;
        // Each coalesce reverses the matching difference from subtractFrom.
        offsetRule = (ParameterRuleTO) TransferObjects.coalesce(offsetRule, that.offsetRule);
        minStepRule = (ParameterRuleTO) TransferObjects.coalesce(minStepRule, that.minStepRule);
        maxStepRule = (ParameterRuleTO) TransferObjects.coalesce(maxStepRule, that.maxStepRule);
    }

    public boolean equals(Object o) {
        // The cast relies on super.equals having accepted o.
        if (!super.equals(o)) return false;
        TrailingOrderData that = (TrailingOrderData) o;
        if (offsetRule != null ? !offsetRule.equals(that.offsetRule) : that.offsetRule != null) return false;
        if (minStepRule != null ? !minStepRule.equals(that.minStepRule) : that.minStepRule != null) return false;
        if (maxStepRule != null ? !maxStepRule.equals(that.maxStepRule) : that.maxStepRule != null) return false;
        if (bound != that.bound) return false;
        if (trailing != that.trailing) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (offsetRule != null ? offsetRule.hashCode() : 0);
        result = result * 31 + (minStepRule != null ? minStepRule.hashCode() : 0);
        result = result * 31 + (maxStepRule != null ? maxStepRule.hashCode() : 0);
        // Flags contribute 1 or 0: with bound true and trailing false, an incoming result r
        // becomes (r * 31 + 1) * 31 + 0.
        result = result * 31 + (bound ? 1 : 0);
        result = result * 31 + (trailing ? 1 : 0);
        return result;
    }

    public boolean markReadOnly() {
        // The parent call freezes the inherited nested objects; these three rules follow only if
        // it returned true.
        if (super.markReadOnly()) {
            offsetRule.markReadOnly();
            minStepRule.markReadOnly();
            maxStepRule.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        // Builds a TrailingOrderData so the copy keeps this type; copyInto then fills the
        // inherited fields and these.
        TrailingOrderData copy = new TrailingOrderData();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "TrailingOrderData{" + "offsetRule=" + offsetRule + ", " + "minStepRule=" + minStepRule + ", " + "maxStepRule=" + maxStepRule + ", " + "bound=" + bound + ", " + "trailing=" + trailing + ", " + super.toString() + "}";
    }

    public ParameterRuleTO getOffsetRule() {
        return offsetRule;
    }

    public void setOffsetRule(ParameterRuleTO offsetRule) {
        // Writable check first, then non-null, which keeps markReadOnly's direct calls on the
        // rules valid.
        checkWritable();
        checkNotNull(offsetRule);
        this.offsetRule = offsetRule;
    }

    public ParameterRuleTO getMinStepRule() {
        return minStepRule;
    }

    public void setMinStepRule(ParameterRuleTO minStepRule) {
        checkWritable();
        checkNotNull(minStepRule);
        this.minStepRule = minStepRule;
    }

    public ParameterRuleTO getMaxStepRule() {
        return maxStepRule;
    }

    public void setMaxStepRule(ParameterRuleTO maxStepRule) {
        checkWritable();
        checkNotNull(maxStepRule);
        this.maxStepRule = maxStepRule;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        // Flag setters check only writability.
        checkWritable();
        this.bound = bound;
    }

    public boolean isTrailing() {
        return trailing;
    }

    public void setTrailing(boolean trailing) {
        checkWritable();
        this.trailing = trailing;
    }
}
