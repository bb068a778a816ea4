/*
 * Holds the parameters of the order being edited and moves them between client and server as a
 * diffable transfer object. Values enter through setters that call checkWritable and refuse null
 * objects, and they leave through writeTo, whose field order readFrom repeats exactly.
 * subtractFrom and addTo build and apply deltas field by field: objects go through
 * TransferObjects.difference and coalesce, and numbers go through subtract and add. The two side
 * flags are not touched by either. markReadOnly freezes the object fields along with the instance,
 * and the shared DEFAULT is frozen when the class loads.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.dxmarket.api.agreement2.protection.order.ConditionOrder;
import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Parameters of the order being edited, as an OrderEditorRequest sends them: quantity, order
 * type, validity, note, the buy and sell sides enabled, the agreement actions and the items.
 */
public class BaseOrderEditorTO extends DiffableObject implements ElementContainer {
    /**
     * Empty template returned by emptyInstance, frozen in the static block. Every field holds the
     * initial value declared below.
     */
    public static final BaseOrderEditorTO DEFAULT = new BaseOrderEditorTO();

    /**
     * Object fields start at shared empty constants rather than null, so markReadOnly can call
     * into each of them without a null check.
     */
    private ElementList agreementActions = ElementList.EMPTY_LIST;
    private long amount = 0;
    private boolean buyEnabled = false;
    private ElementList items = ElementList.EMPTY_LIST;
    private String note = "";
    private Expiration orderType = Expiration.DEFAULT;
    private long quantity = 0;
    private boolean sellEnabled = false;
    private int validity = 0;
    private ConditionOrder protection = ConditionOrder.EMPTY;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references, not contents. The lists, order type and protection are shared with the
     * target, so a change made through a writable shared list shows in both objects.
     */
    protected void copyInto(BaseOrderEditorTO target) {
        super.copyFrom(target);
        target.agreementActions = agreementActions;
        target.amount = amount;
        target.buyEnabled = buyEnabled;
        target.items = items;
        target.note = note;
        target.orderType = orderType;
        target.quantity = quantity;
        target.sellEnabled = sellEnabled;
        target.validity = validity;
        target.protection = protection;
    }

