/*
 * Issue preferences for an order made of a parent preference, a stop leg, a limit leg and an oco
 * flag. The class extends IssuePreferences with transfer-object copying, streaming, field-wise
 * difference and coalescing, equality, hashing and freezing. Each method runs the superclass step
 * before handling its own fields. A frozen DEFAULT, returned by emptyInstance, serves as the empty
 * value. The object fields start at shared defaults so that markReadOnly can call them without
 * null checks.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.DiffableObject;

import java.io.IOException;

public class PncOrderIssuePreferences extends IssuePreferences implements ElementContainer {

    private final static PncOrderIssuePreferences DEFAULT = new PncOrderIssuePreferences();
    static {
        DEFAULT.markReadOnly();
    }

    private boolean oco;
    private SimpleOrderIssuePreferences parent = EmptyIssuePreferences.defaultInstance;
    private StopOrderIssuePreferences stop = StopOrderIssuePreferences.defaultInstance;
    private LimitOrderRef limit = LimitOrderRef.DEFAULT;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public PncOrderIssuePreferences() {

    }

    protected void copyTo(PncOrderIssuePreferences pref) {
        super.copyTo(pref);
        pref.parent = this.parent;
        pref.oco = this.oco;
        pref.stop = this.stop;
        pref.limit = this.limit;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The read order (limit, oco, parent, stop) must match writeTo. The boolean sits between
        // two objects, so any mismatch shifts every later value.
        limit = (LimitOrderRef) in.readCustomObject();
        oco = in.readBoolean();
        parent = (SimpleOrderIssuePreferences) in.readCustomObject();
        stop = (StopOrderIssuePreferences) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(limit);
        out.writeBoolean(oco);
        out.writeSerializable(parent);
        out.writeSerializable(stop);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
        // Only the three object fields are diffed, here and in addTo; oco keeps this object's
        // value in both.
        super.subtractFrom(other);
        PncOrderIssuePreferences o = (PncOrderIssuePreferences) other;
        this.limit = (LimitOrderRef) TransferObjects.difference(this.limit, o.limit);
        this.parent = (SimpleOrderIssuePreferences) TransferObjects.difference(this.parent, o.parent);
        this.stop = (StopOrderIssuePreferences) TransferObjects.difference(this.stop, o.stop);
    }

    @Override
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        PncOrderIssuePreferences o = (PncOrderIssuePreferences) other;
        this.limit = (LimitOrderRef) TransferObjects.coalesce(this.limit, o.limit);
        this.parent = (SimpleOrderIssuePreferences) TransferObjects.coalesce(this.parent, o.parent);
        this.stop = (StopOrderIssuePreferences) TransferObjects.coalesce(this.stop, o.stop);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PncOrderIssuePreferences pref = (PncOrderIssuePreferences) o;
        if (!(this.limit == null ? (pref.limit == null) : this.limit.equals(pref.limit))) return false;
        if (this.oco != pref.oco) return false;
        if (!(this.parent == null ? (pref.parent == null) : this.parent.equals(pref.parent))) return false;
        if (!(this.stop == null ? (pref.stop == null) : this.stop.equals(pref.stop))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.limit == null ? 0 : this.limit.hashCode());
        // A true flag adds 1 and false adds 0 at its position in the fold. The fold follows the
        // same field order that equals uses.
        result = 31 * result + (oco ? 1 : 0);
        result = 31 * result + (this.parent == null ? 0 : this.parent.hashCode());
        result = 31 * result + (this.stop == null ? 0 : this.stop.hashCode());
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) {
            return false;
        }
        // Reached only when the superclass froze successfully; each nested preference is then
        // frozen as well.
        limit.markReadOnly();
        parent.markReadOnly();
        stop.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // copyTo first runs IssuePreferences.copyTo and then shares the four field values with the
        // new instance.
        PncOrderIssuePreferences that = new PncOrderIssuePreferences();
        this.copyTo(that);
        return that;
    }

    @Override
    public String toString() {
        return "PncOrderIssuePreferencesTO{" + "limit=" + limit + ", " + "oco=" + oco + ", " + "parent=" + parent + ", " + "stop=" + stop + ", " + super.toString() + "}";
    }

}
