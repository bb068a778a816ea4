/*
 * Change request holding a PayloadKind, an AlertTemplate and a long value, with a frozen DEFAULT
 * as its empty instance. readFrom and writeTo move kind, template and value in that order after
 * the inherited state, and subtractFrom and addTo combine the same three fields with another
 * payload. Setters call checkWritable, and setKind and setTemplate also reject null. isPersistent
 * reports whether the payload equals DEFAULT by equals, so every field compared there must match
 * DEFAULT's.
 */
package com.fenvetro.dxmarket.model.alert.settings;

import com.fenvetro.dxmarket.alert.AlertTemplate;
import com.fenvetro.dxmarket.api.alert.request.PayloadKind;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Request of the alert settings feed: either a new alert from a template (kind MODE) or a
 * value, the id of the alert to cancel (kind VALUE).
 */
public class TimedPayload extends ChangeRequest implements ElementContainer {
    public static final TimedPayload DEFAULT = new TimedPayload();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * The defaults are PayloadKind.UNDEFINED, AlertTemplate.INSTANCE and 0, the same values
     * DEFAULT holds.
     */
    private PayloadKind kind = PayloadKind.UNDEFINED;
    private AlertTemplate template = AlertTemplate.INSTANCE;
    private long value;

    public TimedPayload() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(TimedPayload target) {
        super.copyFrom(target);
        target.kind = kind;
        target.template = template;
        target.value = value;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order kind, template, value must match writeTo; a mismatch makes each read take
        // another field's data.
        kind = (PayloadKind) in.readCustomObject();
        template = (AlertTemplate) in.readCustomObject();
        value = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(kind);
        out.writeSerializable(template);
        out.writeLong(value);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        TimedPayload that = (TimedPayload) other;
        kind = (PayloadKind) TransferObjects.difference(kind, that.kind);
        template = (AlertTemplate) TransferObjects.difference(template, that.template);
        // value uses TransferObjects.subtract, while kind and template use difference. addTo pairs
        // these with add and coalesce on the same fields.
        value = TransferObjects.subtract(value, that.value);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        TimedPayload that = (TimedPayload) other;
        kind = (PayloadKind) TransferObjects.coalesce(kind, that.kind);
        template = (AlertTemplate) TransferObjects.coalesce(template, that.template);
        value = TransferObjects.add(value, that.value);
    }

    public void setKind(PayloadKind kind) {
        checkWritable();
        requireNonNull(kind);
        this.kind = kind;
    }

    public void setTemplate(AlertTemplate template) {
        checkWritable();
        requireNonNull(template);
        this.template = template;
    }

    public void setValue(long value) {
        checkWritable();
        this.value = value;
    }

    /**
     * For example, after setValue(5) this returns false, since value then differs from DEFAULT's
     * 0.
     */
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        TimedPayload that = (TimedPayload) o;
        if (kind != null ? !kind.equals(that.kind) : that.kind != null) {
            return false;
        }
        if (template != null ? !template.equals(that.template) : that.template != null) {
            return false;
        }
        if (value != that.value) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (template != null ? template.hashCode() : 0);
        // Folds the upper 32 bits of value into the lower ones, so value 1L<<32 and value 1 both
        // contribute 1.
        result = 31 * result + (int) (value ^ (value >>> 32));
        return result;
    }

    public boolean markReadOnly() {
        // kind and template are frozen together with the payload. value is a primitive and needs
        // nothing.
        if (super.markReadOnly()) {
            kind.markReadOnly();
            template.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        TimedPayload copy = new TimedPayload();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "TimedPayload{" + "kind=" + kind + ", " + "template=" + template + ", " + "value=" + value + ", " + super.toString() + "}";
    }
}