    /**
     * Reads fields in exactly the order writeTo writes them, base part first. The stream carries
     * no field names, so any mismatch shifts every later value.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        agreementActions = (ElementList) in.readCustomObject();
        amount = in.readLong();
        buyEnabled = in.readBoolean();
        items = (ElementList) in.readCustomObject();
        note = in.readString();
        orderType = (Expiration) in.readCustomObject();
        quantity = in.readLong();
        sellEnabled = in.readBoolean();
        validity = in.readInt();
        protection = (ConditionOrder) in.readCustomObject();
    }

    /**
     * Writes after the base fields in declaration order, with protection last. A new field must go
     * in at the same position here and in readFrom.
     */
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(agreementActions);
        out.writeLong(amount);
        out.writeBoolean(buyEnabled);
        out.writeSerializable(items);
        out.writeString(note);
        out.writeSerializable(orderType);
        out.writeLong(quantity);
        out.writeBoolean(sellEnabled);
        out.writeInt(validity);
        out.writeSerializable(protection);
    }

    /**
     * Turns this object into the delta from other. Objects go through TransferObjects.difference
     * and counts through TransferObjects.subtract. buyEnabled and sellEnabled are left alone, so
     * the delta keeps this object's flags.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        BaseOrderEditorTO that = (BaseOrderEditorTO) other;
        agreementActions = (ElementList) TransferObjects.difference(agreementActions, that.agreementActions);
        amount = TransferObjects.subtract(amount, that.amount);
        items = (ElementList) TransferObjects.difference(items, that.items);
        note = (String) TransferObjects.difference(note, that.note);
        orderType = (Expiration) TransferObjects.difference(orderType, that.orderType);
        quantity = TransferObjects.subtract(quantity, that.quantity);
        validity = TransferObjects.subtract(validity, that.validity);
        protection = (ConditionOrder) TransferObjects.difference(protection, that.protection);
    }

    /**
     * Counterpart of subtractFrom: merges other into this object with coalesce and add. The flags
     * again keep this object's values.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        BaseOrderEditorTO that = (BaseOrderEditorTO) other;
        agreementActions = (ElementList) TransferObjects.coalesce(agreementActions, that.agreementActions);
        amount = TransferObjects.add(amount, that.amount);
        items = (ElementList) TransferObjects.coalesce(items, that.items);
        note = (String) TransferObjects.coalesce(note, that.note);
        orderType = (Expiration) TransferObjects.coalesce(orderType, that.orderType);
        quantity = TransferObjects.add(quantity, that.quantity);
        validity = TransferObjects.add(validity, that.validity);
        protection = (ConditionOrder) TransferObjects.coalesce(protection, that.protection);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        BaseOrderEditorTO that = (BaseOrderEditorTO) o;
        if (agreementActions != null ? !agreementActions.equals(that.agreementActions) : that.agreementActions != null) return false;
        if (amount != that.amount) return false;
        if (buyEnabled != that.buyEnabled) return false;
        if (items != null ? !items.equals(that.items) : that.items != null) return false;
        if (note != null ? !note.equals(that.note) : that.note != null) return false;
        if (orderType != null ? !orderType.equals(that.orderType) : that.orderType != null) return false;
        if (quantity != that.quantity) return false;
        if (sellEnabled != that.sellEnabled) return false;
        if (validity != that.validity) return false;
        if (protection != null ? !protection.equals(that.protection) : that.protection != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (agreementActions != null ? agreementActions.hashCode() : 0);
        // Folds the long into an int by XORing its high and low halves. For amount 4294967297
        // (high 1, low 1) the term is 0, the same as for amount 0.
        result = result * 31 + (int) (amount ^ (amount >>> 32));
        result = result * 31 + (buyEnabled ? 1 : 0);
        result = result * 31 + (items != null ? items.hashCode() : 0);
        result = result * 31 + (note != null ? note.hashCode() : 0);
        result = result * 31 + (orderType != null ? orderType.hashCode() : 0);
        result = result * 31 + (int) (quantity ^ (quantity >>> 32));
        result = result * 31 + (sellEnabled ? 1 : 0);
        result = result * 31 + validity;
        result = result * 31 + (protection != null ? protection.hashCode() : 0);
        return result;
    }

    /**
     * Freezes the four object fields only on the first successful freeze. note needs no step
     * because a String is immutable, and the primitives are held by value.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            agreementActions.markReadOnly();
            items.markReadOnly();
            orderType.markReadOnly();
            protection.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        BaseOrderEditorTO copy = new BaseOrderEditorTO();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "BaseOrderEditorTO{" + "agreementActions=" + agreementActions + ", " + "amount=" + amount + ", " + "buyEnabled=" + buyEnabled + ", " + "items=" + items + ", " + "note=" + note + ", " + "orderType=" + orderType + ", " + "quantity=" + quantity + ", " + "sellEnabled=" + sellEnabled + ", " + "validity=" + validity + ", " + super.toString() + "}";
    }

    public long getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public Expiration getOrderType() {
        return orderType;
    }

    public long getQuantity() {
        return quantity;
    }

    public int getValidity() {
        return validity;
    }

    /**
     * Object setters run checkWritable and then requireNonNull, keeping every object field
     * non-null as markReadOnly needs.
     */
    public void setAgreementActions(ElementList agreementActions) {
        checkWritable();
        requireNonNull(agreementActions);
        this.agreementActions = agreementActions;
    }

    /**
     * Numeric and flag setters take any value, including zero and negatives; no range is checked
     * here.
     */
    public void setAmount(long amount) {
        checkWritable();
        this.amount = amount;
    }

    public void setBuyEnabled(boolean buyEnabled) {
        checkWritable();
        this.buyEnabled = buyEnabled;
    }

    public void setItems(ElementList items) {
        checkWritable();
        requireNonNull(items);
        this.items = items;
    }

    public void setNote(String note) {
        checkWritable();
        requireNonNull(note);
        this.note = note;
    }

    public void setQuantity(long quantity) {
        checkWritable();
        this.quantity = quantity;
    }

    public void setSellEnabled(boolean sellEnabled) {
        checkWritable();
        this.sellEnabled = sellEnabled;
    }

    public void setValidity(int validity) {
        checkWritable();
        this.validity = validity;
    }

    /**
     * The setter for orderType, with the same writable and non-null checks as the other object
     * setters.
     */
    public void assignOrderType(Expiration orderType) {
        checkWritable();
        requireNonNull(orderType);
        this.orderType = orderType;
    }

    public ConditionOrder getProtection() {
        return protection;
    }

    /**
     * Guarded by checkNotNull rather than the requireNonNull used by the other setters in this
     * class.
     */
    public void setProtection(ConditionOrder protection) {
        checkWritable();
        checkNotNull(protection);
        this.protection = protection;
    }
}
