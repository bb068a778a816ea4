/*
 * Holds a price together with the rule that bounds it, as a transfer object that can be diffed and
 * streamed. A shared read-only default serves as the empty instance, and createInstance builds
 * copies through copyInto. writeTo and readFrom stream the fields in one fixed order. subtractFrom
 * and addTo work field by field, so the object can be expressed as a change against another
 * instance and combined with one.
 */
package com.fenvetro.dxmarket.model.orderissue.protection;

import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Take-profit protection of an order: the price and the rule that bounds it.
 */
public class PriceRuleType extends DiffableObject implements ElementContainer {
    /**
     * Frozen by the static block below and returned by every emptyInstance call as the shared
     * empty base.
     */
    public static final PriceRuleType defaultInstance = new PriceRuleType();

    private long price = 0;
    /**
     * Starts at the shared ParameterRuleTO.DEFAULT rather than null, which markReadOnly depends on
     * when it calls rule.markReadOnly() without a null check.
     */
    private ParameterRuleTO rule = ParameterRuleTO.DEFAULT;

    static {
        defaultInstance.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return defaultInstance;
    }

    protected void copyInto(PriceRuleType target) {
        super.copyFrom(target);
        target.price = price;
        // The rule reference is shared with target, not duplicated.
        target.rule = rule;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Reads price, then rule, the same order writeTo writes them; reordering either side would
        // misread the stream.
        price = in.readLong();
        rule = (ParameterRuleTO) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(price);
        out.writeSerializable(rule);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        PriceRuleType that = (PriceRuleType) other;
        // The long field goes through subtract and the object field through difference; addTo
        // pairs each field the same way, add with subtract and coalesce with difference.
        price = TransferObjects.subtract(price, that.price);
        rule = (ParameterRuleTO) TransferObjects.difference(rule, that.rule);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        PriceRuleType that = (PriceRuleType) other;
        price = TransferObjects.add(price, that.price);
        rule = (ParameterRuleTO) TransferObjects.coalesce(rule, that.rule);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast is reached only after super.equals has accepted o.
        PriceRuleType that = (PriceRuleType) o;
        if (price != that.price) return false;
        if (rule != null ? !rule.equals(that.rule) : that.rule != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Folds the long into an int: for price 2^32+2, price >>> 32 is 1, the XOR gives 2^32+3,
        // and the int cast keeps the low 32 bits, 3.
        result = result * 31 + (int) (price ^ (price >>> 32));
        result = result * 31 + (rule != null ? rule.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // The nested rule is frozen only when the superclass call reports true.
            rule.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        PriceRuleType copy = new PriceRuleType();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "PriceRuleType{" + "price=" + price + ", " + "rule=" + rule + ", " + super.toString() + "}";
    }
}
