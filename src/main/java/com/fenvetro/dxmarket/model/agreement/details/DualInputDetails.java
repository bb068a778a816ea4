/*
 * Carries fourteen ParameterRuleTO rules for an order on top of what OrderDataView holds, as a
 * transfer object that can be streamed, copied, diffed and frozen. Every rule field starts at
 * ParameterRuleTO.DEFAULT and the setters refuse null, so a freshly built instance has a rule in
 * each slot. writeTo and readFrom move the fields through a stream in one fixed order.
 * subtractFrom and addTo turn an instance into a delta against another one and back, and
 * createInstance with copyInto makes a copy that shares the rule objects. markReadOnly freezes the
 * instance and then each rule it holds, and the shared DEFAULT is frozen this way when the class
 * loads.
 */
package com.fenvetro.dxmarket.model.agreement.details;

import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details of a protection order (take profit or stop loss) entered as a price or as a distance: the
 * rules linking its price, distance and quantity fields; isActive tells whether it starts in distance mode.
 */
public class DualInputDetails extends OrderDataView implements ElementContainer {
    /**
     * Shared instance that emptyInstance returns; the static block makes it read-only right after
     * construction, so the one object can be handed out to all callers.
     */
    public static final DualInputDetails DEFAULT = new DualInputDetails();

    /**
     * Each rule starts at ParameterRuleTO.DEFAULT instead of null, which lets markReadOnly call
     * markReadOnly on every field without a null check; the setters keep this true by rejecting
     * null.
     */
    private ParameterRuleTO triggerValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO tertiaryValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO secondaryValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO primaryValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO primaryLimit = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO stopValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO stopLimit = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO stopTriggerValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO stopTriggerLimit = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO trailValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO trailLimit = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO expiryValue = ParameterRuleTO.DEFAULT;
    private ParameterRuleTO expiryLimit = ParameterRuleTO.DEFAULT;
    /**
     * quantityValue is the last entry in every per-field list of this class (copy, stream, diff,
     * equals, hashCode, freeze), and a new field has to be added to each of those lists.
     */
    private ParameterRuleTO quantityValue = ParameterRuleTO.DEFAULT;

    static {
        // This runs after DEFAULT is fully constructed, so the freeze also reaches the
        // ParameterRuleTO.DEFAULT objects its fields point at, provided the superclass call inside
        // markReadOnly reports true.
        DEFAULT.markReadOnly();
    }

    /**
     * ExtendedDetails overrides this to return its own DEFAULT, so each class hands out an empty
     * instance of its own type.
     */
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shallow copy: the superclass part is copied first, then the target gets the same
     * ParameterRuleTO references as this object, so a rule that is read-only here is the same
     * read-only object in the copy.
     */
    protected void copyInto(DualInputDetails target) {
        super.copyInto(target);
        target.triggerValue = triggerValue;
        target.tertiaryValue = tertiaryValue;
        target.secondaryValue = secondaryValue;
        target.primaryValue = primaryValue;
        target.primaryLimit = primaryLimit;
        target.stopValue = stopValue;
        target.stopLimit = stopLimit;
        target.stopTriggerValue = stopTriggerValue;
        target.stopTriggerLimit = stopTriggerLimit;
        target.trailValue = trailValue;
        target.trailLimit = trailLimit;
        target.expiryValue = expiryValue;
        target.expiryLimit = expiryLimit;
        target.quantityValue = quantityValue;
    }

