/*
 * Carries a stop price, the rule that bounds it and a stop type, as a transfer object that can be
 * diffed and streamed. A frozen default instance is the empty base, and createInstance copies
 * through copyInto. writeTo and readFrom stream the three fields in one fixed order. subtractFrom
 * and addTo express the object as a field-by-field change against another instance and combine
 * such changes.
 */
package com.fenvetro.dxmarket.model.orderissue.protection;

import com.fenvetro.dxmarket.orderissue.StopType;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Stop-loss protection of an order: the price, the rule that bounds it and the stop type.
 */
public class StopLossRule extends DiffableObject implements ElementContainer {
    /**
     * Frozen by the static block below; emptyInstance returns this one object.
     */
    public static final StopLossRule defaultInstance = new StopLossRule();

    private long price = 0;
    /**
     * Both the rule and the stop type start at shared non-null defaults, so markReadOnly can call
     * markReadOnly on them without a null check.
     */
    private ParameterRuleTO rule = ParameterRuleTO.DEFAULT;
    private StopType stopType = StopType.defaultType;

    static {
        defaultInstance.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return defaultInstance;
    }

    protected void copyInto(StopLossRule target) {
        super.copyFrom(target);
        target.price = price;
        target.rule = rule;
        // rule and stopType are shared with target by reference.
        target.stopType = stopType;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        price = in.readLong();
        rule = (ParameterRuleTO) in.readCustomObject();
        // stopType is read last, after price and rule, matching writeTo; a new field has to go in
        // at the same position in both methods.
        stopType = (StopType) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(price);
        out.writeSerializable(rule);
        out.writeSerializable(stopType);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        StopLossRule that = (StopLossRule) other;
        price = TransferObjects.subtract(price, that.price);
        rule = (ParameterRuleTO) TransferObjects.difference(rule, that.rule);
        // Object fields use difference and the long uses subtract; addTo keeps the same pairing
        // with coalesce and add.
        stopType = (StopType) TransferObjects.difference(stopType, that.stopType);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        StopLossRule that = (StopLossRule) other;
        price = TransferObjects.add(price, that.price);
        rule = (ParameterRuleTO) TransferObjects.coalesce(rule, that.rule);
        stopType = (StopType) TransferObjects.coalesce(stopType, that.stopType);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        StopLossRule that = (StopLossRule) o;
        if (price != that.price) return false;
        if (rule != null ? !rule.equals(that.rule) : that.rule != null) return false;
        // A null stopType matches only another null; otherwise StopType.equals decides.
        if (stopType != null ? !stopType.equals(that.stopType) : that.stopType != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Folds the long into an int: for price -1, price >>> 32 is 0xFFFFFFFF, the XOR gives
        // 0xFFFFFFFF00000000, and the int cast leaves 0.
        result = result * 31 + (int) (price ^ (price >>> 32));
        result = result * 31 + (rule != null ? rule.hashCode() : 0);
        result = result * 31 + (stopType != null ? stopType.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            rule.markReadOnly();
            // Both nested objects are frozen only when the superclass call reports true.
            stopType.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        StopLossRule copy = new StopLossRule();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "StopLossRule{" + "price=" + price + ", " + "rule=" + rule + ", " + "stopType=" + stopType + ", " + super.toString() + "}";
    }
}