    /**
     * The superclass fields are read first, then the fourteen rules in exactly the order writeTo
     * writes them. Swapping two lines here without the same swap in writeTo would load rules into
     * the wrong fields, and a new field must go at the same place in both methods.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The cast throws ClassCastException when the object at this position in the stream is not
        // a ParameterRuleTO.
        triggerValue = (ParameterRuleTO) in.readCustomObject();
        tertiaryValue = (ParameterRuleTO) in.readCustomObject();
        secondaryValue = (ParameterRuleTO) in.readCustomObject();
        primaryValue = (ParameterRuleTO) in.readCustomObject();
        primaryLimit = (ParameterRuleTO) in.readCustomObject();
        stopValue = (ParameterRuleTO) in.readCustomObject();
        stopLimit = (ParameterRuleTO) in.readCustomObject();
        stopTriggerValue = (ParameterRuleTO) in.readCustomObject();
        stopTriggerLimit = (ParameterRuleTO) in.readCustomObject();
        trailValue = (ParameterRuleTO) in.readCustomObject();
        trailLimit = (ParameterRuleTO) in.readCustomObject();
        expiryValue = (ParameterRuleTO) in.readCustomObject();
        expiryLimit = (ParameterRuleTO) in.readCustomObject();
        quantityValue = (ParameterRuleTO) in.readCustomObject();
    }

    /**
     * Mirror of readFrom: superclass data first, then the rules from triggerValue to
     * quantityValue; this order is the stream format.
     */
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(triggerValue);
        out.writeSerializable(tertiaryValue);
        out.writeSerializable(secondaryValue);
        out.writeSerializable(primaryValue);
        out.writeSerializable(primaryLimit);
        out.writeSerializable(stopValue);
        out.writeSerializable(stopLimit);
        out.writeSerializable(stopTriggerValue);
        out.writeSerializable(stopTriggerLimit);
        out.writeSerializable(trailValue);
        out.writeSerializable(trailLimit);
        out.writeSerializable(expiryValue);
        out.writeSerializable(expiryLimit);
        out.writeSerializable(quantityValue);
    }

    /**
     * Turns this object into its delta from other, first for the superclass fields and then field
     * by field through TransferObjects.difference; the cast assumes other is a DualInputDetails
     * and throws ClassCastException otherwise.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        DualInputDetails that = (DualInputDetails) other;
        triggerValue = (ParameterRuleTO) TransferObjects.difference(triggerValue, that.triggerValue);
        tertiaryValue = (ParameterRuleTO) TransferObjects.difference(tertiaryValue, that.tertiaryValue);
        secondaryValue = (ParameterRuleTO) TransferObjects.difference(secondaryValue, that.secondaryValue);
        primaryValue = (ParameterRuleTO) TransferObjects.difference(primaryValue, that.primaryValue);
        primaryLimit = (ParameterRuleTO) TransferObjects.difference(primaryLimit, that.primaryLimit);
        stopValue = (ParameterRuleTO) TransferObjects.difference(stopValue, that.stopValue);
        stopLimit = (ParameterRuleTO) TransferObjects.difference(stopLimit, that.stopLimit);
        stopTriggerValue = (ParameterRuleTO) TransferObjects.difference(stopTriggerValue, that.stopTriggerValue);
        stopTriggerLimit = (ParameterRuleTO) TransferObjects.difference(stopTriggerLimit, that.stopTriggerLimit);
        trailValue = (ParameterRuleTO) TransferObjects.difference(trailValue, that.trailValue);
        trailLimit = (ParameterRuleTO) TransferObjects.difference(trailLimit, that.trailLimit);
        expiryValue = (ParameterRuleTO) TransferObjects.difference(expiryValue, that.expiryValue);
        expiryLimit = (ParameterRuleTO) TransferObjects.difference(expiryLimit, that.expiryLimit);
        quantityValue = (ParameterRuleTO) TransferObjects.difference(quantityValue, that.quantityValue);
    }

    /**
     * Inverse of subtractFrom: after the superclass fields, each rule field is replaced by
     * TransferObjects.coalesce of this object's value and the value in other.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        DualInputDetails that = (DualInputDetails) other;
        triggerValue = (ParameterRuleTO) TransferObjects.coalesce(triggerValue, that.triggerValue);
        tertiaryValue = (ParameterRuleTO) TransferObjects.coalesce(tertiaryValue, that.tertiaryValue);
        secondaryValue = (ParameterRuleTO) TransferObjects.coalesce(secondaryValue, that.secondaryValue);
        primaryValue = (ParameterRuleTO) TransferObjects.coalesce(primaryValue, that.primaryValue);
        primaryLimit = (ParameterRuleTO) TransferObjects.coalesce(primaryLimit, that.primaryLimit);
        stopValue = (ParameterRuleTO) TransferObjects.coalesce(stopValue, that.stopValue);
        stopLimit = (ParameterRuleTO) TransferObjects.coalesce(stopLimit, that.stopLimit);
        stopTriggerValue = (ParameterRuleTO) TransferObjects.coalesce(stopTriggerValue, that.stopTriggerValue);
        stopTriggerLimit = (ParameterRuleTO) TransferObjects.coalesce(stopTriggerLimit, that.stopTriggerLimit);
        trailValue = (ParameterRuleTO) TransferObjects.coalesce(trailValue, that.trailValue);
        trailLimit = (ParameterRuleTO) TransferObjects.coalesce(trailLimit, that.trailLimit);
        expiryValue = (ParameterRuleTO) TransferObjects.coalesce(expiryValue, that.expiryValue);
        expiryLimit = (ParameterRuleTO) TransferObjects.coalesce(expiryLimit, that.expiryLimit);
        quantityValue = (ParameterRuleTO) TransferObjects.coalesce(quantityValue, that.quantityValue);
    }

    /**
     * super.equals runs first and has to reject null and objects of other classes, because the
     * cast below is unchecked; each rule is then compared with a null-tolerant equals, so two null
     * fields count as equal.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        DualInputDetails that = (DualInputDetails) o;
        if (triggerValue != null ? !triggerValue.equals(that.triggerValue) : that.triggerValue != null) return false;
        if (tertiaryValue != null ? !tertiaryValue.equals(that.tertiaryValue) : that.tertiaryValue != null) return false;
        if (secondaryValue != null ? !secondaryValue.equals(that.secondaryValue) : that.secondaryValue != null) return false;
        if (primaryValue != null ? !primaryValue.equals(that.primaryValue) : that.primaryValue != null) return false;
        if (primaryLimit != null ? !primaryLimit.equals(that.primaryLimit) : that.primaryLimit != null) return false;
        if (stopValue != null ? !stopValue.equals(that.stopValue) : that.stopValue != null) return false;
        if (stopLimit != null ? !stopLimit.equals(that.stopLimit) : that.stopLimit != null) return false;
        if (stopTriggerValue != null ? !stopTriggerValue.equals(that.stopTriggerValue) : that.stopTriggerValue != null) return false;
        if (stopTriggerLimit != null ? !stopTriggerLimit.equals(that.stopTriggerLimit) : that.stopTriggerLimit != null) return false;
        if (trailValue != null ? !trailValue.equals(that.trailValue) : that.trailValue != null) return false;
        if (trailLimit != null ? !trailLimit.equals(that.trailLimit) : that.trailLimit != null) return false;
        if (expiryValue != null ? !expiryValue.equals(that.expiryValue) : that.expiryValue != null) return false;
        if (expiryLimit != null ? !expiryLimit.equals(that.expiryLimit) : that.expiryLimit != null) return false;
        if (quantityValue != null ? !quantityValue.equals(that.quantityValue) : that.quantityValue != null) return false;
        return true;
    }

    /**
     * Folds the superclass hash with each rule as result * 31 + h, where a null rule adds 0. For
     * example, a superclass hash of 1 and a triggerValue hash of 2 give 1 * 31 + 2 = 33 before the
     * next field. It reads the same fields as equals, so equal objects get equal hashes.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (triggerValue != null ? triggerValue.hashCode() : 0);
        result = result * 31 + (tertiaryValue != null ? tertiaryValue.hashCode() : 0);
        result = result * 31 + (secondaryValue != null ? secondaryValue.hashCode() : 0);
        result = result * 31 + (primaryValue != null ? primaryValue.hashCode() : 0);
        result = result * 31 + (primaryLimit != null ? primaryLimit.hashCode() : 0);
        result = result * 31 + (stopValue != null ? stopValue.hashCode() : 0);
        result = result * 31 + (stopLimit != null ? stopLimit.hashCode() : 0);
        result = result * 31 + (stopTriggerValue != null ? stopTriggerValue.hashCode() : 0);
        result = result * 31 + (stopTriggerLimit != null ? stopTriggerLimit.hashCode() : 0);
        result = result * 31 + (trailValue != null ? trailValue.hashCode() : 0);
        result = result * 31 + (trailLimit != null ? trailLimit.hashCode() : 0);
        result = result * 31 + (expiryValue != null ? expiryValue.hashCode() : 0);
        result = result * 31 + (expiryLimit != null ? expiryLimit.hashCode() : 0);
        result = result * 31 + (quantityValue != null ? quantityValue.hashCode() : 0);
        return result;
    }

    /**
     * The nested rules are frozen only when the superclass call returns true, and that result is
     * passed back up so ExtendedDetails can chain on it; on false nothing here is touched and
     * false is returned.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            triggerValue.markReadOnly();
            tertiaryValue.markReadOnly();
            secondaryValue.markReadOnly();
            primaryValue.markReadOnly();
            primaryLimit.markReadOnly();
            stopValue.markReadOnly();
            stopLimit.markReadOnly();
            stopTriggerValue.markReadOnly();
            stopTriggerLimit.markReadOnly();
            trailValue.markReadOnly();
            trailLimit.markReadOnly();
            expiryValue.markReadOnly();
            expiryLimit.markReadOnly();
            quantityValue.markReadOnly();
            return true;
        }
        return false;
    }

    /**
     * Builds a new DualInputDetails and fills it through copyInto, so the copy shares the rule
     * objects with this one; ExtendedDetails declares its own createInstance so its copies keep
     * their class.
     */
    protected Object createInstance() {
        DualInputDetails copy = new DualInputDetails();
        copyInto(copy);
        return copy;
    }

    /**
     * Lists the rule fields in declaration order, followed by the superclass text, all inside one
     * pair of braces.
     */
    public String toString() {
        return "DualInputDetails{" + "triggerValue=" + triggerValue + ", " + "tertiaryValue=" + tertiaryValue + ", " + "secondaryValue=" + secondaryValue + ", " + "primaryValue=" + primaryValue + ", " + "primaryLimit=" + primaryLimit + ", " + "stopValue=" + stopValue + ", " + "stopLimit=" + stopLimit + ", " + "stopTriggerValue=" + stopTriggerValue + ", " + "stopTriggerLimit=" + stopTriggerLimit + ", " + "trailValue=" + trailValue + ", " + "trailLimit=" + trailLimit + ", " + "expiryValue=" + expiryValue + ", " + "expiryLimit=" + expiryLimit + ", " + "quantityValue=" + quantityValue + ", " + super.toString() + "}";
    }

    /**
     * Returns the stored rule object itself, which markReadOnly may have frozen along with this
     * object.
     */
    public ParameterRuleTO getTriggerValue() {
        return triggerValue;
    }

    /**
     * Every setter in this class uses this order: checkWritable first, so a frozen instance is
     * refused before the argument is looked at, then checkNotNull to keep the rule field non-null.
     */
    public void setTriggerValue(ParameterRuleTO triggerValue) {
        checkWritable();
        checkNotNull(triggerValue);
        this.triggerValue = triggerValue;
    }

    public ParameterRuleTO getTertiaryValue() {
        return tertiaryValue;
    }

    public void setTertiaryValue(ParameterRuleTO tertiaryValue) {
        checkWritable();
        checkNotNull(tertiaryValue);
        this.tertiaryValue = tertiaryValue;
    }

    public ParameterRuleTO getSecondaryValue() {
        return secondaryValue;
    }

    public void setSecondaryValue(ParameterRuleTO secondaryValue) {
        checkWritable();
        checkNotNull(secondaryValue);
        this.secondaryValue = secondaryValue;
    }

    public ParameterRuleTO getPrimaryValue() {
        return primaryValue;
    }

    public void setPrimaryValue(ParameterRuleTO primaryValue) {
        checkWritable();
        checkNotNull(primaryValue);
        this.primaryValue = primaryValue;
    }

    public ParameterRuleTO getPrimaryLimit() {
        return primaryLimit;
    }

    public void setPrimaryLimit(ParameterRuleTO primaryLimit) {
        checkWritable();
        checkNotNull(primaryLimit);
        this.primaryLimit = primaryLimit;
    }

    public ParameterRuleTO getStopValue() {
        return stopValue;
    }

    public void setStopValue(ParameterRuleTO stopValue) {
        checkWritable();
        checkNotNull(stopValue);
        this.stopValue = stopValue;
    }

    public ParameterRuleTO getStopLimit() {
        return stopLimit;
    }

    public void setStopLimit(ParameterRuleTO stopLimit) {
        checkWritable();
        checkNotNull(stopLimit);
        this.stopLimit = stopLimit;
    }

    public ParameterRuleTO getStopTriggerValue() {
        return stopTriggerValue;
    }

    public void setStopTriggerValue(ParameterRuleTO stopTriggerValue) {
        checkWritable();
        checkNotNull(stopTriggerValue);
        this.stopTriggerValue = stopTriggerValue;
    }

    public ParameterRuleTO getStopTriggerLimit() {
        return stopTriggerLimit;
    }

    public void setStopTriggerLimit(ParameterRuleTO stopTriggerLimit) {
        checkWritable();
        checkNotNull(stopTriggerLimit);
        this.stopTriggerLimit = stopTriggerLimit;
    }

    public ParameterRuleTO getTrailValue() {
        return trailValue;
    }

    public void setTrailValue(ParameterRuleTO trailValue) {
        checkWritable();
        checkNotNull(trailValue);
        this.trailValue = trailValue;
    }

    public ParameterRuleTO getTrailLimit() {
        return trailLimit;
    }

    public void setTrailLimit(ParameterRuleTO trailLimit) {
        checkWritable();
        checkNotNull(trailLimit);
        this.trailLimit = trailLimit;
    }

    public ParameterRuleTO getExpiryValue() {
        return expiryValue;
    }

    public void setExpiryValue(ParameterRuleTO expiryValue) {
        checkWritable();
        checkNotNull(expiryValue);
        this.expiryValue = expiryValue;
    }

    public ParameterRuleTO getExpiryLimit() {
        return expiryLimit;
    }

    public void setExpiryLimit(ParameterRuleTO expiryLimit) {
        checkWritable();
        checkNotNull(expiryLimit);
        this.expiryLimit = expiryLimit;
    }

    public ParameterRuleTO getQuantityValue() {
        return quantityValue;
    }

    public void setQuantityValue(ParameterRuleTO quantityValue) {
        checkWritable();
        checkNotNull(quantityValue);
        this.quantityValue = quantityValue;
    }
}
